/*
 * Drives DiscExecuter end to end. disc() configures an AVCHD disc with folder output, and item()
 * turns an InputFileAnalyze result into the global, video, audio, subtitle and chapter models of
 * an ItemExecuter and appends that item to the disc. executeItems then runs the conversion. One
 * test converts two films and inspects the m2ts, mpls and clpi files written. Another blocks each
 * step's output file with a directory and expects that step's ConvertException code through
 * errorCode(). Further tests check that a sup resize with no output returns, and how
 * BuildStructure numbers eleven clips and fails on an unwritable clpi.
 */
package Conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import TalbeLio.Log;
import TalbeLio.LogPanel;
import TalbeLio.ProcessHandler;
import TalbeLio.TestEnv;

import TalbeLio.Exceptions.ConvertException;

import BelriNo.InputBluRayAnalyze;
import BelriNo.InputFileAnalyze;
import BelriNo.SourceAudioData;
import BelriNo.SourcePlayListData;
import BelriNo.SourceSubtitleData;
import BelriNo.SourceVideoData;

import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionChaptersModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;
import Conversion.Job.Stappen.Stap3Subtitle;
import Conversion.Modules.BitrateModuleAudio;
import Conversion.Structure.BuildStructure;

import Enums.EncodeProfile;
import Enums.Resolution;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class DiscExecuterTest {

    /**
     * Shared by every disc and item that a test builds, so all steps report to the same Log.
     */
    private final ProcessHandler processHandler = new ProcessHandler();
    private final Log log = new LogPanel().getLog();

    //een AVCHD-disc met zijn tempmap onder dir en output naar een map
    private DiscExecuter disc(File dir, String temp, File output) {
        // Each call gives a new disc; only the temp and output folders change between callers.
        DiscExecuter disc = new DiscExecuter(processHandler, log);
        disc.setTitle("Movie");
        disc.setDiscSize(4700372992.0);
        disc.setAvchdOutput(true);
        disc.setMaxBitrate(24000);
        // temp is a subfolder name under dir; callers pass distinct names such as Temp0 and Temp1
        // so that cases do not share files.
        disc.setTempDirectory(new File(dir, temp).getPath());
        disc.setFolderOutput(true);
        disc.setFolderOutputLocation(output.getPath());
        return disc;
    }

    //de film als item van de disc: 720p, AC3 448 en alle ondertiteltracks
    private ItemExecuter item(DiscExecuter disc, File file) throws Exception {
        InputFileAnalyze source = new InputFileAnalyze(file.getPath());
        SourceVideoData sourceVideo = source.getMediaVideo().get(0);
        SourceAudioData sourceAudio = source.getMediaAudio().get(0);
        // The name is everything before the first dot (movie.eng.srt gives movie), and the
        // extension is the rest after that dot.
        String name = file.getName().substring(0, file.getName().indexOf('.'));
        ItemExecuter item = new ItemExecuter(disc, processHandler, log);
        ConversionGlobalModel global = new ConversionGlobalModel();
        global.setSourceFile(file.getPath());
        global.setFileExtension(file.getName().substring(name.length() + 1));
        global.setSourceFileNameWithouthExtension(name);
        global.setLength(sourceVideo.getGlobalLength());
        // The item temp folder is the disc temp folder plus the base name, joined with a slash.
        global.setTempDirectory(disc.getTempDirectory() + "/" + name);
        item.setGlobal(global);
        ConversionVideoModel video = new ConversionVideoModel();
        video.setVideoFileFormat(sourceVideo.getVideoFileFormat());
        video.setVideoFormat(sourceVideo.getVideoFormat());
        video.setVideoId(sourceVideo.getVideoID());
        video.setVideoResXSource(sourceVideo.getVideoResX());
        video.setVideoResYSource(sourceVideo.getVideoResY());
        video.setVideoResXTarget("1280");
        video.setVideoResYTarget("720");
        video.setVideoFPS(sourceVideo.getVideoFPS());
        video.setProgressive(true);
        // Resize is derived from the source resolution against the 720p target, not set to a fixed
        // value.
        video.setResize(Resolution.needsResizing(sourceVideo.getGlobalResolution(), Resolution.V_RES_720p));
        video.setSar(sourceVideo.getSar());
        video.setEncodingprofile(EncodeProfile.FAST);
        item.setVideo(video);
        ConversionAudioModel audio = new ConversionAudioModel();
        // The analysed audio bitrate becomes the source; the target is fixed at AC3 448 and
        // conversion is forced on.
        audio.setAudioSource(sourceAudio.getAudioBitrate());
        audio.setAudioSourceTrackNr(sourceAudio.getAudioID());
        audio.setAudioLanguage(sourceAudio.getAudioLanguage());
        audio.setAudioTarget(BitrateModuleAudio.A_AC3_448);
        audio.setAudioConversionYes(true);
        item.setAudio(audio);
        // Every subtitle track of the source becomes its own internal model with the fixed style
        // from subtitle(true).
        for (SourceSubtitleData sourceSubtitle : source.getMediaSubtitle()) {
            ConversionSubtitleModel subtitle = subtitle(true);
            subtitle.setSubtitleTrack(sourceSubtitle.getSubtitleID());
            subtitle.setSubtitleCodec(sourceSubtitle.getSubtitleCodec());
            subtitle.setSubtitleLanguage(sourceSubtitle.getSubtitleLanguage());
            item.getSubtitles().add(subtitle);
        }
        ConversionChaptersModel chapters = new ConversionChaptersModel();
        chapters.setAutoChapters(true);
        item.setChapters(chapters);
        // Only items in this list are processed by executeItems, in the order they were added.
        disc.getItems().add(item);
        return item;
    }

    /**
     * Builds a subtitle model with a fixed font, size, colour, bottom offset and border; internal
     * true marks a source track, while false expects the caller to set a file location.
     */
    private static ConversionSubtitleModel subtitle(boolean internal) {
        ConversionSubtitleModel subtitle = new ConversionSubtitleModel();
        subtitle.setSubtitlesInternal(internal);
        subtitle.setSubtitleFontName("Verdana");
        subtitle.setSubtitleFontSize("52");
        subtitle.setSubtitleFontColor("0x00ffffff");
        subtitle.setSubtitleBottomOffset("36");
        subtitle.setSubtitleFontBorder("3");
        return subtitle;
    }

    //een MKV met AC3, SRT en PGS en een WMV met WMA worden in zes stappen de twee films van een
    //AVCHD-map: m2ts, playlist en clipinfo
    @Test
    public void convertsItemsToADiscFolder() throws Exception {
        TestEnv.tools();
        File dir = TestEnv.folder("convert");
        //de PGS-track maakt de tsMuxeR-stand-in uit de SRT, mkvmerge zet hem in de MKV
        File meta = new File(dir, "sup.META");
        // The META asks tsMuxeR to demux the SRT as a text track into dir.
        Files.write(meta.toPath(), ("MUXOPT --demux\nS_TEXT/UTF8, \"" + new File(dir, "movie.srt") + "\"\n").getBytes());
        File mkv = new File(dir, "pgs.mkv");
        File srtMkv = TestEnv.mkv(dir);
        // tsMuxeR writes movie.sup into dir, the PGS input for the next step.
        TestEnv.run(System.getProperty("stubs.dir") + "/Tools/tsMuxeR_1.10.6/tsMuxeR.exe", meta.getPath(), dir.getPath() + "/");
        // pgs.mkv gets the AC3 and SRT tracks of the test MKV plus movie.sup tagged English, so
        // the first item carries two subtitle tracks.
        TestEnv.run("mkvmerge", "-q", "-o", mkv.getPath(), srtMkv.getPath(), "--language", "0:eng",
                new File(dir, "movie.sup").getPath());

        File output = new File(dir, "output");
        DiscExecuter disc = disc(dir, "Temp", output);
        // A static setter, so the CoreConverter path applies to every ItemExecuter created
        // afterwards.
        ItemExecuter.setCoreConverter(System.getProperty("stubs.dir") + "/Tools/CoreConverter/CoreConverter.exe");
        for (File file : new File[]{mkv, TestEnv.wmv(dir)}) {
            item(disc, file);
        }
        //het log gaat ook naar een bestand
        File logFile = new File(dir, "log.txt");
        // The file is opened before executeItems so the conversion log lines land in it, and it is
        // read only after closeFile.
        log.startFile(logFile);

        disc.executeItems();
        log.closeFile();

        assertTrue(disc.isConversionDone());
        String logText = new String(Files.readAllBytes(logFile.toPath()));
        // logText is the failure message, so a missing line shows the whole log.
        assertTrue(logText, logText.contains("--------Conversion started---------") && logText.contains("Demuxing with MKVExtract: "));
        //moveVideoFilesToDisc houdt de naam die File.getName() van het m2ts-pad van het item geeft
        String[] fps = {"23.976", "25.000"};
        for (int i = 0; i < fps.length; i++) {
            String temp = disc.getItems().get(i).getGlobal().getTempDirectory();
            // The item's temp m2ts name is 0000 followed by the index, which keeps five digits
            // only while there are fewer than ten items.
            File m2ts = new File(output + "\\BDMV\\STREAM", new File(temp + "\\BDMV\\STREAM\\0000" + i + ".m2ts").getName());
            InputFileAnalyze result = new InputFileAnalyze(m2ts.getPath());
            // subList(0, 4 - 2 * i) keeps all four lines for the MKV (i = 0) and only video and
            // audio for the WMV (i = 1), which has no subtitles.
            assertEquals(Arrays.asList("Video: 4113,H264," + result.getMediaVideo().get(0).getGlobalLength() + "," + fps[i] + ",1280,720,p",
                    "Audio: 4352,448", "Subs : 4608,S_HDMV/PGS", "Subs : 4609,S_HDMV/PGS").subList(0, 4 - 2 * i), result.getSourceInformation());
        }
        byte[] mpls = Files.readAllBytes(new File(output + "\\BDMV\\PLAYLIST\\00000.mpls").toPath());
        // Playlist header MPLS0100, and at offset 70 the clip field 00000M2TS that names the first
        // stream.
        assertEquals("MPLS0100", new String(mpls, 0, 8));
        assertEquals("00000M2TS", new String(mpls, 70, 9));
        byte[] clpi = Files.readAllBytes(new File(output + "\\BDMV\\CLIPINF\\00000.clpi").toPath());
        // The clip info starts with HDMV0100.
        assertEquals("HDMV0100", new String(clpi, 0, 8));
    }

    //een stap die zijn bestand niet kan schrijven, of waarvan de tool niets maakt, faalt met zijn
    //foutcode: de META van de demux (ook van een playlist en van het opnieuw muxen ervan), het
    //AviSynth-script, de META van de mux en een ASS waar geen SRT uit komt
    @Test
    public void stepsThatCannotMakeTheirFilesFailWithTheirErrorCode() throws Exception {
        TestEnv.tools();
        File dir = TestEnv.folder("fail");
        File m2ts = TestEnv.m2ts(dir);
        // Each pair is the file to block in the item temp folder and the error code expected; an
        // empty name means an unconvertible ASS file instead of a block.
        String[][] cases = {{"Movie2.META", "0x0005"}, {"Movie.avs", "0x0401"}, {"Movie.META", "0x0501"}, {"", "0x0201"}};
        for (int i = 0; i < cases.length; i++) {
            DiscExecuter disc = disc(dir, "Temp" + i, new File(dir, "output" + i));
            ItemExecuter item = item(disc, m2ts);
            if (cases[i][0].isEmpty()) {
                // A text file with no subtitle entries gives no SRT when converted, which is the
                // failure this case expects.
                File ass = new File(dir, "broken.ass");
                Files.write(ass.toPath(), "no subtitles here".getBytes());
                ConversionSubtitleModel subtitle = subtitle(false);
                subtitle.setSubtitleLocationFile(ass.getPath());
                subtitle.setSubtitleLanguage("eng");
                item.getSubtitles().add(subtitle);
            } else {
                //een map staat op de plek van het bestand
                new File(item.getGlobal().getTempDirectory() + "\\" + cases[i][0]).mkdirs();
            }
            // Each case uses its own disc and folders, so one failure leaves nothing behind for
            // the next.
            assertEquals("Errorcode: " + cases[i][1], errorCode(disc));
        }

        //de playlist van een BDMV-map, en een die zijn clip twee keer neemt en die dus opnieuw muxt
        String bdmv = TestEnv.bdmv(TestEnv.folder("disc")).getPath();
        // The second playlist names its length 0:00:06 and passes the joined clip string
        // [00000+00000].m2ts as the third argument.
        SourcePlayListData[] playlists = {new InputBluRayAnalyze(bdmv).getPlaylist().get(0),
                new SourcePlayListData(bdmv, "1) 00000.mpls, 0:00:06", "[00000+00000].m2ts")};
        cases = new String[][]{{"Movie2.META", "0x0003"}, {"Movie-mux.META", "0x0004"}};
        for (int i = 0; i < cases.length; i++) {
            DiscExecuter disc = disc(dir, "TempPlaylist" + i, new File(dir, "outputPlaylist" + i));
            // item() analyses the mpls path; setPlayListData and setLength then switch the source
            // to the playlist and its length.
            ItemExecuter item = item(disc, new File(playlists[i].getMpls()));
            item.setPlayListData(playlists[i]);
            item.getGlobal().setLength(playlists[i].getLength());
            new File(item.getGlobal().getTempDirectory() + "\\" + cases[i][0]).mkdirs();
            assertEquals("Errorcode: " + cases[i][1], errorCode(disc));
        }
    }

    //een sup die verkleind moet worden maar waarvan de tool niets schrijft houdt de stap niet vast
    @Test(timeout = 60000)
    public void supResizeWithoutOutputEnds() throws Exception {
        TestEnv.tools();
        File dir = TestEnv.folder("sup");
        DiscExecuter disc = disc(dir, "Temp", new File(dir, "output"));
        ConversionVideoModel video = new ConversionVideoModel();
        video.setResize(true);
        // The sup folder holds no sup file, and resize is on; the test passes if convertSup
        // returns within 60 s. Tools is resolved against the working directory.
        new Stap3Subtitle().convertSup(disc, new ItemExecuter(disc, processHandler, log), dir + "/", new File("Tools").getCanonicalPath(), video, 1);
    }

    /**
     * Runs the disc and turns the outcome into a string: "done" on success, else the
     * ConvertException code; any other exception fails the test.
     */
    private static String errorCode(DiscExecuter disc) throws Exception {
        try {
            disc.executeItems();
            return "done";
        } catch (ConvertException e) {
            return e.getErrorCode();
        }
    }

    //ook vanaf tien playlists hebben playlist, clipinfo en het clipveld vijf cijfers; een clipinfo
    //die niet geschreven kan worden breekt het bouwen af
    @Test
    public void discStructureNumbersTenAndMoreClipsWithFiveDigits() throws Exception {
        File dir = TestEnv.folder("structure");
        // An 80-byte template with header MPLS0200 and clip field 00000M2TS at offset 70, both of
        // which the build must rewrite.
        byte[] template = new byte[80];
        System.arraycopy("MPLS0200".getBytes(), 0, template, 0, 8);
        System.arraycopy("00000M2TS".getBytes(), 0, template, 70, 9);
        File file = new File(dir, "template");
        Files.write(file.toPath(), template);
        // Eleven copies of the same template serve as both the playlist and the clip info sources,
        // so numbering reaches 00010.
        String[] files = new String[11];
        Arrays.fill(files, file.getPath());
        String output = dir + "/output";

        new BuildStructure(files, files, output);
        // The eleventh clip has index 10, so both the file name and the clip field read 00010, not
        // 0000 followed by 10.
        byte[] mpls = Files.readAllBytes(new File(output + "\\BDMV\\PLAYLIST\\00010.mpls").toPath());
        assertEquals("MPLS0100", new String(mpls, 0, 8));
        assertEquals("00010M2TS", new String(mpls, 70, 9));
        assertTrue(new File(output + "\\BDMV\\CLIPINF\\00010.clpi").exists());

        // With 00003.clpi replaced by a directory, the second build must throw IOException; fail()
        // catches a build that returns normally.
        File clpi = new File(output + "\\BDMV\\CLIPINF\\00003.clpi");
        clpi.delete();
        clpi.mkdir();
        try {
            new BuildStructure(files, files, output);
            fail();
        } catch (IOException e) {
        }
    }
}
