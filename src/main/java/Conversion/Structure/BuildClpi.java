/*
 * Copies a clip-info file loaded through Hex byte for byte to a main file and a backup file,
 * except that the bytes at offsets 4 to 7 become the ASCII text 0100.
 */
package Conversion.Structure;

import java.io.FileOutputStream;
import java.io.IOException;

public class BuildClpi extends Hex {

    public BuildClpi() {

    }

    public void save(String filenameCLPI, String filenameBACKUP) throws IOException {
        int n;
        int i;
        int position;
        char[] header;

        try (FileOutputStream outCLP = new FileOutputStream(filenameCLPI);
                FileOutputStream outBU = new FileOutputStream(filenameBACKUP)) {

            position = 0;
            for (i = 0; i < getHexFile().size(); i++) {
                // At offset 4 the four header characters go out as bytes 48, 49, 48, 48 while i
                // skips the four matching source bytes; i-- undoes one step so the loop's own i++
                // resumes at source index 8.
                if (position == 4) {
                    header = "0100".toCharArray();
                    for (char h : header) {
                        n = Integer.valueOf(h);
                        outCLP.write(n);

                        outBU.write(n);

                        i++;
                        position++;
                    }
                    i--;
                } else {
                    n = Integer.parseInt(getHexFile().get(i), 16);
                    outCLP.write(n);

                    outBU.write(n);

                    position++;
                }
            }
        }
    }
}
