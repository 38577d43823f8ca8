/*
 * Writes an index file back out exactly as Hex read it, parsing each stored hex string back into
 * one byte in order. The caller sets the track count before save, and the count only decides
 * whether anything is written.
 */
package Conversion.Structure;

import java.io.FileOutputStream;
import java.io.IOException;

public class BuildIndex extends Hex {

    private int numberOfOwnTracks;

    public BuildIndex() {

    }

    public void save(String filenameIndex) throws IOException {
        int n;
        int i;
        int position;

        // The count starts at 0, so a file is written unless a negative count was set, in which
        // case no file is created at all.
        if (numberOfOwnTracks >= 0) {
            try (FileOutputStream out = new FileOutputStream(filenameIndex)) {

                position = 0;

                for (i = 0; i < getHexFile().size(); i++) {
                    n = Integer.parseInt(getHexFile().get(i), 16);

                    out.write(n);

                    position++;
                }
            }
        }
    }

    /**
     * @return the numberOfOwnTracks
     */
    public int getNumberOfOwnTracks() {
        return numberOfOwnTracks;
    }

    /**
     * @param numberOfOwnTracks the numberOfOwnTracks to set
     */
    public void setNumberOfOwnTracks(int numberOfOwnTracks) {
        this.numberOfOwnTracks = numberOfOwnTracks;
    }

}
