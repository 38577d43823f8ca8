package TalbeLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Conversion.DiscExecuter;

import java.io.File;

import org.junit.Test;

public class QueueTest {

    //het hoofdscherm met een geopende MKV, de eerste audio en ondertitel aangevinkt
    private GUI_AC open(File dir) throws Exception {
        TestEnv.fresh("09.07.26");
        TestEnv.tools();
        GUI_AC gui = GUI_AC.create();
        gui.openMovie(TestEnv.mkv(dir).getPath());
        gui.audioRows.get(0).getAudioTrackinfo().doClick();
        gui.subtitleRows.get(0).getSubtitleTrackinfo().doClick();
        gui.videoRows.get(0).getVideoEncoder().setSelectedItem("FAST");
        return gui;
    }

    //een disc met twee films naar een map en een disc als ISO: de wachtrij zet ze om en meldt het,
    //ook als hij tijdens de eerste disc is stilgezet en weer gestart; leeg is hij meteen klaar
    @Test
    public void queuedDiscsConvertToAFolderAndAnIso() throws Exception {
        File dir = TestEnv.folder("queue");
        GUI_AC gui = open(dir);
        gui.queue.queueExecuter.setStart(true);
        assertTrue(TestEnv.answerDialog(10000).startsWith("The queue is done in 00:00:0"));
        gui.addMovie();
        gui.movieTitle.setText("second");
        gui.addMovie();
        gui.folderOutput.setSelected(true);
        gui.folderLocation.setText(dir + "/folder");
        gui.addDiscToQueue();
        gui.movieTitle.setText("third");
        gui.addMovie();
        gui.isoOutput.setSelected(true);
        gui.isoLocation.setText(dir + "/Clip disc.iso");
        gui.addDiscToQueue();

        gui.queue.start.doClick();
        for (int i = 0; i < 1200 && !gui.queue.discs.get(0).isConverting(); i++) {
            Thread.sleep(50);
        }
        gui.queue.queueExecuter.setStart(false);
        for (int i = 0; i < 3000 && !gui.queue.discs.get(0).isConversionDone(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(1000);
        assertTrue(gui.queue.discs.get(0).isConversionDone());
        assertFalse(gui.queue.discs.get(1).isConverting() || gui.queue.discs.get(1).isConversionDone());
        gui.queue.start.doClick();
        String message = TestEnv.answerDialog(600000);
        assertTrue(message, message.startsWith("The queue is done in 00:0"));
        assertTrue(gui.queue.getTitle().startsWith("Queue - 00:0"));
        Thread.sleep(1000);
        assertEquals(100, gui.queue.muxing.getValue());
        assertEquals(100, gui.queue.buildingIso.getValue());
        for (DiscExecuter disc : gui.queue.discs) {
            assertTrue(disc.isConversionDone());
        }
        File stream = new File(dir + "/folder\\BDMV\\STREAM");
        assertTrue(new File(stream, "movie 1\\BDMV\\STREAM\\00000.m2ts").length() > 0);
        assertTrue(new File(stream, "second 2\\BDMV\\STREAM\\00001.m2ts").length() > 0);
        assertTrue(new File(dir + "/folder\\BDMV\\PLAYLIST\\00001.mpls").exists());
        assertTrue(new File(dir, "Clip disc.iso").length() > 0);
        assertTrue(gui.queue.discList.get(1).toString().endsWith("done"));
    }

    //een film waarvan het ondertitelbestand weg is: de melding geeft de foutcode, de disc mislukt
    //en de wachtrij gaat pas bij een nieuwe start verder, met de volgende disc; een disc waarvan de
    //playlist niet geschreven kan worden mislukt met die fout
    @Test
    public void aFailingStepTellsItsErrorCode() throws Exception {
        File dir = TestEnv.folder("error");
        GUI_AC gui = open(dir);
        File srt = new File(dir, "movie.srt");
        gui.addSubtitleFile(srt.getPath());
        gui.subtitleRows.get(1).getSubtitleTrackinfo().doClick();
        gui.addMovie();
        gui.addDiscToQueue();
        gui.subtitleRows.get(1).getSubtitleTrackinfo().doClick();
        gui.movieTitle.setText("next");
        gui.addMovie();
        gui.addDiscToQueue();
        gui.movieTitle.setText("blocked");
        gui.addMovie();
        gui.folderOutput.setSelected(true);
        gui.folderLocation.setText(dir + "/blocked");
        gui.addDiscToQueue();
        new File(dir + "/blocked\\BDMV\\PLAYLIST\\00000.mpls").mkdirs();
        srt.delete();

        gui.queue.start.doClick();
        String message = TestEnv.answerDialog(600000);
        assertTrue(message, message.startsWith("Errorcode: 0x0203"));
        assertTrue(gui.queue.discs.get(0).isConversionFailed());
        Thread.sleep(1000);
        assertTrue(gui.queue.discList.get(0).toString().endsWith("failed"));
        assertTrue(gui.queue.discList.get(1).toString().endsWith("waiting"));

        gui.queue.start.doClick();
        message = TestEnv.answerDialog(600000);
        assertTrue(message, message.startsWith("java.io.FileNotFoundException"));
        assertTrue(gui.queue.discs.get(1).isConversionDone());
        assertTrue(gui.queue.discs.get(2).isConversionFailed());

        gui.queue.start.doClick();
        assertTrue(TestEnv.answerDialog(60000).startsWith("The queue is done"));
    }
}
