package Enums;

/**
 * Lists Audio Types found Original Audio Files
 * @see AudioAVSTypes are Options for AVSyncro conversion
 */
public enum AudioTypes {
	//Merge Names of MeDiaInfo, DGIndex, BDInfo and View Names to 1 Enum
	AC3 ("AC3",	"AC3",		"AC3",			".ac3"),
	DTS ("DTS",	"DTS",		"DTS",			".dts"),
	DTSES("DTS", "DTS",		"DTS-ES",		".dts"),
	DTSHD("DTS-HD", "DTS-HD","DTS-HD",		".dts"),
	TRUEHD ("TrueHD","TRUE-HD", "TrueHD",	".ac3"),
	LPCM ("LPCM",  "LPCM",	"PCM",			".wav"),
	W161 ("161",   "161",	"WMA9",			".wma"),
	W162 ("162",   "162",	"WMA10 Pro",	".wma");
	
	private String name1;
	private String name2;
	private String view;
	private String extension;
	
		
	AudioTypes(String name1,String name2, String view, String extension){
		this.name1 = name1;
		this.name2 = name2;
		this.view  = view;
		this.extension = extension;
	}

	// Get AudioTypes, Name1 or Name2 can be found
	public static AudioTypes getEnum(String codec) {
		// The first match in declaration order wins. DTS and DTSES share both names "DTS", so
		// "DTS" always yields DTS and DTSES is never returned here. Unmatched codecs, including
		// null, give null.
		for (AudioTypes e : AudioTypes.values()) {
			if (e.getName1().equals(codec) || e.getName2().equals(codec)) {
				return e;
			}
		}
		return null;
	}


	/**
	 * Same value as getName1().
	 */
	public String getAudio() {
		return getName1();
	}

	public String getName1() {
		return name1;
	}

	public String getName2() {
		return name2;
	}
	
	public String getView() {
		return view;
	}

	public String getExtension() {
		return extension;
	}
}
