/*
 * Holds the settings of the audio track being encoded as plain fields with getters and setters,
 * without validation. Stap6Muxing reads the target's extension to choose an AC3 row, a DTS row or
 * no audio row, and writes audioLanguage as the lang value.
 */
package Conversion.Model;

import Conversion.Modules.BitrateModuleAudio;

/**
 * Deze class bevat alle huidige settings die te maken hebben met de audio track
 * dat momenteel wordt geencode
 */
public class ConversionAudioModel {

	private String audioLocation;
	/**
	 * Stays false until it is set, so a new model starts with no audio conversion.
	 */
	private boolean audioConversionYes = false;
	private BitrateModuleAudio audioSource;
	/**
	 * Only audioTarget is read by the muxing step, through its extension.
	 */
	private BitrateModuleAudio audioTarget;
	/**
	 * The track number is kept as a String and is not parsed here.
	 */
	private String audioSourceTrackNr, audioLanguage;
	private double audioSize;
	private String bluRayAudioFile;

	public boolean isAudioConversionYes() {
		return audioConversionYes;
	}

	public void setAudioConversionYes(boolean audioConversionYes) {
		this.audioConversionYes = audioConversionYes;
	}

	public String getAudioSourceTrackNr() {
		return audioSourceTrackNr;
	}

	public void setAudioSourceTrackNr(String audioSourceTrackNr) {
		this.audioSourceTrackNr = audioSourceTrackNr;
	}

	public String getAudioLanguage() {
		return audioLanguage;
	}

	public void setAudioLanguage(String audioLanguage) {
		this.audioLanguage = audioLanguage;
	}

	public double getAudioSize() {
		return audioSize;
	}

	public void setAudioSize(double audioSize) {
		this.audioSize = audioSize;
	}

	public BitrateModuleAudio getAudioSource() {
		return audioSource;
	}

	public void setAudioSource(BitrateModuleAudio audioSource) {
		this.audioSource = audioSource;
	}

	public BitrateModuleAudio getAudioTarget() {
		return audioTarget;
	}

	public void setAudioTarget(BitrateModuleAudio audioTarget) {
		this.audioTarget = audioTarget;
	}

	public String getBluRayAudioFile() {
		return bluRayAudioFile;
	}

	public void setBluRayAudioFile(String bluRayAudioFile) {
		this.bluRayAudioFile = bluRayAudioFile;
	}

}
