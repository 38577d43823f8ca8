package TalbeLio;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

//dit is het log waarin wordt bijgehouden wat er is gebeurd
public class Log {

    // referentie naar het logpanel
    private LogPanel logPanel;
    //de arraylist waar alle regels worden opgeslagen
    private ArrayList<String> log;
    //de bufferedwriter
    private BufferedWriter bw;
    //de dateFormat
    private SimpleDateFormat dateFormat;
    // de tijd
    private long time;

    // de constructor
    public Log(LogPanel logPanel) {
        //de logpanel wordt opgeslagen
        this.logPanel = logPanel;
        // de arraylist wordt aangemaakt
        log = new ArrayList<String>();
        dateFormat = new SimpleDateFormat("HH:mm:ss");
    }

    // deze methode wordt aangeroepen als er een nieuw logbestand wordt
    //opgestart
    public void startFile(File s) {
        try {
            FileWriter fw = new FileWriter(s);
            // The writer is only created here. If this step fails or is skipped, bw stays null and
            // lines are kept in the list and the panel only.
            bw = new BufferedWriter(fw);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    //als er een regel naar het log moet worden toegevoegd wordt deze methode
    //aangeroepen, daarna wordt de logpanel bijgewerkt
    public void writeLine(String line) {

        //de tijd wordt opgeslagen
        time = System.currentTimeMillis();

        try {
            //en hier wordt alles opgeslagen
            log.add(dateFormat.format(new Date(time)) + " " + line);
            // The line must be added first, because update() shows the last entry of the list.
            logPanel.update();
            //en naar het logbestand als dat is gestart
            if (bw != null) {
                bw.write(getLastLine());
                bw.newLine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //als het logbestand moet worden afgesloten wordt deze methode aangeroepen
    public void closeFile() {

        try {
            if (bw != null) {
                bw.close();
            }
        } catch (IOException ex) {
            Logger.getLogger(Log.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //deze methode geeft gewoon de laatste string uit de arraylist terug
    public String getLastLine() {
        // This throws IndexOutOfBoundsException while the list is empty, so it is only valid after
        // at least one writeLine.
        return log.get(log.size() - 1);
    }
}
