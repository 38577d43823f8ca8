/*
 * Writes an AviSynth script named after the disc title into the job folder and then runs a
 * two-pass x264 encode on it through CmdExecuter. The script picks the source, adjusts the frame
 * rate, adds borders and an optional resize, and converts to YV12. The script is closed before
 * either encode path starts, because x264 or avs2yuv reads it from disk. Pass 1 writes a stats
 * file that pass 2 reads with the same bitrate, and pass 2 writes the .264 stream. The encode32bit
 * flag chooses between calling 32-bit x264 on the script directly, with a progress check after
 * each pass, and piping raw frames from avs2yuv into 64-bit x264.
 */
package Conversion.Job.Stappen;

import TalbeLio.Exceptions.ConvertException;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionVideoModel;
import Conversion.Modules.BorderModule;

import Enums.EncodeProfile;
import Enums.Framerate;
import Enums.VideoFileFormats;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Stap5Encode {
    
    /**
     * Holds the CmdExecuter of the pass started most recently; each pass replaces it.
     */
    private CmdExecuter cmd;  
    /**
     * Chooses the encode path at the end of execute; it starts as true.
     */
    private boolean encode32bit = true;
    
    public void execute(DiscExecuter disc, ItemExecuter job, String jobPath ,String toolsPath ,ConversionGlobalModel global, ConversionVideoModel video) throws ConvertException {
        
        // The frame rate enum taken from the video model's fps decides both the script branch and
        // the fps filters below.
        Framerate framerate = Framerate.getEnum(video.getVideoFPS());
        
        try {
            Thread.sleep(50);
            File enc = new File(jobPath + disc.getTitle() + ".avs");
            // FileWriter replaces any earlier script with the same name for this title.
            BufferedWriter bw = new BufferedWriter(new FileWriter(enc));
            
            //inverse telecine (29,97 fps => 23,976 fps)
            if(video.getVideoFileFormat() == VideoFileFormats.WINDOWSMEDIA && framerate == Framerate.FR_29_97){
                // In this branch the source line is written first, then the TIVTC plugin load,
                // then TDecimate. TDecimate removes the duplicated telecine frames that take 29.97
                // fps down to 23.976.
                String tivtc = "Loadplugin(\"" + toolsPath + "\\AviSynth plugins\\TIVTC\\TIVTC.dll\")";
                // convertfps=true asks DirectShowSource to deliver a constant frame rate even from
                // a variable-rate source.
                String encrow1 = "DirectShowsource(\"" + global.getSourceFile() + "\",convertfps=true,audio=false)";

                BorderModule bm = new BorderModule();
                // AviSynth lets filters be chained as clip.Filter(), so each step is appended with
                // a dot. In this branch borders are added before the resize and YV12 comes last.
                encrow1 = encrow1 + "." + bm.getBorders(video.getVideoResXSource(),video.getVideoResYSource());

                if(video.isResize()){
                    encrow1 = encrow1 + ".LanczosResize(" + video.getVideoResXTarget() +"," + video.getVideoResYTarget() + ")";
                }
                encrow1 = encrow1 + ".ConvertToYV12()";

                bw.write(encrow1);
                bw.newLine();
                job.getLog().writeLine("Creating AVS file: " + encrow1);

                bw.write(tivtc);
                bw.newLine();
                job.getLog().writeLine("Creating AVS file: " + tivtc);

                bw.write("TDecimate()");
                bw.newLine();
                job.getLog().writeLine("Creating AVS file: " + "TDecimate()");
            }else{
                
                String directShow;

                // Without playlist data the source is the global source file, and AssumeFPS sets
                // the exact rational rate. With playlist data the Blu-ray video file is used, and
                // no AssumeFPS is added.
                if(job.getPlayListData() == null){
                    directShow = "DirectShowsource(\"" + global.getSourceFile() + "\",fps=" + video.getVideoFPS() + ",audio=false)";

                    //fps omzetten
                    if(framerate == Framerate.FR_23_976){
                        // 24000/1001 is exactly 23.976023..., which replaces the rounded fps value
                        // given to DirectShowSource. Frame rates without a matching case keep the
                        // fps as passed.
                        directShow += ".AssumeFPS(24000,1001)";
                    }else if(framerate == Framerate.FR_29_97){
                        directShow += ".AssumeFPS(30000,1001)";
                    }else if(framerate == Framerate.FR_59_94){
                        directShow += ".AssumeFPS(60000,1001)";
                    }
                    
                }else{
                    directShow = "DirectShowsource(\"" + video.getBluRayVideoFile() + "\",fps=" + video.getVideoFPS() + ",audio=false)";
                }

                //framerate aanpassen aan de doelresolutie
                if(video.getVideoResXTarget().equals("1920") && video.getVideoResYTarget().equals("1080") && video.isProgressive()){
                    if(framerate == Framerate.FR_24 || framerate == Framerate.FR_25 || framerate == Framerate.FR_29_97 || framerate == Framerate.FR_30 || framerate == Framerate.FR_OTHER){
                        
                        directShow += ".ConvertFPS(23.976)";
                    
                    }else if(framerate == Framerate.FR_50 || framerate == Framerate.FR_59_94  || framerate == Framerate.FR_60){
                        
                        directShow += ".ChangeFPS(23.976)";

                    }
                    
                }else if(video.getVideoResXTarget().equals("1280") && video.getVideoResYTarget().equals("720") && video.isProgressive()){
                    // For a 720 progressive target, only FR_60 can satisfy the second test, so 60
                    // fps becomes 59.94. The rates 50, 59.94 and 23.976 pass unchanged.
                    if(framerate == Framerate.FR_24 || framerate == Framerate.FR_25 || framerate == Framerate.FR_29_97 || framerate == Framerate.FR_30 || framerate == Framerate.FR_OTHER){
                        
                        directShow += ".ConvertFPS(23.976)";
                    
                    }else if(framerate != Framerate.FR_50 && framerate != Framerate.FR_59_94  && framerate == Framerate.FR_60){
                        
                        directShow += ".ConvertFPS(59.94)";

                    }
                }else if(video.getVideoResXTarget().equals("1920") && video.getVideoResYTarget().equals("1080") && !video.isProgressive()){
                    // For a 1080 interlaced target, 25 and 29.97 are kept, and 50 is decimated to
                    // 25. Other rates end at 29.97: 23.976, 24, 30 and other rates are blended,
                    // while 59.94 and 60 are decimated. Targets that match none of the three cases
                    // get no fps filter.
                    if(framerate == Framerate.FR_23_976 || framerate == Framerate.FR_24 || framerate == Framerate.FR_30 ||framerate == Framerate.FR_OTHER){
                        
                        directShow += ".ConvertFPS(29.97)";
                        
                    }else if(framerate == Framerate.FR_25 || framerate == Framerate.FR_29_97 ){
                    
                    }else if(framerate == Framerate.FR_50){
                        
                        directShow += ".ChangeFPS(25)";
                    }else if(framerate == Framerate.FR_59_94 || framerate == Framerate.FR_60){
                        
                        directShow += ".ChangeFPS(29.97)";

                    }
                }
                
                
                // In this branch YV12 conversion comes before the borders and resize, unlike in
                // the inverse-telecine branch.
                directShow += ".ConvertToYV12()";
                
                BorderModule bm = new BorderModule();
                // BorderModule builds the border filter call from the source resolution, and it is
                // appended as one more chained step.
                directShow += "." + bm.getBorders(video.getVideoResXSource(), video.getVideoResYSource());
                
                if(video.isResize()){
                    directShow += ".LanczosResize(" + video.getVideoResXTarget() + "," + video.getVideoResYTarget() + ")";
                }
                
                bw.write(directShow);
                bw.newLine();
                job.getLog().writeLine("Creating AVS file: " + directShow);
            }
            
            bw.close();
            
            if(encode32bit){
                encode32bit(disc, job, jobPath, toolsPath,global,  video);
            }else{
                encode64bit(disc, job, jobPath, toolsPath,global,  video);
            }
            
        
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new ConvertException("Errorcode: 0x0401", "An error occured while encoding video.");
        } catch (IOException e) {
            // The script could not be written, so there is nothing to encode.
            e.printStackTrace();
            throw new ConvertException("Errorcode: 0x0401", "An error occured while encoding video.");
        }
        
        

        
    }
    
    /**
     * Only 720x480 and 720x576 targets keep the model's sample aspect ratio; every other target is
     * encoded with square pixels, "1:1". For example, a 1280x720 target gives "1:1".
     */
    public String getSar(ConversionVideoModel video){
        if(video.getVideoResXTarget().equals("720") && (video.getVideoResYTarget().equals("480") || video.getVideoResYTarget().equals("576") )){
            return video.getSar();
        }else{
            return "1:1";
        }
    }
    
    /**
     * Both argument strings are built before any process starts. Pass 2 runs only if the pass 1
     * progress read right after its CmdExecuter is created has reached at least 99; a lower value
     * gives error 0x0401. Pass 2 likewise has to reach 99, otherwise it fails with 0x0402. The
     * passes are started with the codes 151 and 152.
     */
    public void encode32bit(DiscExecuter disc, ItemExecuter job, String jobPath ,String toolsPath ,ConversionGlobalModel global, ConversionVideoModel video) throws ConvertException {

        String pass1 = get32bitPass1(disc, job, jobPath, toolsPath, global, video);
        String pass2 = get32bitPass2(disc, job, jobPath, toolsPath, global, video);
        
        job.getPch().setCurrentProcess("x264.exe");
        
        //pass1 proces starten
        String cmdpass1 = "\"" + toolsPath + "\\X264\\32bit\\x264.exe" + "\"" + pass1;
        // The argument strings begin with a space, so they can follow the quoted exe path
        // directly.
        String cmdpass2 = "\"" + toolsPath + "\\X264\\32bit\\x264.exe" + "\"" + pass2;
      

        job.getLog().writeLine("Encoding Pass 1: " + cmdpass1);
        cmd = new CmdExecuter(cmdpass1 + "\n" ,151,job);
        
        // A progress of 99 or more counts as done and is then rounded to 100, and the job's
        // current step is set to 52 before pass 2.
        if(job.getProgressEncodingPass1() >= 99){ 
            job.setProgressEncodingPass1(100);
            global.setJobCurrent(52);
            job.getPch().setCurrentProcess("x264.exe");

            job.getLog().writeLine("Encoding Pass 2: " + cmdpass2);
            cmd = new CmdExecuter(cmdpass2 + "\n" ,152,job);
            
            if(job.getProgressEncodingPass2()< 99){ //ERROR
                job.getLog().writeLine("Converting video pass 2: Errorcode: 0x0402,Error occured when converting video");
                throw new ConvertException("Errorcode: 0x0402", "An error occured while encoding video.");
            }else{
                job.setProgressEncodingPass2(100);
            }

        }else{ //ERROR
            job.getLog().writeLine("Converting video pass 1: Errorcode: 0x0401,Error occured when converting video");
            throw new ConvertException("Errorcode: 0x0401", "An error occured while encoding video.");
        }      
    }
    /**
     * The stats path jobPath + title + ".stats" must match the one in pass 2, which reads it back.
     * --output NUL throws away the pass 1 video, since only the stats are needed. With a profile
     * other than SLOW or FAST, only --pass 1, the output and the script path are passed.
     */
    private String get32bitPass1(DiscExecuter disc, ItemExecuter job, String jobPath ,String toolsPath ,ConversionGlobalModel global, ConversionVideoModel video){
        
        int maxBitrate = disc.getMaxBitrate();
        String argenc1 = " --pass 1" ;
        
        if(video.getEncodingprofile() == EncodeProfile.SLOW){
          
            argenc1 += " --bitrate " + video.getVideoBitrate() + " --stats" ;
            
            
            // SLOW uses a VBV buffer of 9000, while FAST uses 24000 and adds --qcomp 0.5. The VBV
            // max rate comes from the disc's maximum bitrate in both profiles.
            argenc1 += " \"" + jobPath + disc.getTitle() + ".stats\" --level 4.1 --keyint 24 --min-keyint 2 --bframes 3 --weightb --direct auto --subme 2 --partitions none --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 9000 --vbv-maxrate " + maxBitrate + " --me dia --threads auto --thread-input --sar " + getSar(video);

        
        }else if(video.getEncodingprofile() == EncodeProfile.FAST){
        
            
            argenc1 += " --bitrate " + video.getVideoBitrate() + " --stats" ;
            
            
            argenc1 +=  " \"" + jobPath + disc.getTitle() + ".stats\" --level 4.1 --keyint 24 --min-keyint 2 --bframes 3 --weightb --direct auto --subme 2 --partitions none --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 24000 --vbv-maxrate " + maxBitrate +  " --qcomp 0.5 --me dia --threads auto --thread-input --sar " + getSar(video);
     
        }
        
        argenc1 += " --output NUL \"" + jobPath + disc.getTitle() +  ".avs\"";
        return argenc1;
    }
    
    private String get32bitPass2(DiscExecuter disc, ItemExecuter job, String jobPath ,String toolsPath ,ConversionGlobalModel global, ConversionVideoModel video){
        
        int maxBitrate = disc.getMaxBitrate();
        String argenc2 = " --pass 2";

        // Pass 2 uses the same bitrate and stats file as pass 1 and adds --interlaced for
        // non-progressive video. SLOW runs the heavier analysis (subme 7, trellis, three
        // references, umh search), and FAST uses subme 5.
        if(video.getEncodingprofile() == EncodeProfile.SLOW){
            argenc2 += " --bitrate " + video.getVideoBitrate() + " --stats \"" + jobPath + disc.getTitle() + ".stats\"" ;
      
            if(!video.isProgressive()){
               argenc2 += " --interlaced";
            }
            
            argenc2 += " --level 4.1 --keyint 24 --min-keyint 2 --ref 3 --mixed-refs --no-fast-pskip --bframes 3 --weightb --direct auto --subme 7 --trellis 1 --partitions p8x8,b8x8,i4x4,i8x8 --8x8dct --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 9000 --vbv-maxrate " + maxBitrate + " --me umh --threads auto --thread-input --sar " + getSar(video);

        }else if(video.getEncodingprofile() == EncodeProfile.FAST){
            
            argenc2 += " --bitrate " + video.getVideoBitrate() + " --stats \"" + jobPath + disc.getTitle() + ".stats\"" ;
            

            if(!video.isProgressive()){
                argenc2 += " --interlaced";
            }
            
            
            
            argenc2 += " --level 4.1 --keyint 24 --min-keyint 2 --bframes 3 --weightb --direct auto --subme 5 --partitions p8x8,b8x8,i4x4,i8x8 --8x8dct --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 24000 --vbv-maxrate " + maxBitrate + " --qcomp 0.5 --threads auto --thread-input --sar " + getSar(video);


        }
        
        // The output is jobPath + title + ".264", and the script comes last as the positional
        // input.
        argenc2 += " --output \"" + jobPath + disc.getTitle() + ".264\" " + "\"" + jobPath + disc.getTitle() + ".avs\"";    
        
        return argenc2;
    }

    
    
    /**
     * Pass 1 is built from parts: pipebuf, then avs2yuv writing the script's raw frames to stdout,
     * then a pipe into 64-bit x264, which reads stdin as "-". The target size is appended after
     * the arguments because raw frames on a pipe carry no dimensions. Pass 2 runs only if the disc
     * is still converting after a 500 ms pause, and it goes through avs2yuv without pipebuf or a
     * size. This path throws no ConvertException; an interruption is only logged.
     */
    public void encode64bit(DiscExecuter disc, ItemExecuter job, String jobPath ,String toolsPath ,ConversionGlobalModel global, ConversionVideoModel video){   
        try {
            
            String pass1 = get64bitPass1(disc, job, jobPath, toolsPath, global, video);
            String pass2 = get64bitPass2(disc, job, jobPath, toolsPath, global, video);
            System.out.println("Stap 5 code Pass 1: " + pass1);
            job.getPch().setCurrentProcess("x264.exe");
            
            //pass1 proces starten: avs2yuv levert ruwe frames via een pipe aan x264
            String part1 = "\"" + toolsPath + "\\Avs2YUV\\pipebuf.exe" + "\" ";
            String part2 = "\"" + toolsPath + "\\Avs2YUV\\avs2yuv.exe" + "\" ";
            String part3 = "\"" + jobPath + disc.getTitle() + ".avs" + "\" -raw - | ";
            String part4 = "\"" + toolsPath + "\\X264\\64bit\\x264.exe" + "\" ";
            // Without its newline, so the resolution below stays on the same command line.
            String part5 = get64bitPass1(disc, job, jobPath, toolsPath, global, video).trim();
            // This produces the size as "WxH"; for example, a 1920 by 1080 target gives "
            // 1920x1080".
            String part6 = " " +  video.getVideoResXTarget() + "x" + video.getVideoResYTarget(); 
            
            
            String cmdpass1 = "\"" + toolsPath + "\\X264\\64bit\\x264.exe" + "\"" + pass1;
            String cmdpass2 = "\"" + toolsPath + "\\X264\\64bit\\x264.exe" + "\"" + pass2;
            
            String cmdAVSpass1 = "\"" + toolsPath + "\\Avs2YUV\\avs2yuv.exe" + "\" \"" + jobPath + disc.getTitle()  + ".avs" + "\" -raw - | " + cmdpass1; 
            String cmdAVSpass2 = "\"" + toolsPath + "\\Avs2YUV\\avs2yuv.exe" + "\" \"" + jobPath + disc.getTitle()  + ".avs" + "\" -raw - | " + cmdpass2; 
            
            System.out.println(cmdAVSpass1);
            System.out.println(cmdAVSpass2);
            
            
            cmd = new CmdExecuter(part1 + part2 + part3 + part4 + part5 + part6 , 151, job);
            
            Thread.sleep(500);
            
            
            // Pass 2 starts only while the disc still reports that it is converting, and the job's
            // current step is set to 52 first.
            if(disc.isConverting()){
                global.setJobCurrent(52);
                System.out.println("Stap 5 code Pass 2: " + pass2);
                job.getPch().setCurrentProcess("x264.exe");
                cmd = new CmdExecuter(cmdAVSpass2, 152, job);
            }
            
        } catch (InterruptedException ex) {
            Logger.getLogger(Stap5Encode.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
   
    
    
    /**
     * The arguments end with "-" so that x264 reads the piped frames from stdin, and the SAR is
     * fixed at 1:1 instead of coming from getSar. FAST also turns off PSNR. With a profile other
     * than SLOW or FAST, the result is an empty string.
     */
    private String get64bitPass1(DiscExecuter disc, ItemExecuter job, String jobPath ,String toolsPath ,ConversionGlobalModel global, ConversionVideoModel video){
        
        int maxBitrate = disc.getMaxBitrate();
        String argenc1 =  "";
        
        if(video.getEncodingprofile() == EncodeProfile.SLOW){
          
            argenc1 = "--pass 1 --bitrate " + video.getVideoBitrate() + " --stats \"" + jobPath + disc.getTitle() + ".stats\" " +
                      "--level 4.1 --keyint 24 --min-keyint 2 --bframes 3 --weightb --direct auto --subme 2 --partitions none --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 9000 --vbv-maxrate " + maxBitrate + 
                      " --me dia --threads auto --thread-input --sar 1:1 --progress --no-ssim --output NUL -\n";
        
        }else if(video.getEncodingprofile() == EncodeProfile.FAST){
        
            argenc1 = "--pass 1 --bitrate " + video.getVideoBitrate() + " --stats \"" + jobPath + disc.getTitle() + ".stats\" " + 
                    "--level 4.1 --keyint 24 --min-keyint 2 --bframes 3 --weightb --direct auto --subme 2 --partitions none --ipratio 1.1 --pbratio 1.1 --vbv-bufsize 24000 --vbv-maxrate " + maxBitrate +  
                    " --qcomp 0.5 --me dia --threads auto --thread-input --sar 1:1 --progress --no-psnr --no-ssim --output NUL -\n";
     
        }
        return argenc1;
    }
    
    /**
     * This matches pass 1's stats path and bitrate and writes jobPath + title + ".264" from stdin.
     * Unlike the 32-bit builder, no --interlaced flag is added here.
     */
    private String get64bitPass2(DiscExecuter disc, ItemExecuter job, String jobPath ,String toolsPath ,ConversionGlobalModel global, ConversionVideoModel video){
        
        int maxBitrate = disc.getMaxBitrate();
        String argenc2 = "";

        if(video.getEncodingprofile() == EncodeProfile.SLOW){
            
            argenc2 = "--pass 2 --bitrate " + video.getVideoBitrate() + " --stats \"" + jobPath + disc.getTitle() + ".stats\" " + 
                "--level 4.1 --keyint 24 --min-keyint 2 --ref 3 --mixed-refs --no-fast-pskip --bframes 3 --weightb --direct auto --subme 7 --trellis 1 --partitions p8x8,b8x8,i4x4,i8x8 --8x8dct " +
                "--ipratio 1.1 --pbratio 1.1 --vbv-bufsize 9000 --vbv-maxrate " + maxBitrate + " --me umh --threads auto --thread-input --sar 1:1 --progress --no-ssim --output " +
                "\"" + jobPath + disc.getTitle() + ".264\" -\n";

        }else if(video.getEncodingprofile() == EncodeProfile.FAST){
            
            argenc2 = "--pass 2 --bitrate " + video.getVideoBitrate() + " --stats \"" + jobPath + disc.getTitle() + ".stats\" " +
                "--level 4.1 --keyint 24 --min-keyint 2 --bframes 3 --weightb --direct auto --subme 5 --partitions p8x8,b8x8,i4x4,i8x8 --8x8dct " + 
                "--ipratio 1.1 --pbratio 1.1 --vbv-bufsize 24000 --vbv-maxrate " + maxBitrate + " --qcomp 0.5 --threads auto --thread-input --sar 1:1 --progress --no-psnr " +
                "--no-ssim --output \"" + jobPath + disc.getTitle() + ".264\" -\n";

        }

        return argenc2;
    }
}
