/*
 * Checks the program's start: main must show the window, write the settings file and default
 * register keys, and preselect the default disc size. The start-up update check must report the
 * version on the update address only when it differs from the running one.
 */
package TalbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import TalbeLio.Registry.Register;

import java.awt.Frame;
import java.io.File;
import java.util.ResourceBundle;

import org.junit.Test;

public class StartupTest {

    //start zoals de README: de settings komen in FILEDIR en de registerstandaarden worden gelezen
    @Test
    public void mainStartsTheWindow() throws Exception {
        TestEnv.fresh("09.07.26");
        GUI_AC.main(new String[0]);
        GUI_AC gui = null;
        // main shows the window asynchronously, so the frames are polled every 100 ms, at most 100
        // times, about ten seconds in all.
        for (int i = 0; i < 100 && gui == null; i++) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof GUI_AC && f.isShowing()) {
                    gui = (GUI_AC) f;
                }
            }
        }
        assertTrue(gui != null);
        assertTrue(new File(GUI_AC.FILEDIR + "\\Settings_1.0.txt").exists());
        // The default temp key has no trailing separator; the settings copy adds a slash, and the
        // folder itself is created.
        String temp = System.getProperty("user.home") + "\\AVCHDCoder\\Temp";
        assertEquals(temp, new Register().readKey(Register.KEYTEMP));
        assertEquals(temp + "/", gui.settings.getTempFolder());
        assertTrue(new File(temp).isDirectory());
        assertEquals("DVD-R DL (8.5GB)", gui.discSize.getSelectedItem());
        // Disposed so that later tests do not find this window still showing.
        gui.dispose();
    }

    //een andere versie op het update-adres geeft de melding, dezelfde versie geen
    @Test
    public void updateCheckTellsOnlyANewVersion() throws Exception {
        for (String version : new String[]{"09.08.01", "09.07.26"}) {
            TestEnv.fresh(version);
            // Startup runs on its own thread so that a dialog it opens cannot block this thread,
            // which finds and closes that dialog.
            Thread start = new Thread(() -> new Startup(new Settings(), new Register(), ResourceBundle.getBundle("Messages")));
            start.start();
            // No message is expected for the same version, so one second is enough to show that
            // none appears; a newer version may take up to ten seconds.
            String message = TestEnv.answerDialog(version.equals("09.07.26") ? 1000 : 10000);
            start.join(10000);
            if (version.equals("09.07.26")) {
                assertNull(message);
            } else {
                assertTrue(message, message.contains("09.07.26") && message.contains(version));
            }
        }
    }
}
