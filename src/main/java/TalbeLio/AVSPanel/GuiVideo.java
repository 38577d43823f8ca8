/*
 * Builds one row of video controls for a track: a checkbox with the track info, an encoder combo
 * box filled from the given names, and a target combo box filled from the Resolution's getResize
 * list. Both combo boxes are visible from the start. The two listeners only print the label or the
 * chosen target and change no state.
 */
package TalbeLio.AVSPanel;

import Enums.Resolution;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class GuiVideo
{

  private JCheckBox videoTrackinfo;
  private JComboBox videoEncoder;
  private JComboBox videoTarget;

  private String trackID;
  
  private Resolution resolution;

  public GuiVideo(int x, int y, int height, int width, String trackID, String trackinfo, String[] encoder, Resolution resolution) {


    this.trackID = trackID;

    videoTrackinfo = new JCheckBox(trackinfo);
    videoTrackinfo.setToolTipText(trackinfo);
    videoEncoder = new JComboBox(encoder);
    // resolution is dereferenced before it is stored, so a null Resolution throws
    // NullPointerException here.
    videoTarget = new JComboBox(resolution.getResize());

    this.resolution = resolution;

    videoTrackinfo.setBounds(x + 0, y, 247, height);
    // With width 800 the encoder box spans 520 to 689 and the target box 694 to 795, five pixels
    // apart.
    videoEncoder.setBounds(width - 280, y, 169, height);
    videoTarget.setBounds(width - 125 + 19, y, 101, height);
    
    videoTrackinfo.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Video: " + videoTrackinfo.getText());
        
      }
    });
    
    videoTarget.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        System.out.println("Video output: " + videoTarget.getSelectedItem().toString());
      }
    });
  }

  public JCheckBox getVideoTrackinfo() {
    return videoTrackinfo;
  }

  public void setVideoTrackinfo(JCheckBox videoTrackinfo) {
    this.videoTrackinfo = videoTrackinfo;
  }

  public JComboBox getVideoEncoder() {
    return videoEncoder;
  }

  public void setVideoEncoder(JComboBox videoEncoder) {
    this.videoEncoder = videoEncoder;
  }

  public JComboBox getVideoTarget() {
    return videoTarget;
  }

  public void setVideoTarget(JComboBox videoTarget) {
    this.videoTarget = videoTarget;
  }

  /**
   * Returns the Resolution whose resize list filled the target box.
   */
  public Resolution getResolution(){
    return this.resolution;
  }
}
