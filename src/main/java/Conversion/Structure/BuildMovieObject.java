/*
 * Writes a movie-object file back out exactly as Hex read it, turning each hex string such as "ff"
 * back into byte 255. The track count is set by the caller beforehand and only gates the write.
 */
package Conversion.Structure;

import java.io.FileOutputStream;
import java.io.IOException;

public class BuildMovieObject extends Hex {

    private int numberOfOwnTracks;

    public BuildMovieObject() {

    }

    public void save(String filenameMovieObject) throws IOException {
        int n;
        int i;
        int position;

        // Only a negative count skips writing; the default of 0 still produces the file, and an
        // empty list gives an empty file.
        if (numberOfOwnTracks >= 0) {
            try (FileOutputStream out = new FileOutputStream(filenameMovieObject)) {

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
