/*
 * Holds a video stream's properties, read from info lines whose values start at a fixed offset.
 * The setters turn text into enums, default an empty frame rate, and rewrite 4/3 and 16/9 ratios
 * at 480 and 576 lines into fixed colon ratios. fillVideoDataMediaInfo sets fields in the order
 * the setters depend on: width and height come first. setProgressive derives the Resolution from
 * them, and setSar reads the height.
 */
package BelriNo;

import Enums.Resolution;
import Enums.VideoFileFormats;
import Enums.VideoTypes;

public class SourceVideoData {

    private String globalLength;
    private String videoID;
    private VideoFileFormats videoFileFormat;
    private VideoTypes videoFormat;
    private String videoResX;
    private String videoResY;
    private String videoFPS;
    private String globalFileExtension;
    private boolean progressive;
    private Resolution globalResolution;
    private String sar;

    /**
     * Each entry's value starts at index split. Entries 0 to 10 are read, all except entry 3, so
     * at least eleven are needed. Width and height must be digit strings or Integer.valueOf
     * throws.
     */
    public void fillVideoDataMediaInfo(int split, String... info) {
        this.setVideoFileFormat(info[0].substring(split));
        this.setGlobalLength(info[1].substring(split));
        this.setGlobalFileExtension(info[2].substring(split));
        this.setVideoID(info[4].substring(split));
        this.setVideoFormat(info[5].substring(split));
        this.setVideoResX(info[6].substring(split));
        this.setVideoResY(info[7].substring(split));
        this.setVideoFPS(info[8].substring(split));
        this.setProgressive(info[9].substring(split));
        // Recomputes the same Resolution that setProgressive has just stored.
        this.globalResolution = Resolution.getEnum(Integer.valueOf(videoResX), Integer.valueOf(videoResY), progressive);
        this.setSar(info[10].substring(split));
    }

    public String getGlobalLength() {
        return globalLength;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoResX() {
        return videoResX;
    }

    public String getVideoResY() {
        return videoResY;
    }

    public String getVideoFPS() {
        return videoFPS;
    }

    public void setGlobalLength(String globalLength) {
        this.globalLength = globalLength;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setVideoResX(String videoResX) {

        this.videoResX = videoResX;
    }

    public void setVideoResY(String videoResY) {
        this.videoResY = videoResY;
    }

    public void setVideoFPS(String videoFPS) {
        if (videoFPS == null || videoFPS.length() == 0) {
            // A null or empty rate is stored as "23.976".
            this.videoFPS = "23.976";
        } else {
            this.videoFPS = videoFPS;
        }
    }

    public String getGlobalFileExtension() {
        return globalFileExtension;
    }

    public void setGlobalFileExtension(String globalFileExtension) {
        this.globalFileExtension = globalFileExtension;
    }

    public VideoTypes getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        // The text overload looks the value up through VideoTypes.getEnum, while the enum overload
        // stores its argument as it is.
        this.videoFormat = VideoTypes.getEnum(videoFormat);
    }

    public void setVideoFormat(VideoTypes videoFormat) {
        this.videoFormat = videoFormat;
    }

    public Resolution getGlobalResolution() {
        return globalResolution;
    }

    public String getSar() {
        return sar;
    }

    public void setSar(String sar) {
        // Only the 4/3 and 16/9 ratios at heights 480 and 576 are rewritten; for example "16/9" at
        // 576 becomes "64:45". Any other pair is stored as given. Calling this before the height
        // is set throws a NullPointerException.
        if (sar.equals("4/3") && getVideoResY().equals("480")) {
            this.sar = "9:10";
        } else if (sar.equals("4/3") && getVideoResY().equals("576")) {
            this.sar = "16:15";
        } else if (sar.equals("16/9") && getVideoResY().equals("480")) {
            this.sar = "6:5";
        } else if (sar.equals("16/9") && getVideoResY().equals("576")) {
            this.sar = "64:45";
        } else {
            this.sar = sar;
        }
    }

    public void setProgressive(String progressive) {
        // Only "Progressive" or "p" count as progressive; any other text, such as "Interlaced",
        // gives false. The Resolution is refreshed here, so width and height must already be set.
        if (progressive.equals("Progressive") || progressive.equals("p")) {
            this.progressive = true;
        } else {
            this.progressive = false;
        }

        this.globalResolution = Resolution.getEnum(Integer.valueOf(videoResX), Integer.valueOf(videoResY), this.progressive);
    }

    public VideoFileFormats getVideoFileFormat() {
        return videoFileFormat;
    }

    public void setVideoFileFormat(String videoFileFormat) {
        this.videoFileFormat = VideoFileFormats.getEnum(videoFileFormat);
    }

}
