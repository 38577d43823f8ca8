/*
 * Copies a playlist file loaded through Hex to a main file and a backup file, patching two spots
 * on the way. Offsets 4 to 7 become the ASCII text 0100, and from offset 70 the characters of the
 * given clip number replace as many source bytes.
 */
package Conversion.Structure;

import java.io.FileOutputStream;
import java.io.IOException;

public class BuildMpls extends Hex {

    public BuildMpls() {

    }

    public void save(String filenamePLAYLIST, String filenameBACKUP, String m2tsfilenummer) throws IOException {
        int n;
        int i;
        int position;
        char[] header;
        char[] m2ts;

        try (FileOutputStream outPL = new FileOutputStream(filenamePLAYLIST);
                FileOutputStream outBU = new FileOutputStream(filenameBACKUP)) {

            m2ts = m2tsfilenummer.toCharArray();

            position = 0;
            for (i = 0; i < getHexFile().size(); i++) {
                // Each override writes its characters as ASCII bytes, advancing i and position
                // together so source bytes are skipped one for one, then steps i back once. With
                // "00002", offsets 70 to 74 hold 48, 48, 48, 48, 50 and copying resumes at source
                // byte 75.
                if (position == 4) {
                    header = "0100".toCharArray();
                    for (char h : header) {
                        n = Integer.valueOf(h);
                        outPL.write(n);

                        outBU.write(n);

                        i++;
                        position++;
                    }
                    i--;
                } else if (position == 70) {
                    for (char r : m2ts) {
                        n = Integer.valueOf(r);
                        outPL.write(n);

                        outBU.write(n);

                        i++;
                        position++;
                    }
                    i--;
                } else {
                    n = Integer.parseInt(getHexFile().get(i), 16);
                    outPL.write(n);

                    outBU.write(n);

                    position++;
                }
            }
        }
    }
}
