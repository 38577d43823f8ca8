package Enums;

/**
 * List of Extensions from which Raw Audio can be extracted
 */
public enum AudioExtensions {
	DOT_DTS(".dts"),
	DOT_AC3(".ac3"),
	DOT_WAV(".wav"),
	DOT_FLAC(".flac"),
	DOT_WMA(".wma");
	
	/**
	 * Stored with its leading dot, for example ".dts".
	 */
	private String ext;

	AudioExtensions(String ext) {
		this.ext = ext;
	}
	public String getExt() {
		return ext;
	}
}
