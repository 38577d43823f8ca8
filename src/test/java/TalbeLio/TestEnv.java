package TalbeLio;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test setup: the tests run in target/work (surefire's working folder), where "Tools" is a link
 * to stubs/Tools, as it resolves to stubs/Tools when the program starts in stubs/.
 */
public class TestEnv {

    public static void tools() throws Exception {
        Path tools = Paths.get("Tools");
        if (!Files.exists(tools)) {
            Files.createSymbolicLink(tools, Paths.get(System.getProperty("stubs.dir"), "Tools"));
        }
    }

    //een nieuwe lege map onder target/work
    public static File folder(String name) throws Exception {
        File f = Files.createTempDirectory(Paths.get("").toAbsolutePath(), name).toFile();
        return f;
    }

    //begint zonder settingsbestand, presets en registerwaarden, met een update-adres naar version
    public static void fresh(String version) throws Exception {
        new File(GUI_AC.FILEDIR + "\\Settings_1.0.txt").delete();
        new File(GUI_AC.FILEDIR + "\\Subtitlespreset.xml").delete();
        Preferences.userRoot().clear();
        File file = new File(folder("update"), "version.txt");
        Files.write(file.toPath(), version.getBytes());
        System.setProperty("update.url", file.toURI().toString());
    }

    //wacht op een melding (JOptionPane), sluit hem en geeft zijn tekst; null als er geen komt
    public static String answerDialog(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    for (java.awt.Component c : ((JDialog) w).getContentPane().getComponents()) {
                        if (c instanceof JOptionPane) {
                            w.dispose();
                            return String.valueOf(((JOptionPane) c).getMessage());
                        }
                    }
                }
            }
        }
        return null;
    }

    //een MKV van 3 seconden: H.264 1920x1080 23.976p, AC3 448 kbit/s stereo (eng), een SRT-track
    //(eng) en hoofdstukken op 0 en 1.5 seconde
    public static File mkv(File dir) throws Exception {
        File srt = new File(dir, "movie.srt");
        Files.write(srt.toPath(), "1\n00:00:00,500 --> 00:00:01,500\nHello\n\n2\n00:00:02,000 --> 00:00:02,800\nWorld\n".getBytes());
        File chapters = new File(dir, "chapters.txt");
        Files.write(chapters.toPath(), ";FFMETADATA1\n[CHAPTER]\nTIMEBASE=1/1000\nSTART=0\nEND=1500\n[CHAPTER]\nTIMEBASE=1/1000\nSTART=1500\nEND=3000\n".getBytes());
        File mkv = new File(dir, "movie.mkv");
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "testsrc2=s=1920x1080:r=24000/1001:d=3", "-f", "lavfi", "-i", "sine=d=3",
                "-i", srt.getPath(), "-i", chapters.getPath(), "-map", "0", "-map", "1", "-map", "2", "-map_chapters", "3",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "ac3", "-b:a", "448k", "-ac", "2", "-c:s", "srt",
                "-metadata:s:a", "language=eng", "-metadata:s:s", "language=eng", mkv.getPath());
        return mkv;
    }

    //een M2TS van 3 seconden: H.264 1280x720 25p en AC3 192 kbit/s (eng)
    public static File m2ts(File dir) throws Exception {
        File m2ts = new File(dir, "clip.m2ts");
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "testsrc2=s=1280x720:r=25:d=3", "-f", "lavfi", "-i", "sine=d=3",
                "-c:v", "libx264", "-preset", "ultrafast", "-x264-params", "force-cfr=1", "-c:a", "ac3", "-b:a", "192k",
                "-metadata:s:a", "language=eng", "-mpegts_m2ts_mode", "1", m2ts.getPath());
        return m2ts;
    }

    //een WMV van 3 seconden: H.264 1280x720 25p en WMA 128 kbit/s
    public static File wmv(File dir) throws Exception {
        File wmv = new File(dir, "home.wmv");
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "testsrc2=s=1280x720:r=25:d=3", "-f", "lavfi", "-i", "sine=d=3",
                "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "wmav2", "-b:a", "128k", wmv.getPath());
        return wmv;
    }

    //een BDMV-map zoals op een schijf, met PLAYLIST/00000.mpls, CLIPINF/00000.clpi en STREAM/00000.m2ts
    //(H.264 1280x720 25p, AC3 eng, hoofdstuk op 0): de tsMuxeR-stand-in maakt ze, daarna gaan ze in mappen
    public static File bdmv(File dir) throws Exception {
        File video = new File(dir, "clip.264");
        File audio = new File(dir, "clip.ac3");
        run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "testsrc2=s=1280x720:r=25:d=3", "-f", "lavfi", "-i", "sine=d=3",
                "-map", "0", "-c:v", "libx264", "-preset", "ultrafast", "-x264-params", "force-cfr=1", video.getPath(),
                "-map", "1", "-c:a", "ac3", "-b:a", "192k", audio.getPath());
        File meta = new File(dir, "clip.META");
        Files.write(meta.toPath(), ("MUXOPT --blu-ray --auto-chapters=5\nV_MPEG4/ISO/AVC, \"" + video + "\"\nA_AC3, \"" + audio + "\", lang=eng\n").getBytes());
        run(System.getProperty("stubs.dir") + "/Tools/tsMuxeR_1.10.6/tsMuxeR.exe", meta.getPath(), dir.getPath() + "/");
        for (File f : dir.listFiles()) {
            if (f.getName().startsWith("BDMV\\")) {
                Path path = dir.toPath().resolve(f.getName().replace('\\', '/'));
                Files.createDirectories(path.getParent());
                Files.move(f.toPath(), path);
            }
        }
        return new File(dir, "BDMV");
    }

    public static void run(String... command) throws Exception {
        if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
            throw new IOException(String.join(" ", command));
        }
    }

    //klikt de knop op de event thread en geeft de tekst van de melding die dan opent
    public static String message(JButton button) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        String message = answerDialog(10000);
        //de klik is pas klaar als de event thread verder is
        SwingUtilities.invokeAndWait(() -> { });
        return message;
    }
}
