package TalbeLio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

//leest het nieuwste versienummer van het update-adres
public class Update {

    //het adres van het versiebestand, een instelling (system property update.url)
    public static final String URLPROPERTY = "update.url";

    //geeft de eerste regel van het versiebestand terug, null als het niet te lezen is
    public String getFile() {
        String address = System.getProperty(URLPROPERTY);
        if (address == null) {
            return null;
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new URL(address).openStream()));
            String version = br.readLine();
            br.close();
            return version == null ? null : version.trim();
        } catch (IOException ex) {
            System.out.println("Update check failed: " + ex.getMessage());
            return null;
        }
    }
}
