/*
 * Maps a container format name to a constant by exact match, returning null for unknown names.
 */
package Enums;

/**
 * List VideoContainer/FileFormats which JaMT can handle
 */
public enum VideoFileFormats {
	MATROSKA       ("Matroska"),
	BDAV           ("BDAV"),
	WINDOWSMEDIA   ("Windows Media"),
	TS             ("MPEG-TS");
	
	private String format;
	
	VideoFileFormats(String format) {
		this.format = format;	
	}
	
	//General > Format 
	public static VideoFileFormats getEnum(String format) {
		for (VideoFileFormats e : VideoFileFormats.values()) {
			if (e.getFormat().equals(format)) {
				return e;
			}
		}
		return null;
	}
	
	public String getFormat() {
		return format;
	}
	
	/**
	 * Changing the shared constant's string changes what getEnum matches from then on.
	 */
	public void setFormat(String format) {
		this.format = format;
	}
}
