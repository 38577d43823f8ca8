/*
 * Gathers video, audio, subtitle and chapter data for one media file or Blu-ray playlist by
 * running MediaInfo and tsMuxeR from the Tools folder and parsing their text output line by line
 * at fixed columns. Either constructor picks which parsers to run. analyzeWithMediaInfo or
 * analyzeWithTsMuxeR create the track entries, and readLanguages and readModeProgresseInterlaced
 * then edit entries already in the lists, so they must run after them. getSourceInformation and
 * the getters read the filled lists, and the getInfoBefore helpers extract tokens from a row at a
 * given column.
 */
package BelriNo;

import TalbeLio.Executer.ExecuteCommands;

import Enums.AudioTypes;
import Enums.VideoTypes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Analyseert een invoerbestand met externe tools en verzamelt de
 * video-, audio-, ondertitel- en hoofdstukgegevens.
 */
public class InputFileAnalyze {
    
    /**
     * Tool paths are appended to getToolsPath. MEDIAINFOINPUT names the template MediaInfo reads
     * through --Inform, and that template decides the line layout analyzeWithMediaInfo expects.
     */
    public static final String MEDIAINFO    = "\\MediaInfo\\MediaInfo.exe";
    public static final String MEDIAINFOINPUT = "\\MediaInfo\\input.txt";
    public static final String TSMUXER      = "\\tsMuxeR_1.10.6\\tsMuxeR.exe";
    
    private ArrayList<SourceVideoData> mediaVideo;
    private ArrayList<SourceAudioData> mediaAudio;
    private ArrayList<SourceSubtitleData> mediaSubtitle;
    /**
     * Created once per instance, so every readChapters call appends more marks rather than
     * replacing earlier ones.
     */
    private SourceChapterData mediaChapters;
    /**
     * Set only by the playlist constructor and null for an object built from a file name.
     */
    private SourcePlayListData playlist;
    
    public InputFileAnalyze (String fileName){
        
        mediaVideo = new ArrayList<>();
        mediaAudio = new ArrayList<>();
        mediaSubtitle = new ArrayList<SourceSubtitleData>();
        mediaChapters = new SourceChapterData();
        
        String fixedPath = fileName.replaceAll("''", "'\\'");
        System.out.println(fixedPath);
        
        // The parsers are chosen by the lower-cased extension, and the .mkv check comes before the
        // ts check. endsWith("ts") without a dot accepts any name ending in ts, such as .mts. A
        // file of any other kind leaves all lists empty. An exception in any step is printed, and
        // the entries found so far stay in place.
        try {
            if (fileName.toLowerCase().endsWith(".wmv")){
                analyzeWithMediaInfo(getToolsPath(), fileName);
            } else if (fileName.toLowerCase().endsWith(".mkv")){
                analyzeWithMediaInfo(getToolsPath(), fileName);
                readChapters(getToolsPath(), fileName);
                // Must follow analyzeWithMediaInfo because it writes into mediaVideo.get(0).
                readModeProgresseInterlaced(getToolsPath(), fileName);
            } else if (fileName.toLowerCase().endsWith(".m2ts") || fileName.toLowerCase().endsWith("mts") || fileName.toLowerCase().endsWith("ts")){
                analyzeWithMediaInfo(getToolsPath(), fileName);
                // Runs after MediaInfo because it only updates audio and subtitle entries that
                // already exist, matched by track ID.
                readLanguages(getToolsPath(), fileName);
                readChapters(getToolsPath(), fileName);
                readModeProgresseInterlaced(getToolsPath(), fileName);
            } else if (fileName.toLowerCase().endsWith(".mpls")){
                // Playlist files are parsed from tsMuxeR output alone, with no MediaInfo run and
                // no chapter or separate scan-mode pass.
                analyzeWithTsMuxeR(getToolsPath(), fileName);
            }
        } catch (Exception ex) {
            System.out.println("----------Dikke error");
            ex.printStackTrace();
        }
        
    }
    
    /**
     * Resolves the relative Tools folder against the working directory and returns null on
     * IOException. In that case the command lines built from it contain the text null.
     */
    public String getToolsPath(){
        try {
            File tools = new File("Tools");
            return tools.getCanonicalPath();
        } catch (IOException ex) {
            Logger.getLogger(InputFileAnalyze.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }
    
    /**
     * Takes stream data from MediaInfo on the first clip of the playlist, but languages, chapters
     * and scan mode from tsMuxeR on the .mpls itself. It then replaces the first video's length
     * with the playlist length. Nothing is caught here, so an empty clip array or no video entry
     * from MediaInfo makes construction throw.
     */
    public InputFileAnalyze(final SourcePlayListData playlist){
        this.playlist = playlist;
        mediaVideo = new ArrayList<>();
        mediaAudio = new ArrayList<>();
        mediaSubtitle = new ArrayList<SourceSubtitleData>();
        mediaChapters = new SourceChapterData();
        
        String mpls = playlist.getMpls();
        String m2tsOmInfoOpTeHalen = playlist.getM2tsFiles()[0];

        analyzeWithMediaInfo(getToolsPath(), m2tsOmInfoOpTeHalen);        
        readLanguages(getToolsPath(), mpls); 
        readChapters(getToolsPath(), mpls);
        readModeProgresseInterlaced(getToolsPath(), mpls);
        
        mediaVideo.get(0).setGlobalLength(playlist.getLength());
        
        
    }
    
    public void readBasicInformation (){
        
    }
    
    /**
     * Requires at least one video entry, since the first line is built from mediaVideo.get(0).
     * Audio and subtitle lines follow in list order, one per track.
     */
    public ArrayList<String> getSourceInformation (){
        
        ArrayList<String> info = new ArrayList<String>();
                
        info.add("Video: " + mediaVideo.get(0).getVideoID() +  
            ","+ mediaVideo.get(0).getVideoFormat().getView() +
            ","+ mediaVideo.get(0).getGlobalLength() +                
            ","+ mediaVideo.get(0).getVideoFPS() +
            ","+ mediaVideo.get(0).getVideoResX() + 
            "," + mediaVideo.get(0).getVideoResY() +
            ","+ mediaVideo.get(0).getGlobalResolution().getProgressive());
        
        for (SourceAudioData sad : mediaAudio){
            info.add("Audio: " + sad.getAudioID() +  
                ","+ sad.getAudioBitrate().getBitrateString());
        }
        for (SourceSubtitleData ssd : mediaSubtitle){
            info.add("Subs : " + ssd.getSubtitleID() + "," +  ssd.getSubtitleCodec());
        }
        

        
        return info;   
    }
    
    /**
     * Each output line beginning with Marks: hands the rest of the line, after its seven-character
     * prefix, to SourceChapterData.addMarks.
     */
    public void readChapters (String toolsPath, String filename){
        ArrayList<String> results = new ArrayList<String>();
        ExecuteCommands ec = new ExecuteCommands("\"" +toolsPath + TSMUXER + "\"", "\"" + filename + "\"");
        ec.fillArrayList(results);
        
        for (int i = 0; i < results.size(); i++){
            String line = results.get(i);
             
            if (line.startsWith("Marks: ")){
                getMediaChapters().addMarks(line.substring(7));
            }
        }
    }

    /**
     * For each Track ID line, the ID is read from column 13 of that line and the language from
     * column 13 of the line four below. i moves onto that line, so the lines in between are not
     * scanned. A track with fewer than four lines after it is ignored. The ID is compared against
     * every subtitle and then every audio entry, and the language is set on the first match in
     * each list.
     */
    public void readLanguages (String toolsPath, String filename) {
        ArrayList<String> results = new ArrayList<String>();
        ExecuteCommands ec = new ExecuteCommands("\"" + toolsPath + TSMUXER + "\"", "\"" + filename + "\"");
        ec.fillArrayList(results);
        
        for (int i = 0; i < results.size(); i++){
            String line = results.get(i); 
            
            if (line.startsWith("Track ID:")){
                
                //Als het maar groot genoeg is, anders komt er een outofbounds
                if (i + 4 < results.size()){
                    i += 4;
                    String lang = results.get(i).substring(13);           //Language staat 4 regels later

                    //Kijken welke track dit ID heeft
                    for (SourceSubtitleData s : mediaSubtitle){
                        if (s.getSubtitleID().equals(line.substring(13))){
                            s.setSubtitleLanguage(lang);
                            break;
                        }
                    }
                    
                    for (SourceAudioData s : mediaAudio){
                        if (s.getAudioID().equals(line.substring(13))){
                            s.setAudioLanguage(lang);
                            break;
                        }
                    }
                }
            }
            
        }
    }

    /**
     * Bekijk of de video geinterlaces is of niet. Deze functie moet achteraf
     * runnen.
     */
    public void readModeProgresseInterlaced (String toolsPath, String filename){
        // Column where tsMuxeR values start. For each Track ID line the next line gives the type,
        // and for H.264, VC-1 or MPEG-2 the line two further holds the resolution. Every matching
        // track writes into mediaVideo.get(0), so the last one decides, and an empty mediaVideo
        // throws.
        int fp = 13;
        ArrayList<String> results = new ArrayList<String>();
        ExecuteCommands ec = new ExecuteCommands("\"" + toolsPath + TSMUXER +"\"", "\"" + filename + "\"");
        ec.fillArrayList(results);
        
        for (int i = 0; i < results.size(); i++){
            String line = results.get(i); 
            
            if (line.startsWith("Track ID:")){
                
                i++;
                String type = results.get(i).substring(fp, results.get(i).length());
                
                if (type.equals("H.264") || type.equals("VC-1") || type.equals("MPEG-2")){
                    i += 2;
                    String info = results.get(i).substring(fp, results.get(i).length());                
                    // The resolution text runs from after Resolution: to two characters before
                    // Frame rate:, and its last character is the scan type. Suppose the text after
                    // the label is 1920:1080p, Frame rate: 23.976. indexOf gives 12, and minus 2
                    // leaves 1920:1080p with scan type p, so the result is Progressive. Any other
                    // last character gives Interlaced.
                    String resolution = info.split("Resolution: ")[1];                
                    resolution = resolution.substring(0, resolution.indexOf("Frame rate: ")-2);                
                    String scanType = resolution.substring(resolution.length() - 1, resolution.length());

                    if (scanType.equals("p")){
                        mediaVideo.get(0).setProgressive("Progressive");
                    }else {
                        mediaVideo.get(0).setProgressive("Interlaced");
                    }

                }
            }
        }

    }
    
    /**
    * Analyseer het bestand met tsMuxeR en vul de video- en audiogegevens aan.
    */
    public void analyzeWithTsMuxeR(String toolsPath, String filename){
        // The Track ID line gives the ID and the next line the type. The type is tested as a video
        // type first, so a type known to both enums becomes a video track. Types known to neither
        // are skipped, and the scan goes on from the type line.
        int fp = 13;
        ArrayList<String> results = new ArrayList<String>();
        
        
        ExecuteCommands ec = new ExecuteCommands("\"" + toolsPath + TSMUXER + "\"", "\"" + filename + "\"");
        ec.fillArrayList(results);
        
        for (int i = 0; i < results.size(); i++){
            String line = results.get(i); 
            if (line.startsWith("Track ID:")){
                
                String trackID = results.get(i).substring(fp, results.get(i).length());
                i++;
                String type = results.get(i).substring(fp, results.get(i).length());
                VideoTypes videoFormat = VideoTypes.getEnum(type);
                AudioTypes audioType = AudioTypes.getEnum(type);
                
                if (videoFormat != null){
                    SourceVideoData video = new SourceVideoData();
                    video.setVideoID(trackID);
                    video.setVideoFormat(videoFormat);
                    
                    i += 2;
                    String info = results.get(i).substring(fp, results.get(i).length());
                    
                    // Frame rate is everything after its label, while the resolution text is cut
                    // as in readModeProgresseInterlaced. With 1920:1080p it splits at the colon
                    // into x 1920 and y 1080. The y part drops the final scan-type character p,
                    // which is stored on its own, so setProgressive gets p here rather than a
                    // word.
                    String framerate = info.split("Frame rate: ")[1];
                    String resolution = info.split("Resolution: ")[1];
                    resolution = resolution.substring(0, resolution.indexOf("Frame rate: ")-2);
                    String x = resolution.substring(0, resolution.indexOf(":"));
                    String y = resolution.substring(resolution.indexOf(":") + 1, resolution.length()-1);
                    String scanType = resolution.substring(resolution.length()-1, resolution.length());
                    
                    //Videogegevens in klasse aanvullen
                    video.setVideoResX(x);
                    video.setVideoResY(y);
                    video.setVideoFPS(framerate);
                    video.setProgressive(scanType);
                    
                    // Moves past one more line, so the scan resumes after this track's lines.
                    i++;
                    results.get(i).substring(fp, results.get(i).length());
                    
                    getMediaVideo().add(video);  
                    
                    
                } else if (audioType != null){
                    //hiebinnen maken we de nieuwe audiofile aan
                    SourceAudioData audio = new SourceAudioData();
                
                    //Daarin stoppen we meteen de ID
                    audio.setAudioID(trackID);

                    //Verhoog i regels om waarde uit te lezen
                    i = i + 2;
                    
                    //Codec zetten
                    audio.setAudioCodec(audioType);
                    
                    //Langer als van codec details
                    String info = results.get(i).substring(fp, results.get(i).length());
                    
                    // The codec must be set before any bitrate, because setAudioBitrate builds its
                    // value from the current codec. AC3, DTS, LPCM and DTSHD without core take the
                    // number between Bitrate: and Kbps, so Bitrate: 640Kbps gives 640. DTSHD with
                    // core gets 0, and other codecs whose line mentions core take the number after
                    // core. Anything else gets no bitrate. A missing label makes split(...)[1]
                    // throw.
                    if (audio.getAudioCodec() == AudioTypes.AC3 || audio.getAudioCodec() == AudioTypes.DTS || 
                            (audio.getAudioCodec() == AudioTypes.DTSHD && !info.contains("core")) || audio.getAudioCodec() == AudioTypes.LPCM){
                        
                        
                        //Bitrate zetten
                        String brline = info.split("Bitrate: ")[1];
                        brline = brline.substring(0, brline.indexOf("Kbps"));

                        audio.setAudioBitrate(brline);
                        audio.setAudioBitrateOrg(brline);
                        
                    } else if (audio.getAudioCodec() == AudioTypes.DTSHD && info.contains("core")){
                        //Bitrate zetten
                        audio.setAudioBitrate("0");
                        
                    } else if (info.contains("core")){
                        //Bitrate zetten
                        String brline = info.split("core ")[1];
                        brline = brline.substring(0, brline.indexOf("Kbps"));

                        audio.setAudioBitrate(brline);
                        audio.setAudioBitrateOrg(brline);
                    }
                    
                    //Verhoog i regels om waarde uit te lezen
                    i = i + 1;
                    // The language is read from the line right after the details line.
                    String language = results.get(i).substring(fp, results.get(i).length());
                    audio.setAudioLanguage(language);

                    // LPCM tracks are parsed but never added to mediaAudio.
                    if (audio.getAudioCodec() != AudioTypes.LPCM)
                        getMediaAudio().add(audio);
                    
                } 
                
               
            } 
        }
    }
    
    public void analyzeWithMediaInfo(String toolsPath, String filename){
        
        //mediaInfo fileruimte
        try {
            // Pauses 300 ms before every MediaInfo run.
            Thread.sleep(300);
        } catch (InterruptedException ex) {
            Logger.getLogger(InputFileAnalyze.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        ArrayList<String> results = new ArrayList<String>();
        // The parser relies on the template's line order: each track begins with a Format, Audio
        // or Text line, and its values sit at column 17 on the lines that follow.
        ExecuteCommands ec = new ExecuteCommands("\"" + toolsPath + MEDIAINFO + "\"", "\"--Inform=file://" + toolsPath + MEDIAINFOINPUT + "\"", "\"" + filename + "\"");
        ec.fillArrayList(results);
        
        int fp = 17;
        for (int i = 0; i < results.size(); i++){
            String line = results.get(i);
            
            if (line.startsWith("Format")){
                
                //hiebinnen maken we de nieuwe video file aan
                SourceVideoData video = new SourceVideoData();
                // A Format line and the ten lines after it go to fillVideoDataMediaInfo, so fewer
                // than ten following lines throws. Adding 10 to i, plus the loop step, resumes the
                // scan after those lines.
                video.fillVideoDataMediaInfo(fp, results.get(i), results.get(i+1), 
                        results.get(i+2), results.get(i+3), results.get(i+4), 
                        results.get(i+5), results.get(i+6), results.get(i+7),
                        results.get(i+8), results.get(i+9), results.get(i+10));
                
                getMediaVideo().add(video);  
                i = i + 10;
               
            } else   if (line.startsWith("Audio")){
                
                //hiebinnen maken we de nieuwe audiofile aan
                SourceAudioData audio = new SourceAudioData();
                
                //Daarin stoppen we meteen de ID
                audio.setAudioID(results.get(i).substring(fp, results.get(i).length()));
                
                //Verhoog i regels om waarde uit te lezen
                i = i + 1;
                // The string codec is mapped through AudioTypes.getEnum and must be set before the
                // bitrate, which depends on it.
                audio.setAudioCodec(results.get(i).substring(fp, results.get(i).length()));
                
                i = i + 1;
                // A bitrate line of 17 to 20 characters has at most three characters of value and
                // is recorded as 0. Otherwise the value is cut from column 17 with its last three
                // characters dropped, so a 24-character line keeps characters 17 to 20. That text
                // must parse as a Double, or a NumberFormatException ends the parse.
                if (results.get(i).length() >= 17 && results.get(i).length() <= 20)
                    audio.setAudioBitrate("0");
                else{
                    String bitrate = results.get(i).substring(fp, results.get(i).length()-3);
                    audio.setAudioBitrate(bitrate);
                    audio.setAudioBitrateOrg(bitrate);
                    audio.getAudioBitrate().setBitrate(Double.valueOf(bitrate));
                }
                //Verhoog i regels om waarde uit te lezen
                i = i + 1;
                audio.setAudioChannels(results.get(i).substring(fp, results.get(i).length()));
                
                //Verhoog i regels om waarde uit te lezen
                i = i + 1;
                audio.setAudioLanguage(results.get(i).substring(fp, results.get(i).length()));
                
                // Tracks whose codec maps to null, and LPCM tracks, are dropped after parsing.
                if (audio.getAudioCodec() != null && audio.getAudioCodec() != AudioTypes.LPCM)
                    getMediaAudio().add(audio);
                
            } else    if (line.startsWith("Text")){
                
                // ID, codec and language are read from three consecutive lines, and only codecs
                // containing UTF8, PGS or ASS are kept.
                SourceSubtitleData subtitle = new SourceSubtitleData();
                
                subtitle.setSubtitleID(results.get(i).substring(fp, results.get(i).length()));
                i = i + 1;
                subtitle.setSubtitleCodec(results.get(i).substring(fp, results.get(i).length()));
                i = i + 1;
                subtitle.setSubtitleLanguage(results.get(i).substring(fp, results.get(i).length()));
                                
                //Alleen voegen als het een file-based soort is.
                if (subtitle.getSubtitleCodec().contains("UTF8") || subtitle.getSubtitleCodec().contains("PGS") || subtitle.getSubtitleCodec().contains("ASS")){
                    getMediaSubtitle().add(subtitle);
                }
            }

        }
    }
    
    /**
     * These extractors take a token from a fixed start column, and a row shorter than that column
     * throws StringIndexOutOfBoundsException.
     */
    public String getXResolution(String  row){
        return getInfoBeforeNextSpaceNumbers(row, 19);
    }
    public String getYResolution(String  row){
        return getInfoBeforeNextSpaceNumbers(row, 20);
    }
    
    public String getChannels(String row){
        return getInfoBeforeNextSpaceNumbers(row, 16);
    }
    
    public String getLanguage(String row){
        return getInfoBeforeNextSpaceText(row, 15);
                    }
    
    public String getCodec(String row){
        return getInfoBeforeNextSpaceText(row, 15);
    }
    
    public String getTracknumber(String row){
        return getInfoBeforeNextSpaceNumbers(row, 19);
    }
    
    /**
     * Collects letters, digits, / and _ from the start column and skips every other character,
     * until the first space. DTS-HD MA gives DTSHD, and a space at the start column yields an
     * empty string.
     */
    public String getInfoBeforeNextSpaceText (String row, int startposition){
       
         String info = "";
         
         char[] chars = row.substring(startposition, row.length()).toCharArray();
         
         boolean done = false;

         for(char ch : chars){
            if (!done){
                if (Character.isLetterOrDigit(ch) || ch=='/' || ch =='_'){
                    info = info + ch;
                } else if (ch==' '){
                    done = true;
                }
            }
         }
         return info;
     }
    
    /**
     * Collects only digits until the first space and skips other characters, so 5.1 ch gives 51
     * and 1920 pixels gives 1920.
     */
    public String getInfoBeforeNextSpaceNumbers (String row, int startposition){
       
         String info = "";
         
         char[] chars = row.substring(startposition, row.length()).toCharArray();
         
         boolean done = false;

         for(char ch : chars){
            if (done){
                break;
            } else {
                if (Character.isDigit(ch)){
                    info = info + ch;
                } else if (ch==' '){
                    done = true;
                }
            }
         }
         return info;
     }
    
    
    /**
     * Reads from column 14 and keeps digits and dots. The first character of any other kind ends
     * the scan, so 12.5 s gives 12.5.
     */
    public String getDuration(String row){
        String time = "";
        
        char[] chars = row.substring(14, row.length()).toCharArray();
        
        boolean done = false;
        for(char ch : chars){
            
            if (done){
                break;
            } else { 
                if (Character.isDigit(ch) || ch == '.' )
                    time = time + ch;
                else if (Character.isLetter('s'))
                    done = true;
            }
         }
        return time; 
    }

    /**
     * @return the mediaVideo
     */
    public ArrayList<SourceVideoData> getMediaVideo() {
        return mediaVideo;
    }

    /**
     * @param mediaVideo the mediaVideo to set
     */
    public void setMediaVideo(ArrayList<SourceVideoData> mediaVideo) {
        this.mediaVideo = mediaVideo;
    }

    /**
     * @return the mediaAudio
     */
    public ArrayList<SourceAudioData> getMediaAudio() {
        return mediaAudio;
    }

    /**
     * @param mediaAudio the mediaAudio to set
     */
    public void setMediaAudio(ArrayList<SourceAudioData> mediaAudio) {
        this.mediaAudio = mediaAudio;
    }

    /**
     * @return the mediaSubtitle
     */
    public ArrayList<SourceSubtitleData> getMediaSubtitle() {
        return mediaSubtitle;
    }

    /**
     * @param mediaSubtitle the mediaSubtitle to set
     */
    public void setMediaSubtitle(ArrayList<SourceSubtitleData> mediaSubtitle) {
        this.mediaSubtitle = mediaSubtitle;
    }

    /**
     * @return the mediaChapters
     */
    public SourceChapterData getMediaChapters() {
        return mediaChapters;
    }
    

}
