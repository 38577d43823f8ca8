/*
 * Builds disc jobs from movies through a Swing main window. create assembles the settings, log,
 * presets and queue, and the constructor lays out the components and applies the settings
 * defaults. Opening a file, an mpls playlist or a BDMV folder runs an analysis. showAnalysis then
 * turns each video, audio and subtitle track into a row on an absolutely positioned panel.
 * addMovie reads the ticked rows and the chapter options into an ItemExecuter appended to the
 * current DiscExecuter. addDiscToQueue copies the disc options onto that disc, hands it to the
 * queue and starts a new one. Video and audio rows are mapped back to their source tracks by list
 * index, while subtitles are matched by label text.
 */
package TalbeLio;

import TalbeLio.AVSPanel.GuiAudio;
import TalbeLio.AVSPanel.GuiSubtitle;
import TalbeLio.AVSPanel.GuiVideo;
import TalbeLio.Registry.Register;

import BelriNo.InputBluRayAnalyze;
import BelriNo.InputFileAnalyze;
import BelriNo.SourceAudioData;
import BelriNo.SourcePlayListData;
import BelriNo.SourceSubtitleData;
import BelriNo.SourceVideoData;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionChaptersModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;
import Conversion.Modules.BitrateModule;
import Conversion.Modules.BitrateModuleAudio;

import Enums.AudioAVSTypes;
import Enums.EncodeProfile;
import Enums.Languages;
import Enums.Resolution;

import FileDrop.FileDropEvent;
import FileDrop.FileDropListener;

import Selrivex.SubtitlesPreset;
import Selrivex.SubtitlesPresetDialog;

import TelveNex.CalcPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

//het hoofdscherm: een film openen, de sporen kiezen, een disc samenstellen en in de wachtrij zetten
public class GUI_AC extends JFrame implements FileDropListener {

    //de map met Settings_1.0.txt en Subtitlespreset.xml, net als "Tools" relatief aan de werkmap
    public static final String FILEDIR = "Files";
    //de schijfgroottes zoals de settings ze noemen, met hun grootte in bytes
    static final String[] DISCSIZES = {"DVD-R (4.7GB)", "DVD-R DL (8.5GB)"};
    /**
     * Kept parallel to DISCSIZES. addDiscToQueue indexes this array with the size combo's selected
     * index, so both arrays must stay in the same order.
     */
    static final double[] DISCBYTES = {4700372992.0, 8543666176.0};
    //de breedte van een rij sporen
    private static final int ROWWIDTH = 660;

    //de onderdelen die main maakt
    Settings settings;
    Register register;
    ProcessHandler processHandler;
    LogPanel logPanel;
    SubtitlesPreset subtitlesPreset;
    Queue queue;

    //de disc die wordt samengesteld en de geopende film
    DiscExecuter disc;
    /**
     * Non-null only after a BDMV folder or playlist was opened. openMovie resets it to null for a
     * plain file, and the playlist combo's listener checks it.
     */
    InputBluRayAnalyze bluRay;
    /**
     * Name of the folder that holds the opened BDMV folder. Every playlist of that disc gets it as
     * its movie title.
     */
    String bluRayTitle;
    InputFileAnalyze analyze;
    /**
     * Null for a plain file. For a playlist it holds the clone made in choosePlayList, and
     * addMovie stores it on the item.
     */
    SourcePlayListData playListData;
    String sourceFile;

    //de rijen met sporen
    ArrayList<GuiVideo> videoRows = new ArrayList<GuiVideo>();
    ArrayList<GuiAudio> audioRows = new ArrayList<GuiAudio>();
    ArrayList<GuiSubtitle> subtitleRows = new ArrayList<GuiSubtitle>();
    /**
     * Passed to every GuiSubtitle row and shown in subtitleList. addMovie walks it in order and
     * matches each entry against the row labels, which fixes the subtitle order on the disc.
     */
    DefaultListModel subtitleOrder = new DefaultListModel();
    /**
     * Holds one display line per item on the current disc. removeMovie pops the last line together
     * with the disc's last item, keeping the two in step.
     */
    DefaultListModel discMovies = new DefaultListModel();

    //de componenten
    JPanel trackPanel;
    JList subtitleList;
    JComboBox playLists;
    JTextField movieTitle, discTitle, isoLocation, volumeLabel, folderLocation;
    JComboBox discSize;
    JProgressBar bitrateBar;
    JRadioButton avchd, bluRayOutput, isoOutput, folderOutput, autoChapters, typedChapters;
    JCheckBox menu, forcedSub, deleteTemp;
    JTextArea chapters;
    JLabel discInfo;

    public GUI_AC(Settings settings, Register register, ProcessHandler processHandler, LogPanel logPanel, SubtitlesPreset subtitlesPreset, Queue queue) {
        this.settings = settings;
        this.register = register;
        this.processHandler = processHandler;
        this.logPanel = logPanel;
        this.subtitlesPreset = subtitlesPreset;
        this.queue = queue;
        // The disc starts empty. addDiscToQueue replaces it with a new one after handing it off.
        disc = new DiscExecuter(processHandler, logPanel.getLog());
        initComponents();
        // Must run after initComponents, because it writes to the combo, radio buttons and
        // checkboxes created there.
        settingsChanged();
        //een bestand dat op het scherm wordt gesleept wordt geopend
        new DropTarget(this, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent e) {
                try {
                    e.acceptDrop(DnDConstants.ACTION_COPY);
                    List<File> files = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    filesDropped(new FileDropEvent(files.toArray(new File[0]), GUI_AC.this));
                    e.dropComplete(true);
                } catch (Exception ex) {
                    e.dropComplete(false);
                }
            }
        });
    }

    //maakt de settings, het register, de startup, de processhandler, het log, de presets en de
    //wachtrij, en daarmee het hoofdscherm
    public static GUI_AC create() {
        Settings settings = new Settings();
        Register register = new Register();
        // The bundle is chosen by the language and country from the settings, and is only passed
        // on to Startup.
        ResourceBundle messages = ResourceBundle.getBundle("Messages", new Locale(settings.getLanguage(), settings.getCountry()));
        // The Startup object is not kept, so all of its work happens in its constructor.
        new Startup(settings, register, messages);
        // Set statically here, before any ItemExecuter is created by the window.
        ItemExecuter.setCoreConverter(settings.getCoreConverter());
        ProcessHandler processHandler = new ProcessHandler();
        LogPanel logPanel = new LogPanel();
        SubtitlesPreset subtitlesPreset = new SubtitlesPreset();
        // The queue shares the process handler and log panel with the window, so its jobs log to
        // the same panel.
        Queue queue = new Queue(processHandler, logPanel);
        return new GUI_AC(settings, register, processHandler, logPanel, subtitlesPreset, queue);
    }

    public static void main(String[] args) {
        // Builds and shows the window on the Swing event thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                create().setVisible(true);
            }
        });
    }

    private void initComponents() {
        setTitle("TalbeLio");
        // Closing the main window ends the JVM, and with it the queue and calculator windows.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        JMenuBar menuBar = new JMenuBar();
        JMenu tools = new JMenu("Tools");
        tools.add(menuItem("Settings...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new SettingsDialog(GUI_AC.this, settings, register).setVisible(true);
            }
        }));
        tools.add(menuItem("Subtitle presets...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new SubtitlesPresetDialog(GUI_AC.this, subtitlesPreset).setVisible(true);
            }
        }));
        tools.add(menuItem("Bitrate and crop calculator...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new calculator frame is built on each click. JFrame's default close operation
                // only hides it.
                JFrame frame = new JFrame("Bitrate and crop calculator");
                frame.add(new CalcPanel());
                frame.pack();
                frame.setVisible(true);
            }
        }));
        tools.add(menuItem("Queue", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The same queue object is shown each time, so discs added earlier are still in
                // it.
                queue.setVisible(true);
            }
        }));
        menuBar.add(tools);
        setJMenuBar(menuBar);

        //bovenaan: film openen en de titel
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(button("Open movie...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                // One filter per extension: for example "mkv" gives suffix ".mkv" and description
                // "MKV (*.mkv)". The mpls filter lets a playlist be opened as a movie.
                for (String ext : new String[]{"mkv", "m2ts", "mts", "ts", "wmv", "mpls"}) {
                    chooser.addChoosableFileFilter(new BestandsFilter("." + ext, ext.toUpperCase() + " (*." + ext + ")"));
                }
                if (chooser.showOpenDialog(GUI_AC.this) == JFileChooser.APPROVE_OPTION) {
                    openMovie(chooser.getSelectedFile().getPath());
                }
            }
        }));
        top.add(button("Open Blu-ray BDMV folder...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                // The chosen folder is expected to be the BDMV folder itself, because openBluRay
                // takes the movie title from its parent.
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(GUI_AC.this) == JFileChooser.APPROVE_OPTION) {
                    openBluRay(chooser.getSelectedFile().getPath());
                }
            }
        }));
        playLists = new JComboBox();
        playLists.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // setSelectedIndex also fires this listener, and openBluRay relies on that. Index
                // -1 and the empty model set for a plain file are skipped here.
                if (bluRay != null && playLists.getSelectedIndex() >= 0) {
                    choosePlayList(playLists.getSelectedIndex());
                }
            }
        });
        top.add(new JLabel("Playlist:"));
        top.add(playLists);
        movieTitle = new JTextField(20);
        top.add(new JLabel("Movie title:"));
        top.add(movieTitle);
        top.add(button("Add subtitle...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                for (String ext : new String[]{"srt", "ass", "sup"}) {
                    chooser.addChoosableFileFilter(new BestandsFilter("." + ext, ext.toUpperCase() + " (*." + ext + ")"));
                }
                if (chooser.showOpenDialog(GUI_AC.this) == JFileChooser.APPROVE_OPTION) {
                    addSubtitleFile(chooser.getSelectedFile().getPath());
                }
            }
        }));
        top.add(button("Copy subtitle", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The value is null when nothing is selected. No row label equals null, so
                // copySubtitle then does nothing.
                copySubtitle((String) subtitleList.getSelectedValue());
            }
        }));

        //in het midden: de sporen en de volgorde van de gekozen ondertitels
        trackPanel = new JPanel(null);
        subtitleList = new JList(subtitleOrder);
        JPanel order = new JPanel(new BorderLayout());
        order.add(new JLabel("Subtitle order"), BorderLayout.NORTH);
        order.add(new JScrollPane(subtitleList), BorderLayout.CENTER);
        order.setPreferredSize(new Dimension(200, 200));
        JPanel center = new JPanel(new BorderLayout());
        JScrollPane tracks = new JScrollPane(trackPanel);
        tracks.setPreferredSize(new Dimension(ROWWIDTH + 30, 230));
        center.add(tracks, BorderLayout.CENTER);
        center.add(order, BorderLayout.EAST);

        //onderaan: de disc
        discTitle = new JTextField(14);
        discSize = new JComboBox(DISCSIZES);
        discSize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateBitrateBar();
            }
        });
        avchd = new JRadioButton("AVCHD");
        bluRayOutput = new JRadioButton("Blu-ray");
        group(avchd, bluRayOutput);
        avchd.setSelected(true);
        // The default maximum is the Blu-ray limit. updateBitrateBar switches it to 24000 for
        // AVCHD, the same limits addDiscToQueue passes to setMaxBitrate.
        bitrateBar = new JProgressBar(0, 40000);
        bitrateBar.setStringPainted(true);
        bitrateBar.setString("-");
        isoOutput = new JRadioButton("ISO image:");
        folderOutput = new JRadioButton("Folder:");
        // Neither button is selected here. settingsChanged picks one from the settings right after
        // initComponents.
        group(isoOutput, folderOutput);
        isoLocation = new JTextField(22);
        volumeLabel = new JTextField(10);
        folderLocation = new JTextField(22);
        menu = new JCheckBox("Menu");
        forcedSub = new JCheckBox("Forced first subtitle");
        deleteTemp = new JCheckBox("Delete temp files");
        autoChapters = new JRadioButton("Automatic chapters");
        typedChapters = new JRadioButton("Chapters (HH:MM:SS.mmm, one a line):");
        group(autoChapters, typedChapters);
        autoChapters.setSelected(true);
        chapters = new JTextArea(3, 14);
        discInfo = new JLabel();

        JPanel options = new JPanel(new GridLayout(0, 1));
        options.add(row(new JLabel("Disc title:"), discTitle, new JLabel("Size:"), discSize, avchd, bluRayOutput, new JLabel("Estimated video bitrate:"), bitrateBar));
        options.add(row(isoOutput, isoLocation, new JLabel("Volume label:"), volumeLabel, folderOutput, folderLocation));
        options.add(row(menu, forcedSub, deleteTemp, autoChapters, typedChapters));
        JPanel movies = new JPanel(new BorderLayout());
        movies.add(new JScrollPane(chapters), BorderLayout.WEST);
        movies.add(new JScrollPane(new JList(discMovies)), BorderLayout.CENTER);
        movies.add(row(discInfo, button("Add movie", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addMovie();
            }
        }), button("Remove movie", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeMovie();
            }
        }), button("Add disc to queue", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addDiscToQueue();
            }
        })), BorderLayout.SOUTH);
        movies.setPreferredSize(new Dimension(ROWWIDTH, 130));
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(options, BorderLayout.NORTH);
        bottom.add(movies, BorderLayout.CENTER);

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // Filled before pack, so the label has text and a width when the frame is sized.
        updateDiscInfo();
        pack();
    }

    private static JMenuItem menuItem(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    private static JButton button(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    private static JPanel row(JComponent... components) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JComponent c : components) {
            row.add(c);
        }
        return row;
    }

    /**
     * The ButtonGroup is not stored. Each button's model keeps its link to the group, so the
     * buttons stay mutually exclusive.
     */
    private static void group(JRadioButton... buttons) {
        ButtonGroup group = new ButtonGroup();
        for (JRadioButton b : buttons) {
            group.add(b);
        }
    }

    //een bestand dat op het scherm is gesleept wordt geopend als film
    public void filesDropped(FileDropEvent event) {
        // Only the first dropped file is opened, and any others are ignored.
        openMovie(event.getFiles()[0].getPath());
    }

    //een film openen: de naam zonder extensie wordt de titel; een playlist opent als die playlist
    //van zijn BDMV-map, twee mappen hoger
    public void openMovie(String path) {
        // Made absolute so that getParentFile works for a bare relative name.
        File file = new File(path).getAbsoluteFile();
        if (file.getName().toLowerCase().endsWith(".mpls")) {
            // A playlist sits two levels below the disc folder. For
            // ".../Movie/BDMV/PLAYLIST/00800.mpls" the folder is ".../Movie/BDMV" and the short
            // name is "00800". The five-character cut is safe because a name ending in ".mpls" has
            // at least five characters.
            openBluRay(file.getParentFile().getParent(), file.getName().substring(0, 5));
            return;
        }
        bluRay = null;
        // An empty model leaves no playlist to select. Together with bluRay being null, this keeps
        // the combo's listener from running choosePlayList.
        playLists.setModel(new DefaultComboBoxModel());
        String name = file.getName();
        // The title is the name up to its last dot: "Film.2010.mkv" gives "Film.2010", and a name
        // without a dot is used whole.
        showAnalysis(new InputFileAnalyze(path), path, name.substring(0, name.contains(".") ? name.lastIndexOf('.') : name.length()), null);
    }

    //een BDMV-map openen: de playlists komen in de lijst en de langste wordt gekozen
    public void openBluRay(String folder) {
        openBluRay(folder, null);
    }

    //zoals openBluRay, maar de playlist met die korte naam wordt gekozen als hij er is
    private void openBluRay(String folder, String mplsShort) {
        bluRay = new InputBluRayAnalyze(folder);
        // For "/discs/Movie/BDMV" this gives "Movie".
        bluRayTitle = new File(folder).getAbsoluteFile().getParentFile().getName();
        // The warning appears before the combo's model is touched.
        if (bluRay.getPlaylist().isEmpty()) {
            JOptionPane.showMessageDialog(this, "No playlists found in " + folder, "Open Blu-ray", JOptionPane.WARNING_MESSAGE);
            return;
        }
        playLists.setModel(new DefaultComboBoxModel(bluRay.getValues()));
        // The default is the largest playlist. The loop overrides it when a playlist has the
        // requested short name; if several match, the last one wins. With mplsShort null, equals
        // never matches and the default stays.
        int index = bluRay.getLargestPlayList();
        for (int i = 0; i < bluRay.getPlaylist().size(); i++) {
            if (bluRay.getPlaylist().get(i).getMplsShort().equals(mplsShort)) {
                index = i;
            }
        }
        // Clearing the selection first makes the next call fire an action even when the index is
        // unchanged, so the same playlist is analyzed again. The -1 event itself is skipped by the
        // listener's guard.
        playLists.setSelectedIndex(-1);
        playLists.setSelectedIndex(index);
    }

    //de gekozen playlist analyseren, met een kopie zodat elke film zijn eigen playlist houdt
    public void choosePlayList(int index) {
        SourcePlayListData playlist = (SourcePlayListData) bluRay.getPlaylist().get(index).clone();
        InputFileAnalyze analyzer = null;
        try {
            // On failure the trace is printed and the analyzer stays null, so showAnalysis shows
            // its "No video found" warning.
            analyzer = new InputFileAnalyze(playlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The playlist's mpls path becomes sourceFile. addMovie takes the file name and extension
        // from it.
        showAnalysis(analyzer, playlist.getMpls(), bluRayTitle, playlist);
    }

    //maakt de rijen van de sporen die de analyse vond
    private void showAnalysis(InputFileAnalyze analyzer, String source, String title, SourcePlayListData playlist) {
        // When this check fails, the previous movie's rows and state stay untouched.
        if (analyzer == null || analyzer.getMediaVideo().isEmpty()) {
            JOptionPane.showMessageDialog(this, "No video found in " + source, "Open movie", JOptionPane.WARNING_MESSAGE);
            return;
        }
        analyze = analyzer;
        sourceFile = source;
        playListData = playlist;
        movieTitle.setText(title);
        // Everything is cleared before the new rows are built, because nextRowY counts the row
        // lists. The first new row therefore lands at y 5.
        trackPanel.removeAll();
        videoRows.clear();
        audioRows.clear();
        subtitleRows.clear();
        subtitleOrder.clear();
        // The source's chapter list is shown in the chapters field. It is only read when
        // "Chapters" is chosen over automatic chapters.
        chapters.setText(analyzer.getMediaChapters().getChapterList());

        // Enum names are used as the combo items so that addMovie can turn the selection back with
        // EncodeProfile.valueOf.
        String[] encoders = new String[EncodeProfile.values().length];
        for (int i = 0; i < encoders.length; i++) {
            encoders[i] = EncodeProfile.values()[i].name();
        }
        for (SourceVideoData v : analyzer.getMediaVideo()) {
            String info = v.getVideoID() + ": " + v.getVideoFormat().getView() + ", " + v.getVideoResX() + "x" + v.getVideoResY()
                    + v.getGlobalResolution().getProgressive() + ", " + v.getVideoFPS() + " fps";
            GuiVideo row = new GuiVideo(5, nextRowY(), 22, ROWWIDTH, v.getVideoID(), info, encoders, v.getGlobalResolution());
            for (String encoder : encoders) {
                // Matches the settings' encoder name case-insensitively. With no match, the combo
                // keeps its own default.
                if (encoder.equalsIgnoreCase(settings.getDefaultEncoderSetting())) {
                    row.getVideoEncoder().setSelectedItem(encoder);
                }
            }
            if (settings.isDefault720pOutput()) {
                row.getVideoTarget().setSelectedItem("1280x720p");
            }
            // Only the first video row starts ticked.
            row.getVideoTrackinfo().setSelected(videoRows.isEmpty());
            videoRows.add(row);
            addRow(row.getVideoTrackinfo(), row.getVideoEncoder(), row.getVideoTarget());
        }

        // Items follow AudioAVSTypes declaration order, so a combo index equals the enum ordinal.
        // updateBitrateBar and addMovie rely on this through AudioAVSTypes.values().
        String[] targets = new String[AudioAVSTypes.values().length];
        for (int i = 0; i < targets.length; i++) {
            targets[i] = AudioAVSTypes.values()[i].toString();
        }
        for (SourceAudioData a : analyzer.getMediaAudio()) {
            String info = a.getAudioID() + ": " + a.getAudioLanguage() + " (" + a.getAudioCodec().getView() + ", "
                    + a.getAudioBitrate().getBitrateString() + " Kbps";
            GuiAudio row = new GuiAudio(5, nextRowY(), 22, ROWWIDTH, a.getAudioID(), info, targets, this);
            audioRows.add(row);
            addRow(row.getAudioTrackinfo(), row.getAudioLanguage(), row.getAudioTarget());
        }

        for (SourceSubtitleData s : analyzer.getMediaSubtitle()) {
            String info = s.getSubtitleID() + ": " + s.getSubtitleLanguage() + " (" + s.getSubtitleCodec() + ")";
            // Appended at the end. Internal subtitle rows are created with the track's ID and
            // codec, and external ones with a file path.
            addSubtitleRow(new GuiSubtitle(5, nextRowY(), 22, ROWWIDTH, s.getSubtitleID(), s.getSubtitleCodec(), info, subtitlesPreset.getPresets(), subtitleOrder), subtitleRows.size());
        }

        //de standaardtalen uit de settings, als index in Languages
        for (GuiAudio row : audioRows) {
            // The default language setting is compared as an index into Languages. Only the first
            // matching row is clicked, and doClick runs its listeners as a user click would.
            if (row.getAudioLanguage().getSelectedIndex() == settings.getDefaultAudioLanguage()) {
                row.getAudioTrackinfo().doClick();
                break;
            }
        }
        for (GuiSubtitle row : subtitleRows) {
            if (row.getSubtitleLanguage().getSelectedIndex() == settings.getDefaultSubtitleLanguage()) {
                row.getSubtitleTrackinfo().doClick();
                break;
            }
        }
        // Runs after the default audio row may have been ticked, so the estimate uses that row.
        updateBitrateBar();
        trackPanel.repaint();
    }

    private int nextRowY() {
        // Rows are 25 pixels apart, starting at 5. With three rows present, the next one goes at 5
        // + 25 × 3 = 80; the row height of 22 leaves a 3-pixel gap.
        return 5 + 25 * (videoRows.size() + audioRows.size() + subtitleRows.size());
    }

    private void addRow(JComponent... components) {
        for (JComponent c : components) {
            trackPanel.add(c);
        }
        // With a null layout the panel cannot work out its own size. Setting the height to the
        // next free y plus 5 lets the scroll pane reach the last row, and revalidate makes it pick
        // up the change.
        trackPanel.setPreferredSize(new Dimension(ROWWIDTH, nextRowY() + 5));
        trackPanel.revalidate();
    }

    //een ondertitelrij op plaats index
    private void addSubtitleRow(GuiSubtitle row, int index) {
        // Inserting at the index keeps the list order equal to the on-screen order. copySubtitle
        // relies on this when it moves the rows after position i down.
        subtitleRows.add(index, row);
        addRow(row.getSubtitleTrackinfo(), row.getSubtitleLanguage(), row.getSubtitlePresets());
    }

    //een ondertitelbestand als rij toevoegen
    public void addSubtitleFile(String path) {
        // The file name becomes the row label. The path is kept for addMovie's subtitle location.
        addSubtitleRow(new GuiSubtitle(new File(path).getName(), path, 5, nextRowY(), 22, ROWWIDTH, subtitlesPreset.getPresets(), subtitleOrder), subtitleRows.size());
        trackPanel.repaint();
    }

    //kopieert de gekozen ondertitelrij: de kopie komt eronder, de rijen daaronder schuiven op en
    //de kopie krijgt het volgende copyID van dit label
    public void copySubtitle(String label) {
        for (int i = 0; i < subtitleRows.size(); i++) {
            GuiSubtitle org = subtitleRows.get(i);
            if (org.getSubtitleTrackinfo().getText().equals(label)) {
                // A copy's label is cut at its last " (-" to get the base label; an original's
                // label is used whole.
                String info = org.getCopyID() > 0 ? label.substring(0, label.lastIndexOf(" (-")) : label;
                // Counts the original plus every copy of the same base, starting from 1. With only
                // the original present, the first copy gets ID 2; with one copy already present,
                // the next gets 3.
                int copyID = 1;
                for (GuiSubtitle row : subtitleRows) {
                    String text = row.getSubtitleTrackinfo().getText();
                    if (text.equals(info) || text.startsWith(info + " (-")) {
                        copyID++;
                    }
                }
                // The copy goes directly under the original. Every row after it is moved down a
                // row to make room.
                int y = org.getSubtitleTrackinfo().getY() + 25;
                for (int j = i + 1; j < subtitleRows.size(); j++) {
                    subtitleRows.get(j).moveOneRowDown();
                }
                // An internal copy reuses the track ID and codec; an external copy reuses the file
                // path.
                GuiSubtitle copy = org.getInternal()
                        ? new GuiSubtitle(5, y, 22, ROWWIDTH, org.getTrackID(), org.getTrackCodec(), info, subtitlesPreset.getPresets(), subtitleOrder)
                        : new GuiSubtitle(info, org.getPath(), 5, y, 22, ROWWIDTH, subtitlesPreset.getPresets(), subtitleOrder);
                copy.setCopyID(copyID);
                // Inserted at i + 1 so that the list order matches the new screen position.
                addSubtitleRow(copy, i + 1);
                trackPanel.repaint();
                return;
            }
        }
    }

    /**
     * Returns the first ticked audio row, or null when none is ticked.
     */
    private GuiAudio tickedAudio() {
        for (GuiAudio row : audioRows) {
            if (row.getAudioTrackinfo().isSelected()) {
                return row;
            }
        }
        return null;
    }

    //de doelbitrate voor de gekozen audio, Untouched houdt de bron
    static BitrateModuleAudio audioTarget(AudioAVSTypes type, BitrateModuleAudio source) {
        // The chosen target type is mapped to a bitrate for the estimate and for the conversion
        // model. True-HD Core maps to the 640 Kbps AC3 entry. Types not listed here, such as
        // Untouched, keep the source's bitrate.
        switch (type) {
            case AC3384KBPS:
                return BitrateModuleAudio.A_AC3_384;
            case AC3448KBPS:
                return BitrateModuleAudio.A_AC3_448;
            case AC3640KBPS:
                return BitrateModuleAudio.A_AC3_640;
            case DTSCORE:
            case DTS1536:
                return BitrateModuleAudio.A_DTS;
            case DTS768:
                return BitrateModuleAudio.A_DTSES;
            case TRUEHDCORE:
                return BitrateModuleAudio.A_AC3_640;
            case DTSHD:
                return BitrateModuleAudio.A_DTSHD3018;
            case TRUEHD:
                return BitrateModuleAudio.A_TRUEHD;
            default:
                return source;
        }
    }

    //toont de geschatte videobitrate van de huidige film voor de gekozen audio, schijfgrootte en
    //speelduur
    public void updateBitrateBar() {
        GuiAudio row = tickedAudio();
        if (analyze == null || row == null) {
            bitrateBar.setValue(0);
            bitrateBar.setString("-");
            return;
        }
        // The audio row's list index equals its track's index in the analysis, because
        // showAnalysis added the rows in that order.
        SourceAudioData source = analyze.getMediaAudio().get(audioRows.indexOf(row));
        BitrateModuleAudio target = audioTarget(AudioAVSTypes.values()[row.getAudioTarget().getSelectedIndex()], source.getAudioBitrate());
        // The length always comes from the first video track, whichever video row is ticked.
        double length = new BitrateModule().getSpeelduurInSeconden(analyze.getMediaVideo().get(0).getGlobalLength());
        // A temporary ItemExecuter is made only for the calculation and is never added to the
        // disc. The last argument is true when the first, single-layer disc size is chosen.
        String approx = new ItemExecuter(disc, processHandler, logPanel.getLog()).berekenApproxBitrate(length, target.getBitrateString(), discSize.getSelectedIndex() == 0);
        // The maximum is set before the value, so the value is not capped by the previous maximum.
        bitrateBar.setMaximum(avchd.isSelected() ? 24000 : 40000);
        // Reads the number before the first "~" of the estimate. The whole string is still shown
        // as the bar text.
        bitrateBar.setValue((int) Double.parseDouble(approx.substring(0, approx.indexOf("~"))));
        bitrateBar.setString(approx);
    }

    //de gekozen sporen van de geopende film worden een film op de disc
    public void addMovie() {
        GuiVideo videoRow = null;
        for (GuiVideo row : videoRows) {
            // Keeps the first ticked video row only.
            if (videoRow == null && row.getVideoTrackinfo().isSelected()) {
                videoRow = row;
            }
        }
        GuiAudio audioRow = tickedAudio();
        if (analyze == null || videoRow == null || audioRow == null) {
            JOptionPane.showMessageDialog(this, "Open a movie and choose a video and an audio track first.", "Add movie", JOptionPane.WARNING_MESSAGE);
            return;
        }
        ConversionChaptersModel chaptersModel = new ConversionChaptersModel();
        chaptersModel.setAutoChapters(autoChapters.isSelected());
        // Typed chapters are checked only when automatic chapters are off. A rejected list stops
        // the movie from being added.
        if (!autoChapters.isSelected() && !chaptersModel.enterChapters(chapters.getText())) {
            JOptionPane.showMessageDialog(this, "Enter two or more chapters, one a line, as HH:MM:SS.mmm.", "Add movie", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Only the first movie of a disc fills in the disc title, volume label, ISO path and
        // folder path. The output folder setting is concatenated without a separator, so it must
        // end with one itself.
        if (discTitle.getText().isEmpty()) {
            discTitle.setText(movieTitle.getText());
            volumeLabel.setText(movieTitle.getText());
            isoLocation.setText(settings.getOutputFolder() + movieTitle.getText() + ".iso");
            folderLocation.setText(settings.getOutputFolder() + movieTitle.getText());
        }
        disc.getItems().add(new ItemExecuter(disc, processHandler, logPanel.getLog()));
        // The item just appended is the last one, so it is fetched back here for filling in.
        ItemExecuter item = disc.getLastItem();
        SourceVideoData source = analyze.getMediaVideo().get(videoRows.indexOf(videoRow));

        ConversionGlobalModel global = new ConversionGlobalModel();
        String name = new File(sourceFile).getName();
        global.setSourceFile(sourceFile);
        // Both parts are split at the last dot: "/x/Movie.m2ts" gives "m2ts" and "Movie".
        global.setFileExtension(name.substring(name.lastIndexOf('.') + 1));
        global.setSourceFileNameWithouthExtension(name.substring(0, name.lastIndexOf('.')));
        global.setLength(source.getGlobalLength());
        //het volgnummer geeft elke film een eigen tempmap, ook bij dezelfde titel
        global.setTempDirectory(settings.getTempFolder() + movieTitle.getText() + " " + disc.getItems().size());
        item.setGlobal(global);

        ConversionVideoModel video = new ConversionVideoModel();
        String target = (String) videoRow.getVideoTarget().getSelectedItem();
        video.setVideoFormat(source.getVideoFormat());
        video.setVideoFileFormat(source.getVideoFileFormat());
        video.setVideoId(source.getVideoID());
        video.setVideoResXSource(source.getVideoResX());
        video.setVideoResYSource(source.getVideoResY());
        // A target such as "1280x720p" gives width "1280" and height "720", with the last
        // character dropped. A trailing "p" makes the output progressive.
        video.setVideoResXTarget(target.substring(0, target.indexOf('x')));
        video.setVideoResYTarget(target.substring(target.indexOf('x') + 1, target.length() - 1));
        video.setVideoFPS(source.getVideoFPS());
        video.setProgressive(target.endsWith("p"));
        video.setEncodingprofile(EncodeProfile.valueOf((String) videoRow.getVideoEncoder().getSelectedItem()));
        video.setSar(source.getSar());
        // The resize flag comes from comparing the source resolution with the chosen target.
        video.setResize(Resolution.needsResizing(source.getGlobalResolution(), Resolution.getEnum(target)));
        item.setVideo(video);

        //de eerste aangevinkte audio; True-HD Core houdt de AC3-kern zoals hij wordt uitgepakt
        SourceAudioData sourceAudio = analyze.getMediaAudio().get(audioRows.indexOf(audioRow));
        AudioAVSTypes type = AudioAVSTypes.values()[audioRow.getAudioTarget().getSelectedIndex()];
        ConversionAudioModel audio = new ConversionAudioModel();
        audio.setAudioSourceTrackNr(sourceAudio.getAudioID());
        // The language combo's index is used as an index into Languages, and the short name is
        // stored.
        audio.setAudioLanguage(Languages.values()[audioRow.getAudioLanguage().getSelectedIndex()].getNameShort());
        audio.setAudioSource(sourceAudio.getAudioBitrate());
        audio.setAudioTarget(audioTarget(type, sourceAudio.getAudioBitrate()));
        // Conversion is on for every target except Untouched and True-HD Core, which keep the
        // source track.
        audio.setAudioConversionYes(type != AudioAVSTypes.UNTOUCED && type != AudioAVSTypes.TRUEHDCORE);
        item.setAudio(audio);

        //de gekozen ondertitels in de volgorde van de lijst
        for (int i = 0; i < subtitleOrder.size(); i++) {
            for (GuiSubtitle row : subtitleRows) {
                if (row.getSubtitleTrackinfo().getText().equals(subtitleOrder.get(i))) {
                    // When no preset is selected the index is -1, which is clamped to the first
                    // preset.
                    int preset = Math.max(row.getSubtitlePresets().getSelectedIndex(), 0);
                    ConversionSubtitleModel subtitle = new ConversionSubtitleModel();
                    subtitle.setSubtitlesInternal(row.getInternal());
                    subtitle.setSubtitleTrack(row.getTrackID());
                    subtitle.setSubtitleCodec(row.getTrackCodec());
                    subtitle.setSubtitleLocationFile(row.getPath());
                    subtitle.setSubtitleLanguage(Languages.values()[row.getSubtitleLanguage().getSelectedIndex()].getNameShort());
                    subtitle.setSubtitleFontName(subtitlesPreset.getFont().get(preset));
                    subtitle.setSubtitleFontSize(subtitlesPreset.getSize1080().get(preset));
                    subtitle.setSubtitleFontColor(subtitlesPreset.getColor().get(preset));
                    subtitle.setSubtitleBottomOffset(subtitlesPreset.getBottomoffset1080().get(preset));
                    subtitle.setSubtitleFontBorder(subtitlesPreset.getBordersize1080().get(preset));
                    item.getSubtitles().add(subtitle);
                }
            }
        }
        item.setChapters(chaptersModel);
        item.setPlayListData(playListData);
        // Each line shows the movie title and its length, for example "Movie (…)".
        discMovies.addElement(movieTitle.getText() + " (" + global.getLength() + ")");
        updateDiscInfo();
    }

    //haalt de laatste film van de disc
    public void removeMovie() {
        // The disc and the display list are popped together. Without the emptiness check,
        // removeElementAt would fail on an empty list.
        if (!disc.getItems().isEmpty()) {
            disc.removeLastItem();
            discMovies.removeElementAt(discMovies.size() - 1);
            updateDiscInfo();
        }
    }

    //geeft de disc met zijn opties aan de wachtrij en begint een nieuwe disc
    public void addDiscToQueue() {
        if (disc.getItems().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Add a movie to the disc first.", "Add disc to queue", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // All disc options are read now, at queue time, not when the movies were added.
        disc.setTitle(discTitle.getText());
        disc.setTempDirectory(settings.getTempFolder() + discTitle.getText());
        disc.setDiscSize(DISCBYTES[discSize.getSelectedIndex()]);
        disc.setAvchdOutput(avchd.isSelected());
        // The same limits as the bitrate bar: 24000 for AVCHD, 40000 for Blu-ray.
        disc.setMaxBitrate(avchd.isSelected() ? 24000 : 40000);
        disc.setIsoOutput(isoOutput.isSelected());
        disc.setIsoOutputLocation(isoLocation.getText());
        disc.setIsoVolumeLabel(volumeLabel.getText());
        disc.setFolderOutput(folderOutput.isSelected());
        disc.setFolderOutputLocation(folderLocation.getText());
        disc.setMenu(menu.isSelected());
        disc.setForceSub1(forcedSub.isSelected());
        disc.setDeleteTempFiles(deleteTemp.isSelected());
        queue.addDisc(disc);
        // A new disc takes over, so later edits cannot touch the queued one. The open movie stays,
        // and the cleared title makes the next addMovie fill in the disc defaults again.
        disc = new DiscExecuter(processHandler, logPanel.getLog());
        discMovies.clear();
        discTitle.setText("");
        updateDiscInfo();
    }

    private void updateDiscInfo() {
        // Seconds are truncated. For example, 7384 seconds shows as 02:03:04.
        int seconds = (int) disc.getTotaleSpeelduur();
        discInfo.setText(disc.getItems().size() + " movie(s), " + String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                + ", overall bitrate " + disc.getOverallBitrate() + " Kbps");
    }

    //de standaardwaarden uit de settings voor de disc
    public void settingsChanged() {
        // Selects by item text, so the settings value must equal one of the DISCSIZES strings;
        // otherwise the combo's selection stays as it was.
        discSize.setSelectedItem(settings.getDefaultOutputSize());
        // Both buttons are set from the same flag, so exactly one of them ends up selected.
        isoOutput.setSelected(settings.isDefaultIsoOutput());
        folderOutput.setSelected(!settings.isDefaultIsoOutput());
        menu.setSelected(settings.isAddMenuToDisc());
        deleteTemp.setSelected(settings.isDeleteTemp());
    }

    //de ondertitelrijen krijgen de presets opnieuw
    public void presetsChanged() {
        for (GuiSubtitle row : subtitleRows) {
            // Each row gets a new model built from the store's current preset names. Its earlier
            // selection is lost and falls back to the new model's default.
            row.getSubtitlePresets().setModel(new DefaultComboBoxModel(subtitlesPreset.getPresets()));
        }
    }
}
