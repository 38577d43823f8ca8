/*
 * Holds the step-one texts of the main window in per-language arrays. fillArrayStap1Engels writes
 * slot 0 of each array and fillArrayStap1Nederlands writes slot 1. A slot stays null until the
 * matching fill method has run.
 */
package TelveNex;

public class AC_Language {
    
    /**
     * Sizes every array below. Field initializers run in order, so this must stay declared above
     * them, and a third language needs it raised.
     */
    private int nol = 2;                 // Aantal talen
    private int curLang = 0;
    private String [] texts = new String[nol];
    
    // MainFrame
    private String [] jS1label1 = new String[nol];
    private String [] jS1label2 = new String[nol];
    private String [] jS1label3 = new String[nol];
    private String [] jS1label4 = new String[nol];
    private String [] jS1btn1   = new String[nol];
    private String [] jS1btn2   = new String[nol];
    private String [] jS1btn3   = new String[nol];
    private String [] jS1chbox1 = new String[nol];
    
    // MainFrame ==> Step 1
    public void fillArrayStap1Engels(){
        jS1label1[0] = "--------------Step 1/5--------------";
        jS1label2[0] = "Input file:";
        jS1label3[0] = "Movie title:";
        jS1label4[0] = "Temp folder: <Location of this application>\\Temp\\<Movie title>"; 
        jS1btn1[0] = "...";
        jS1btn2[0] = "Remove movie";
        jS1btn3[0] = "Next";
        jS1chbox1[0] = "Delete temp folder after conversion";
    }
    
    public void fillArrayStap1Nederlands(){
        jS1label1[1] = "--------------Stap 1/5--------------";
        jS1label2[1] = "Bestand:";
        jS1label3[1] = "Film titel:";
        jS1label4[1] = "Tijdelijke map: <Locatie van dit programma>\\Temp\\<Film titel>"; 
        jS1btn1[1] = "...";
        jS1btn2[1] = "Verwijder film";
        jS1btn3[1] = "Volgende";
        jS1chbox1[1] = "Verwijder tijdelijke map na conversie";
    }
    
    // MainFrame ==> Step 1, empty texts
    public void fillArrayStap1Leeg(){
        // Only slot 0 is emptied, so this overwrites the English texts and leaves the Dutch slot
        // as it was.
        jS1label1[0] = "";
        jS1label2[0] = "";
        jS1label3[0] = "";
        jS1label4[0] = ""; 
        jS1btn1[0] = "";
        jS1btn2[0] = "";
        jS1btn3[0] = "";
        jS1chbox1[0] = "";
    }
    
}
