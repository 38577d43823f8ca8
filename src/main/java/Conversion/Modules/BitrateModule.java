/*
 * Estimates a video bitrate from output size, speelduur in seconds, subtitle size and a
 * BitrateModuleAudio entry, and parses hh:mm:ss playtime into those seconds.
 */
package Conversion.Modules;

public class BitrateModule {
	public int getBitrate(double speelduur, double outputSize, double audioSize, BitrateModuleAudio audioType, double subtitleSize) {
		
		double overhead = audioType.getOverhead(audioSize, outputSize);
		double bitrate = audioType.getBitrate();
		// A subtitleSize of -1 means no subtitle term is taken off the output size.
		if (subtitleSize == -1) {
			return (int)(Math.round((outputSize / overhead * 8 / 1000 / speelduur))-bitrate-14);
		} else {
			return (int)(Math.round(((outputSize / overhead - subtitleSize * 1.35) * 8 / 1000 / speelduur))-bitrate-14);
		}
	}
	
	//Beschrijving: hh:mm:ss
	public double getSpeelduurInSeconden(String speelduur) {
		// Fixed offsets: "01:30:15" gives 3600 + 1800 + 15 = 5415.
		Double hh = Double.parseDouble(speelduur.substring(0, 2)) * 3600;
		Double mm = Double.parseDouble(speelduur.substring(3, 5)) * 60;
		Double ss = Double.parseDouble(speelduur.substring(6, 8));
		return hh + mm + ss;
	}
	
	
}
