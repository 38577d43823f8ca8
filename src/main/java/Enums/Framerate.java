/*
 * Maps a frame rate string written in any of three spellings to one constant, with FR_OTHER
 * catching every value that matches none of them.
 */
package Enums;

/**
 * List of Framerates and their Value as per mediainfo, MKV muxing parameters 
 * and BDInfo
 */
public enum Framerate {
	FR_23_976("23.976", "23.976",   "23.976"),
	FR_24("24",    "24.00",         "24.000"), 
	FR_25("25",    "25.00",         "25.000"), 
	FR_29_97("29.97","29.970",      "29.970"),
	FR_30("30",  "30.00",          "30.000"), 	
	FR_50("50",  "50.00",          "50.000"), 
	FR_59_94("59.94","59.940",     "59.9401"), 
	FR_60("60",  "60.00",          "60.000"),
	FR_OTHER("0","0",                 "0");
	
	private String fr1;
	private String fr2;
	private String fr3;
	
	Framerate(String fr1, String fr2, String fr3){
		this.fr1 = fr1;
		this.fr2 = fr2;
		this.fr3 = fr3;
	}
	/**
	 * Tests each constant in declaration order against all three spellings with exact equality, so
	 * "59.9401" and "59.94" both give FR_59_94, while "23.98" matches nothing and falls through to
	 * FR_OTHER instead of null.
	 */
	public static Framerate getEnum(String fps) {
		for (Framerate e : Framerate.values()) {
			if (e.getFr1().equals(fps) || e.getFr2().equals(fps) || e.getFr3().equals(fps)) {
				return e;
			}
		}
		return Framerate.FR_OTHER;
	}
	
	public String getFr1() {
		return fr1;
	}
	
	public String getFr2() {
		return fr2;
	}

	public String getFr3() {
		return fr3;
	}
	
}
