/*
 * A panel with three tabs: a bitrate calculator, a crop calculator and a choice of language for
 * the texts. The bitrate button runs the input through BitrateCalc checks in a fixed order, shows
 * the message for the first one that fails, or else shows the bitrate. The open button adds up the
 * sizes of chosen .sup files into the custom size field. The crop button checks both numbers with
 * CropCalc and shows its text result. All translated texts come from one TaalInhoud by number, so
 * the language box, zetTeksten and melding share that object.
 */
package TelveNex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

//dit panel start de rekenmachines van TelveNex: de bitrate, de crop en de taal van de teksten
public class CalcPanel extends javax.swing.JPanel {

    /**
     * The chosen language here also decides which language later messages from melding use, not
     * just the labels.
     */
    private TaalInhoud taal = new TaalInhoud();
    private BitrateCalc bitrateCalc = new BitrateCalc();
    private CropCalc cropCalc = new CropCalc();

    JTabbedPane tabs;
    // Bitrate tab
    JLabel formaatLabel;
    JLabel audioLabel;
    JLabel ondertitelingLabel;
    JLabel grootteLabel;
    JLabel speelduurLabel;
    JComboBox<String> formaatBox;
    JComboBox<String> audioBox;
    JRadioButton jaKnop;
    JRadioButton neeKnop;
    JRadioButton automatischKnop;
    JRadioButton eigenKnop;
    JTextField eigenGrootteVeld;
    JButton openKnop;
    JTextField speelduurVeld;
    JRadioButton secondenKnop;
    JRadioButton hhmmssKnop;
    JButton berekenKnop;
    JLabel bitrateUitkomst;
    // Crop tab
    JTextField breedteVeld;
    JTextField hoogteVeld;
    JRadioButton mediaCoderKnop;
    JRadioButton aviSynthKnop;
    JButton cropKnop;
    JTextField cropUitkomst;
    // Settings tab
    JComboBox<Taal> taalBox;

    //de constructor maakt het panel aan, in het Engels zoals de rest van het programma
    public CalcPanel() {

        // The components must exist before zetTeksten sets their texts.
        initComponents();

        // The labels start empty; zetTeksten fills them with the texts of the language set here.
        taal.setTaal(Taal.Engels);
        zetTeksten();
    }

    private void initComponents() {

        tabs = new JTabbedPane();
        formaatLabel = new JLabel();
        audioLabel = new JLabel();
        ondertitelingLabel = new JLabel();
        grootteLabel = new JLabel();
        speelduurLabel = new JLabel();
        // Index 0 is DVD5; berekenBitrate passes "index is 0" to BitrateCalc as a boolean.
        formaatBox = new JComboBox<>(new String[] {"DVD5", "DVD9"});
        // BitrateCalc receives the selected entry as text.
        audioBox = new JComboBox<>(new String[] {"AC3 384Kbps", "AC3 448Kbps", "AC3 640Kbps", "DTS 768Kbps", "DTS 1536Kbps"});
        jaKnop = new JRadioButton();
        neeKnop = new JRadioButton();
        automatischKnop = new JRadioButton();
        eigenKnop = new JRadioButton();
        eigenGrootteVeld = new JTextField(10);
        openKnop = new JButton();
        speelduurVeld = new JTextField(8);
        secondenKnop = new JRadioButton();
        // HH:MM:SS and the crop tab texts are fixed and not translated by zetTeksten.
        hhmmssKnop = new JRadioButton("HH:MM:SS");
        berekenKnop = new JButton();
        bitrateUitkomst = new JLabel();
        breedteVeld = new JTextField(6);
        hoogteVeld = new JTextField(6);
        mediaCoderKnop = new JRadioButton("MediaCoder");
        aviSynthKnop = new JRadioButton("AviSynth");
        cropKnop = new JButton("Calculate crop");
        cropUitkomst = new JTextField(20);
        taalBox = new JComboBox<>();

        // groep selects its first button, so the defaults are no subtitles, automatic size,
        // seconds and MediaCoder.
        groep(neeKnop, jaKnop);
        groep(automatischKnop, eigenKnop);
        groep(secondenKnop, hhmmssKnop);
        groep(mediaCoderKnop, aviSynthKnop);
        cropUitkomst.setEditable(false);
        // Only the first maxTaal() values of Taal are offered, in enum order.
        for (int i = 0; i < taal.maxTaal(); i++) {
            taalBox.addItem(Taal.values()[i]);
        }

        JPanel bitrateTab = new JPanel(new GridLayout(0, 2));
        bitrateTab.add(formaatLabel);
        bitrateTab.add(rij(formaatBox));
        bitrateTab.add(audioLabel);
        bitrateTab.add(rij(audioBox));
        bitrateTab.add(ondertitelingLabel);
        bitrateTab.add(rij(jaKnop, neeKnop));
        bitrateTab.add(grootteLabel);
        bitrateTab.add(rij(automatischKnop, eigenKnop));
        // An empty cell keeps the grid pairs aligned, so the custom size row sits under the size
        // choice.
        bitrateTab.add(new JLabel());
        bitrateTab.add(rij(eigenGrootteVeld, openKnop));
        bitrateTab.add(speelduurLabel);
        bitrateTab.add(rij(speelduurVeld, secondenKnop, hhmmssKnop));
        bitrateTab.add(rij(berekenKnop));
        bitrateTab.add(bitrateUitkomst);

        JPanel cropTab = new JPanel(new GridLayout(0, 2));
        cropTab.add(new JLabel("Width: "));
        cropTab.add(rij(breedteVeld));
        cropTab.add(new JLabel("Height: "));
        cropTab.add(rij(hoogteVeld));
        cropTab.add(new JLabel());
        cropTab.add(rij(mediaCoderKnop, aviSynthKnop));
        cropTab.add(rij(cropKnop));
        cropTab.add(rij(cropUitkomst));

        tabs.addTab("Bitrate", rij(bitrateTab));
        tabs.addTab("Crop", rij(cropTab));
        // The title starts empty; zetTeksten sets it by index 2, so the tab order must stay as
        // added.
        tabs.addTab("", rij(taalBox));
        this.setLayout(new BorderLayout());
        this.add(tabs);

        berekenKnop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                berekenBitrate();
            }
        });
        openKnop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSup();
            }
        });
        cropKnop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                berekenCrop();
            }
        });
        // Added after the box is filled, so filling it does not fire a language change.
        taalBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                taal.setTaal((Taal) taalBox.getSelectedItem());
                zetTeksten();
            }
        });
    }

    //twee keuzes waarvan er een gekozen is, de eerste vooraf
    private void groep(JRadioButton eerste, JRadioButton tweede) {
        ButtonGroup groep = new ButtonGroup();
        groep.add(eerste);
        groep.add(tweede);
        eerste.setSelected(true);
    }

    //een regel met onderdelen naast elkaar, links uitgelijnd
    private JPanel rij(Component... onderdelen) {
        // FlowLayout keeps the parts at their natural size instead of stretching them over the
        // grid cell.
        JPanel rij = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (Component onderdeel : onderdelen) {
            rij.add(onderdeel);
        }
        return rij;
    }

    //zet alle teksten van het panel in de gekozen taal
    private void zetTeksten() {
        formaatLabel.setText(taal.getText(8));
        audioLabel.setText(taal.getText(9));
        ondertitelingLabel.setText(taal.getText(10));
        grootteLabel.setText(taal.getText(11));
        speelduurLabel.setText(taal.getText(12));
        tabs.setTitleAt(2, taal.getText(13));
        jaKnop.setText(taal.getText(14));
        neeKnop.setText(taal.getText(15));
        eigenKnop.setText(taal.getText(16));
        automatischKnop.setText(taal.getText(17));
        secondenKnop.setText(taal.getText(18));
        berekenKnop.setText(taal.getText(19));
        openKnop.setText(taal.getText(21));
    }

    //laat tekst nummer zoveel van TaalInhoud zien
    private void melding(int nummer) {
        JOptionPane.showMessageDialog(this, taal.getText(nummer));
    }

    //controleert de invoer met BitrateCalc en laat de bitrate in kbps zien, of de melding bij de fout
    private void berekenBitrate() {
        String speelduur = speelduurVeld.getText();
        boolean hhmmss = hhmmssKnop.isSelected();
        // The custom size counts only when subtitles Yes and custom are both chosen; custom
        // together with No is ignored.
        boolean eigenGrootte = jaKnop.isSelected() && eigenKnop.isSelected();

        // The first check that fails shows its message and stops the rest, so a duration whose
        // converted value is below 1000 is reported before the custom size is checked.
        if (speelduur.isEmpty()) {
            melding(4);
        } else if (!hhmmss && !bitrateCalc.controleerInvoerSpeelduurSeconden(speelduur)) {
            melding(7);
        } else if (hhmmss && !bitrateCalc.controleerInvoerSpeelduurHHMMSS(speelduur)) {
            melding(6);
        } else if (bitrateCalc.convertSpeelduurToDouble(speelduur, hhmmss) < 1000) {
            melding(1);
        } else if (eigenGrootte && !bitrateCalc.controleerInvoerSpeelduurSeconden(eigenGrootteVeld.getText())) {
            melding(3);
        } else {
            // geen ondertiteling is 0, automatisch (25MB) is -1
            double ondertitel = 0;
            if (eigenGrootte) {
                ondertitel = bitrateCalc.convertSpeelduurToDouble(eigenGrootteVeld.getText(), false);
            } else if (jaKnop.isSelected()) {
                ondertitel = -1;
            }
            // The cast to int cuts off the fraction, so 4321.9 is shown as 4321 kbps.
            double bitrate = bitrateCalc.berekenBitrate((String) audioBox.getSelectedItem(), formaatBox.getSelectedIndex() == 0,
                    ondertitel, bitrateCalc.convertSpeelduurToDouble(speelduur, hhmmss));
            bitrateUitkomst.setText((int) bitrate + " kbps");
        }
    }

    //de eigen grootte wordt de opgetelde grootte in bytes van de gekozen .sup bestanden
    private void openSup() {
        JFileChooser kiezer = new JFileChooser();
        // With several files chosen, their sizes are added together.
        kiezer.setMultiSelectionEnabled(true);
        kiezer.setFileFilter(new BestandsFilter(".sup", taal.getText(21)));
        if (kiezer.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            long grootte = 0;
            for (File bestand : kiezer.getSelectedFiles()) {
                // For a file that does not exist, File.length gives 0, so it adds nothing.
                grootte += bestand.length();
            }
            // Only custom is selected here; the sum is used only if subtitles Yes is also chosen.
            eigenGrootteVeld.setText("" + grootte);
            eigenKnop.setSelected(true);
        }
    }

    //controleert breedte en hoogte met CropCalc en laat de uitkomst zien zoals die is
    private void berekenCrop() {
        // Both fields are checked before anything is calculated, and this message is fixed
        // English, not a text from taal.
        if (!cropCalc.controleerInvoer(breedteVeld.getText()) || !cropCalc.controleerInvoer(hoogteVeld.getText())) {
            JOptionPane.showMessageDialog(this, "Width and height may only contain numbers.");
        } else {
            // The shared CropCalc gets the MediaCoder or AviSynth choice again on each click,
            // before it calculates.
            cropCalc.setMediaCoder(mediaCoderKnop.isSelected());
            cropUitkomst.setText(cropCalc.berekenCrop(breedteVeld.getText(), hoogteVeld.getText()));
        }
    }
}
