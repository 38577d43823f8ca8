package TalbeLio.AVSPanel;

import Enums.Languages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/**
 * One row of controls for a subtitle, either a track inside the source (internal) or an external
 * file. Labels of ticked rows are kept in the shared list model, matched by their text.
 */
public class GuiSubtitle
{
  private JCheckBox subtitleTrackinfo;
  private JComboBox subtitleLanguage;
  private JComboBox subtitlePresets;

  private String trackID;
  private String trackCodec;
  private DefaultListModel dlm;
  
  private Boolean internal;
  private String path;
  
  private int copyID; //Redundant subtitle ID
  private String subtitleTrackinfoId; //Redundant subtitle ID
  
  /**
   * 
   * @param x horizontal location fo the creation of subtitle gui elements
   * @param y vertical location fo the creation of subtitle gui elements
   * @param height height for this subtitle element
   * @param width width for this subtitle element
   * @param trackID subtitleIdentifier 
   * @param trackCodec codec infomration about subtitle stream
   * @param trackinfo Information about subtitle / language
   * @param presets Ouput mode
   * @param dlm default list model
   */
  public GuiSubtitle(int x, int y, int height, int width, String trackID, String trackCodec, String trackinfo, String[] presets, DefaultListModel dlm) { 
    // Track row: path stays null and internal is true.
    this.trackID = trackID;
    this.trackCodec = trackCodec;
    this.dlm = dlm;
    
    internal = true;
    
    subtitleTrackinfo = new JCheckBox(trackinfo);
    subtitleTrackinfo.setToolTipText(trackinfo);
    subtitleLanguage = new JComboBox(Languages.getLanguages());
    subtitlePresets = new JComboBox(presets);
    
    // Must follow creating the checkbox and the language box, since it reads the label and sets
    // the language box.
    setLanguage();
    
    subtitleTrackinfo.setBounds(x + 0, y, 247, height);
    subtitleLanguage.setBounds(width - 280, y, 150, height);
    subtitlePresets.setBounds(width - 125, y, 120, height);
    
    subtitleLanguage.setVisible(false);
    subtitlePresets.setVisible(false);
    
    subtitleTrackinfo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        trackinfoClick();
      }
    });
    
    // Only logs the choice.
    subtitlePresets.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Subtitle: " + subtitlePresets.getSelectedIndex());
        System.out.println("Subtitle: " + subtitlePresets.getSelectedItem());
      }
    });
  }
  
  /**
   * 
   * @param filename name of the external subtitle file
   * @param path path of the external subtitle file
   * @param x horizontal location fo the creation of subtitle gui elements
   * @param y vertical location fo the creation of subtitle gui elements
   * @param height height for this subtitle element
   * @param width width for this subtitle element
   * @param presets Ouput mode
   * @param dlm default list model
   */
  public GuiSubtitle(String filename, String path, int x, int y, int height, int width, String[] presets, DefaultListModel dlm){
    // File row: trackID and trackCodec stay null, no tooltip is set, and internal is false.
    this.path = path;
    this.dlm = dlm;
    
    internal = false;
    
    subtitleTrackinfo = new JCheckBox(filename);
    subtitleLanguage = new JComboBox(Languages.getLanguages());
    subtitlePresets = new JComboBox(presets);
    
    setLanguage();
    
    subtitleTrackinfo.setBounds(x + 0, y, 247, height);
    subtitleLanguage.setBounds(width - 280, y, 150, height);
    subtitlePresets.setBounds(width - 125, y, 120, height);
    
    subtitleLanguage.setVisible(false);
    subtitlePresets.setVisible(false);
    
    subtitleTrackinfo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Subtitle: " + subtitleTrackinfo.getText());
        subtitleLanguage.setVisible(subtitleTrackinfo.isSelected());
        subtitlePresets.setVisible(subtitleTrackinfo.isSelected());
        // External .sup files get no preset box. The suffix check ignores case.
        if (subtitleTrackinfo.getText().toLowerCase().endsWith("sup")) {
          subtitlePresets.setVisible(false);
        }
        
        // Entries are matched by label text. Changing the label while ticked leaves a stale entry
        // that unticking no longer removes.
        if (subtitleTrackinfo.isSelected()) {
          dlm.addElement(subtitleTrackinfo.getText());
        } else {
          dlm.removeElement(subtitleTrackinfo.getText());
        }
      }
    });
  }
  
  public void trackinfoClick() {
    System.out.println("Subtitle: " + subtitleTrackinfo.getText());
    subtitleLanguage.setVisible(subtitleTrackinfo.isSelected());
    subtitlePresets.setVisible(subtitleTrackinfo.isSelected());
    // Tracks whose label contains "PGS" get no preset box.
    if (subtitleTrackinfo.getText().contains("PGS")) {
      subtitlePresets.setVisible(false);
    }
    
    //Aktuelle Liste bilden.
    if (subtitleTrackinfo.isSelected()) {
      dlm.addElement(subtitleTrackinfo.getText());
    } else {
      dlm.removeElement(subtitleTrackinfo.getText());
    }
  }
  
  public void moveOneRowDown(){
    // Shifts all three controls 25 pixels down and keeps their x.
    subtitleTrackinfo.setLocation((int) subtitleTrackinfo.getLocation().getX(), ((int) subtitleTrackinfo.getLocation().getY()) + 25);
    subtitleLanguage.setLocation((int) subtitleLanguage.getLocation().getX(), ((int) subtitleLanguage.getLocation().getY()) + 25);
    subtitlePresets.setLocation((int) subtitlePresets.getLocation().getX(), ((int) subtitlePresets.getLocation().getY()) + 25);
  }

  public void setLanguage() {
    // The language box gets whatever Languages.getLanguageView returns for the current label,
    // including the copy suffix if setCopyID ran first.
    subtitleLanguage.setSelectedItem(Languages.getLanguageView(this.subtitleTrackinfo.getText()));
  }  
  
  public JCheckBox getSubtitleTrackinfo() {
    return subtitleTrackinfo;
  }

  public void setSubtitleTrackinfo(JCheckBox subtitleTrackinfo) {
    this.subtitleTrackinfo = subtitleTrackinfo;
  }

  public JComboBox getSubtitleLanguage() {
    return subtitleLanguage;
  }

  public void setSubtitleLanguage(JComboBox subtitleLanguage) {
    this.subtitleLanguage = subtitleLanguage;
  }

  public JComboBox getSubtitlePresets() {
    return subtitlePresets;
  }

  public void setSubtitlePresets(JComboBox subtitlePresets) {
    this.subtitlePresets = subtitlePresets;
  }

  public String getTrackID() {
    return trackID;
  }

  public void setTrackID(String trackID) {
    this.trackID = trackID;
  }

  public Boolean getInternal() {
    return internal;
  }

  public void setInternal(Boolean internal) {
    this.internal = internal;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getTrackCodec() {
    return trackCodec;
  }

  public void setTrackCodec(String trackCodec) {
    this.trackCodec = trackCodec;
  }

  public int getCopyID() {
    return copyID;
  }

  public void setCopyID(int copyID) {
    this.copyID = copyID;
    // Appends a copy suffix to the label, so "English" with 2 becomes "English (-2-)". Each call
    // appends again. If the row was ticked, the list model still holds the old text.
    subtitleTrackinfoId = subtitleTrackinfo.getText() + " (-" + copyID + "-)";
    subtitleTrackinfo.setText(subtitleTrackinfoId);
  }
  
  
}
