/*
 * Walks the subtitle preset dialog through add, change and delete, and checks that
 * Subtitlespreset.xml and the preset combo of a subtitle row follow each step. The dialog is
 * opened from the main window's menu and found among the open windows, then its fields and buttons
 * are driven directly. A new SubtitlesPreset read at the end confirms what was stored, including
 * an empty border value.
 */
package Selrivex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TalbeLio.AVSPanel.GuiSubtitle;
import TalbeLio.GUI_AC;
import TalbeLio.TestEnv;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Test;

public class SubtitlesPresetDialogTest {

    @Test
    public void addChangeAndDeleteAPreset() throws Exception {
        TestEnv.fresh("09.07.26");
        GUI_AC gui = GUI_AC.create();
        gui.addSubtitleFile(new File("movie.eng.srt").getAbsolutePath());
        // subtitleRows is private, so reflection fetches the first row's preset combo to watch it
        // change.
        Field rows = GUI_AC.class.getDeclaredField("subtitleRows");
        rows.setAccessible(true);
        JComboBox row = ((List<GuiSubtitle>) rows.get(gui)).get(0).getSubtitlePresets();
        File file = new File(GUI_AC.FILEDIR + "\\Subtitlespreset.xml");
        // The default file bytes let the test prove that a refused add writes nothing.
        byte[] defaults = Files.readAllBytes(file.toPath());

        //zoals het menu Tools het opent
        gui.getJMenuBar().getMenu(0).getItem(1).doClick();
        // Scans all windows for the showing dialog, then hides it so that clicks are driven
        // without a visible window.
        SubtitlesPresetDialog dialog = null;
        for (Window window : Window.getWindows()) {
            if (window instanceof SubtitlesPresetDialog && window.isShowing()) {
                dialog = (SubtitlesPresetDialog) window;
            }
        }
        dialog.setVisible(false);

        //een nieuwe preset zonder naam wordt geweigerd
        assertTrue(TestEnv.message(dialog.newPreset).contains("name"));
        assertEquals(3, dialog.list.getModel().getSize());
        assertArrayEquals(defaults, Files.readAllBytes(file.toPath()));

        dialog.name.setText("Yellow");
        dialog.font.setText("Arial");
        dialog.size.setText("40");
        dialog.color.setText("0x00ffff00");
        dialog.bottomOffset.setText("60");
        dialog.border.setText("2");
        dialog.newPreset.doClick();
        assertEquals(4, dialog.list.getModel().getSize());
        // The new preset is appended at index 3 of both the dialog list and the row combo.
        assertEquals("Yellow", row.getItemAt(3));
        // Each preset is written with a four-space indent and CRLF line ends, one element per
        // field in this order.
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("    <name>Yellow</name>\r\n    <font>Arial</font>\r\n"
                + "    <size>40</size>\r\n    <color>0x00ffff00</color>\r\n    <bottomoffset>60</bottomoffset>\r\n    <bordersize>2</bordersize>\r\n"));

        dialog.list.setSelectedIndex(3);
        assertEquals("Arial", dialog.font.getText());
        dialog.size.setText("44");
        // An empty border is saved as an empty value and read back as "".
        dialog.border.setText("");
        dialog.change.doClick();
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("<size>44</size>"));

        dialog.list.setSelectedIndex(0);
        // Deleting index 0 removes the first default, so Medium moves to the front and the row
        // combo drops to three entries.
        dialog.delete.doClick();
        assertEquals(3, row.getItemCount());
        assertEquals("Medium", row.getItemAt(0));

        //de volgende start leest ze terug, ook de lege waarde
        SubtitlesPreset next = new SubtitlesPreset();
        // Yellow is now at index 2, so the per-field lists are read at 2.
        assertArrayEquals(new String[]{"Medium", "High", "Yellow"}, next.getPresets());
        assertEquals("Arial", next.getFont().get(2));
        assertEquals("44", next.getSize1080().get(2));
        assertEquals("0x00ffff00", next.getColor().get(2));
        assertEquals("60", next.getBottomoffset1080().get(2));
        assertEquals("", next.getBordersize1080().get(2));
        dialog.dispose();
    }
}
