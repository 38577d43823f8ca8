/*
 * Turns one line of a playlist listing into a playlist record. The record holds the playlist
 * number, the .mpls path and its five-character short name, the .m2ts paths with their short
 * names, a length padded to HH:MM:SS and that length in seconds. The constructor builds the
 * PLAYLIST and STREAM folder paths from the BDMV folder before it calls analyze, because analyze
 * puts those paths in front of the names it parses. analyze reads everything from the line when it
 * has three comma parts, and takes the file list from the next line when it has two. Copies made
 * by clone share the file arrays with the original.
 */
package BelriNo;

public class SourcePlayListData implements Cloneable {

    private int playlistNumber;
    private String mpls, mplsShort;
    private String[] m2tsFiles;
    private String[] m2tsShort;
    private String length;
    private double lengthInSeconds;
    private String view;
    private String playlistFolder, m2tsFolder;

    public SourcePlayListData(String bdmvFolder, String playlistLine, String nextLine) {
        playlistFolder = bdmvFolder + "\\PLAYLIST\\";
        m2tsFolder = bdmvFolder + "\\STREAM\\";
        analyze(playlistLine, nextLine);
    }

    public void analyze(String line, String nextLine) {

        // The number is the text before the first ")", so "3) 00800.mpls, ..." gives 3; a line
        // with no ")" or with non-digits there throws.
        String number = line.substring(0, line.indexOf(")"));
        playlistNumber = Integer.valueOf(number);

        // Skips the ")" and the space after it, then splits the rest on a comma followed by a
        // space.
        String resterend = line.substring(line.indexOf(")") + 2, line.length());
        String[] rest = resterend.split(", ");

        // The three parts are name, file list and length. For example, "00800.mpls,
        // 00001.m2ts+00002.m2ts, 1:45:30" pads to "01:45:30", which is 3600 + 2700 + 30 = 6330
        // seconds. A part count other than two or three leaves every field except the number
        // unset.
        if (rest.length == 3) {
            mpls = playlistFolder + rest[0];
            mplsShort = rest[0].substring(0, 5);
            length = fixLength(rest[2]);
            lengthInSeconds = getSpeelduurInSeconden(getLength());
            setM2TSfiles(rest[1]);
            view = rest[0] + " (" + length + ")";
        } else if (rest.length == 2 && line.contains("(")) {
            mpls = playlistFolder + rest[0].split(" ")[0];
            mplsShort = rest[0].split(" ")[0].substring(0, 5);
            length = fixLength(rest[1]);
            lengthInSeconds = getSpeelduurInSeconden(getLength());
            setM2TSfiles(nextLine);
            view = rest[0] + " (" + length + ")";
        } else if (rest.length == 2) {
            mpls = playlistFolder + rest[0];
            mplsShort = rest[0].substring(0, 5);
            length = fixLength(rest[1]);
            lengthInSeconds = getSpeelduurInSeconden(getLength());
            setM2TSfiles(nextLine);
            view = rest[0] + " (" + length + ")";

        }
    }

    /**
     * Pads by length alone: seven characters get "0", five get "00:", four get "00:0", two get
     * "00:00:", so "5:07" becomes "00:05:07". Any other length returns null, and
     * getSpeelduurInSeconden then throws on it.
     */
    public String fixLength(String length) {
        if (length.length() == 8) {
            return length;
        }
        if (length.length() == 7) {
            return "0" + length;
        }
        if (length.length() == 6) {
            return "00" + length;
        }
        if (length.length() == 5) {
            return "00:" + length;
        }
        if (length.length() == 4) {
            return "00:0" + length;
        }
        if (length.length() == 3) {
            return "00:00" + length;
        }
        if (length.length() == 2) {
            return "00:00:" + length;
        }
        return null;

    }

    public void setM2TSfiles(String input) {
        String fix;
        // A bracketed list keeps only the text between the "[" and the first "]". The "+" inside a
        // character class is matched literally when splitting.
        if (input.startsWith("[")) {
            fix = input.substring(1);
            fix = fix.split("]")[0];

        } else {
            fix = input;
        }

        String[] files = fix.split("[+]");

        // A second split gives a separate array for the short names, so filling it leaves the full
        // paths untouched.
        String[] filesShort = fix.split("[+]");

        for (int i = 0; i < files.length; i++) {
            String file = files[i];
            // Ten characters is taken as a five-digit name plus ".m2ts". Shorter numbers are
            // zero-padded, so "12" becomes "00012" and the path ends in "\STREAM\00012.m2ts";
            // other entries of five or more characters are not padded.
            if (file.length() == 10) {
                files[i] = m2tsFolder + file;
                filesShort[i] = file.substring(0, 5);
            } else {
                while (file.length() < 5) {
                    file = "0" + file;

                }

                files[i] = m2tsFolder + file + ".m2ts";
                filesShort[i] = file;

            }
        }
        // Both arrays keep the same order, so index i names the same clip in each.
        m2tsFiles = files;
        setM2tsShort(filesShort);
    }

    public String getValue() {
        return view;
    }

    /**
     * Expects exactly "HH:MM:SS" and reads characters 0-1, 3-4 and 6-7, so "01:45:30" gives
     * 6330.0.
     */
    public double getSpeelduurInSeconden(String speelduur) {

        Double hh = Double.parseDouble(speelduur.substring(0, 2)) * 3600;
        Double mm = Double.parseDouble(speelduur.substring(3, 5)) * 60;
        Double ss = Double.parseDouble(speelduur.substring(6, 8));
        return (hh + mm + ss);

    }

    public int getPlaylistNumber() {
        return playlistNumber;
    }

    public String getMpls() {
        return mpls;
    }

    public String[] getM2tsFiles() {
        return m2tsFiles;
    }

    public String getLength() {
        return length;
    }

    public double getLengthInSeconds() {
        return lengthInSeconds;
    }

    public String[] getM2tsShort() {
        return m2tsShort;
    }

    public void setM2tsShort(String[] m2tsShort) {
        this.m2tsShort = m2tsShort;
    }

    public String getMplsShort() {
        return mplsShort;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies the fields, so the clone shares the m2tsFiles and m2tsShort
            // arrays. The class implements Cloneable, so the null branch is not reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }

    }

}
