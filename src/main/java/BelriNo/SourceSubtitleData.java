/*
 * Holds one subtitle track's id, codec and language. The language setter stores what
 * Languages.getLanguageFullName returns for the given value, not the value itself.
 */
package BelriNo;

import Enums.Languages;

public class SourceSubtitleData {

    private String subtitleID;
    private String subtitleCodec;
    private String subtitleLanguage;

    public SourceSubtitleData() {
    }

    public String getSubtitleID() {
        return subtitleID;
    }

    public void setSubtitleID(String subtitleID) {
        this.subtitleID = subtitleID;
    }

    public String getSubtitleCodec() {
        return subtitleCodec;
    }

    public void setSubtitleCodec(String subtitleCodec) {
        this.subtitleCodec = subtitleCodec;
    }

    public String getSubtitleLanguage() {
        return subtitleLanguage;

    }

    public void setSubtitleLanguage(String subtitleLanguage) {

        // So getSubtitleLanguage returns the result of this lookup.
        this.subtitleLanguage = Languages.getLanguageFullName(subtitleLanguage);

    }

}
