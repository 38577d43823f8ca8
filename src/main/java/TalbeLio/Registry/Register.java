package TalbeLio.Registry;

import java.util.prefs.Preferences;

/**
 * Klasse om user-defined keys in het Windows Register uit te lezen en te 
 * schrijven. Als de key niet bestaat wordt bij lezen "not found" geretourneerd.
 */
public class Register {
    
    /**
     * Om in het register de juiste mappen aan te maken.
     */
    public static final String KEYOUTPUT  = "avchdcoutput";
    public static final String KEYTEMP = "avchdctemp";
    public static final String KEYCORE  = "avchdccoreconverter";
    
    Preferences userPref = Preferences.userRoot();
    Preferences systemPref = Preferences.systemRoot();

    /**
     * Schrijf een key naar het Windows Register.
     * @param key
     * @param value 
     */
    public void writeKey( String key, final String value) {
        // Stores the value under the key in the user root, replacing any earlier value for that
        // key.
        userPref.put(key, value);
    }
    
    /**
     * Lees een key uit het Windows Register.
     * @param key
     * @return key.value
     */
    public String readKey(String key) {
        return userPref.get(key, "not found");
    }
    
    /**
     * A stored value that is literally "not found" is reported as absent, just like a missing key.
     */
    public boolean exists(String key) {        
        if (userPref.get(key, "not found").equals("not found"))
            return false;
        else
            return true;
    }

}
