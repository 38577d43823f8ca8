/*
 * Moves the preset lists held by a SubtitlesPreset to and from Subtitlespreset.xml under
 * GUI_AC.FILEDIR. writeXML rewrites the whole file from the lists, one preset element per index
 * with six child elements in a fixed order. readXML parses the file with DOCTYPE declarations
 * disallowed and appends each preset's six values to the matching lists. Both methods catch their
 * exceptions and only report them, so callers get no return value or exception telling them a step
 * failed.
 */
package Selrivex;

import TalbeLio.GUI_AC;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SubtitlesPresetXMLReader
{
  private SubtitlesPreset presets;
  
  public SubtitlesPresetXMLReader(SubtitlesPreset presets)
  {
    this.presets = presets;
  }
  
  // Escapes XML markup characters so preset values can't break the file structure
  private static String escape(String text)
  {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
  
  // The text of an element; an empty value is written as an element without a child
  private static String text(NodeList children)
  {
    return children.getLength() == 0 ? "" : children.item(0).getNodeValue();
  }
  
  public void writeXML()
  {
    File file = new File(GUI_AC.FILEDIR + "\\Subtitlespreset.xml");
    // Opening the FileWriter truncates the file at once; try-with-resources closes it even on
    // failure, so an exception midway leaves only what was written so far.
    try (BufferedWriter bw = new BufferedWriter(new FileWriter(file)))
    {
      bw.write("<?xml version=\"1.0\"?>\r\n");
      
      bw.write("<subtitlepresets>\r\n");
      // The count comes from the name list alone, while every other list is read at the same index
      // s, so a shorter list makes get(s) throw into the catch below.
      for (int s = 0; s < this.presets.getPresets().length; s++)
      {
        String element = "preset";
        
        bw.write("  <" + element + ">\r\n");
        bw.write("    <name>");
        bw.write(escape(this.presets.getName().get(s)));
        bw.write("</name>\r\n");
        bw.write("    <font>");
        bw.write(escape(this.presets.getFont().get(s)));
        bw.write("</font>\r\n");
        bw.write("    <size>");
        bw.write(escape(this.presets.getSize1080().get(s)));
        bw.write("</size>\r\n");
        bw.write("    <color>");
        bw.write(escape(this.presets.getColor().get(s)));
        bw.write("</color>\r\n");
        bw.write("    <bottomoffset>");
        bw.write(escape(this.presets.getBottomoffset1080().get(s)));
        bw.write("</bottomoffset>\r\n");
        bw.write("    <bordersize>");
        bw.write(escape(this.presets.getBordersize1080().get(s)));
        
        bw.write("</bordersize>\r\n");
        bw.write("  </" + element + ">\r\n");
      }
      bw.write("</subtitlepresets>");
    }
    catch (Exception ex)
    {
      Logger.getLogger(SubtitlesPresetXMLReader.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  public void readXML()
  {
    try
    {
      File file = new File(GUI_AC.FILEDIR + "\\Subtitlespreset.xml");
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // With this feature set, any DOCTYPE makes parse throw, so no DTD is loaded; the catch
      // prints the trace and nothing is added to the lists.
      dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      dbf.setExpandEntityReferences(false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = db.parse(file);
      // Merging adjacent text nodes here lets text() take only the first child of each element.
      doc.getDocumentElement().normalize();
      
      System.out.println("Root element " + doc.getDocumentElement().getNodeName());
      
      // Presets come back in document order, so index s becomes the preset's index in every list,
      // matching the order writeXML wrote them.
      NodeList nodeLst = doc.getElementsByTagName("preset");
      System.out.println("Information of all presets");
      for (int s = 0; s < nodeLst.getLength(); s++)
      {
        Node fstNode = nodeLst.item(s);
        if (fstNode.getNodeType() == Node.ELEMENT_NODE)
        {
          Element fstElmnt = (Element)fstNode;
          NodeList nmElmntLst = fstElmnt.getElementsByTagName("name");
          // A preset missing any of the six elements makes item(0) null, the next line throws, and
          // the catch stops reading, keeping every value already appended.
          Element nmElmnt = (Element)nmElmntLst.item(0);
          NodeList nm = nmElmnt.getChildNodes();
          this.presets.getName().add(text(nm));
          
          NodeList fontElmntLst = fstElmnt.getElementsByTagName("font");
          Element fontElmnt = (Element)fontElmntLst.item(0);
          NodeList font = fontElmnt.getChildNodes();
          this.presets.getFont().add(text(font));
          
          NodeList sizeElmntLst = fstElmnt.getElementsByTagName("size");
          Element sizeElmnt = (Element)sizeElmntLst.item(0);
          NodeList size = sizeElmnt.getChildNodes();
          this.presets.getSize1080().add(text(size));
          
          NodeList colorElmntLst = fstElmnt.getElementsByTagName("color");
          Element colorElmnt = (Element)colorElmntLst.item(0);
          NodeList color = colorElmnt.getChildNodes();
          this.presets.getColor().add(text(color));
          
          NodeList bottomoffsetElmntLst = fstElmnt.getElementsByTagName("bottomoffset");
          Element bottomoffsetElmnt = (Element)bottomoffsetElmntLst.item(0);
          NodeList bottomoffset = bottomoffsetElmnt.getChildNodes();
          this.presets.getBottomoffset1080().add(text(bottomoffset));
          
          NodeList bordersizeElmntLst = fstElmnt.getElementsByTagName("bordersize");
          Element bordersizeElmnt = (Element)bordersizeElmntLst.item(0);
          NodeList bordersize = bordersizeElmnt.getChildNodes();
          this.presets.getBordersize1080().add(text(bordersize));
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
