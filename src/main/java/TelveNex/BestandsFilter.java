/*
 * Swing file-chooser filter that lists every directory plus the files whose name ends with the
 * given extension, shown under the given description.
 */
package TelveNex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class BestandsFilter extends FileFilter{
    
    String ext;
    String omschrijving;
    BestandsFilter(String ext, String omschrijving){
        this.ext = ext;
        this.omschrijving = omschrijving;
    }
    
    @Override
    public boolean accept(File f){
        if(f.isFile()){
            // endsWith is case-sensitive: with ".mkv", "A.MKV" is hidden.
            return(f.getName().endsWith(ext));
        }else
        return f.isDirectory();
    }
    
    @Override
    public String getDescription() {
        return omschrijving;
       }
    
}
