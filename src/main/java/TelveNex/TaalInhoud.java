/*
 * Keeps each user-facing message as a list with one entry per language and returns the entry for
 * the current language by message number. The constructor runs addNederlands before addEngels, so
 * slot 0 of every list is Dutch and slot 1 English, and it starts on slot 0. setTaal moves the
 * slot, and getText reads it.
 */
package TelveNex;

import java.util.ArrayList;

public class TaalInhoud {

        /**
         * Every list is indexed by language slot, so each add method must append exactly once to
         * every list it fills, or the slots shift out of line.
         */
        private ArrayList<String> check1 = new ArrayList<>();
        private ArrayList<String> check2;
        private ArrayList<String> check3 = new ArrayList<>();
        private ArrayList<String> check4 = new ArrayList<>();
        private ArrayList<String> check5;
        private ArrayList<String> check6 = new ArrayList<>();
        private ArrayList<String> check7 = new ArrayList<>();
        
        // Groupbox instellingen
        private ArrayList<String> GFormaat = new ArrayList<>();
        private ArrayList<String> GAudioType = new ArrayList<>();
        private ArrayList<String> GOndertiteling = new ArrayList<>();
        private ArrayList<String> GOndertitelingGrootte = new ArrayList<>();
        private ArrayList<String> GSpeelduur = new ArrayList<>();
        
        // Tab
        private ArrayList<String> TabSettings = new ArrayList<>();
        
        // Bitrate calc
        private ArrayList<String> BCJa = new ArrayList<>();
        private ArrayList<String> BCNee = new ArrayList<>();
        private ArrayList<String> BCVasteGrootte = new ArrayList<>();
        private ArrayList<String> BCEigenGrootte = new ArrayList<>();
        private ArrayList<String> BCSeconden = new ArrayList<>();
        private ArrayList<String> BCBereken = new ArrayList<>();
        private ArrayList<String> BCOpen1 = new ArrayList<>();
        private ArrayList<String> BCOpen2 = new ArrayList<>();       // .sup selecteren
        
        /**
         * The list slot getText reads: 0 for Dutch, 1 for English.
         */
        private int taal;
        
        

        public TaalInhoud(){
            // Call order sets the slots; swapping these lines would swap the languages behind
            // setTaal.
            addNederlands();
            addEngels();
            taal = 0;
        }
        
        /**
         * Each call appends another slot, so calling it again after the constructor raises maxTaal
         * to 3, with a second Dutch entry at slot 2.
         */
        public void addNederlands(){
                // Messages:
            check1.add("Minimale speelduur bedraagt 1000 seconden.");
            check3.add("Voer een ondertitel \nbestandsgroote in.");
            check4.add("Voer een speelduur in."); 
            check6.add("De speelduur moet als volgt \nworden geschreven: HH:MM:SS");
            check7.add("De invoer mag alleen getallen \nen 1 punt bevatten.");
            
            GFormaat.add("Formaat: ");
            GAudioType.add("Audio type: ");
            GOndertiteling.add("Ondertiteling: ");
            GOndertitelingGrootte.add("Ondertitel grootte: ");
            GSpeelduur.add("Speelduur: ");
            
            TabSettings.add("Instellingen");
            
            BCJa.add("Ja");
            BCNee.add("Nee");
            BCVasteGrootte.add("Automatisch (25MB)");
            BCEigenGrootte.add("Eigen grootte");
            BCSeconden.add("seconden");
            BCBereken.add("Bereken bitrate");
            BCOpen2.add("Open .sup bestand(en)");
        }

        public void addEngels(){
                // Messages:
            check1.add("Minimum playing time is 1000 seconds.");
            check3.add("Enter a subtitle filesize");
            check4.add("Enter a playing time");
            check6.add("Playing time should be written as followed: HH:MM:SS");
            check7.add("Playing time may only contain \nnumbers and 1 dot.");
            
            GFormaat.add("Format: ");
            GAudioType.add("Audio type: ");
            GOndertiteling.add("Subtitles: ");
            GOndertitelingGrootte.add("Subtitle size: ");
            GSpeelduur.add("Playing time: ");
            
            TabSettings.add("Settings");
            
            BCJa.add("Yes");
            BCNee.add("No");
            BCVasteGrootte.add("Automatic (25MB)");
            BCEigenGrootte.add("Own size");
            BCSeconden.add("seconds");
            BCBereken.add("Calculate bitrate");
            BCOpen2.add("Open .sup file(s)");

        }
        
        /**
         * Only the two enum constants change the slot; null matches neither and leaves it
         * unchanged.
         */
        public void setTaal(Taal taal){
            if(taal == Taal.Nederlands){
                this.taal = 0;
            }else if(taal == Taal.Engels){
                this.taal = 1;
            }
        }
        
        /**
         * Indexes above 1 are clamped to 1. A negative index is stored as is, and the next getText
         * then throws IndexOutOfBoundsException.
         */
        public void setTaal(int index){
            if(index > 1){
                taal = 1;
            }else{
                taal = index;
            }
        }
        
        /**
         * Numbers map to fixed lists; after setTaal(Taal.Engels), getText(8) returns "Format: ".
         * 16 gives the own-size text and 17 the automatic size.
         */
        public String getText(int nummer){
            switch(nummer){
                case 1:{
                        return check1.get(taal);
                    }
                case 3:
                    return check3.get(taal);
                case 4:
                    return check4.get(taal);
                case 6:
                    return check6.get(taal);
                case 7:
                    return check7.get(taal);
                case 8:
                    return GFormaat.get(taal);
                case 9:
                    return GAudioType.get(taal);
                case 10:
                    return GOndertiteling.get(taal);
                case 11:
                    return GOndertitelingGrootte.get(taal);
                case 12:
                    return GSpeelduur.get(taal);
                case 13: 
                    return TabSettings.get(taal);
                case 14:
                    return BCJa.get(taal);
                case 15:
                    return BCNee.get(taal);
                case 16:
                    return BCEigenGrootte.get(taal);
                case 17:
                    return BCVasteGrootte.get(taal);
                case 18:
                    return BCSeconden.get(taal);
                case 19: 
                    return BCBereken.get(taal);
                case 21: 
                    return BCOpen2.get(taal);
            }
            // Numbers without a case, such as 0, 2, 5 or 20, return null rather than throw.
            return null;
        }
        
        public int getTaal(){
            return taal;
        }
        
        /**
         * Counts languages by the entries in check1: 2 after construction.
         */
        public int maxTaal(){
            return check1.size();
        }

    }
