/*
 * Describes video resolutions by width, height, scan mode and the target resolutions each may be
 * resized to. It converts either pixel dimensions with a scan flag or strings like "1280x720p"
 * into constants, and unrecognized input on either path yields V_RES_1080p.
 */
package Enums;

/**
 * List of Resolutions and their allowed resize Resolutions
 */
public enum Resolution {
	V_RES_576p  (720,  576,	 true,		new String[]{            "720x576p"}),
	V_RES_480p  (720,  480,	 true,		new String[]{            "720x480p"}),
	V_RES_1080p (1920,1080,	 true,		new String[]{"1920x1080p","1280x720p"}), 
	V_RES_720p  (1280,720,	 true,		new String[]{			 "1280x720p"}),	
	V_RES_576i	(720,  576,	 false,		new String[]{            "720x576i"}),
	V_RES_480i  (720,  480,	 false,		new String[]{            "720x480i"}),
	V_RES_1080i (1920,1080,	 false,		new String[]{"1920x1080i"}),
	V_RES_720i  (1280,720,	 false,		new String[]{            "720x576i","720x480i"});
	
	private int x;
	private int y;
	private boolean progressive;

	/**
	 * Entries use the same width-x-height form with a "p" or "i" suffix that getEnum(String)
	 * parses.
	 */
	private String[] resize; //Allowed resize Resolutions
	
	Resolution(int x,int y, boolean progressive, String[] resize){
		this.x=x;
		this.y=y;
		this.progressive=progressive;
		this.resize = resize;
	}
	
	/**
	 * Only 720x480 and 720x576 need exact sizes; other sizes fall into the first bucket that holds
	 * them. For example, 1440x1080 with mode true gives V_RES_1080p and 720x540 gives V_RES_720p,
	 * while anything over 1920x1080 gives V_RES_1080p even when mode is false.
	 */
	public static Resolution getEnum(int x, int y, boolean mode) {
		if (mode) {
		    if (x == 720 && y == 480)   { return V_RES_480p;  }
		    if (x == 720 && y == 576)   { return V_RES_576p;  }
		    if (x <= 1280 && y <= 720)  { return V_RES_720p;  }
		    if (x <= 1920 && y <= 1080) { return V_RES_1080p; } 
		} else {
		    if (x == 720 && y == 480)   { return V_RES_480i;  }
		    if (x == 720 && y == 576)   { return V_RES_576i;  }
		    if (x <= 1280 && y <= 720)  { return V_RES_720i;  }
		    if (x <= 1920 && y <= 1080) { return V_RES_1080i; }
		}
		//default
		return V_RES_1080p;
	}
	
	public static Resolution getEnum(String res) {
		if (res.equals("720x480p"))   { return V_RES_480p;  }
		if (res.equals("720x576p"))   { return V_RES_576p;  }
		if (res.equals("1280x720p"))  { return V_RES_720p;  }
		if (res.equals("1920x1080p")) { return V_RES_1080p; } 
		if (res.equals("720x480i"))   { return V_RES_480i;  }
		if (res.equals("720x576i"))   { return V_RES_576i;  }
		if (res.equals("1280x720i"))  { return V_RES_720i;  }
		if (res.equals("1920x1080i")) { return V_RES_1080i; }	
		//default
		return V_RES_1080p;
	}

	/**
	 * Compares constants by identity, so equal sizes with a different scan mode, such as
	 * V_RES_1080p and V_RES_1080i, still count as needing a resize.
	 */
	public static boolean needsResizing(Resolution source ,Resolution destination) {
		if(source != destination){
			return true;
		}else{
			return false;
		}
	}
	
	public String[] getResize() {
		return resize;
	}

	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}

	/**
	 * Enum constants are single shared instances, so this changes the flag, and the "p" or "i"
	 * suffix from getProgressive, for every holder of that constant.
	 */
	public void setProgressive(boolean progressive) {
		this.progressive = progressive;
	}
	
	public String getProgressive() {
		if(isProgressive()) {
			return "p";
	   }
		return "i";
	}
	public boolean isProgressive() {
		return progressive;
	}
}
