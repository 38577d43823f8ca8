package Enums;

/**
 * List Type, Values of VideoTypes and their Values which JaMT has to handle
 */
public enum VideoTypes {
	//Merge Names of MediaInfo, DGIndex(FORMAT etc), BDInfo(Codec)  to 1 Enum
	VC1  ("VC-1",		"VC-1", "VC-1",		"V_MS/VFW/WVC1", ".vc1"),
	AVC  ("AVC",		"H.264", "H264",		"V_MPEG4/ISO/AVC", ".264"),
	MPEG2("MPEG Video", "MPEG-2","MPEG-2",	"V_MPEG-2", ".mpv");
	
	private String name1;
	private String name2;
	private String view;
	/**
	 * Codec identifier per type, e.g. "V_MPEG4/ISO/AVC" for AVC, separate from the view and
	 * extension.
	 */
	private String tsMuxerExtractValue;
	private String extension;
	
	VideoTypes(String name1, String name2, String view, String tsMuxerValue, String extension){
		this.name1 = name1;
		this.name2 = name2;
		this.view  = view;
		this.tsMuxerExtractValue = tsMuxerValue;
		this.extension = extension;
	}
	
	// Get VideoTypes, Name1 or Name2 can be found
	public static VideoTypes getEnum(String format) {
		for (VideoTypes e : VideoTypes.values()) {
			if (e.getName1().equals(format) || e.getName2().equals(format)) {
				return e;
			}
		}
		return null;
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

	public String getTsMuxerExtractValue() {
		return tsMuxerExtractValue;
	}

	public String getExtension() {
		return extension;
	}
}
