package BelriNo;

import Conversion.Modules.BitrateModuleAudio;

import Enums.AudioTypes;
import Enums.Languages;

/**
 * Dit object bevat alle belangrijke info
 * gevonden over een audiofile
 */
public class SourceAudioData {

    private String audioID;
    private String audioChannels;
    private String audioLanguage;
    private AudioTypes audioCodec;
    private BitrateModuleAudio audioBitrate;
    /**
     * The raw bitrate string as read. It stays null unless set.
     */
    private String audioBitrateOrg;
    
    /**
     * Leaves every field null until the setters run.
     */
    public SourceAudioData (){
        
    }
        
    /**
     * The codec is set before the bitrate because setAudioBitrate reads the current audioCodec.
     * The original bitrate keeps the raw string.
     */
    public SourceAudioData (String audioID, String audioCodec, String audioBitrate, String audioChannels, String audioLanguage){
        this.setAudioID(audioID);
        this.setAudioCodec(audioCodec);
        this.setAudioBitrate(audioBitrate);
        this.setAudioChannels(audioChannels);
        this.setAudioLanguage(audioLanguage);
        this.audioBitrateOrg = audioBitrate;
    }

    
    /**
     * @return the audioID
     */
    public String getAudioID() {
        return audioID;
    }

    /**
     * @param audioID the audioID to set
     */
    public void setAudioID(String audioID) {
        this.audioID = audioID;
    }

    /**
     * @return the audioChannels
     */
    public String getAudioChannels() {
        return audioChannels;
    }

    /**
     * @param audioChannels the audioChannels to set
     */
    public void setAudioChannels(String audioChannels) {
        this.audioChannels = audioChannels;
    }

    /**
     * @return the audioLanguage
     */
    public String getAudioLanguage() {
        return audioLanguage;
    }

    /**
     * @param audioLanguage the audioLanguage to set
     */
    public void setAudioLanguage(String audioLanguage) {
        // Stores the full name from Languages, not the value passed in.
        audioLanguage = Languages.getLanguageFullName(audioLanguage);
        this.audioLanguage = audioLanguage;
    }

    /**
     * @return the audioCodec
     */
    public AudioTypes getAudioCodec() {
        return audioCodec;
    }

    /**
     * Converts a String object to a Codec objectm and
     * if the object is not defined it will return a "null"
     * codec object
     * @param codec The String name of the codec
     */
    public void setAudioCodec(String codec) {
        audioCodec = AudioTypes.getEnum(codec);
    }

    public void setAudioCodec(AudioTypes audioType) {
        this.audioCodec = audioType;
    }
    
    /**
     * @return the audioBitrate
     */
    public BitrateModuleAudio getAudioBitrate() {
        return audioBitrate;
    }

    /**
     * @param bitrate the audioBitrate to set
     */
    public void setAudioBitrate(String bitrate) {
        // Uses the codec set at this moment. Call setAudioCodec first, or the codec passed is
        // null.
        audioBitrate = BitrateModuleAudio.getEnum(bitrate, audioCodec);
    }

    /**
     * @return the audioBitrateOrg
     */
    public String getAudioBitrateOrg() {
        return audioBitrateOrg;
    }

    /**
     * @param audioBitrateOrg the audioBitrateOrg to set
     */
    public void setAudioBitrateOrg(String audioBitrateOrg) {
        this.audioBitrateOrg = audioBitrateOrg;
    }

}
