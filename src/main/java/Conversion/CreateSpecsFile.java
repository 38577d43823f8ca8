/*
 * Builds a list of plain-text technical-spec lines for a disc from the DiscExecuter passed in at
 * construction. Only the first item's video, its audio and its first subtitle track are read.
 * Labels that have no value are written with nothing after the colon.
 */
package Conversion;

import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import java.util.ArrayList;

public class CreateSpecsFile {

    private DiscExecuter disc;
    /**
     * Lines are kept in the order they are added; each call to addSpecs appends another full
     * block, so calling it twice gives the block twice.
     */
    private ArrayList<String> specs;

    public CreateSpecsFile(DiscExecuter disc) {
        this.disc = disc;
        specs = new ArrayList<String>();
    }

    /**
     * Needs at least one item that has at least one subtitle; get(0) on an empty list throws
     * IndexOutOfBoundsException. The resolution line joins the X and Y targets, e.g. 1920 and 1080
     * give "1920x1080".
     */
    public void addSpecs() {
        ConversionVideoModel video = disc.getItems().get(0).getVideo();
        ConversionAudioModel audio = disc.getItems().get(0).getAudio();
        ConversionSubtitleModel subtitle = disc.getItems().get(0).getSubtitles().get(0);

        specs.add("---Technical Specs---");
        specs.add("Format: ");
        specs.add("Dvd5/Dvd9: ");
        specs.add("Disc Menu: " + disc.isMenu());
        specs.add("Video Codec: " + video.getVideoFormat().getView());
        specs.add("Video Resolution: " + video.getVideoResXTarget() + "x" + video.getVideoResYTarget());
        specs.add("Video Bitrate: " + video.getVideoBitrate() + "Kbps");
        specs.add("Audio Codec: ");
        specs.add("Audio Bitrate: " + audio.getAudioTarget() + "Kbps");
        specs.add("Audio Language: " + audio.getAudioLanguage());
        specs.add("Audio Channels: ");
        specs.add("Subtitles: " + subtitle.getSubtitleLanguage());
        specs.add("");
        specs.add("---Source file---");
        specs.add("Container: ");
        specs.add("Size: ");
        specs.add("Video Codec: ");
        specs.add("Video Resolution: ");
        specs.add("Audio Codec: ");
        specs.add("Audio Bitrate: ");
        specs.add("Audio Channels: ");
        specs.add("");
        specs.add("Converted with TalbeLio 3.08");
        specs.add("tools.example");
    }
}
