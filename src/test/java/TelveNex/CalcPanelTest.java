/*
 * Exercises the calculator panel by filling its fields, clicking its buttons directly and reading
 * the result labels. Error messages are read through the event-thread helper, and their expected
 * texts come from TaalInhoud, so they follow the chosen language.
 */
package TelveNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import TalbeLio.TestEnv;

import org.junit.Test;

public class CalcPanelTest {

    @Test
    public void bitrateInSecondenEnHHMMSS() {
        CalcPanel panel = new CalcPanel();
        // The expected text is BitrateCalc's result for the same choices, cut to a whole number;
        // 5400 seconds equals 01:30:00, so both entry modes must give it.
        String verwacht = (int) new BitrateCalc().berekenBitrate("AC3 448Kbps", true, 0, 5400) + " kbps";

        panel.formaatBox.setSelectedItem("DVD5");
        panel.audioBox.setSelectedItem("AC3 448Kbps");
        panel.neeKnop.setSelected(true);
        panel.speelduurVeld.setText("5400");
        panel.berekenKnop.doClick();
        assertEquals(verwacht, panel.bitrateUitkomst.getText());

        // Cleared so the second assertion sees a new calculation rather than the old text.
        panel.bitrateUitkomst.setText("");
        panel.hhmmssKnop.setSelected(true);
        panel.speelduurVeld.setText("01:30:00");
        panel.berekenKnop.doClick();
        assertEquals(verwacht, panel.bitrateUitkomst.getText());
    }

    @Test
    public void cropVoorMediaCoderEnAviSynth() throws Exception {
        CalcPanel panel = new CalcPanel();
        panel.breedteVeld.setText("1920");
        panel.hoogteVeld.setText("800");
        panel.cropKnop.doClick();
        // 800 rows in a 1080 frame leave 280, split as 140 above and 140 below, and written as a
        // negative top offset.
        assertEquals("0:-140:1920:1080", panel.cropUitkomst.getText());
        //720 hoog in een full-HD-beeld blijft in 1920x1080
        panel.hoogteVeld.setText("720");
        panel.cropKnop.doClick();
        assertEquals("0:-180:1920:1080", panel.cropUitkomst.getText());
        panel.hoogteVeld.setText("800");

        panel.aviSynthKnop.setSelected(true);
        panel.cropKnop.doClick();
        // The AviSynth form gives the same 140 as a border at the top and at the bottom.
        assertEquals("addborders(0,140,0,140)", panel.cropUitkomst.getText());

        panel.breedteVeld.setText("19a");
        // A width that is not a number opens a message and leaves the last result unchanged.
        assertNotNull(TestEnv.message(panel.cropKnop));
        assertEquals("addborders(0,140,0,140)", panel.cropUitkomst.getText());
    }

    @Test
    public void meldingenEnTaal() throws Exception {
        CalcPanel panel = new CalcPanel();
        TaalInhoud taal = new TaalInhoud();
        // The panel is expected to start in English, so its messages are compared with the English
        // texts.
        taal.setTaal(Taal.Engels);

        // Each wrong input gives its own text: letters give 7, an empty field gives 4, and 999
        // seconds gives 1.
        panel.speelduurVeld.setText("12a");
        assertEquals(taal.getText(7), TestEnv.message(panel.berekenKnop));
        panel.speelduurVeld.setText("");
        assertEquals(taal.getText(4), TestEnv.message(panel.berekenKnop));
        panel.speelduurVeld.setText("999");
        assertEquals(taal.getText(1), TestEnv.message(panel.berekenKnop));
        panel.hhmmssKnop.setSelected(true);
        // In HH:MM:SS mode a one-digit hour is refused, while 01:30:00 passes as before.
        panel.speelduurVeld.setText("1:30:00");
        assertEquals(taal.getText(6), TestEnv.message(panel.berekenKnop));
        panel.speelduurVeld.setText("01:30:00");
        panel.jaKnop.setSelected(true);
        panel.eigenKnop.setSelected(true);
        assertEquals(taal.getText(3), TestEnv.message(panel.berekenKnop));

        // Choosing Dutch in the panel relabels its buttons and tabs at once, and later messages
        // use the Dutch texts too.
        panel.taalBox.setSelectedItem(Taal.Nederlands);
        taal.setTaal(Taal.Nederlands);
        assertEquals("Bereken bitrate", panel.berekenKnop.getText());
        assertEquals("Instellingen", panel.tabs.getTitleAt(2));
        assertEquals(taal.getText(3), TestEnv.message(panel.berekenKnop));
    }
}
