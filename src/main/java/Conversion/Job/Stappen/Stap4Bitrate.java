/*
 * Measures the subtitle and audio files already in the job folder, stores their sizes on the
 * models, and then works out the video bitrate from this item's share of the disc. execute runs
 * these steps in a fixed order: the bitrate step reads the audio size set just before it, and the
 * subtitle total it receives is built from the sizes read first. A missing file stops the step
 * with a ConvertException before any bitrate is computed.
 */
package Conversion.Job.Stappen;

import TalbeLio.Exceptions.ConvertException;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;
import Conversion.Modules.BitrateModule;

import java.io.File;
import java.util.ArrayList;

public class Stap4Bitrate {
    
    private CmdExecuter cmd;
    
    public void execute(DiscExecuter disc, ItemExecuter job, String jobPath ,ConversionGlobalModel global  , ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles, ConversionVideoModel video) throws ConvertException {
        
        try {
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        
        //retreive ondertitel bestandlengte
        retreiveSubtitlesSizes(job, jobPath, subtitles);
        
        //retreive audio bestandslengte
        retreiveAudioSizes(disc, job, jobPath, audio);
        
        
        
        
        //als er geen ondertitels zijn dan is de totale som -1, anders is de grootte de som van alle ondertitels
        double totalSubtitleSize = 0;
        // An empty list gives -1, which marks "no subtitles" for berekenBitrate. Otherwise the
        // total is the sum of the file lengths in bytes. For example, files of 1000 and 2500 bytes
        // give 3500.
        if(!subtitles.isEmpty()){
            for (ConversionSubtitleModel subtitle : subtitles) {
                totalSubtitleSize += subtitle.getSubtitleSize();
            }
        }else{
            totalSubtitleSize = -1;
        }
        
        
        
        //berekend bitrate
        berekenBitrate(disc, job,global, audio, totalSubtitleSize, video);
        
        job.getLog().writeLine("Total Subtitles size: " + totalSubtitleSize);
        
    }
    
    
    
    /**
     * Subtitle files are looked up as "input N.sup", with N counting from 1 in list order. Two
     * subtitles map to "input 1.sup" and "input 2.sup". jobPath is joined without a separator, so
     * it must already end with one. The first missing file stops the loop with 0x0301, and any
     * earlier subtitles keep the sizes already set.
     */
    public void retreiveSubtitlesSizes(ItemExecuter job, String jobPath, ArrayList<ConversionSubtitleModel> subtitles) throws ConvertException{
        
        if(!subtitles.isEmpty()){
            int itemnr = 1;

            for (ConversionSubtitleModel subtitle : subtitles) {
                File subtitlefile = new File(jobPath + "input " + itemnr + ".sup");
                if(subtitlefile.exists()){
                    subtitle.setSubtitleSize((double) subtitlefile.length());
                    itemnr++;
                }else{
                    job.getLog().writeLine("Retreiving subtitles size: Errorcode: 0x0301,Error occured when retrieving subtitle size: " + subtitlefile.getPath());
                    throw new ConvertException("Errorcode: 0x0301", "An error occured while retrieving subtitles size.");
                }

            }
        }
    }
    
    public void retreiveAudioSizes(DiscExecuter disc, ItemExecuter job, String jobPath, ConversionAudioModel audio) throws ConvertException{
        
        // The audio file is named jobPath + disc title + the extension of the audio target format.
        File audiofile = new File(jobPath + disc.getTitle() + audio.getAudioTarget().getExtension().getExt());
        if(audiofile.exists()){
            audio.setAudioSize(audiofile.length());
        }else{
            job.getLog().writeLine("Retreiving ausio size: Errorcode: 0x0302,Error occured when retrieving audio size: " + audiofile.getPath());
            throw new ConvertException("Errorcode: 0x0302", "An error occured while retrieving audio size.");
        }
        
    }
    
    
    public void berekenBitrate(DiscExecuter disc, ItemExecuter job, ConversionGlobalModel global, ConversionAudioModel audio, Double subtitleSize, ConversionVideoModel video){
        
        BitrateModule brm = new BitrateModule();
        // The item gets a share of the disc size equal to its share of the total playing time. For
        // example, a 3600 s item on a disc with 7200 s in total and a size of 25000 gets 12500, in
        // the unit getDiscSize uses.
        double itemSize = (brm.getSpeelduurInSeconden(job.getGlobal().getLength()) / disc.getTotaleSpeelduur() * disc.getDiscSize());
        int bitrate = 0;
        
        if(subtitleSize < 0){
            bitrate = brm.getBitrate(brm.getSpeelduurInSeconden(global.getLength()), itemSize , audio.getAudioSize(), audio.getAudioTarget() , -1.0);
        }else{
            bitrate = brm.getBitrate(brm.getSpeelduurInSeconden(global.getLength()), itemSize , audio.getAudioSize(), audio.getAudioTarget() , subtitleSize);
        }
        
        // The bitrate is capped at 24000 for AVCHD output and 40000 otherwise. A computed 30000
        // becomes 24000 with AVCHD but stays 30000 without it. Values under the cap pass
        // unchanged.
        if(disc.isAvchdOutput() && bitrate > 24000){
            bitrate = 24000;
        }else if(!disc.isAvchdOutput() && bitrate > 40000){
             bitrate = 40000;
        }
        
        video.setVideoBitrate(bitrate);
        job.getLog().writeLine("Calculated bitrate: " + video.getVideoBitrate());
    }
    
}
