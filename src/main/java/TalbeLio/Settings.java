/*
 * Keeps the program's user settings and saves them in two places: a line-based text file in
 * GUI_AC.FILEDIR and, for the output, temp and core converter paths, registry keys through
 * Register. The constructor makes sure the file exists, writing defaults on first run, and then
 * loads it with openSettings. saveSettings writes the file back in the same fixed line order that
 * openSettings reads. That order and the exact prefix texts are the file format: openSettings
 * finds each value only by its line position and a fixed character offset.
 */
package TalbeLio;

import TalbeLio.Registry.Register;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

//de settings
public class Settings {

    //all variables
    private String coreConverter;
    /**
     * outputFolder and tempFolder, like coreConverter, are kept only in the registry by
     * saveSettings. All other fields map to one line each of the settings file.
     */
    private String outputFolder;
    private String tempFolder;
    private String language;
    private String country;
    private boolean deleteTemp;
    private boolean checkOnUpdates;
    private boolean addMenuToDisc;
    private int defaultAudioLanguage;
    private boolean default720pOutput;
    private int defaultSubtitleLanguage;
    private boolean defaultIsoOutput;
    private String defaultOutputSize;
    private String defaultEncoderSetting;

    //constructor
    public Settings() {
        //check if settings files exist
        File s = new File(GUI_AC.FILEDIR + "\\Settings_1.0.txt");
        // The folder must exist before FileWriter can create the file inside it. mkdirs simply
        // returns false when the folder is already there.
        File folder = new File(GUI_AC.FILEDIR);
        folder.mkdirs();
        //if it exsits open it
        if (s.exists()) {
            openSettings();
            //if it does not exist create it
        } else {
            // The defaults are read back through openSettings, so a first run fills the fields by
            // the same parsing as a later run.
            writeDefaultSettingsFile(s);
            openSettings();
        }
    }

    //write the default settings settings file
    private void writeDefaultSettingsFile(File s) {
        // The order of these lines must match the order of reads in openSettings, since each value
        // is taken by position.
        try {
            FileWriter fw = new FileWriter(s);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("--Version 1.0--");
            bw.newLine();
            bw.write("en");
            bw.newLine();
            bw.write("US");
            bw.newLine();
            bw.write("Delete Temp: Yes");
            bw.newLine();
            bw.write("Check On Updates: Yes");
            bw.newLine();
            bw.write("Add Menu To Disc: Yes");
            bw.newLine();
            bw.write("Dafault Audio Language: 0");
            bw.newLine();
            bw.write("By Default 720p: No");
            bw.newLine();
            bw.write("Dafault Subtitle Language: 0");
            bw.newLine();
            bw.write("By Default Iso Output: Yes");
            bw.newLine();
            bw.write("Default output size: DVD-R DL (8.5GB)");
            bw.newLine();
            // The last line has no newline after it. readLine still returns it, because end of
            // file ends the line.
            bw.write("Default encoder setting: Slow");
            bw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    //open settings file
    public void openSettings() {
        // Any exception here (missing file, too few lines giving null, or a non-numeric value)
        // silently stops reading. Earlier fields keep their new values, and the rest keep their
        // previous ones (false, 0 or null at first).
        //ready file readers
        File settings = new File(GUI_AC.FILEDIR + "\\Settings_1.0.txt");
        // try-with-resources closes the reader on every path, including when a parse below throws.
        try (BufferedReader br = new BufferedReader(new FileReader(settings))) {
            // The version header is skipped and never checked.
            br.readLine();
            //set all settings
            setLanguage(br.readLine());
            setCountry(br.readLine());
            // Only an exact match counts as true. "Delete Temp: yes" or a trailing space gives
            // false.
            if (br.readLine().equals("Delete Temp: Yes")) {
                setDeleteTemp(true);
            } else {
                setDeleteTemp(false);
            }
            if (br.readLine().equals("Check On Updates: Yes")) {
                setCheckOnUpdates(true);
            } else {
                setCheckOnUpdates(false);
            }
            if (br.readLine().equals("Add Menu To Disc: Yes")) {
                setAddMenuToDisc(true);
            } else {
                setAddMenuToDisc(false);
            }
            // No prefix is checked. The first 24 characters, the length of "Dafault Audio
            // Language: " as spelled here, are cut off, so "Dafault Audio Language: 0" gives 0.
            setDefaultAudioLanguage(Integer.valueOf(br.readLine().substring(24)));
            if (br.readLine().equals("By Default 720p: Yes")) {
                setDefault720pOutput(true);
            } else {
                setDefault720pOutput(false);
            }
            // The prefix "Dafault Subtitle Language: " is 27 characters, so "Dafault Subtitle
            // Language: 3" gives 3.
            setDefaultSubtitleLanguage(Integer.valueOf(br.readLine().substring(27)));
            if (br.readLine().equals("By Default Iso Output: Yes")) {
                setDefaultIsoOutput(true);
            } else {
                setDefaultIsoOutput(false);
            }
            // The prefix is 21 characters, so "Default output size: DVD-R DL (8.5GB)" gives "DVD-R
            // DL (8.5GB)".
            setDefaultOutputSize(br.readLine().substring(21));
            // The prefix is 25 characters, so "Default encoder setting: Slow" gives "Slow".
            setDefaultEncoderSetting(br.readLine().substring(25));
        } catch (Exception e) {
        }
    }

    //save settings method
    public void saveSettings(Register register) {
        //make the file
        File s = new File(GUI_AC.FILEDIR + "\\Settings_1.0.txt");
        //create writers
        try {
            // FileWriter replaces the whole file. The lines below keep the same order and prefixes
            // that openSettings expects.
            FileWriter fw = new FileWriter(s);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("--Version 1.0--");
            bw.newLine();
            bw.write(getLanguage());
            bw.newLine();
            bw.write(getCountry());
            bw.newLine();
            if (isDeleteTemp() == true) {
                bw.write("Delete Temp: Yes");
            } else {
                bw.write("Delete Temp: No");
            }
            bw.newLine();
            if (isCheckOnUpdates() == true) {
                bw.write("Check On Updates: Yes");
            } else {
                bw.write("Check On Updates: No");
            }
            bw.newLine();
            if (isAddMenuToDisc() == true) {
                bw.write("Add Menu To Disc: Yes");
            } else {
                bw.write("Add Menu To Disc: No");
            }
            bw.newLine();
            // The number follows the exact 24-character prefix, so substring(24) in openSettings
            // reads it back.
            bw.write("Dafault Audio Language: " + defaultAudioLanguage);
            bw.newLine();
            if (isDefault720pOutput() == true) {
                bw.write("By Default 720p: Yes");
            } else {
                bw.write("By Default 720p: No");
            }
            bw.newLine();
            bw.write("Dafault Subtitle Language: " + defaultSubtitleLanguage);
            bw.newLine();
            if (isDefaultIsoOutput() == true) {
                bw.write("By Default Iso Output: Yes");
            } else {
                bw.write("By Default Iso Output: No");
            }
            bw.newLine();
            bw.write("Default output size: " + getDefaultOutputSize());
            bw.newLine();
            bw.write("Default encoder setting: " + getDefaultEncoderSetting());

            //write to registry
            register.writeKey("avchdcoutput", getOutputFolder());
            // The paths go to the registry before the file is closed, so they are written even
            // though they never appear in the text file.
            register.writeKey("avchdctemp", tempFolder);
            // A null or empty converter path is stored as an empty string.
            if (coreConverter != null && coreConverter.length() > 0) {
                register.writeKey("avchdccoreconverter", coreConverter);
            } else {
                register.writeKey("avchdccoreconverter", "");
            }
            //close
            bw.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    //waterfall of getters and setter / nothing interesting here
    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public boolean isDeleteTemp() {
        return deleteTemp;
    }

    public boolean isCheckOnUpdates() {
        return checkOnUpdates;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeleteTemp(boolean deleteTemp) {
        this.deleteTemp = deleteTemp;
    }

    public void setCheckOnUpdates(boolean checkOnUpdates) {
        this.checkOnUpdates = checkOnUpdates;
    }

    public boolean isAddMenuToDisc() {
        return addMenuToDisc;
    }

    public void setAddMenuToDisc(boolean addMenuToDisc) {
        this.addMenuToDisc = addMenuToDisc;
    }

    public int getDefaultAudioLanguage() {
        return defaultAudioLanguage;
    }

    public void setDefaultAudioLanguage(int defaultAudioLanguage) {
        this.defaultAudioLanguage = defaultAudioLanguage;
    }

    public boolean isDefault720pOutput() {
        return default720pOutput;
    }

    public void setDefault720pOutput(boolean default720pOutput) {
        this.default720pOutput = default720pOutput;
    }

    public int getDefaultSubtitleLanguage() {
        return defaultSubtitleLanguage;
    }

    public void setDefaultSubtitleLanguage(int defaultSubtitleLanguage) {
        this.defaultSubtitleLanguage = defaultSubtitleLanguage;
    }

    public boolean isDefaultIsoOutput() {
        return defaultIsoOutput;
    }

    public void setDefaultIsoOutput(boolean defaultIsoOutput) {
        this.defaultIsoOutput = defaultIsoOutput;
    }

    public String getOutputFolder() {
        return outputFolder;
    }

    public void setOutputFolder(String outputFolder) {

        // The last character decides whether a backslash is added. "C:\Out" becomes "C:\Out\",
        // while "C:\Out\" or "D:" stay unchanged. An empty string makes substring throw.
        String l = outputFolder.substring(outputFolder.length() - 1, outputFolder.length());
        Character c = l.charAt(0);
        if (Character.isLetterOrDigit(c) == true) {
            outputFolder = outputFolder + "\\";
        }
        this.outputFolder = outputFolder;
    }

    public String getTempFolder() {
        return tempFolder;
    }

    public void setTempFolder(String tempFolder) {

        // The same rule as setOutputFolder, but it appends "/". So "C:\Temp" becomes "C:\Temp/",
        // and a name ending in a separator is kept.
        String l = tempFolder.substring(tempFolder.length() - 1, tempFolder.length());
        Character c = l.charAt(0);
        if (Character.isLetterOrDigit(c) == true) {
            tempFolder = tempFolder + "/";
        }
        this.tempFolder = tempFolder;
    }

    public String getCoreConverter() {
        return coreConverter;
    }

    public void setCoreConverter(String coreConverter) {
        // Unlike the folders, this value is stored without any trailing separator.
        this.coreConverter = coreConverter;
    }

    public String getDefaultOutputSize() {
        return defaultOutputSize;
    }

    /**
     * Kept as given. saveSettings writes it after the 21-character prefix that openSettings strips
     * again.
     */
    public void setDefaultOutputSize(String defaultOutputSize) {
        this.defaultOutputSize = defaultOutputSize;
    }

    public String getDefaultEncoderSetting() {
        return defaultEncoderSetting;
    }

    public void setDefaultEncoderSetting(String defaultEncoderSetting) {
        this.defaultEncoderSetting = defaultEncoderSetting;
    }
}
