/*
 * Drives the main window GUI_AC through opening media and composing a disc. The first test opens
 * an MKV, a BDMV folder, a file without video and a copied playlist, and checks the track rows,
 * chapters, playlist combo and sourceFile after each one. The second test picks rows and options,
 * adds and removes movies and queues the disc, then checks every field of the DiscExecuter and
 * ItemExecuter models that the queue received.
 */
package TalbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Modules.BitrateModuleAudio;

import Enums.EncodeProfile;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class GUI_ACTest {

    //een MKV, een BDMV-map en een playlist openen geeft hun sporen als rijen; een bestand zonder video niet
    @Test
    public void openingAMovieShowsItsTracksAsRows() throws Exception {
        // Each test resets settings and prepares the tools before the window is created.
        TestEnv.fresh("09.07.26");
        TestEnv.tools();
        GUI_AC gui = GUI_AC.create();
        gui.openMovie(TestEnv.mkv(TestEnv.folder("open")).getPath());
        // The title is the file name without its extension.
        assertEquals("movie", gui.movieTitle.getText());
        assertEquals("0: H264, 1920x1080p, 23.976 fps", gui.videoRows.get(0).getVideoTrackinfo().getText());
        assertEquals("1: English (AC3, 448 Kbps)", gui.audioRows.get(0).getAudioTrackinfo().getText());
        // The language combo shows the code followed by the name in parentheses.
        assertEquals("eng (English)", gui.audioRows.get(0).getAudioLanguage().getSelectedItem());
        assertEquals("2: English (S_TEXT/UTF8)", gui.subtitleRows.get(0).getSubtitleTrackinfo().getText());
        // An opened movie defaults to the SLOW encoder.
        assertEquals("SLOW", gui.videoRows.get(0).getVideoEncoder().getSelectedItem());
        assertEquals("00:00:00.000\n00:00:01.500", gui.chapters.getText());

        final File bdmv = TestEnv.bdmv(TestEnv.folder("disc"));
        gui.openBluRay(bdmv.getPath());
        assertEquals(1, gui.playLists.getItemCount());
        assertEquals(bdmv + "\\PLAYLIST\\00000.mpls", gui.sourceFile);
        // For a BDMV folder the title comes from its parent folder's name.
        assertEquals(bdmv.getParentFile().getName(), gui.movieTitle.getText());
        assertEquals("4113: H264, 1280x720p, 25.000 fps", gui.videoRows.get(0).getVideoTrackinfo().getText());
        assertEquals(1, gui.audioRows.size());
        // The disc's m2ts has no subtitle track, so no subtitle rows are built.
        assertTrue(gui.subtitleRows.isEmpty());

        final File empty = new File(bdmv.getParentFile(), "empty.mkv");
        Files.write(empty.toPath(), "no video".getBytes());
        // openMovie runs later on the event thread, leaving the test thread free to answer the
        // dialog it raises; answerDialog waits up to 20 s and returns its text.
        SwingUtilities.invokeLater(() -> gui.openMovie(empty.getPath()));
        assertTrue(TestEnv.answerDialog(20000).startsWith("No video found"));
        // A failed open keeps the playlist source and rows from before.
        assertEquals(bdmv + "\\PLAYLIST\\00000.mpls", gui.sourceFile);
        assertEquals(1, gui.videoRows.size());

        //een playlist als film geopend is die playlist van zijn BDMV-map, niet de langste
        File mpls = new File(bdmv, "PLAYLIST/00001.mpls");
        // The copy gives the BDMV folder a second playlist of equal length.
        Files.copy(new File(bdmv, "PLAYLIST/00000.mpls").toPath(), mpls.toPath());
        gui.openMovie(mpls.getPath());
        // Index 1 is the opened playlist 00001, not the largest one.
        assertEquals(1, gui.playLists.getSelectedIndex());
        assertEquals(bdmv + "\\PLAYLIST\\00001.mpls", gui.sourceFile);
        assertEquals("4113: H264, 1280x720p, 25.000 fps", gui.videoRows.get(0).getVideoTrackinfo().getText());
        assertEquals("4352: English (AC3, 192 Kbps)", gui.audioRows.get(0).getAudioTrackinfo().getText());
        assertEquals("00:00:00.000", gui.chapters.getText());
    }

    //de gekozen rijen en opties worden de modellen van twee films op een disc in de wachtrij
    @Test
    public void composingADiscFillsTheModels() throws Exception {
        TestEnv.fresh("09.07.26");
        TestEnv.tools();
        GUI_AC gui = GUI_AC.create();
        File dir = TestEnv.folder("compose");
        File mkv = TestEnv.mkv(dir);
        gui.openMovie(mkv.getPath());

        gui.audioRows.get(0).getAudioTrackinfo().doClick();
        // The bar text ends in Kbps once an audio track is chosen.
        String bar = gui.bitrateBar.getString();
        assertTrue(bar, bar.endsWith("Kbps"));
        gui.audioRows.get(0).getAudioTarget().setSelectedItem("AC3 640 Kbps");
        // Arguments evaluate left to right, so the old text is compared and the new text is stored
        // in bar in one step.
        assertNotEquals(bar, bar = gui.bitrateBar.getString());
        // Changing the disc size also changes the bar text.
        gui.discSize.setSelectedIndex(0);
        assertNotEquals(bar, gui.bitrateBar.getString());

        gui.videoRows.get(0).getVideoTarget().setSelectedItem("1280x720p");
        // The file row goes after the track row, so index 1 is the file and index 0 is the MKV
        // track.
        gui.addSubtitleFile(new File(dir, "movie.srt").getPath());
        gui.subtitleRows.get(1).getSubtitleTrackinfo().doClick();
        gui.subtitleRows.get(0).getSubtitleTrackinfo().doClick();
        gui.subtitleRows.get(0).getSubtitlePresets().setSelectedIndex(2);
        //een kopie van de track komt eronder met een eigen label, de bestandsrij schuift op
        gui.copySubtitle("2: English (S_TEXT/UTF8)");
        // The copy is inserted directly below its track with " (-2-)" appended to the label.
        assertEquals("2: English (S_TEXT/UTF8) (-2-)", gui.subtitleRows.get(1).getSubtitleTrackinfo().getText());
        // Rows are spaced 25 pixels apart, so the file row moves down one step.
        assertEquals(gui.subtitleRows.get(1).getSubtitleTrackinfo().getY() + 25, gui.subtitleRows.get(2).getSubtitleTrackinfo().getY());
        gui.subtitleRows.get(1).getSubtitleTrackinfo().doClick();
        gui.addMovie();

        gui.movieTitle.setText("second");
        // Typed chapters with a single entry are refused by addMovie.
        gui.typedChapters.setSelected(true);
        gui.chapters.setText("00:00:00.000");
        // Run later so the test thread can answer the refusal dialog.
        SwingUtilities.invokeLater(() -> gui.addMovie());
        assertTrue(TestEnv.answerDialog(10000).startsWith("Enter two or more chapters"));
        gui.chapters.setText("00:00:00.000\n00:00:01.500");
        gui.addMovie();
        assertEquals(2, gui.discMovies.size());
        // Removing and adding again leaves two movies on the disc.
        gui.removeMovie();
        gui.addMovie();
        gui.folderOutput.setSelected(true);
        // Queuing moves the items into a new DiscExecuter and empties gui.disc.
        gui.addDiscToQueue();

        assertEquals(1, gui.queue.discs.size());
        assertTrue(gui.disc.getItems().isEmpty());
        DiscExecuter disc = gui.queue.discs.get(0);
        String temp = gui.settings.getTempFolder();
        assertEquals("movie", disc.getTitle());
        // The disc temp folder is the temp setting with the title appended directly.
        assertEquals(temp + "movie", disc.getTempDirectory());
        assertEquals(4700372992.0, disc.getDiscSize(), 0);
        assertTrue(disc.isAvchdOutput() && disc.isFolderOutput() && disc.isMenu() && disc.isDeleteTempFiles());
        assertEquals(24000, disc.getMaxBitrate());
        assertEquals(gui.settings.getOutputFolder() + "movie", disc.getFolderOutputLocation());
        assertEquals(2, disc.getItems().size());

        ItemExecuter first = disc.getItems().get(0);
        assertEquals(mkv.getPath(), first.getGlobal().getSourceFile());
        assertEquals("mkv", first.getGlobal().getFileExtension());
        assertEquals("movie", first.getGlobal().getSourceFileNameWithouthExtension());
        // Each item temp folder is the disc temp setting, the movie title, a space and the item
        // position counted from 1.
        assertEquals(temp + "movie 1", first.getGlobal().getTempDirectory());
        assertTrue(first.getGlobal().getLength().startsWith("00:00:03"));
        assertEquals("0", first.getVideo().getVideoId());
        assertEquals("1920x1080 1280x720", first.getVideo().getVideoResXSource() + "x" + first.getVideo().getVideoResYSource() + " "
                + first.getVideo().getVideoResXTarget() + "x" + first.getVideo().getVideoResYTarget());
        assertTrue(first.getVideo().isResize() && first.getVideo().isProgressive());
        assertEquals(EncodeProfile.SLOW, first.getVideo().getEncodingprofile());
        assertEquals("1", first.getAudio().getAudioSourceTrackNr());
        assertEquals("eng", first.getAudio().getAudioLanguage());
        // The source AC3 448 comes from the analysed track; the target AC3 640 is the value picked
        // in the combo.
        assertEquals(BitrateModuleAudio.A_AC3_448, first.getAudio().getAudioSource());
        assertEquals(BitrateModuleAudio.A_AC3_640, first.getAudio().getAudioTarget());
        assertTrue(first.getAudio().isAudioConversionYes());
        // Order is the file row, the track, then the copy, which also points to track 2.
        ConversionSubtitleModel file = first.getSubtitles().get(0), track = first.getSubtitles().get(1);
        assertEquals("2", first.getSubtitles().get(2).getSubtitleTrack());
        assertEquals(new File(dir, "movie.srt").getPath(), file.getSubtitleLocationFile());
        assertFalse(file.isSubtitlesInternal());
        assertEquals("2 S_TEXT/UTF8 eng", track.getSubtitleTrack() + " " + track.getSubtitleCodec() + " " + track.getSubtitleLanguage());
        // Size, bottom offset and border are computed for a given width and height, here the
        // 1920x1080 source.
        assertEquals("Verdana 52 0x00ffffff 180 3", track.getSubtitleFontName() + " " + track.getSubtitleFontSize("1920", "1080") + " "
                + track.getSubtitleFontColor() + " " + track.getSubtitleBottomOffset("1920", "1080") + " " + track.getSubtitleFontBorder("1920", "1080"));
        assertTrue(first.getChapters().isAutoChapters());

        ItemExecuter second = disc.getItems().get(1);
        assertEquals(temp + "second 2", second.getGlobal().getTempDirectory());
        // Typed chapters are joined with semicolons.
        assertEquals("00:00:00.000;00:00:01.500", second.getChapters().getChapterAsString());

        //dezelfde film twee keer op een disc krijgt twee eigen tempmappen
        gui.addMovie();
        gui.addMovie();
        assertNotEquals(gui.disc.getItems().get(0).getGlobal().getTempDirectory(), gui.disc.getItems().get(1).getGlobal().getTempDirectory());
    }
}
