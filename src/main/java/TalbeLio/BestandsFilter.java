package TalbeLio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

//dit is de bestandsfilter die in de filebrowser wordt gebruikt
public class BestandsFilter extends FileFilter {

    //de extentie waar naar wordt gezocht
    String ext;
    // de omschrijving
    String omschrijving;

    //de constructor
    BestandsFilter(String ext, String omschrijving) {
        this.ext = ext;
        this.omschrijving = omschrijving;
    }

    //deze methode bepaalt of een bestand in de filebrowser wordt getoond
    @Override
    public boolean accept(File f) {
        //als het een bestand is kijkt hij of het bestand de juiste
        //extentionname bezit
        if (f.isFile()) {
            // The test is a case-sensitive suffix match on the whole name, so a file whose
            // extension differs only in letter case is hidden.
            return f.getName().endsWith(ext);
        } //als het geen bestand is wordt het alleen getoond als het een map is
        else {
            // Directories are always shown so the user can still browse into folders. Anything
            // that is neither a file nor a directory is hidden.
            return f.isDirectory();
        }
    }

    //de description geeft een omschrijving mee
    @Override
    public String getDescription() {
        return omschrijving;
    }
}
