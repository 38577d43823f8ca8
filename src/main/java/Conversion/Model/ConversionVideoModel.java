package Conversion.Model;

import Enums.EncodeProfile;
import Enums.VideoFileFormats;
import Enums.VideoTypes;

/**
 * Deze class bevat alle huidige settings die te maken hebben met de video track
 * dat momenteel wordt geencode
 */
public class ConversionVideoModel {

	/**
	 * Stays 0 until a target bitrate is set.
	 */
	private int videoBitrate = 0; // target bitrate

	private VideoFileFormats videoFileFormat;
	private VideoTypes videoFormat;

	private String videoId; // unieke id; dit is de nummer van de videotrack
	// (index) NIET de PID
	private String videoResXSource; // source; x van resolutie (1920 bij
	// 1920x1080)
	private String videoResYSource; // source; y van resolutie (1080 bij
	// 1920x1080)
	private String videoResXTarget; // target; x van resolutie (1920 bij
	// 1920x1080)
	private String videoResYTarget; // target; y van resolutie (1080 bij
	// 1920x1080)
	private String videoFPS; // 24, 59,940, 50 etc
	/**
	 * Interlaced by default until set.
	 */
	private boolean progressive; // True = progressive, False = interlaced
	private EncodeProfile encodingprofile;
	private String sar; // --sar

	private boolean resize;

	private String bluRayVideoFile;

	public int getVideoBitrate() {
		return videoBitrate;
	}

	public void setVideoBitrate(int videoBitrate) {
		this.videoBitrate = videoBitrate;
	}

	public String getVideoResXSource() {
		return videoResXSource;
	}

	public void setVideoResXSource(String videoResXSource) {
		this.videoResXSource = videoResXSource;
	}

	public String getVideoResYSource() {
		return videoResYSource;
	}

	public void setVideoResYSource(String videoResYSource) {
		this.videoResYSource = videoResYSource;
	}

	/**
	 * Written as-is as video-width in every META subtitle row.
	 */
	public String getVideoResXTarget() {
		return videoResXTarget;
	}

	public void setVideoResXTarget(String videoResXTarget) {
		this.videoResXTarget = videoResXTarget;
	}

	/**
	 * Written as-is as video-height in every META subtitle row.
	 */
	public String getVideoResYTarget() {
		return videoResYTarget;
	}

	public void setVideoResYTarget(String videoResYTarget) {
		this.videoResYTarget = videoResYTarget;
	}

	/**
	 * Written as-is after "fps=" in every META subtitle row. Its text format therefore reaches
	 * tsMuxeR unchanged.
	 */
	public String getVideoFPS() {
		return videoFPS;
	}

	public void setVideoFPS(String videoFPS) {
		this.videoFPS = videoFPS;
	}

	public EncodeProfile getEncodingprofile() {
		return encodingprofile;
	}

	public void setEncodingprofile(EncodeProfile encodingprofile) {
		this.encodingprofile = encodingprofile;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public boolean isProgressive() {
		return progressive;
	}

	public void setProgressive(boolean progressive) {
		this.progressive = progressive;
	}

	/**
	 * A VideoTypes value, separate from the VideoFileFormats held in videoFileFormat.
	 */
	public VideoTypes getVideoFormat() {
		return videoFormat;
	}

	public void setVideoFormat(VideoTypes videoFormat) {
		this.videoFormat = videoFormat;
	}

	public boolean isResize() {
		return resize;
	}

	public void setResize(boolean resize) {
		this.resize = resize;
	}

	public String getBluRayVideoFile() {
		return bluRayVideoFile;
	}

	public void setBluRayVideoFile(String bluRayVideoFile) {
		this.bluRayVideoFile = bluRayVideoFile;
	}

	public String getSar() {
		return sar;
	}

	public void setSar(String sar) {
		this.sar = sar;
	}

	public VideoFileFormats getVideoFileFormat() {
		return videoFileFormat;
	}

	public void setVideoFileFormat(VideoFileFormats videoFileFormat) {
		this.videoFileFormat = videoFileFormat;
	}
}
