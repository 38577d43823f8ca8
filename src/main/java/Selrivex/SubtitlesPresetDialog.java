/*
 * Edits the shared SubtitlesPreset store in a small dialog. The dialog shows a list of preset
 * names and six text fields. Selecting a list entry copies that preset's values into the fields.
 * The New, Change and Delete buttons pass the fields or the selected index to the store, then call
 * refresh. refresh reloads the list and tells the main window through presetsChanged, so its
 * subtitle rows pick up the new names. The dialog keeps no copy of the values: every read goes
 * back to the store by list position, so it relies on the list order matching the store's index
 * order.
 */
package Selrivex;

import TalbeLio.GUI_AC;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//het scherm met de ondertitelpresets: de gekozen preset tonen, een nieuwe toevoegen, wijzigen
//of verwijderen; de ondertitelrijen van het hoofdscherm volgen
public class SubtitlesPresetDialog extends javax.swing.JDialog {

    private GUI_AC gui;
    private SubtitlesPreset presets;

    //de componenten
    JList list;
    JTextField name, font, size, color, bottomOffset, border;
    JButton newPreset, change, delete;

    /**
     * The main window is both the owner of the dialog and the target of the refresh callback.
     */
    public SubtitlesPresetDialog(GUI_AC gui, SubtitlesPreset presets) {
        super(gui, "Subtitle presets");
        this.gui = gui;
        this.presets = presets;
        initComponents();
    }

    private void initComponents() {
        // Positions in this list are used directly as indices into the store's per-field lists in
        // showPreset, Change and Delete.
        list = new JList(presets.getPresets());
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The index is -1 when the selection is cleared, as happens after refresh replaces
                // the list data. showPreset ignores -1, so the fields keep their last values.
                showPreset(list.getSelectedIndex());
            }
        });
        name = new JTextField(12);
        font = new JTextField(12);
        size = new JTextField(12);
        color = new JTextField(12);
        bottomOffset = new JTextField(12);
        border = new JTextField(12);
        newPreset = new JButton("New");
        newPreset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only the name is checked. The other five fields are passed exactly as typed,
                // empty strings included.
                if (name.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(SubtitlesPresetDialog.this, "Enter a name for the new preset.", "Subtitle presets", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                presets.addNewPreset(name.getText(), font.getText(), size.getText(), color.getText(), bottomOffset.getText(), border.getText());
                refresh();
            }
        });
        change = new JButton("Change");
        change.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (list.getSelectedIndex() >= 0) {
                    // No name is passed, so editing the Name field and pressing Change does not
                    // rename the selected preset.
                    presets.changePreset(list.getSelectedIndex(), font.getText(), size.getText(), color.getText(), bottomOffset.getText(), border.getText());
                    refresh();
                }
            }
        });
        delete = new JButton("Delete");
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (list.getSelectedIndex() >= 0) {
                    presets.deletePreset(list.getSelectedIndex());
                    refresh();
                }
            }
        });

        // Zero rows with two columns lets the grid grow one row per label and field pair. The two
        // arrays below must therefore have the same length and order.
        JPanel fields = new JPanel(new GridLayout(0, 2));
        String[] labels = {"Name:", "Font:", "Size:", "Color:", "Bottom offset:", "Border:"};
        JTextField[] values = {name, font, size, color, bottomOffset, border};
        for (int i = 0; i < labels.length; i++) {
            fields.add(new JLabel(labels[i]));
            fields.add(values[i]);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(newPreset);
        buttons.add(change);
        buttons.add(delete);
        JScrollPane scroll = new JScrollPane(list);
        // Only the width matters here. In the WEST slot, BorderLayout stretches the height to fit.
        scroll.setPreferredSize(new Dimension(140, 0));
        getContentPane().add(scroll, BorderLayout.WEST);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(gui);
    }

    //toont de waarden van de gekozen preset
    private void showPreset(int index) {
        if (index >= 0) {
            name.setText(presets.getName().get(index));
            font.setText(presets.getFont().get(index));
            size.setText(presets.getSize1080().get(index));
            color.setText(presets.getColor().get(index));
            bottomOffset.setText(presets.getBottomoffset1080().get(index));
            border.setText(presets.getBordersize1080().get(index));
        }
    }

    //de lijst en de ondertitelrijen krijgen de presets opnieuw
    private void refresh() {
        // Replacing the list data resets the model, which clears the selection. Change and Delete
        // then do nothing until the user picks an entry again.
        list.setListData(presets.getPresets());
        gui.presetsChanged();
    }
}
