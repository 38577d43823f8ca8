/*
 * Works out the video bitrate in kbps that lets a film, its audio and optional subtitles fit on a
 * DVD5 or DVD9 disc, and checks and parses the playing-time text. Playing time reaches
 * berekenBitrate as seconds from convertSpeelduurToDouble. Audio bytes and an overhead factor come
 * from the audio type and length, generateVideoSize takes both off the disc capacity, and
 * videoSizeToBitrate spreads the rest over the length. getTestBitrate works from a given total
 * output size instead, with its own audio and overhead tables.
 */
package TelveNex;

public class BitrateCalc {
    
    
    
    /**
     * Disc capacities in bytes. MAXSUBTITLESIZE is the flat 25,000,000-byte subtitle reserve used
     * when the subtitle argument is -1.
     */
    private static final double DVD5SIZE = 4700372992.0;
    private static final double DVD9SIZE = 8543666176.0;
    private static final double MAXSUBTITLESIZE = 25000000.0; 
    
    
    /**
     * Accepts digits with at most one dot, and at least one digit.
     */
    public boolean controleerInvoerSpeelduurSeconden(String input){
        // correct turns true only on a digit, so "." alone fails while ".5" and "12.5" pass.
        // "1.2.3" fails at the second dot, and any other character fails at once.
        Boolean puntGehad = false;
        Boolean correct = false;
        
        if(input.equals(" ") || input.equals("")) return false;
        
        char [] chars = input.toCharArray();
        for(Character ch: chars){
            if(!Character.isDigit(ch) && !ch.equals('.')){
                return false;
            }else if(ch.equals('.') && puntGehad == false){
                puntGehad = true; 
            }else if(ch.equals('.') && puntGehad == true){
                return false;
            }else{
                correct = true;
            }
        }
        return correct;
    }
    
    public boolean controleerInvoerSpeelduurHHMMSS(String input){
        // Characters 3 and 6 of HH:MM:SS only need to be non-letters, and the tens digits of
        // minutes and seconds are capped at 5. So "01:59:59" passes, "01:60:00" fails, and hours
        // may run to 99.
        if(input.length() != 8) return false;
        
       // HH:MM:SS so we need an array with a length of 8
       char [] chars = input.toCharArray();
       
       Character ch1 = chars[0];
       Character ch2 = chars[1];
       Character ch3 = chars[2];
       Character ch4 = chars[3];
       Character ch5 = chars[4];
       Character ch6 = chars[5];
       Character ch7 = chars[6];
       Character ch8 = chars[7];
       
       if(!Character.isDigit(ch1)) return false;
       if(!Character.isDigit(ch2)) return false;
       if(Character.isLetter(ch3)) return false;
       if(!Character.isDigit(ch4) || ch4 > '5') return false;
       if(!Character.isDigit(ch5)) return false;
       if(Character.isLetter(ch6)) return false;
       if(!Character.isDigit(ch7) || ch7 > '5') return false;
       if(!Character.isDigit(ch8)) return false;
       
       return true;
    }
    
    /**
     * Keeps just the digits and parses them, so "448 Kbps" gives 448.0. Input without digits
     * leaves an empty string, and parseDouble throws NumberFormatException.
     */
    public double convertAudioSizeToDouble(String input){
        char [] chars = input.toCharArray();
        String newString = "";
        for(Character ch: chars){
            if(!Character.isLetter(' ') && Character.isDigit(ch)){
                newString+=Character.toString(ch);
            }else{}
        }
        return Double.parseDouble(newString);
    }
    
    public double convertSpeelduurToDouble(String input, boolean hhmmss){
        if(hhmmss){
            return convertSpeelduurHHMMSSToDouble(input);
        }else{
            return convertSpeelduurSecondenToDouble(input);
        }
    }
    
    
    public double convertSpeelduurHHMMSSToDouble(String input){
        // Assumed is that the input is correct
        // Input[0,1] needs to be multiplied by 3600, the ':' is skipped
        // Input[3,4] needs to be multiplied by 60, the ':' is skipped
        // Input[6,7] can be loaded as is into the new variable
        Double hh = Double.parseDouble(input.substring(0,2))*3600;
        Double mm = Double.parseDouble(input.substring(3,5))*60;
        Double ss = Double.parseDouble(input.substring(6,8));
        
        // For "01:30:15": 1*3600 + 30*60 + 15 = 5415 seconds. The substrings skip the separators
        // at positions 2 and 5.
        return hh+mm+ss;
    }
    
    /**
     * Drops any character other than digits and dots, so "90 s" parses as 90.0. A second dot
     * returns 1 at once, and text left without digits throws NumberFormatException.
     */
    private double convertSpeelduurSecondenToDouble(String input){
        char[] chars = input.toCharArray();
        String newString = "";
        Boolean puntGehad = false;
        
        for(Character ch : chars){
            if(Character.isDigit(ch) || ch.equals('.')){
                if(ch.equals('.') && puntGehad == false){
                    puntGehad = true;
                    newString += Character.toString(ch);
                }else if(ch.equals('.') && puntGehad == true){
                    return 1;
                }else{
                    newString+=Character.toString(ch);
                }
            }else{}
        }
        return Double.parseDouble(newString);
    }
    
    /**
     * lengteFilm is in seconds. subtitle is a byte count when positive, -1 reserves
     * MAXSUBTITLESIZE, and any other value reserves nothing. The disc choice also picks the
     * overhead table.
     */
    public double berekenBitrate(String audiotype,  boolean dvd5, double subtitle, double lengteFilm){
        double videosize = 0;     // Bytes
        
        // Calculate video size
        if(dvd5){
            videosize = generateVideoSize(generateAudioSize(lengteFilm, audiotype), DVD5SIZE, subtitle, generateOverheadPercentageDVD5(lengteFilm, audiotype));
        }else if(!dvd5){
            videosize = generateVideoSize(generateAudioSize(lengteFilm, audiotype), DVD9SIZE, subtitle, generateOverheadPercentageDVD9(lengteFilm, audiotype));
        }
        
        return videoSizeToBitrate(videosize, lengteFilm);
    }
    
    /**
     * Audio bytes are seconds times kbps*1000/8, and both labels like "AC3 448Kbps" and bare rates
     * like "448" are accepted. 5400 s at 448 gives 5400*56000 = 302,400,000 bytes. An unmatched
     * type returns lengteFilm unchanged.
     */
    public double generateAudioSize(double lengteFilm, String audiotype){  
        double output = lengteFilm;
        
        if(audiotype.equals("AC3 384Kbps")){
            output = output*384*1000/8;
        }else if(audiotype.equals("AC3 448Kbps")){
            output = output*448*1000/8;
        }else if(audiotype.equals("AC3 640Kbps")){
            output = output*640*1000/8;
        }else if(audiotype.equals("DTS 768Kbps")){
            output = output*768*1000/8;
        }else if(audiotype.equals("DTS 1536Kbps")){
            output = output*1536*1000/8;
        }
        
        if(audiotype.equals("384")){
            output = output*384*1000/8;
        }else if(audiotype.equals("448")){
            output = output*448*1000/8;
        }else if(audiotype.equals("640")){
            output = output*640*1000/8;
        }else if(audiotype.equals("768")){
            output = output*768*1000/8;
        }else if(audiotype.equals("1536")){
            output = output*1536*1000/8;
        }
        
        return output;
    }
    
    /**
     * The overhead factor is a straight line in the length in seconds, per audio type. For "448"
     * and 5400 s it is 2.1794788468824E-6*5400 + 1.04160524222047, about 1.0534. The 384 and 768
     * types, and unmatched types, give 0.
     */
    public double generateOverheadPercentageDVD5(double lengteFilm, String audiotype){
        // calculate value of y
        // variable X = time in seconds
        if(audiotype.equals("AC3 384Kbps")){
            return (0*lengteFilm) + 0;
        }else if(audiotype.equals("AC3 448Kbps")){
            return (2.1794788468824E-6*lengteFilm) + 1.04160524222047;
        }else if(audiotype.equals("AC3 640Kbps")){
            return (3.1964517264777E-6*lengteFilm) + 1.04296794125164;
        }else if(audiotype.equals("DTS 768Kbps")){
            return (0*lengteFilm) + 0;
        }else if(audiotype.equals("DTS 1536Kbps")){
            return (6.3934886611194E-6*lengteFilm) + 1.04148937454983;
        }
        
        if(audiotype.equals("384")){
            return (0*lengteFilm) + 0;
        }else if(audiotype.equals("448")){
            return (2.1794788468824E-6*lengteFilm) + 1.04160524222047;
        }else if(audiotype.equals("640")){
            return (3.1964517264777E-6*lengteFilm) + 1.04296794125164;
        }else if(audiotype.equals("768")){
            return (0*lengteFilm) + 0;
        }else if(audiotype.equals("1536")){
            return (6.3934886611194E-6*lengteFilm) + 1.04148937454983;
        } 
        
        return 0;
    }
    
    /**
     * Same shape as the DVD5 table but with DVD9 coefficients, whose smaller slopes make the
     * factor grow more slowly with length.
     */
    public double generateOverheadPercentageDVD9(double lengteFilm, String audiotype){
        // calculate value of y
        // variable X = time in seconds
        if(audiotype.equals("AC3 384Kbps")){
            return (0*lengteFilm) + 0;
        }else if(audiotype.equals("AC3 448Kbps")){
            return (1.0966461082268E-6*lengteFilm) + 1.04337640869883;
        }else if(audiotype.equals("AC3 640Kbps")){
            return (1.9118496475079E-6*lengteFilm) + 1.04151291872129;
        }else if(audiotype.equals("DTS 768Kbps")){
            return (0*lengteFilm) + 0;
        }else if(audiotype.equals("DTS 1536Kbps")){
            return (3.3539112457718E-6 *lengteFilm) + 1.04321314863545 ;
        }
         
        if(audiotype.equals("384")){
            return (0*lengteFilm) + 0;
        }else if(audiotype.equals("448")){
            return (1.0966461082268E-6*lengteFilm) + 1.04337640869883;
        }else if(audiotype.equals("640")){
            return (1.9118496475079E-6*lengteFilm) + 1.04151291872129;
        }else if(audiotype.equals("768")){
            return (0*lengteFilm) + 0;
        }else if(audiotype.equals("1536")){
            return (3.3539112457718E-6 *lengteFilm) + 1.04321314863545 ;
        }
        
        return 0;
    }

    public double generateVideoSize(double audio, double discsize, double subtitle, double oh){
        int correctie = 3000000;                               // Correction on the disc size
        // Disc size less the 3,000,000-byte correction is divided by the overhead factor, then
        // audio is subtracted. With the 448, 5400 s example on DVD5, about 4,157,000,000 bytes
        // remain. A factor of 0 divides by zero and yields Infinity in double arithmetic.
        double videosize = (discsize-correctie)/(oh)-audio;
        // A given subtitle size is scaled by the overhead factor and a further 1.25 before it is
        // subtracted. -1 subtracts the flat 25,000,000 bytes without the factor.
        if(subtitle > 0){
            videosize = videosize - subtitle*oh*1.25;
        }else if(subtitle == -1){
            videosize = videosize - MAXSUBTITLESIZE;
        }
        return videosize;
    }
    
    public double videoSizeToBitrate(double videosize, double lengteFilm){
        // Bytes per second times 8 over 1000 gives kbps, cut to a whole number by the int cast.
        // 4,157,000,000 bytes over 5400 s is 6158.5, so this returns 6158.
        return (int) ((videosize/lengteFilm*8)/1000);
    }
    
    
    public int getTestBitrate(double totaloutputsize, double speelduur, String audiobitrate){
        
         // Audio share of the total in percent, which drives the overhead factor. 5400 s of "640"
         // audio is 432,000,000 bytes, 10.8 percent of 4,000,000,000.
         double percentageAudio = (getAudioSize(speelduur, audiobitrate)/totaloutputsize)*100;
        
         // Lets calculate the video bitrate
         double bitrate = (((totaloutputsize-3000000)/getOverhead(percentageAudio, audiobitrate))-(getAudioSize(speelduur, audiobitrate)));
         
         // Bytes per second to kbps
         bitrate = ((bitrate/speelduur)*8)/1000;
         
         // Rounds to the nearest kbps, whereas videoSizeToBitrate truncates.
         return (int) Math.round(bitrate);
    }
    
    /**
     * The overhead factor is a line in the audio percentage, given only for "1509"/"1536" and
     * "640". At 10.8 percent, "640" gives 0.00191924*10.8 + 1.04238739, about 1.0631. Other rates
     * return 0, which makes the division in getTestBitrate yield Infinity.
     */
    private double getOverhead(double percentageaudio, String bitrate){
        if(bitrate.equals("1509") || bitrate.equals("1536")){
            return 0.00156171*percentageaudio+1.0424624;
        }else if(bitrate.equals("640")){
            return 0.00191924*percentageaudio + 1.04238739;
        }else{
            return 0;
        }
    }
    
    private double getAudioSize(double speelduur, String audiobitrate){
        // "1536" is sized at 1509 kbps, like "1509". "3018" has an audio size but no overhead
        // entry, and unmatched rates count as 0 bytes.
        if(audiobitrate.equals("3018"))
            return speelduur*3018*1000/8;
        else if(audiobitrate.equals("1509") || audiobitrate.equals("1536"))
            return speelduur*1509*1000/8;
        else if(audiobitrate.equals("640"))
            return speelduur*640*1000/8;
        else if(audiobitrate.equals("448"))
            return speelduur*448*1000/8;
        else if(audiobitrate.equals("384"))
            return speelduur*384*1000/8; 
        
        return 0;
    }
}
