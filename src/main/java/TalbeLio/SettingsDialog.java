/*
 * Shows every value in Settings in an editable field and writes them all back only when Save is
 * pressed. The constructor copies the current values into the components once. Save checks that
 * the two folder fields are filled, calls each setter, saves through the Register, hands the core
 * converter path to ItemExecuter, tells the main window and closes. Cancel only disposes, and
 * because the fields are copies, Settings stays as it was.
 */
package TalbeLio;

import TalbeLio.Registry.Register;

import Conversion.ItemExecuter;

import Enums.EncodeProfile;
import Enums.Languages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

//het scherm met alle settings: Save schrijft ze naar het settingsbestand en het register,
//Cancel laat alles zoals het was
public class SettingsDialog extends javax.swing.JDialog {

    /**
     * Owner of the dialog, used to place it, and told through settingsChanged after a save.
     */
    private GUI_AC gui;
    private Settings settings;
    /**
     * Only passed on to saveSettings.
     */
    private Register register;

    //de componenten, een per waarde in Settings
    JTextField tempFolder, outputFolder, coreConverter, language, country;
    JCheckBox deleteTemp, checkOnUpdates, addMenuToDisc, default720pOutput, defaultIsoOutput;
    JComboBox defaultAudioLanguage, defaultSubtitleLanguage, defaultOutputSize, defaultEncoderSetting;
    JButton save, cancel;

    public SettingsDialog(GUI_AC gui, Settings settings, Register register) {
        super(gui, "Settings");
        this.gui = gui;
        this.settings = settings;
        this.register = register;
        // initComponents reads settings, so the fields above must be assigned first.
        initComponents();
    }

    //maakt de componenten en vult ze met de huidige settings
    private void initComponents() {
        tempFolder = new JTextField(settings.getTempFolder(), 30);
        outputFolder = new JTextField(settings.getOutputFolder(), 30);
        coreConverter = new JTextField(settings.getCoreConverter(), 30);
        language = new JTextField(settings.getLanguage(), 5);
        country = new JTextField(settings.getCountry(), 5);
        deleteTemp = new JCheckBox("Delete temp files", settings.isDeleteTemp());
        checkOnUpdates = new JCheckBox("Check on updates", settings.isCheckOnUpdates());
        addMenuToDisc = new JCheckBox("Add menu to disc", settings.isAddMenuToDisc());
        default720pOutput = new JCheckBox("720p by default", settings.isDefault720pOutput());
        defaultIsoOutput = new JCheckBox("ISO output by default", settings.isDefaultIsoOutput());
        defaultAudioLanguage = new JComboBox(Languages.getLanguages());
        // The audio and subtitle languages are stored as an index into Languages.getLanguages(),
        // so that list must keep its order; an index outside the list makes setSelectedIndex throw
        // IllegalArgumentException.
        defaultAudioLanguage.setSelectedIndex(settings.getDefaultAudioLanguage());
        defaultSubtitleLanguage = new JComboBox(Languages.getLanguages());
        defaultSubtitleLanguage.setSelectedIndex(settings.getDefaultSubtitleLanguage());
        defaultOutputSize = new JComboBox(GUI_AC.DISCSIZES);
        // The size is stored as text; if it is not one of DISCSIZES, the selection does not
        // change, the first size stays selected, and Save writes that size back.
        defaultOutputSize.setSelectedItem(settings.getDefaultOutputSize());
        defaultEncoderSetting = new JComboBox();
        // Names are compared ignoring case, so a stored "Slow" selects SLOW and is saved back as
        // "SLOW"; if nothing matches, the first profile stays selected.
        for (EncodeProfile profile : EncodeProfile.values()) {
            defaultEncoderSetting.addItem(profile.name());
            //de settings schrijven "Slow", de profielen heten SLOW
            if (profile.name().equalsIgnoreCase(settings.getDefaultEncoderSetting())) {
                defaultEncoderSetting.setSelectedItem(profile.name());
            }
        }
        save = new JButton("Save");
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });
        cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Nothing is written, so Settings keeps its values.
                dispose();
            }
        });

        // Two columns: label and field in pairs, then the five checkboxes two per row, which
        // leaves the last cell of the fifth box empty.
        JPanel fields = new JPanel(new GridLayout(0, 2));
        fields.add(new JLabel("Temp folder:"));
        fields.add(withChooser(tempFolder, JFileChooser.DIRECTORIES_ONLY));
        fields.add(new JLabel("Output folder:"));
        fields.add(withChooser(outputFolder, JFileChooser.DIRECTORIES_ONLY));
        fields.add(new JLabel("Core converter:"));
        fields.add(withChooser(coreConverter, JFileChooser.FILES_ONLY));
        fields.add(new JLabel("Language and country:"));
        // Zero gaps keep the two small fields against each other.
        JPanel locale = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        locale.add(language);
        locale.add(country);
        fields.add(locale);
        fields.add(new JLabel("Default audio language:"));
        fields.add(defaultAudioLanguage);
        fields.add(new JLabel("Default subtitle language:"));
        fields.add(defaultSubtitleLanguage);
        fields.add(new JLabel("Default output size:"));
        fields.add(defaultOutputSize);
        fields.add(new JLabel("Default encoder setting:"));
        fields.add(defaultEncoderSetting);
        for (JComponent box : new JComponent[]{deleteTemp, checkOnUpdates, addMenuToDisc, default720pOutput, defaultIsoOutput}) {
            fields.add(box);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(save);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        // Centers the dialog over the main window.
        setLocationRelativeTo(gui);
    }

    //een tekstveld met een knop die een map of bestand laat kiezen
    private JPanel withChooser(final JTextField field, final int mode) {
        JButton choose = new JButton("...");
        choose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens at the path already typed in the field.
                JFileChooser chooser = new JFileChooser(field.getText());
                chooser.setFileSelectionMode(mode);
                if (chooser.showOpenDialog(SettingsDialog.this) == JFileChooser.APPROVE_OPTION) {
                    // Only an approved choice overwrites the field; Cancel in the chooser leaves
                    // the text.
                    field.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(field, BorderLayout.CENTER);
        panel.add(choose, BorderLayout.EAST);
        return panel;
    }

    //zet alle waarden in de settings en bewaart ze; setTempFolder en setOutputFolder kunnen geen
    //lege tekst aan
    private void save() {
        // The check comes before any setter, so a rejected save changes nothing and the dialog
        // stays open; only empty text is caught, so a field with just spaces passes.
        if (tempFolder.getText().isEmpty() || outputFolder.getText().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Choose a temp folder and an output folder.", "Settings", JOptionPane.WARNING_MESSAGE);
            return;
        }
        settings.setTempFolder(tempFolder.getText());
        settings.setOutputFolder(outputFolder.getText());
        settings.setCoreConverter(coreConverter.getText());
        settings.setLanguage(language.getText());
        settings.setCountry(country.getText());
        settings.setDeleteTemp(deleteTemp.isSelected());
        settings.setCheckOnUpdates(checkOnUpdates.isSelected());
        settings.setAddMenuToDisc(addMenuToDisc.isSelected());
        settings.setDefault720pOutput(default720pOutput.isSelected());
        settings.setDefaultIsoOutput(defaultIsoOutput.isSelected());
        settings.setDefaultAudioLanguage(defaultAudioLanguage.getSelectedIndex());
        settings.setDefaultSubtitleLanguage(defaultSubtitleLanguage.getSelectedIndex());
        settings.setDefaultOutputSize((String) defaultOutputSize.getSelectedItem());
        settings.setDefaultEncoderSetting((String) defaultEncoderSetting.getSelectedItem());
        // Saved after all setters, so what is stored is the full new set.
        settings.saveSettings(register);
        // The new path goes to ItemExecuter's static setter right after saving.
        ItemExecuter.setCoreConverter(settings.getCoreConverter());
        gui.settingsChanged();
        // Only the successful path closes the dialog.
        dispose();
    }
}
