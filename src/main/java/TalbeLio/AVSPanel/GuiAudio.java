/*
 * Builds one row of audio controls for a track: a checkbox labelled with the track info, plus
 * language and output target combo boxes that stay hidden until the box is ticked. Ticking only
 * sticks for labels naming certain codecs. Every tick and every target change asks the shared
 * GUI_AC to refresh its bitrate bar. The language box starts on the entry that
 * Languages.getLanguageView picks from the checkbox label.
 */
package TalbeLio.AVSPanel;

import TalbeLio.GUI_AC;

import Enums.Languages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class GuiAudio
{
  private JCheckBox audioTrackinfo;
  private JComboBox audioLanguage;
  private JComboBox audioTarget;

  private String trackID;
  private int copyID; //Redundant audio ID

  private GUI_AC gui;

  public GuiAudio(int x, int y, int height, int width, String trackID, String trackinfo, String[] target, GUI_AC gui) {    
    this.trackID = trackID;
    this.gui = gui;

    // A closing parenthesis is appended to the label, while the tooltip keeps the text as passed;
    // setLanguage reads the label, so it sees that added character.
    audioTrackinfo = new JCheckBox(trackinfo + ")");
    audioTrackinfo.setToolTipText(trackinfo);
    audioLanguage = new JComboBox(Languages.getLanguages());
    audioTarget = new JComboBox(target);

    audioLanguage.setVisible(false);
    audioTarget.setVisible(false);

    audioTrackinfo.setBounds(x + 0, y, 247, height);
    // Both combo boxes are placed from the right edge: with width 800 the language box spans 520
    // to 670 and the target box starts at 675.
    audioLanguage.setBounds(width - 317 + 37, y, 150, height);
    audioTarget.setBounds(width - 125, y, 120, height);

    // Must run after audioLanguage is created, since it sets that box's selection.
    setLanguage();

    audioTrackinfo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        trackinfoClicked();
      }
    });
    
    audioTarget.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        targetClicked();
      }
    });
  }
  
  public void setCopyID(int i){
    this.copyID = i;
  }
  
  public void targetClicked(){
    gui.updateBitrateBar();
  }

  public void trackinfoClicked() {
    System.out.println("Subtitle: " + audioTrackinfo.getText());
    
    // The codec names are case-sensitive substring matches, so a label containing "DTS-HD MA"
    // passes through "DTS" as well. On a match the boxes follow the tick; otherwise the tick is
    // undone and both boxes stay hidden.
    if(audioTrackinfo.getText().contains("TrueHD") || 
        audioTrackinfo.getText().contains("DTS-HD") || 
        audioTrackinfo.getText().contains("DTS") || 
        audioTrackinfo.getText().contains("AC3") ||
        audioTrackinfo.getText().contains("WMA")){
      audioLanguage.setVisible(audioTrackinfo.isSelected());
      audioTarget.setVisible(audioTrackinfo.isSelected());
    }else{
      audioTrackinfo.setSelected(false);
      
      audioLanguage.setVisible(audioTrackinfo.isSelected());
      audioTarget.setVisible(audioTrackinfo.isSelected());
    }

    // Runs on every click, including a rejected tick.
    gui.updateBitrateBar();
  }

  public void setLanguage() {
    // A non-editable JComboBox keeps its current selection when the given item is not among its
    // entries.
    audioLanguage.setSelectedItem(Languages.getLanguageView(this.audioTrackinfo.getText()));
  }
  
  public JCheckBox getAudioTrackinfo() {
    return audioTrackinfo;
  }

  public void setAudioTrackinfo(JCheckBox audioTrackinfo) {
    this.audioTrackinfo = audioTrackinfo;
  }

  public JComboBox getAudioLanguage() {
    return audioLanguage;
  }

  public void setAudioLanguage(JComboBox audioLanguage) {
    this.audioLanguage = audioLanguage;
  }

  public JComboBox getAudioTarget() {
    return audioTarget;
  }

  public void setAudioTarget(JComboBox audioTarget) {
    this.audioTarget = audioTarget;
  }

  public int getCopyID() {
    return copyID;
  }
}
