/*
 * Loads a whole file into memory as a list of per-byte hex strings, which the Build subclasses
 * read back by index and write out again as bytes.
 */
package Conversion.Structure;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class Hex {

    private ArrayList<String> hexFile;

    public Hex() {
        hexFile = new ArrayList<>();
    }

    /**
     * Each byte becomes an unpadded lowercase string, e.g. 10 gives "a" and 255 gives "ff";
     * strings are appended to the existing list, and a missing or unreadable file is ignored,
     * leaving the list as it was.
     */
    public void open(String filename) {
        FileInputStream in;
        String t;
       
        try {
            int read;

            in = new FileInputStream(filename);

            while ((read = in.read()) != -1) {
                t = Integer.toHexString(read);
                getHexFile().add(t);
            }
            in.close();
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
        }
    }

    /**
     * @return the hexFile
     */
    public ArrayList<String> getHexFile() {
        return hexFile;
    }
}
