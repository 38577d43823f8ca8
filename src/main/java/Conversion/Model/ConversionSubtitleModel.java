/*
 * Holds the settings of one subtitle track to be encoded. Font size, font border and bottom offset
 * are stored as integer strings meant for 1080-line video. Their getters take a target width and
 * height and scale the value down for 720, 480 and 576 resolutions. Stap6Muxing numbers subtitle
 * files by list position and reads the language and delay of each model.
 */
package Conversion.Model;

import Enums.Resolution;

/**
 * Deze class bevat alle huidige settings die te maken hebben met de huidige
 * subtitlefile/ subtitletrack dat momenteel wordt geencode
 */
public class ConversionSubtitleModel {
	private boolean subtitlesInternal;
	private String subtitleLocationFile;
	private String subtitleLanguage;
	private String subtitleCodec;
	private String subtitleTrack; // track nummer
	/**
	 * A boxed Double, so it stays null until set.
	 */
	private Double subtitleSize;
	private String subtitleFontName;
	private String subtitleFontSize;
	private String subtitleFontColor;
	private String subtitleFontBorder;
	private String subtitleBottomOffset;
	private int delay; // in milliseconden

	public boolean isSubtitlesInternal() {
		return subtitlesInternal;
	}

	public void setSubtitlesInternal(boolean subtitlesInternal) {
		this.subtitlesInternal = subtitlesInternal;
	}

	public String getSubtitleLocationFile() {
		return subtitleLocationFile;
	}

	public void setSubtitleLocationFile(String subtitleLocationFile) {
		this.subtitleLocationFile = subtitleLocationFile;
	}

	public String getSubtitleLanguage() {
		return subtitleLanguage;
	}

	public void setSubtitleLanguage(String subtitleLanguage) {
		this.subtitleLanguage = subtitleLanguage;
	}

	public String getSubtitleCodec() {
		return subtitleCodec;
	}

	public void setSubtitleCodec(String subtitleCodec) {
		this.subtitleCodec = subtitleCodec;
	}

	public String getSubtitleTrack() {
		return subtitleTrack;
	}

	public void setSubtitleTrack(String subtitleTrack) {
		this.subtitleTrack = subtitleTrack;
	}

	public Double getSubtitleSize() {
		return subtitleSize;
	}

	public void setSubtitleSize(Double subtitleSize) {
		this.subtitleSize = subtitleSize;
	}

	public String getSubtitleFontName() {
		return subtitleFontName;
	}

	public void setSubtitleFontName(String subtitleFontName) {
		this.subtitleFontName = subtitleFontName;
	}

	/**
	 * The lookup key is width, "x", height and a fixed "p", so "1280" and "720" give "1280x720p".
	 * At 720 the size is divided by 1.5, and at 480/576 by 2.25, then rounded half up. Size "48"
	 * gives "32" at 720, and 48/2.25 = 21.33 gives "21" at 576. Only the scaled branches parse the
	 * value, so a non-integer size throws NumberFormatException there; 1080 and unmatched
	 * resolutions return it unchanged.
	 */
	public String getSubtitleFontSize(String x, String y) {
		// De waarde geldt voor 1080; bij 720 en bij 480/576 wordt ze lineair geschaald
		Resolution res = Resolution.getEnum(x + "x" + y + "p");
		
		if ( res == Resolution.V_RES_1080p || res == Resolution.V_RES_1080i) {
			return subtitleFontSize;
		} else if ( res == Resolution.V_RES_720p || res == Resolution.V_RES_720i) {
			return (Math.round(Integer.parseInt(subtitleFontSize) / 1.5) + "");
		} else if ( res == Resolution.V_RES_480p || res == Resolution.V_RES_480i 
				|| res == Resolution.V_RES_576p || res == Resolution.V_RES_576i) {
			return (Math.round(Integer.parseInt(subtitleFontSize) / 2.25) + "");
		} else {
			return subtitleFontSize;
		}
	}

	public void setSubtitleFontSize(String subtitleFontSize) {
		this.subtitleFontSize = subtitleFontSize;
	}

	public String getSubtitleFontColor() {
		return subtitleFontColor;
	}

	public void setSubtitleFontColor(String subtitleFontColor) {
		this.subtitleFontColor = subtitleFontColor;
	}

	/**
	 * Scales the same way as the font size: border "3" becomes 3/1.5 = "2" at 720, and 3/2.25 =
	 * 1.33, rounded to "1", at 480 or 576.
	 */
	public String getSubtitleFontBorder(String x, String y) {
		// De waarde geldt voor 1080; bij 720 en bij 480/576 wordt ze lineair geschaald
		Resolution res = Resolution.getEnum(x + "x" + y + "p");
		
		if ( res == Resolution.V_RES_1080p || res == Resolution.V_RES_1080i) {
			return subtitleFontBorder;
		} else if ( res == Resolution.V_RES_720p || res == Resolution.V_RES_720i) {
			return (Math.round((Integer.parseInt(subtitleFontBorder) / 1.5)) + "");
		} else if ( res == Resolution.V_RES_480p || res == Resolution.V_RES_480i
				|| res == Resolution.V_RES_576p || res == Resolution.V_RES_576i) {
			return (Math.round(Integer.parseInt(subtitleFontBorder) / 2.25) + "");
		} else {
			return subtitleFontBorder;
		}
	}

	public void setSubtitleFontBorder(String subtitleFontBorder) {
		this.subtitleFontBorder = subtitleFontBorder;
	}

	/**
	 * Scales the same way again: offset "60" becomes "40" at 720, and 60/2.25 = 26.67, rounded to
	 * "27", at 480 or 576.
	 */
	public String getSubtitleBottomOffset(String x, String y) {
		// De waarde geldt voor 1080; bij 720 en bij 480/576 wordt ze lineair geschaald
		Resolution res = Resolution.getEnum(x + "x" + y + "p");
		
		if ( res == Resolution.V_RES_1080p || res == Resolution.V_RES_1080i) {
			return subtitleBottomOffset;
		} else if ( res == Resolution.V_RES_720p || res == Resolution.V_RES_720i) {
			return (Math.round(Integer.parseInt(subtitleBottomOffset) / 1.5) + "");
		} else if ( res == Resolution.V_RES_480p || res == Resolution.V_RES_480i
				|| res == Resolution.V_RES_576p || res == Resolution.V_RES_576i) {
			return (Math.round(Integer.parseInt(subtitleBottomOffset) / 2.25) + "");
		} else {
			return subtitleBottomOffset;
		}
	}

	public void setSubtitleBottomOffset(String subtitleBottomOffset) {
		this.subtitleBottomOffset = subtitleBottomOffset;
	}

	/**
	 * Zero writes no timeshift in the META row. Any other value, negative ones included, is
	 * written as timeshift in milliseconds.
	 */
	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
}
