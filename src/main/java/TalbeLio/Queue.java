/*
 * Runs a list of discs one after another and shows how far the current disc has got, step by step.
 * The main screen adds discs with addDisc, and the Start button sets the start flag on a
 * QueueExecuter that was given the same discs list. The executer is expected to report through
 * setCurrentConverting, errorOccured and queueExecuted. A Swing timer calls refresh every 500 ms,
 * which reads the progress getters of the current disc and its converting item and updates the
 * list and the bars. The field stopped is set by the Stop button and read by errorOccured, which
 * lets it tell a stop by the user from a real failure.
 */
package TalbeLio;

import TalbeLio.Exceptions.ConvertException;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.QueueExecuter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

//de wachtrij: voert de discs uit en toont de voortgang, stoppen, pauzeren en afronden
public class Queue extends javax.swing.JFrame {

    //de discs die het hoofdscherm toevoegt, en de thread die ze uitvoert
    ArrayList<DiscExecuter> discs = new ArrayList<DiscExecuter>();
    /**
     * Start and Stop only switch its start flag, and the two checkboxes pass their state to it
     * each time they are clicked.
     */
    QueueExecuter queueExecuter;
    /**
     * Pause, Resume and the priority box hand their action to this handler and do nothing else.
     */
    private ProcessHandler processHandler;
    //de disc die nu wordt omgezet, en of de gebruiker hem heeft gestopt
    DiscExecuter current;
    /**
     * Set to true only when Stop hits a disc that is converting, and set back to false only by
     * Start, so it still holds during the errorOccured call that follows a stop.
     */
    private boolean stopped;

    //de componenten
    DefaultListModel discList = new DefaultListModel();
    /**
     * The remaining-time labels show the text from ItemExecuter as it is, with no bar.
     */
    JLabel currentLabel, pass1Remaining, pass2Remaining;
    JProgressBar extracting, audio, audio2, subtitles, pass1, pass2, muxing, creatingDisc, buildingIso;
    JButton start, stop, pause, resume;
    JComboBox priority;
    JCheckBox shutDown, exit;

    public Queue(ProcessHandler processHandler, LogPanel logPanel) {
        this.processHandler = processHandler;
        initComponents(logPanel);
        // Created after the components, with the discs list that this window also fills and shows.
        queueExecuter = new QueueExecuter(discs, this);
        //de balken lezen de voortgang twee keer per seconde
        new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refresh();
            }
        }).start();
    }

    private void initComponents(LogPanel logPanel) {
        setTitle("Queue");
        currentLabel = new JLabel(" ");
        pass1Remaining = new JLabel();
        pass2Remaining = new JLabel();
        // Zero rows and two columns: each bar call adds a label cell and a bar cell, so the order
        // of the calls below is the order on screen.
        JPanel bars = new JPanel(new GridLayout(0, 2));
        extracting = bar(bars, "Extracting streams");
        audio = bar(bars, "Converting audio");
        audio2 = bar(bars, "Converting audio (part 2)");
        subtitles = bar(bars, "Converting subtitles");
        pass1 = bar(bars, "Encoding pass 1");
        bars.add(new JLabel("Pass 1 remaining"));
        bars.add(pass1Remaining);
        pass2 = bar(bars, "Encoding pass 2");
        bars.add(new JLabel("Pass 2 remaining"));
        bars.add(pass2Remaining);
        muxing = bar(bars, "Muxing movie");
        creatingDisc = bar(bars, "Creating disc");
        buildingIso = bar(bars, "Building ISO");

        start = new JButton("Start");
        start.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //met een lege lijst zou de QueueExecuter buiten de lijst lezen
                if (!discs.isEmpty()) {
                    stopped = false;
                    queueExecuter.setStart(true);
                }
            }
        });
        stop = new JButton("Stop");
        stop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Without a converting disc there is nothing to stop, but the start flag is still
                // cleared below.
                if (current != null && current.isConverting()) {
                    stopped = true;
                    current.stop();
                }
                queueExecuter.setStart(false);
            }
        });
        pause = new JButton("Pause");
        pause.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processHandler.pause();
            }
        });
        resume = new JButton("Resume");
        resume.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processHandler.resume();
            }
        });
        // setPriority gets the selected text itself, not its index.
        priority = new JComboBox(new String[]{"Low", "Below Normal", "Normal", "Above Normal", "High"});
        priority.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                processHandler.setPriority((String) priority.getSelectedItem());
            }
        });
        shutDown = new JCheckBox("Shut down when done");
        shutDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                queueExecuter.setShutDown(shutDown.isSelected());
            }
        });
        exit = new JCheckBox("Exit when done");
        exit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                queueExecuter.setExitTalbeLio(exit.isSelected());
            }
        });
        JPanel buttons = new JPanel(new GridLayout(2, 1));
        JPanel run = new JPanel(new FlowLayout(FlowLayout.LEFT));
        run.add(start);
        run.add(stop);
        run.add(pause);
        run.add(resume);
        JPanel after = new JPanel(new FlowLayout(FlowLayout.LEFT));
        after.add(new JLabel("Priority:"));
        after.add(priority);
        after.add(shutDown);
        after.add(exit);
        buttons.add(run);
        buttons.add(after);

        JPanel progress = new JPanel(new BorderLayout());
        progress.add(currentLabel, BorderLayout.NORTH);
        progress.add(bars, BorderLayout.CENTER);
        progress.add(buttons, BorderLayout.SOUTH);
        JPanel top = new JPanel(new BorderLayout());
        // A preferred height of 0 is fine, because BorderLayout.WEST stretches the list to the
        // height of the panel.
        JScrollPane list = new JScrollPane(new JList(discList));
        list.setPreferredSize(new Dimension(300, 0));
        top.add(list, BorderLayout.WEST);
        top.add(progress, BorderLayout.CENTER);
        getContentPane().add(top, BorderLayout.CENTER);
        getContentPane().add(logPanel, BorderLayout.SOUTH);
        pack();
    }

    /**
     * Adds the label before the bar, which keeps them paired in the two-column grid.
     */
    private static JProgressBar bar(JPanel bars, String text) {
        JProgressBar bar = new JProgressBar();
        bar.setStringPainted(true);
        bars.add(new JLabel(text));
        bars.add(bar);
        return bar;
    }

    //-1 betekent bezig zonder percentage
    private static void show(JProgressBar bar, int value) {
        // A bar that is indeterminate ignores its value while animating, so the -1 has no visible
        // effect.
        bar.setIndeterminate(value == -1);
        bar.setValue(value);
    }

    //het hoofdscherm voegt een disc toe
    public void addDisc(DiscExecuter disc) {
        discs.add(disc);
        refresh();
    }

    //werkt de lijst en de balken bij
    void refresh() {
        // Keeps the list model in step by index: a new disc adds a row, and an existing row is set
        // only when its text changed; for example, with 3 discs and 2 rows the third row is added.
        // Rows are never removed, which matches discs only growing.
        for (int i = 0; i < discs.size(); i++) {
            DiscExecuter disc = discs.get(i);
            // Order of precedence: a disc that is done shows "done" even if the failed flag is
            // also set, and failed comes before converting.
            String state = disc.isConversionDone() ? "done" : disc.isConversionFailed() ? "failed" : disc.isConverting() ? "converting" : "waiting";
            String text = disc.getTitle() + ", " + disc.getItems().size() + " movie(s), " + state;
            if (i >= discList.size()) {
                discList.addElement(text);
            } else if (!text.equals(discList.get(i))) {
                discList.set(i, text);
            }
        }
        // Until the executer calls setCurrentConverting, only the list is updated.
        if (current == null) {
            return;
        }
        ItemExecuter item = current.getCurrentConvertingItem();
        if (item != null) {
            // For example "Disc: movie 2 of 3, step " followed by the job value from the item's
            // global data.
            currentLabel.setText(current.getTitle() + ": movie " + current.getCurrentConvertingItemNumber() + " of " + current.getItems().size()
                    + ", step " + item.getGlobal().getJobCurrent());
            //een playlist met meer bestanden wordt na het uitpakken nog samengevoegd, tot 200
            extracting.setMaximum(item.getPlayListData() != null && item.getPlayListData().getM2tsFiles().length > 1 ? 200 : 100);
            // With a maximum of 200 the painted percentage is value/200, so 150 shows as 75%.
            show(extracting, item.getProgressExtractingStreams());
            show(audio, item.getProgressConvertingAudio());
            show(audio2, item.getProgressConvertingAudioPart2());
            show(subtitles, item.getProgressConvertingSubtitles());
            show(pass1, item.getProgressEncodingPass1());
            pass1Remaining.setText(item.getProgressEncodingPass1Remaining());
            show(pass2, item.getProgressEncodingPass2());
            pass2Remaining.setText(item.getProgressEncodingPass2Remaining());
            show(muxing, item.getProgressMuxingItem());
        }
        // The disc-level bars are updated even when no item is converting, so they keep moving
        // while the disc is created and the ISO is built.
        show(creatingDisc, current.getProgressCreatingDisc());
        show(buildingIso, current.getProgressBuildingIso());
    }

    //de ElapsedTime meldt elke seconde de verstreken tijd
    public void setTitleTime(final String time) {
        // invokeLater puts the title change on the event dispatch thread, whichever thread calls
        // this.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setTitle("Queue - " + time);
            }
        });
    }

    //de QueueExecuter begint aan deze disc
    public void setCurrentConverting(DiscExecuter disc) {
        // Only replaced, never cleared, so the last disc stays shown after the queue ends.
        current = disc;
    }

    //een stap is mislukt: de disc staat al als mislukt en de wachtrij staat stil
    public void errorOccured(ElapsedTime elapsedTime, ConvertException e) {
        // The clock stops on both paths, for a stop and for a failure.
        elapsedTime.stopClock();
        if (stopped) {
            //de gebruiker stopte de disc zelf, dus hij kan later opnieuw
            current.setConversionFailed(false);
            return;
        }
        // The error code and the message go on separate lines of one error dialog.
        JOptionPane.showMessageDialog(this, e.getErrorCode() + "\n" + e.getMessage(), "Conversion failed", JOptionPane.ERROR_MESSAGE);
    }

    //alle discs zijn klaar
    public void queueExecuted(ElapsedTime elapsedTime, boolean shutDown, boolean exit) {
        elapsedTime.stopClock();
        // Cleared before the modal dialog, which blocks this call until the user closes it, so
        // shutdown and exit only happen after that.
        queueExecuter.setStart(false);
        JOptionPane.showMessageDialog(this, "The queue is done in " + elapsedTime.getElapsedTime() + ".", "Queue", JOptionPane.INFORMATION_MESSAGE);
        if (shutDown) {
            // Windows shutdown command with a 60-second delay.
            new CmdExecuter("shutdown -s -t 60", 200);
        }
        if (exit) {
            // Runs after the shutdown command when both boxes are checked.
            System.exit(0);
        }
    }
}
