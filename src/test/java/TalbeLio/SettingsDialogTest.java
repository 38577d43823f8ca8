/*
 * Drives the settings dialog from a freshly reset start. A save with an empty temp folder must be
 * refused without touching the settings file. A full save must then close the dialog, update the
 * running window and the static converter path, and write the settings file and register keys. A
 * second window created afterwards must load every value back.
 */
package TalbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import TalbeLio.Registry.Register;

import Conversion.ItemExecuter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SettingsDialogTest {

    @Test
    public void savedSettingsComeBackAtTheNextStart() throws Exception {
        // Starts with no settings file and no preference keys, so create writes the default file
        // that the refused save is later compared with byte for byte.
        TestEnv.fresh("09.07.26");
        GUI_AC gui = GUI_AC.create();
        File file = new File(GUI_AC.FILEDIR + "\\Settings_1.0.txt");
        byte[] defaults = Files.readAllBytes(file.toPath());
        // Absolute working folder; the folder fields get paths under it.
        String work = new File("").getAbsolutePath();

        //een lege tempmap wordt geweigerd en verandert niets
        SettingsDialog dialog = new SettingsDialog(gui, gui.settings, gui.register);
        String temp = gui.settings.getTempFolder();
        dialog.tempFolder.setText("");
        // The click runs on the event thread, and the message it opens is closed and returned; its
        // text must name the temp folder.
        assertTrue(TestEnv.message(dialog.save).contains("temp folder"));
        assertTrue(dialog.isDisplayable());
        assertEquals(temp, gui.settings.getTempFolder());
        assertTrue(Arrays.equals(defaults, Files.readAllBytes(file.toPath())));

        dialog.tempFolder.setText(work + "/settings-temp");
        dialog.outputFolder.setText(work + "/settings-output");
        dialog.coreConverter.setText(work + "/CoreConverter.exe");
        dialog.language.setText("nl");
        dialog.country.setText("NL");
        dialog.deleteTemp.setSelected(false);
        dialog.checkOnUpdates.setSelected(false);
        dialog.addMenuToDisc.setSelected(false);
        dialog.default720pOutput.setSelected(true);
        dialog.defaultIsoOutput.setSelected(false);
        dialog.defaultAudioLanguage.setSelectedIndex(2);
        dialog.defaultSubtitleLanguage.setSelectedIndex(1);
        dialog.defaultOutputSize.setSelectedItem(GUI_AC.DISCSIZES[0]);
        // A fresh start preselects SLOW, so choosing FAST proves that the encoder setting is
        // saved.
        assertEquals("SLOW", dialog.defaultEncoderSetting.getSelectedItem());
        dialog.defaultEncoderSetting.setSelectedItem("FAST");
        // Clicked on the test thread because a valid save is expected to close the dialog without
        // any message.
        dialog.save.doClick();
        assertFalse(dialog.isDisplayable());
        assertEquals(work + "/CoreConverter.exe", ItemExecuter.getCoreConverter());
        assertEquals(GUI_AC.DISCSIZES[0], gui.discSize.getSelectedItem());
        // With ISO output unchecked as the default, the main window is expected to select folder
        // output.
        assertTrue(gui.folderOutput.isSelected());

        List<String> lines = Files.readAllLines(file.toPath());
        // The settings file holds one value per line in a fixed order, with booleans as Yes or No
        // and combo choices as indexes or text; the three paths are not in it and are read from
        // the register below.
        assertEquals(Arrays.asList("--Version 1.0--", "nl", "NL", "Delete Temp: No", "Check On Updates: No", "Add Menu To Disc: No",
                "Dafault Audio Language: 2", "By Default 720p: Yes", "Dafault Subtitle Language: 1", "By Default Iso Output: No",
                "Default output size: " + GUI_AC.DISCSIZES[0], "Default encoder setting: FAST"), lines);
        Register register = new Register();
        // Saved paths gain a trailing separator: a slash for the temp folder, a backslash for the
        // output folder, and none for the converter.
        assertEquals(work + "/settings-temp/", register.readKey(Register.KEYTEMP));
        assertEquals(work + "/settings-output\\", register.readKey(Register.KEYOUTPUT));
        assertEquals(work + "/CoreConverter.exe", register.readKey(Register.KEYCORE));

        //de volgende start leest ze terug en kiest ze voor
        ItemExecuter.setCoreConverter(null);
        GUI_AC next = GUI_AC.create();
        assertEquals(work + "/settings-temp/", next.settings.getTempFolder());
        assertEquals(work + "/settings-output\\", next.settings.getOutputFolder());
        assertEquals(work + "/CoreConverter.exe", ItemExecuter.getCoreConverter());
        assertEquals("nl", next.settings.getLanguage());
        assertEquals(2, next.settings.getDefaultAudioLanguage());
        assertEquals(1, next.settings.getDefaultSubtitleLanguage());
        assertTrue(next.settings.isDefault720pOutput());
        assertFalse(next.settings.isCheckOnUpdates());
        assertEquals(GUI_AC.DISCSIZES[0], next.discSize.getSelectedItem());
        // Each default is applied to the new window's controls, not only to its settings object.
        assertFalse(next.isoOutput.isSelected());
        assertTrue(next.folderOutput.isSelected());
        assertFalse(next.menu.isSelected());
        assertFalse(next.deleteTemp.isSelected());
        assertEquals("FAST", next.settings.getDefaultEncoderSetting());
    }
}
