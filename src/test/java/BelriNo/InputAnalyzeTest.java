/*
 * Checks the source analysers against media that TestEnv builds. InputFileAnalyze reads an MKV, an
 * M2TS, a Blu-ray playlist object and a bare .mpls path, and InputBluRayAnalyze reads a BDMV
 * folder. Each case compares the one-line-per-track summary from getSourceInformation, plus chosen
 * audio, subtitle and chapter fields. In the Blu-ray case the playlist picked by
 * getLargestPlayList goes back into InputFileAnalyze, so the two analysers run as a chain. A
 * second test builds SourcePlayListData straight from a playlist line and checks its label and
 * length.
 */
package BelriNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import TalbeLio.TestEnv;

import Enums.AudioTypes;
import Enums.Resolution;
import Enums.VideoFileFormats;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class InputAnalyzeTest {

    //MKV, M2TS, BDMV-map en playlist geven hun tracks, talen, hoofdstukken en playlists
    @Test
    public void analyzesFilesAndBluRayFolders() throws Exception {
        // Runs before any media is built or analysed, since the analysers call the prepared tools.
        TestEnv.tools();
        File dir = TestEnv.folder("analyze");

        InputFileAnalyze mkv = new InputFileAnalyze(TestEnv.mkv(dir).getPath());
        SourceVideoData video = mkv.getMediaVideo().get(0);
        assertEquals(VideoFileFormats.MATROSKA, video.getVideoFileFormat());
        // Only the prefix is checked because the measured length may carry a fractional part; the
        // summary below reuses the exact value, so that comparison does not depend on it.
        assertTrue(video.getGlobalLength().startsWith("00:00:03"));
        // Each summary line is "Kind: id,..."; the video line holds codec, length, fps, width,
        // height and p, the audio line a second field of 448, and the subtitle line the codec id.
        assertEquals(Arrays.asList("Video: 0,H264," + video.getGlobalLength() + ",23.976,1920,1080,p", "Audio: 1,448", "Subs : 2,S_TEXT/UTF8"),
                mkv.getSourceInformation());
        assertEquals(AudioTypes.AC3, mkv.getMediaAudio().get(0).getAudioCodec());
        assertEquals("2", mkv.getMediaAudio().get(0).getAudioChannels());
        assertEquals("English", mkv.getMediaAudio().get(0).getAudioLanguage());
        assertEquals("English", mkv.getMediaSubtitle().get(0).getSubtitleLanguage());
        // Chapters come back as one newline-separated string of start times.
        assertEquals("00:00:00.000\n00:00:01.500", mkv.getMediaChapters().getChapterList());

        InputFileAnalyze m2ts = new InputFileAnalyze(TestEnv.m2ts(dir).getPath());
        video = m2ts.getMediaVideo().get(0);
        assertEquals(VideoFileFormats.BDAV, video.getVideoFileFormat());
        // The 1280x720 stream maps to the V_RES_720p enum value.
        assertEquals(Resolution.V_RES_720p, video.getGlobalResolution());
        assertEquals(Arrays.asList("Video: 4113,H264," + video.getGlobalLength() + ",25.000,1280,720,p", "Audio: 4352,192"),
                m2ts.getSourceInformation());
        assertEquals("English", m2ts.getMediaAudio().get(0).getAudioLanguage());
        // An M2TS gives a chapters object with a count of 0, not a missing object.
        assertEquals(0, m2ts.getMediaChapters().getNumberOfChapter());

        File bdmv = TestEnv.bdmv(TestEnv.folder("disc"));
        InputBluRayAnalyze bluRay = new InputBluRayAnalyze(bdmv.getPath());
        // getValues gives one label per playlist: the mpls name, then its length in parentheses.
        assertEquals(Arrays.asList("00000.mpls (00:00:03)"), Arrays.asList(bluRay.getValues()));
        SourcePlayListData playlist = bluRay.getPlaylist().get(bluRay.getLargestPlayList());
        // Paths are joined with backslashes whatever the platform, so the expected paths are built
        // the same way.
        assertEquals(bdmv + "\\PLAYLIST\\00000.mpls", playlist.getMpls());
        assertEquals(Arrays.asList(bdmv + "\\STREAM\\00000.m2ts"), Arrays.asList(playlist.getM2tsFiles()));
        // Analysed through the playlist object, the length comes out as exactly 00:00:03 and a
        // single chapter at zero.
        InputFileAnalyze disc = new InputFileAnalyze(playlist);
        assertEquals(Arrays.asList("Video: 4113,H264,00:00:03,25.000,1280,720,p", "Audio: 4352,192"), disc.getSourceInformation());
        assertEquals("English", disc.getMediaAudio().get(0).getAudioLanguage());
        assertEquals("00:00:00.000", disc.getMediaChapters().getChapterList());
        //de playlist zelf leest tsMuxeR, zonder lengte
        InputFileAnalyze mpls = new InputFileAnalyze(playlist.getMpls());
        // Compared with the stream analysis above, the fps field here reads 25 with no decimals
        // and the length field reads null.
        assertEquals(Arrays.asList("Video: 4113,H264,null,25,1280,720,p", "Audio: 4352,192"), mpls.getSourceInformation());
    }

    //een streamnaam die geen tien tekens telt, zoals met een spatie erachter, laat de playlist
    //gewoon lezen
    @Test(timeout = 10000)
    public void playlistWithAnOddStreamNameIsRead() {
        // The second argument is the playlist line: index, mpls name, stream name and length,
        // separated by commas.
        SourcePlayListData playlist = new SourcePlayListData("BDMV", "1) 00001.mpls, 00001.m2ts , 0:00:03", "");
        // The length 0:00:03 is shown padded to 00:00:03 in the label.
        assertEquals("00001.mpls (00:00:03)", playlist.getValue());
        // Delta 0 demands exactly 3.0 seconds for 0:00:03.
        assertEquals(3.0, playlist.getLengthInSeconds(), 0);
    }
}
