/*
 * Assembles a disc folder tree under an output directory. The constructor creates the BDMV and
 * CERTIFICATE folders with their BACKUP subfolders, then writes one numbered playlist and
 * clip-info pair per input through BuildMpls and BuildClpi. The caller then sets forcedsubs and
 * calls one of the two build methods. Each picks a template folder from that flag and the item
 * count and copies the movie-object and index files from it; the menu variant also adds intro and
 * menu-film playlists, clip infos and streams.
 */
package Conversion.Structure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BuildStructure {

    /**
     * Template roots: each build method appends the item count and a backslash, so with three
     * items and forced subtitles the no-menu templates are read from Sources\NOMENU\F\3\.
     */
    public static final String FILESNOMENUNOTFORCED = "Sources\\NOMENU\\NF\\";
    public static final String FILESNOMENUFORCED = "Sources\\NOMENU\\F\\";

    public static final String FILESMENUFNOTFORCED = "Sources\\MENU\\NF\\";
    public static final String FILESMENUFORCED = "Sources\\MENU\\F\\";

    /**
     * The intro stream is read straight from this folder, not from a count-numbered subfolder.
     */
    public static final String INTRO = "Sources\\MENU\\";

    String[] playlistFilenames;
    String[] clipFilenames;
    String outputDirectory;

    /**
     * Created once in the constructor and reused by both build methods; since Hex.open appends, a
     * second build call on the same object adds the template bytes again after the first copy.
     */
    BuildMovieObject mo;
    BuildIndex in;

    File bdmv;
    File certificate;
    File backupcertificate;
    /**
     * Number of playlists passed to the constructor; it names the template subfolder and is also
     * the first clip number free after the user items.
     */
    int aantalItems;
    File stream;
    File playlist;
    File meta;
    File jar;
    File clipinf;
    File bdjo;
    File auxdata;
    File backupbdjo;
    File backupplaylist;
    File backupclipinf;

    /**
     * Chooses the F or NF template set; it is read only when a build method runs, so it must be
     * set before that call.
     */
    private boolean forcedsubs;

    public BuildStructure(final String[] playlistFilenames, final String[] clipFilenames, final String outputDirectory) throws IOException {
        this.clipFilenames = clipFilenames;
        this.outputDirectory = outputDirectory;
        this.playlistFilenames = playlistFilenames;
        mo = new BuildMovieObject();

        in = new BuildIndex();

        //bouw directory structuur
        bdmv = new File(outputDirectory + "\\BDMV");

        // mkdir creates BDMV only if the output directory exists; the mkdirs calls below create
        // any missing parents themselves.
        bdmv.mkdir();
        stream = new File(bdmv.getPath() + "\\STREAM");
        stream.mkdirs();
        playlist = new File(bdmv.getPath() + "\\PLAYLIST");
        playlist.mkdirs();
        meta = new File(bdmv.getPath() + "\\META");
        meta.mkdirs();
        jar = new File(bdmv.getPath() + "\\JAR");
        jar.mkdirs();
        clipinf = new File(bdmv.getPath() + "\\CLIPINF");
        clipinf.mkdirs();
        bdjo = new File(bdmv.getPath() + "\\BDJO");
        bdjo.mkdirs();
        auxdata = new File(bdmv.getPath() + "\\AUXDATA");
        auxdata.mkdirs();

        // Backup folders mirror the main ones, and every playlist and clip-info save below writes
        // to both.
        backupbdjo = new File(bdmv.getPath() + "\\BACKUP\\BDJO");

        backupbdjo.mkdirs();

        backupplaylist = new File(bdmv.getPath() + "\\BACKUP\\PLAYLIST");

        backupplaylist.mkdirs();
        backupclipinf = new File(bdmv.getPath() + "\\BACKUP\\CLIPINF");

        backupclipinf.mkdirs();
        certificate = new File(outputDirectory + "\\CERTIFICATE");
        certificate.mkdir();
        backupcertificate = new File(certificate.getPath() + "\\BACKUP");
        backupcertificate.mkdirs();

        //hoeveel playlists bouwen
        aantalItems = playlistFilenames.length;
        //maak playlists en clipinfo bestanden
        for (int i = 0; i < aantalItems; i++) {
            BuildMpls mpls = new BuildMpls();
            BuildClpi clpi = new BuildClpi();

            mpls.open(playlistFilenames[i]);
            String number = String.format("%05d", i);

            // The third argument is written into the playlist at byte 70. For i = 2 the file, its
            // backup and that field are all 00002 (five digits, also from 10 on), which ties the
            // playlist to the clip of the same number.
            mpls.save(playlist.getPath() + "\\" + number + ".mpls", backupplaylist.getPath() + "\\" + number + ".mpls", number);

            clpi.open(clipFilenames[i]);

            clpi.save(clipinf.getPath() + "\\" + number + ".clpi", backupclipinf.getPath() + "\\" + number + ".clpi");
        }
    }

    /**
     * With three items and no forced subtitles, templates come from Sources\MENU\NF\3\; the intro
     * gets clip number 00003 and the menu film 00004, right after the user clips 00000 to 00002.
     */
    public void buildOutputWithMenu() throws IOException {

        String loc;
        if (isForcedsubs()) {
            loc = FILESMENUFORCED;
        } else {
            loc = FILESMENUFNOTFORCED;
        }
        //maak moviebestand

        mo.setNumberOfOwnTracks(aantalItems);
        mo.open(loc + aantalItems + "\\MovieObject.bdmv");
        mo.save(bdmv.getPath() + "\\MovieObject.bdmv");

        //maak indexbestand
        in.setNumberOfOwnTracks(aantalItems);
        in.open(loc + aantalItems + "\\index.bdmv");
        in.save(bdmv.getPath() + "\\index.bdmv");

        //maak videobestanden
        //klaarmaken voor intro
        int indexVoorIntro = aantalItems;
        String intro = String.format("%05d", indexVoorIntro);

        BuildMpls mpls1 = new BuildMpls();
        BuildClpi clpi1 = new BuildClpi();
        mpls1.open(loc + aantalItems + "\\01200.MPL");

        // Playlist 01200 gets the intro number written at offset 70, tying it to the intro clip
        // and stream.
        mpls1.save(playlist.getPath() + "\\01200.mpls", backupplaylist.getPath() + "\\01200.mpls", intro);

        clpi1.open(loc + aantalItems + "\\" + intro + ".CPI");

        clpi1.save(clipinf.getPath() + "\\" + intro + ".clpi", backupclipinf.getPath() + "\\" + intro + ".clpi");

        //klaarmaken voor menufilm
        int indexVoorMenuFilm = aantalItems + 1;
        String menuFilm = String.format("%05d", indexVoorMenuFilm);

        BuildMpls mpls2 = new BuildMpls();
        BuildClpi clpi2 = new BuildClpi();
        mpls2.open(loc + aantalItems + "\\01201.MPL");

        // Playlist 01201 likewise carries the menu-film number, 00004 in the three-item example.
        mpls2.save(playlist.getPath() + "\\01201.mpls", backupplaylist.getPath() + "\\01201.mpls", menuFilm);

        // playlistFilenames.length equals aantalItems, so this is the same number as menuFilm.
        clpi2.open(loc + aantalItems + "\\" + String.format("%05d", playlistFilenames.length + 1) + ".CPI");

        clpi2.save(clipinf.getPath() + "\\" + menuFilm + ".clpi", backupclipinf.getPath() + "\\" + menuFilm + ".clpi");

        //copieer videofragmenten intro en menufilm
        File srvideo1 = new File(INTRO + "intro.MTS");
        File dtvideo1 = new File(stream.getPath() + "\\" + intro + ".m2ts");
        copyfile(srvideo1, dtvideo1);

        File srvideo2 = new File(loc + aantalItems + "\\" + menuFilm + ".MTS");
        File dtvideo2 = new File(stream.getPath() + "\\" + menuFilm + ".m2ts");
        copyfile(srvideo2, dtvideo2);
    }

    /**
     * Without a menu only the movie-object and index files come from the template; no extra
     * playlists, clip infos or streams are written.
     */
    public void buildOutputNoMenu() throws IOException {
        //bepaal locatie filmmappen afhankelijk van forcedsubs
        String loc;
        if (isForcedsubs()) {
            loc = FILESNOMENUFORCED;
        } else {
            loc = FILESNOMENUNOTFORCED;
        }

        //maak moviebestand
        mo.setNumberOfOwnTracks(aantalItems);
        mo.open(loc + aantalItems + "\\MovieObject.bdmv");
        mo.save(bdmv.getPath() + "\\MovieObject.bdmv");

        //maak indexbestand
        in.setNumberOfOwnTracks(aantalItems);
        in.open(loc + aantalItems + "\\index.bdmv");
        in.save(bdmv.getPath() + "\\index.bdmv");

    }

    /**
     * Copies in 1024-byte chunks until read reports no more data; a missing source or any read or
     * write error is printed to standard output instead of thrown, so the calling build method
     * carries on.
     */
    private static void copyfile(File srFile, File dtFile) {
        try {
            InputStream in = new FileInputStream(srFile);

            //Kopieerstream
            OutputStream out = new FileOutputStream(dtFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            System.out.println("File copied.");
        } catch (FileNotFoundException ex) {
            System.out.println(ex.getMessage() + " in the specified directory.");
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * @return the forcedsubs
     */
    public boolean isForcedsubs() {
        return forcedsubs;
    }

    /**
     * @param forcedsubs the forcedsubs to set
     */
    public void setForcedsubs(boolean forcedsubs) {
        this.forcedsubs = forcedsubs;
    }
}
