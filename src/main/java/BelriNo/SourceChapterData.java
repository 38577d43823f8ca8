/*
 * Holds chapter marks from tsMuxeR, split on single spaces from each Marks line and appended in
 * order; getChapterList joins them with newlines and no trailing newline.
 */
package BelriNo;

import java.util.ArrayList;

public class SourceChapterData {
    
    private ArrayList<String> chapters;
    
    public SourceChapterData (){
        chapters = new ArrayList<String>();
    }
    
    public void addMarks (String line){
        
        // Two spaces in a row add an empty mark.
        String[] split = line.split(" ");
        for (String s : split){
            chapters.add(s);
        }
    }
    
    public String getChapterList (){
        String chapterList ="";
        for (int i = 0; i < chapters.size (); i++){
            chapterList = chapterList + chapters.get(i);
            if (i != chapters.size() - 1)
                chapterList = chapterList +"\n";  
        }
        return chapterList;
    }
    
    public int getNumberOfChapter (){
        return chapters.size();
    }
}
