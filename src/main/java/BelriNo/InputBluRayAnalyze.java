/*
 * Runs eac3to from the Tools folder against a BDMV folder and turns its output into
 * SourcePlayListData entries. The constructor does all the work in order: the command fills the
 * file list, fixData trims each line, then addPlayLists scans the trimmed lines. Trimming first
 * matters because a line with leading spaces would fail the first-character digit test in
 * isNumber. getValues and getLargestPlayList only read the resulting playlist list.
 */
package BelriNo;

import CmdExecute.CmdExecuter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class InputBluRayAnalyze {
    
    /**
     * Appended to the canonical path of the relative Tools folder, so the executable is looked up
     * under Tools in the working directory.
     */
    public static final String EAC3TO    = "\\eac3to\\eac3to.exe";

    /**
     * Output lines of the eac3to run, trimmed in place by fixData.
     */
    private ArrayList<String> file = new ArrayList<String>();
    private ArrayList<SourcePlayListData> playlist = new ArrayList<SourcePlayListData>(); 
    private String bdmvFolder;
    
    public InputBluRayAnalyze (String bdmvFolder){
        
        this.bdmvFolder = bdmvFolder;
        try {
            File tools = new File("Tools");
            // getCanonicalPath can throw IOException, which is caught below with only a printed
            // message, leaving the playlist list empty.
            String toolsPath = tools.getCanonicalPath();
            String arg = "\"" + toolsPath + EAC3TO  + "\" \"" + bdmvFolder + "\"";
            new CmdExecuter(arg, 101, file);
            fixData();
            addPlayLists();
        } catch (IOException ex) {
            System.out.println("----------Dikke error");
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public void fixData (){
        for (int i = 0; i < file.size(); i++){
            String trim = file.get(i).trim();
            file.set(i, trim);
        }
    }
    
    public void addPlayLists(){
        
        try {
            // Scanning starts at index 4 and ends at the end of the list. A line of more than 10
            // characters starting with a digit is a playlist, and the line after it (empty after
            // the last line) is passed along and skipped.
            int i = 4;
            while (i < file.size()){
                if (file.get(i).length() > 10 && isNumber(file.get(i))){
                    getPlaylist().add(new SourcePlayListData(bdmvFolder, file.get(i), i + 1 < file.size() ? file.get(i+1) : ""));
                    i++;
                }i++;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }
    
    public boolean isNumber (String input){
        // Tests only the first character, so an empty string throws; addPlayLists never passes one
        // because it checks length first.
        Character c = input.substring(0, 1).toCharArray()[0];
        if (Character.isDigit(c))
            return true;
        else
            return false;
    }
    
    public String[] getValues (){
        String[] values = new String[playlist.size()];
        
        for (int i = 0; i < getPlaylist().size(); i++){
            values[i] = getPlaylist().get(i).getValue();
        }
        
        return values;
    }
    
    /**
     * Keeps the first playlist with the strictly greatest getLengthInSeconds, so ties go to the
     * earlier index. It returns 0 for an empty list or when no length exceeds 0, so callers must
     * check that playlists exist before using the index.
     */
    public int getLargestPlayList(){
        int largestIndex = 0;
        double largestLength = 0;
        
        for (int i = 0; i < getPlaylist().size(); i++){
            if (getPlaylist().get(i).getLengthInSeconds() > largestLength){
                largestLength = getPlaylist().get(i).getLengthInSeconds();
                largestIndex = i;
            }
        }
        
        return largestIndex;        
    }

    /**
     * @return the playlist
     */
    public ArrayList<SourcePlayListData> getPlaylist() {
        return playlist;
    }

}
