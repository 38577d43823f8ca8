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

    //een MKV met AC3 en SRT wordt in zes stappen een AVCHD-map: m2ts, playlist en clipinfo
    @Test
    public void convertsAnItemToADiscFolder() throws Exception {
        TestEnv.tools();
        File dir = TestEnv.folder("convert");
        File mkv = TestEnv.mkv(dir);
        InputFileAnalyze source = new InputFileAnalyze(mkv.getPath());
        SourceVideoData sourceVideo = source.getMediaVideo().get(0);
        SourceAudioData sourceAudio = source.getMediaAudio().get(0);
        SourceSubtitleData sourceSubtitle = source.getMediaSubtitle().get(0);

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

        ItemExecuter item = new ItemExecuter(disc, processHandler, logPanel.getLog());
        ConversionGlobalModel global = new ConversionGlobalModel();
        global.setSourceFile(mkv.getPath());
        global.setFileExtension("mkv");
        global.setSourceFileNameWithouthExtension("movie");
        global.setLength(sourceVideo.getGlobalLength());
        global.setTempDirectory(disc.getTempDirectory() + "/Movie");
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
        ConversionChaptersModel chapters = new ConversionChaptersModel();
        chapters.setAutoChapters(true);
        item.setChapters(chapters);
        disc.getItems().add(item);

        disc.executeItems();

        assertTrue(disc.isConversionDone());
        //moveVideoFilesToDisc houdt de naam die File.getName() van het m2ts-pad van het item geeft
        File m2ts = new File(output + "\\BDMV\\STREAM", new File(global.getTempDirectory() + "\\BDMV\\STREAM\\00000.m2ts").getName());
        InputFileAnalyze result = new InputFileAnalyze(m2ts.getPath());
        assertEquals(Arrays.asList("Video: 4113,H264," + result.getMediaVideo().get(0).getGlobalLength() + ",23.976,1280,720,p",
                "Audio: 4352,448", "Subs : 4608,S_HDMV/PGS"), result.getSourceInformation());
        byte[] mpls = Files.readAllBytes(new File(output + "\\BDMV\\PLAYLIST\\00000.mpls").toPath());
        assertEquals("MPLS0100", new String(mpls, 0, 8));
        assertEquals("00000M2TS", new String(mpls, 70, 9));
        byte[] clpi = Files.readAllBytes(new File(output + "\\BDMV\\CLIPINF\\00000.clpi").toPath());
        assertEquals("HDMV0100", new String(clpi, 0, 8));
    }
}
