package TalbeLio;

import CmdExecute.CmdExecuter;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

//---------------------------------------------ProcessHandling------------------------
//klasse die het afhandelen van de proces houdt
public class ProcessHandler {

    //het huidige proces
    private String currentProcess;
    //het pad naar Process.exe waarmee processen worden aangestuurd
    private String process;
    //als er een proces wordt uitgevoerd wordt deze hierin geplaatst
    private CmdExecuter cmd;
    //boolean om te kijken of er een programma rent die enkod ondersteund
    private boolean running;
    //de priority van het encoderproces
    private String priority = "Low";

    //de constructor
    public ProcessHandler() {
        File tools = new File("Tools");
        try {
            // The path is quoted so that spaces in the Tools folder path stay one command-line
            // argument. If resolving the path throws, process stays null.
            process = "\"" + tools.getCanonicalPath() + "\\Process.exe" + "\"";
        } catch (IOException ex) {
            Logger.getLogger(ProcessHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    //methode om de priority van een process tijdens het proces te zetten
    public void setPriority(String priorityI) {
        // Spaces are stripped so the priority is a single argument, e.g. "Below Normal" becomes
        // "BelowNormal".
        priority = priorityI.replaceAll(" ", "");
        if (currentProcess != null) {
            // The priority is stored even when no process is set, and setPriority() reapplies it
            // later.
            cmd = new CmdExecuter(process + " -p " + getCurrentProcess() + " " + priority, 200);
        }

    }

    //de opgeslagen priority opnieuw op het huidige proces zetten
    public void setPriority() {
        if (currentProcess != null) {
            cmd = new CmdExecuter(process + " -p " + getCurrentProcess() + " " + priority, 200);
        }

    }
    //process pauzeren

    public void pause() {
        if (currentProcess != null) {
            cmd = new CmdExecuter(process + " -s " + getCurrentProcess(), 200);
        }
    }
    //process hervatten

    public void resume() {
        if (currentProcess != null) {
            cmd = new CmdExecuter(process + " -r " + getCurrentProcess(), 200);
        }

    }
    //process afsluiten

    public void kill() {
        try {
            if (currentProcess != null) {
                Thread.sleep(100);
                cmd = new CmdExecuter(process + " -k " + getCurrentProcess(), 200);
                // This clears only the name. isRunning() stays true until setCurrentProcess(null)
                // is called.
                resetCurrentProcess();
            }
        } catch (InterruptedException ex) {
            Logger.getLogger(ProcessHandler.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    //get voor current
    public String getCurrentProcess() {
        return currentProcess;
    }

    //set voor de current
    public void setCurrentProcess(String currentProcess) {
        this.currentProcess = currentProcess;
        //ook running op true
        if (this.currentProcess == null) {
            setRunning(false);
        } else {
            setRunning(true);
        }
    }

    //resetten van current
    public void resetCurrentProcess() {
        currentProcess = null;
    }

    //get voor running
    public boolean isRunning() {
        return running;
    }

    //set van running
    public void setRunning(boolean running) {
        this.running = running;
    }

    //get van priority
    public String getPriority() {
        return priority;
    }
}
