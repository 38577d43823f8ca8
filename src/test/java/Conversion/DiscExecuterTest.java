package Conversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TalbeLio.LogPanel;
import TalbeLio.ProcessHandler;
import TalbeLio.TestEnv;

import BelriNo.InputFileAnalyze;
import BelriNo.SourceAudioData;
import BelriNo.SourceSubtitleData;
import BelriNo.SourceVideoData;

import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionChaptersModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;
import Conversion.Modules.BitrateModuleAudio;

import Enums.EncodeProfile;
import Enums.Resolution;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class DiscExecuterTest {

    //een MKV met AC3, SRT en PGS en een WMV met WMA worden in zes stappen de twee films van een
    //AVCHD-map: m2ts, playlist en clipinfo
    @Test
    public void convertsItemsToADiscFolder() throws Exception {
        TestEnv.tools();
        File dir = TestEnv.folder("convert");
        //de PGS-track maakt de tsMuxeR-stand-in uit de SRT, mkvmerge zet hem in de MKV
        File meta = new File(dir, "sup.META");
        Files.write(meta.toPath(), ("MUXOPT --demux\nS_TEXT/UTF8, \"" + new File(dir, "movie.srt") + "\"\n").getBytes());
        File mkv = new File(dir, "pgs.mkv");
        File srtMkv = TestEnv.mkv(dir);
        TestEnv.run(System.getProperty("stubs.dir") + "/Tools/tsMuxeR_1.10.6/tsMuxeR.exe", meta.getPath(), dir.getPath() + "/");
        TestEnv.run("mkvmerge", "-q", "-o", mkv.getPath(), srtMkv.getPath(), "--language", "0:eng",
                new File(dir, "movie.sup").getPath());

        ProcessHandler processHandler = new ProcessHandler();
        LogPanel logPanel = new LogPanel();
        DiscExecuter disc = new DiscExecuter(processHandler, logPanel.getLog());
        disc.setTitle("Movie");
        disc.setDiscSize(4700372992.0);
        disc.setAvchdOutput(true);
        disc.setMaxBitrate(24000);
        disc.setTempDirectory(new File(dir, "Temp").getPath());
        File output = new File(dir, "output");
        disc.setFolderOutput(true);
        disc.setFolderOutputLocation(output.getPath());
        ItemExecuter.setCoreConverter(System.getProperty("stubs.dir") + "/Tools/CoreConverter/CoreConverter.exe");

        for (File file : new File[]{mkv, TestEnv.wmv(dir)}) {
            InputFileAnalyze source = new InputFileAnalyze(file.getPath());
            SourceVideoData sourceVideo = source.getMediaVideo().get(0);
            SourceAudioData sourceAudio = source.getMediaAudio().get(0);
            String name = file.getName().substring(0, file.getName().indexOf('.'));
            ItemExecuter item = new ItemExecuter(disc, processHandler, logPanel.getLog());
            ConversionGlobalModel global = new ConversionGlobalModel();
            global.setSourceFile(file.getPath());
            global.setFileExtension(file.getName().substring(name.length() + 1));
            global.setSourceFileNameWithouthExtension(name);
            global.setLength(sourceVideo.getGlobalLength());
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
            video.setResize(Resolution.needsResizing(sourceVideo.getGlobalResolution(), Resolution.V_RES_720p));
            video.setSar(sourceVideo.getSar());
            video.setEncodingprofile(EncodeProfile.FAST);
            item.setVideo(video);
            ConversionAudioModel audio = new ConversionAudioModel();
            audio.setAudioSource(sourceAudio.getAudioBitrate());
            audio.setAudioSourceTrackNr(sourceAudio.getAudioID());
            audio.setAudioLanguage(sourceAudio.getAudioLanguage());
            audio.setAudioTarget(BitrateModuleAudio.A_AC3_448);
            audio.setAudioConversionYes(true);
            item.setAudio(audio);
            for (SourceSubtitleData sourceSubtitle : source.getMediaSubtitle()) {
                ConversionSubtitleModel subtitle = new ConversionSubtitleModel();
                subtitle.setSubtitlesInternal(true);
                subtitle.setSubtitleTrack(sourceSubtitle.getSubtitleID());
                subtitle.setSubtitleCodec(sourceSubtitle.getSubtitleCodec());
                subtitle.setSubtitleLanguage(sourceSubtitle.getSubtitleLanguage());
                subtitle.setSubtitleFontName("Verdana");
                subtitle.setSubtitleFontSize("52");
                subtitle.setSubtitleFontColor("0x00ffffff");
                subtitle.setSubtitleBottomOffset("36");
                subtitle.setSubtitleFontBorder("3");
                item.getSubtitles().add(subtitle);
            }
            ConversionChaptersModel chapters = new ConversionChaptersModel();
            chapters.setAutoChapters(true);
            item.setChapters(chapters);
            disc.getItems().add(item);
        }

        disc.executeItems();

        assertTrue(disc.isConversionDone());
        //moveVideoFilesToDisc houdt de naam die File.getName() van het m2ts-pad van het item geeft
        String[] fps = {"23.976", "25.000"};
        for (int i = 0; i < fps.length; i++) {
            String temp = disc.getItems().get(i).getGlobal().getTempDirectory();
            File m2ts = new File(output + "\\BDMV\\STREAM", new File(temp + "\\BDMV\\STREAM\\0000" + i + ".m2ts").getName());
            InputFileAnalyze result = new InputFileAnalyze(m2ts.getPath());
            assertEquals(Arrays.asList("Video: 4113,H264," + result.getMediaVideo().get(0).getGlobalLength() + "," + fps[i] + ",1280,720,p",
                    "Audio: 4352,448", "Subs : 4608,S_HDMV/PGS", "Subs : 4609,S_HDMV/PGS").subList(0, 4 - 2 * i), result.getSourceInformation());
        }
        byte[] mpls = Files.readAllBytes(new File(output + "\\BDMV\\PLAYLIST\\00000.mpls").toPath());
        assertEquals("MPLS0100", new String(mpls, 0, 8));
        assertEquals("00000M2TS", new String(mpls, 70, 9));
        byte[] clpi = Files.readAllBytes(new File(output + "\\BDMV\\CLIPINF\\00000.clpi").toPath());
        assertEquals("HDMV0100", new String(clpi, 0, 8));
    }
}
