package TalbeLio;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

//de tijd van de timer
public class ElapsedTime extends Thread {

    //alle variabele
    private long startTime;
    private long endTime;
    private volatile long elapsedTime;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dateFormat2;
    private Date start;
    private Date end;
    private Queue queueView;

    // constructor krijgt queueview mee als referentie
    public ElapsedTime(Queue queueView) {
        dateFormat = new SimpleDateFormat("HH:mm:ss");

        dateFormat.setTimeZone(TimeZone.getTimeZone("EST"));

        dateFormat2 = new SimpleDateFormat("HH:mm:ss");

        // In UTC the elapsed milliseconds format as a duration, e.g. 3725000 ms gives 01:01:05.
        // Durations of 24 hours or more wrap back to 00:00:00.
        dateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));

        this.queueView = queueView;
    }

    //dit is de run methode die een timer afhandelt
    public void run() {
        startTime = System.currentTimeMillis();
        //start heeft de starttijd
        start = new Date(startTime);

        while (true) {
            //de endtime wordt iedere loop geupdate
            endTime = System.currentTimeMillis();
            //de elapsedtime is de tijd sinds de start van de timer
            elapsedTime = endTime - startTime;

            //de titletime (de voortgang-indicator) wordt bijgewerkt
            queueView.setTitleTime(getElapsedTime());

            try {
                // The title is refreshed about once a second. An interrupt during the sleep ends
                // the thread.
                sleep(1000);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    //voor het stoppen van de clock wordt dit aangeroepen
    public void stopClock() {
        interrupt();
    }

    //dit geeft de elapstime terug
    public synchronized String getElapsedTime() {
        // This returns the value from the last loop pass, so it can lag by up to a second. It
        // gives 00:00:00 before run has started.
        return dateFormat2.format(new Date(elapsedTime));
    }
}
