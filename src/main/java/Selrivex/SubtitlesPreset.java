/*
 * Keeps subtitle presets as six parallel string lists, where index i in every list belongs to the
 * same preset, and stores them in Subtitlespreset.xml under GUI_AC.FILEDIR. Construction writes a
 * three-preset default file if none exists, then has a SubtitlesPresetXMLReader append every
 * stored preset to the lists. Each add, delete or change edits the lists at one index and then
 * rewrites the whole file through that reader, which reads the lists back through the getters.
 */
package Selrivex;

import TalbeLio.GUI_AC;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class SubtitlesPreset
{
  /**
   * The name list's size is the preset count that getPresets and the writer loop use, so the other
   * five lists must keep the same length.
   */
  private ArrayList<String> name = new ArrayList<>();
  private ArrayList<String> font = new ArrayList<>();
  private ArrayList<String> color = new ArrayList<>();
  private ArrayList<String> size1080 = new ArrayList<>();
  private ArrayList<String> bottomoffset1080 = new ArrayList<>();
  private ArrayList<String> bordersize1080 = new ArrayList<>();
  private SubtitlesPresetXMLReader io;
  
  public SubtitlesPreset()
  {
    // The reader parses this file unconditionally, so it must exist first; the default is written
    // only when the file is missing, so a saved file is never replaced here.
    File file = new File(GUI_AC.FILEDIR + "\\Subtitlespreset.xml");
    if (!file.exists()) {
      writeDefaultPresetFile(file);
    }
    // The reader gets this instance so it can append parsed values straight into these lists;
    // readXML never clears them, so a second call would duplicate every preset.
    this.io = new SubtitlesPresetXMLReader(this);
    this.io.readXML();
  }
  
  public String[] getPresets()
  {
    String[] result = new String[this.name.size()];
    for (int i = 0; i < this.name.size(); i++) {
      result[i] = this.name.get(i);
    }
    return result;
  }
  
  public void savePresets()
  {
    this.io.writeXML();
  }
  
  public void addNewPreset(String name, String font, String size1080, String color, String bottomoffset1080, String borderSize1080)
  {
    this.name.add(name);
    this.font.add(font);
    getSize1080().add(size1080);
    this.color.add(color);
    getBottomoffset1080().add(bottomoffset1080);
    getBordersize1080().add(borderSize1080);
    savePresets();
  }
  
  /**
   * id must be within 0..size-1, otherwise the first remove throws before any list changes or
   * anything is saved; removing shifts every later preset down one index.
   */
  public void deletePreset(int id)
  {
    this.name.remove(id);
    this.font.remove(id);
    getSize1080().remove(id);
    this.color.remove(id);
    getBordersize1080().remove(id);
    getBottomoffset1080().remove(id);
    savePresets();
  }
  
  /**
   * The name at presetIndex is left as it is; only the five style values are replaced before
   * saving.
   */
  public void changePreset(int presetIndex, String font, String size, String color, String bottomoffset, String borderSize)
  {
    this.font.set(presetIndex, font);
    getSize1080().set(presetIndex, size);
    this.color.set(presetIndex, color);
    getBottomoffset1080().set(presetIndex, bottomoffset);
    getBordersize1080().set(presetIndex, borderSize);
    savePresets();
  }
  
  /**
   * The three presets, Low, Medium and High, share font, size, colour and border size and differ
   * only in bottom offset: 36, 88 and 180. Lines here end with \n while writeXML uses \r\n, and
   * the parser accepts both.
   */
  public void writeDefaultPresetFile(File file)
  {
    FileWriter fw = null;
    try
    {
      fw = new FileWriter(file);
      
      BufferedWriter bw = new BufferedWriter(fw);
      
      bw.write("<?xml version=\"1.0\"?>\n");
      
      bw.write("<subtitlepresets>\n");
      

      bw.write("  <preset>\n");
      bw.write("    <name>Low</name>\n");
      bw.write("    <font>Verdana</font>\n");
      bw.write("    <size>52</size>\n");
      bw.write("    <color>0x00ffffff</color>\n");
      bw.write("    <bottomoffset>36</bottomoffset>\n");
      bw.write("    <bordersize>3</bordersize>\n");
      bw.write("  </preset>\n");
      
      bw.write("  <preset>\n");
      bw.write("    <name>Medium</name>\n");
      bw.write("    <font>Verdana</font>\n");
      bw.write("    <size>52</size>\n");
      bw.write("    <color>0x00ffffff</color>\n");
      bw.write("    <bottomoffset>88</bottomoffset>\n");
      bw.write("    <bordersize>3</bordersize>\n");
      bw.write("  </preset>\n");
      
      bw.write("  <preset>\n");
      bw.write("    <name>High</name>\n");
      bw.write("    <font>Verdana</font>\n");
      bw.write("    <size>52</size>\n");
      bw.write("    <color>0x00ffffff</color>\n");
      bw.write("    <bottomoffset>180</bottomoffset>\n");
      bw.write("    <bordersize>3</bordersize>\n");
      bw.write("  </preset>\n");
      
      bw.write("</subtitlepresets>\n");
      
      bw.close();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      try
      {
        if (fw != null) {
          fw.close();
        }
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
    }
  }
  
  public ArrayList<String> getName()
  {
    return this.name;
  }
  
  public void setName(ArrayList<String> name)
  {
    this.name = name;
  }
  
  public ArrayList<String> getFont()
  {
    return this.font;
  }
  
  public void setFont(ArrayList<String> font)
  {
    this.font = font;
  }
  
  public ArrayList<String> getColor()
  {
    return this.color;
  }
  
  public void setColor(ArrayList<String> color)
  {
    this.color = color;
  }
  
  public void setSize1080(ArrayList<String> size1080)
  {
    this.size1080 = size1080;
  }
  
  public ArrayList<String> getBottomoffset1080()
  {
    return this.bottomoffset1080;
  }
  
  public void setBottomoffset1080(ArrayList<String> bottomoffset1080)
  {
    this.bottomoffset1080 = bottomoffset1080;
  }
  
  public ArrayList<String> getBordersize1080()
  {
    return this.bordersize1080;
  }
  
  public void setBordersize1080(ArrayList<String> bordersize1080)
  {
    this.bordersize1080 = bordersize1080;
  }
  
  public ArrayList<String> getSize1080()
  {
    return this.size1080;
  }
}
