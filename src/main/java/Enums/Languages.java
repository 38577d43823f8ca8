/*
 * Resolves a language string given as a display label, full English name, three-letter code or
 * alternate three-letter code to one constant or to its labels, falling back to UND when nothing
 * matches. getEnum needs an exact match on one of these forms, while getLanguageView and
 * getLanguageFullName accept text that merely contains a display, full or short name. All lookups
 * walk the constants in declaration order, so the first hit wins.
 */
package Enums;

/**
 * Lists Languages used to fully-, short-, and not declared language names whose 2- and 3-digit ISO_639-
 * Code-Lists may vary of.
 */
public enum Languages {
	UND ("und (Undetermined)", "Und",			"und"),
	NLD ("nld (Nederlands)", 	"Dutch",		"nld",	"dut"),
	ENG ("eng (English)",		"English",		"eng"),
	FRE ("fre (Fran\u00e7ais)",	"French",		"fre",	"fra"),
	GER	("ger (Deutch)",		"German",		"ger",	"deu"),
	CHI	("chi (\u534e\u8bed)",		"Chinese",		"chi",	"zho"),
	FIN	("fin (Suomalainen)",		"Finnish",		"fin"),
	ITA	("ita (Italiano)",		"Italian",		"ita"),
	JPN	("jpn (\u65e5\u672c\u8a9e)",	"Japanese",		"jpn"),
	NOR	("nor (Norsk)",		"Norwegian Nynorsk",	"nor"),
	POR	("por (Portugu\u00eas)",	"Portuguese",	"por"),
	RUS	("rus (P\u0443\u0441\u0441\u043a\u0438\u0439)",		"Russian",		"rus"),
	SPA	("spa (Espa\u00f1ol)",		"Spanish",		"spa"),
	SWE	("swe (Svensk)",		"Swedish",		"swe"),
	
	BUL	("bul (\u0431\u044a\u043b\u0433\u0430\u0440\u0438\u043d)",				"Bulgarian",	"bul"),
	CZE	("cze (\u010cech)",					"Czech",		"cze"),
	DAN	("dan (Dansk)",					"Danish",		"dan"),
	GRE	("gre (\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03cc\u03c2)",					"Greek",		"gre"),
	HUN	("hun (Magyar)",				"Hungarian",	"hun"),
	HRV	("hrv (Hrvatski)",				"Croatian",		"hrv",	"scr"),
	KOR	("kor",					"Korean",		"kor",	"kor"),
	POL	("pol (Polski)",					"Polish",		"pol"),
	ROM	("rum (Rom\u00e2n)",				"Romanian",		"rum",	"rom"),
	SLV	("slv (Slovenski)",				"Slovenian",	"slv");
	
	private String view;
	private String nameFull;
	private String nameShort;	
	/**
	 * Rows built with three arguments keep this empty default, so only the four-argument rows,
	 * such as NLD with "dut", have an alternate code to match.
	 */
	private String nameShortAlternative = "";
	
	Languages(String view, String nameFull, String nameShort){ 
		this.view = view;
		this.nameFull = nameFull;
		this.nameShort = nameShort;
	}
	Languages(String view, String nameFull, String nameShort, String nameShortAlternative){
		this.view = view;
		this.nameFull = nameFull;
		this.nameShort = nameShort;
		this.nameShortAlternative = nameShortAlternative;
	}

	// view, nameFull, short, altshort
	public static Languages getEnum(String language) {
		for (Languages e : Languages.values()) {
			if (e.getView().equals(language) || e.getNameFull().equals(language)
					|| e.getNameShort().equals(language) || e.getNameShortAlternative().equals(language)) {
				return e;
			}
		}
		return UND;
	}

	public static String getLanguageView(String language) {
		// Substring tests let an input like "English (US)" resolve to ENG's view "eng (English)",
		// since "English" is contained in it; the alternate code, by contrast, must equal the
		// whole input.
		for (Languages e : Languages.values()) {
			if (language.contains(e.getView()) || language.contains(e.getNameFull())
					|| language.contains(e.getNameShort()) || e.getNameShortAlternative().equals(language)) {
				return e.getView();
			}
		}
		return UND.getView();
	}
	
	/**
	 * Uses the same matching as getLanguageView, so both methods pick the same constant for one
	 * input and differ only in returning nameFull; for example, "deu" fails every substring test
	 * up to GER, then equals GER's alternate code and gives "German".
	 */
	public static String getLanguageFullName(String language) {
		for (Languages e : Languages.values()) {
			if (language.contains(e.getView()) || language.contains(e.getNameFull())
					|| language.contains(e.getNameShort()) || e.getNameShortAlternative().equals(language)) {
				return e.getNameFull();
			}
		}
		return UND.getNameFull();
	}

	// view names of all languages
	public static String[] getLanguages() {
		// The array follows declaration order, so UND is element zero and each index lines up with
		// the same position in values().
		String[] lang =new String[Languages.values().length]; 
		for (int i=0; i < Languages.values().length; i++) {
				lang[i] = Languages.values()[i].getView();
		}
		return lang;
	}

	public String getView() {
		return view;
	}

	public String getNameFull() {
		return nameFull;
	}

	public String getNameShort() {
		return nameShort;
	}

	public String getNameShortAlternative() {
		return nameShortAlternative;
	}
}
