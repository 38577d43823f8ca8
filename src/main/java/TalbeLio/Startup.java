package TalbeLio;

import TalbeLio.Registry.Register;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

//dit bestand is meer voor het opstarten
public class Startup extends javax.swing.JPanel {

    //the references to settings update  and register
    Settings settings;
    Update update;
    Register register;
    ResourceBundle messages;

    //constructor
    public Startup(Settings settings, Register register, ResourceBundle messages) {
        //initalise the references
        this.settings = settings;
        this.register = register;
        this.messages = messages;
        update = new Update();
        // startup runs before checkVersion, and checkVersion reads isCheckOnUpdates, so settings
        // must already be loaded by the caller.
        startup();
        checkVersion();
    }

    //the startup process
    public void startup() {

        //if the register does not exist
        if (register.exists("avchdctemp") == false) {
            //write the defaults
            register.writeKey("avchdctemp", System.getProperty("user.home") + "\\AVCHDCoder\\Temp");
            register.writeKey("avchdcoutput", System.getProperty("user.home") + "\\AVCHDCoder\\Output");
            register.writeKey("avchdccoreconverter", "");
        }

        //set the values into settings
        settings.setTempFolder(register.readKey("avchdctemp"));
        settings.setOutputFolder(register.readKey("avchdcoutput"));
        settings.setCoreConverter(register.readKey("avchdccoreconverter"));

        //if the directories do not exist create them
        File temp = new File(register.readKey("avchdctemp"));
        temp.mkdirs();
        File output = new File(register.readKey("avchdcoutput"));
        output.mkdirs();
    }

    //method to check the version number
    public void checkVersion() {

        //when on check for update is on
        if (settings.isCheckOnUpdates() == true) {
            //create strings with old and new version
            String newversion = update.getFile();
            String oldversion = "09.07.26";
            //if they don't match print out a message
            if (oldversion.equals(newversion) == false) {

                String message = messages.getString("newUpdateAvailable1") + " " + oldversion + " \n" + messages.getString("newUpdateAvailable2") + " " + newversion;
                String message2 = "\n" + messages.getString("newUpdateAvailable3");
                JOptionPane.showMessageDialog(this, message + message2, messages.getString("information"), JOptionPane.INFORMATION_MESSAGE);

            }
        }
    }
}
