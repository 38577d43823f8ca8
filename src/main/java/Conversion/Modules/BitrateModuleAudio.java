/*
 * Catalogues audio formats, each constant holding a bitrate, a naam, a bitrate string used for
 * lookup, an AudioTypes and AudioExtensions value, a supported flag and its own getOverhead
 * formula. The two getEnum methods map a bitrate string, optionally with an AudioTypes value, to a
 * constant, falling back to A_UNKNOWN. getOverhead is read together with getBitrate by
 * BitrateModule. Constants are singletons, so the setters change state seen by every caller.
 */
package Conversion.Modules;

import Enums.AudioExtensions;
import Enums.AudioTypes;

public enum BitrateModuleAudio
{
	/**
	 * Each formula is linear in the audio share of the output: for a 10 percent share here,
	 * 0.005631 * 10 + 1.042545 = 1.098855.
	 */
	A_AC3_192(192, "AC3", "192", AudioTypes.AC3, AudioExtensions.DOT_AC3, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.005631 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042545;
		}
	},
	A_AC3_224(224, "AC3", "224", AudioTypes.AC3, AudioExtensions.DOT_AC3, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.003179 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042693;
		}
	},
	A_AC3_256(256, "AC3", "256", AudioTypes.AC3, AudioExtensions.DOT_AC3, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.003409 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042639;
		}
	},
	A_AC3_384(384, "AC3", "384", AudioTypes.AC3, AudioExtensions.DOT_AC3, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.002539 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.043031;
		}
	},
	A_AC3_448(448, "AC3", "448", AudioTypes.AC3, AudioExtensions.DOT_AC3, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.001687 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.043283;
		}
	},
	A_AC3_512(512, "AC3", "512", AudioTypes.AC3, AudioExtensions.DOT_AC3, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.002157 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042563;
		}
	},
	A_AC3_576(576, "AC3", "576", AudioTypes.AC3, AudioExtensions.DOT_AC3, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.001556 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042647;
		}
	},
	A_AC3_640(640, "AC3", "640", AudioTypes.AC3, AudioExtensions.DOT_AC3, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.001872 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042993;
		}
	},
	A_DTSES(754.5, "DTS-ES", "768", AudioTypes.DTSES, AudioExtensions.DOT_DTS, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.001990 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042379;
		}
	},
	A_DTS(1509, "DTS", "1536", AudioTypes.DTS, AudioExtensions.DOT_DTS, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.001544 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042897;
		}
	},
	A_DTSHD3018(3018, "DTS-HD", "3045", AudioTypes.DTSHD, AudioExtensions.DOT_DTS, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.001330 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042796;
		}
	},
	A_DTSHD(0, "DTS-HD", "VBR", AudioTypes.DTSHD, AudioExtensions.DOT_DTS, true) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			// Draws the line through (1509, A_DTS overhead) and (3018, A_DTSHD3018 overhead), both
			// taken at the same sizes, reads it at this constant's own bitrate and adds 0.007. The
			// bitrate starts at 0, so unless setBitrate is called the result is the intercept b
			// plus 0.007; after setBitrate(2263.5), midway between the two points, it is the mean
			// of the two overheads plus 0.007.
			double x1 = 1509, y1 = A_DTS.getOverhead(audioSize, outputSize);
			double x2 = 3018, y2 = A_DTSHD3018.getOverhead(audioSize, outputSize);
			
			double rico = (y2 - y1) / (x2 - x1);
			double b = y1 - rico * x1;
			
			double br = getBitrate();
			
			double y = rico * br + b;
			return y + 0.007;	
		}
	},
	A_LPCM4608(4608, "LPCM", "4608", AudioTypes.LPCM, AudioExtensions.DOT_DTS, false)	{
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.000435 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.042679;
		}
	},
	A_LPCM6144(6144, "LPCM", "6144", AudioTypes.LPCM, AudioExtensions.DOT_DTS, false)	{
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return 0.000182 * getPercentageAudioVerbruik(audioSize, outputSize) + 1.043127;
		}
	},
	/**
	 * This constant and every one below return -1 instead of a computed factor.
	 */
	A_TRUEHD(-1, "True-HD", "-1", AudioTypes.TRUEHD, AudioExtensions.DOT_AC3, false) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return -1;
		}
	},
	A_TRUEHDCORE448(448, "TrueHD Core:", "448", AudioTypes.TRUEHD, AudioExtensions.DOT_AC3, false) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return -1;
		}
	},
	A_TRUEHDCORE640(640, "TrueHD Core:", "640", AudioTypes.TRUEHD, AudioExtensions.DOT_AC3, false) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return -1;
		}
	},
	A_AC3(-1, "AC3", "-1", AudioTypes.AC3, AudioExtensions.DOT_AC3, false) {  
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return -1;
		}
	},
	A_WMA9(-1, AudioTypes.W161.getView(), "-1", AudioTypes.W161, AudioExtensions.DOT_WMA, false) {		
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return -1;
		}
	},
	A_WMA10(-1, AudioTypes.W162.getView(), "-1", AudioTypes.W162, AudioExtensions.DOT_WMA, false) {
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return -1;
		}
	},
	A_UNKNOWN(-1, "Unknown", "-1", null, null, false) {    //Default when nothing matches
		@Override
		double getOverhead(double audioSize, double outputSize)
		{
			return -1;
		}		
	};
	
	private double bitrate;
	private String bitrateString;
	private String naam;
	/**
	 * Stored as given and not tied to getOverhead: both LPCM constants have formulas but are
	 * false.
	 */
	private boolean supported;
	private AudioTypes audioType;
	private AudioExtensions extension;
	
	BitrateModuleAudio(double bitrate, String naam, String bitrateString, AudioTypes type, AudioExtensions extension, boolean supported)
	{
		this.bitrate = bitrate;
		this.naam = naam;		
		this.bitrateString = bitrateString;
		this.supported = supported;
		this.audioType = type;
		this.extension = extension;
	}
	
	/**
	 * Returns the first constant in declaration order whose bitrate string matches, so "448" gives
	 * A_AC3_448 rather than A_TRUEHDCORE448, and "-1" gives A_TRUEHD.
	 */
	public static BitrateModuleAudio getEnum(String bitrate)
	{		
		for (BitrateModuleAudio e : BitrateModuleAudio.values())
		{
			if (e.getBitrateString().equals(bitrate))
			{
				return e;
			}
		}
		return BitrateModuleAudio.A_UNKNOWN;
	}
	
	/**
	 * Order decides ties: the WMA types win regardless of the string, then the three DTS strings
	 * win regardless of type, then any other DTSHD type becomes the VBR constant, and TrueHD picks
	 * a core constant only for "448" or "640".
	 */
	public static BitrateModuleAudio getEnum(String bitrate, AudioTypes type) {
		if (type == AudioTypes.W161) {
			return A_WMA9;
		}
		
		if (type == AudioTypes.W162) {
			return A_WMA10;
		}
						
		if (bitrate.equals(A_DTSES.getBitrateString())) {
			return A_DTSES;
		}

		if (bitrate.equals(A_DTS.getBitrateString())) {
			return A_DTS;
		}
		
		if (bitrate.equals(A_DTSHD3018.getBitrateString())) {
			return A_DTSHD3018;
		}
		
		if (type == AudioTypes.DTSHD) {
			return A_DTSHD;
		}
		
		if (bitrate.equals(A_TRUEHDCORE448.getBitrateString()) && type == AudioTypes.TRUEHD) {
			return A_TRUEHDCORE448;
		}
		
		if (bitrate.equals(A_TRUEHDCORE640.getBitrateString()) && type == AudioTypes.TRUEHD) {
			return A_TRUEHDCORE640;
		}
		
		if (type == AudioTypes.TRUEHD) {
			return A_TRUEHD;
		}
				
		// The scan skips TRUEHD-typed constants, so "-1" with an AC3 type lands on A_AC3 rather
		// than A_TRUEHD, and "640" lands on A_AC3_640 for any type not caught above.
		for (BitrateModuleAudio e : BitrateModuleAudio.values()) {
			if (e.getBitrateString().equals(bitrate)) {
				if (e.getAudioType() != AudioTypes.TRUEHD) {		
					return e;
				}
			}
		}
		
		// Reached when the scan finds nothing, so an AC3 track at "320" gets the generic A_AC3.
		if (type == AudioTypes.AC3) {
			return A_AC3;
		}
		
		return A_UNKNOWN;
	}
	
	abstract double getOverhead(double audioSize, double outputSize);
	
	public double getBitrate()
	{
		return bitrate;
	}
	
	/**
	 * Audio size as a percent of output size: 500 and 4000 give 12.5; only the units of the two
	 * sizes need to agree.
	 */
	double getPercentageAudioVerbruik(double audioSize, double outputSize)
	{
		return audioSize / outputSize * 100;	
	}

	public boolean isSupported()
	{
		return supported;
	}

	public AudioTypes getAudioType()
	{
		return audioType;
	}
	
	/**
	 * Changes the shared constant, and the two-argument getEnum scan reads this value to decide
	 * whether to skip it.
	 */
	public void setAudioType(AudioTypes audioType)
	{
		this.audioType = audioType;
	}
	
	/**
	 * Also rewrites the lookup string with the fraction cut off: setBitrate(754.5) stores "754",
	 * after which getEnum no longer finds this constant by "768".
	 */
	public void setBitrate(double bitrate)
	{
		this.bitrate = bitrate;
		this.setBitrateString((int)bitrate + "");
	}
	
	public String getNaam()
	{
		return naam;
	}
	
	public AudioExtensions getExtension()
	{
		return extension;
	}

	public String getBitrateString()
	{
		return bitrateString;
	}

	public void setBitrateString(String bitrateString)
	{
		this.bitrateString = bitrateString;
	}

	
}
