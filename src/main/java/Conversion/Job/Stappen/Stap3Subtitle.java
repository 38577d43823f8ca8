/*
 * Turns each subtitle of a job into numbered files "input N.ext", where N is the subtitle's
 * one-based position. execute classifies each entry by its internal flag and codec text or by its
 * external file extension. It then copies or reuses the file, converts ASS to SRT with ssatosrt,
 * and converts SRT to PGS through a generated META file and tsMuxeR. The processed list is shared
 * state: execute clears it and fills it in order, and makeCopyIfNecceseryInternalFile searches it
 * to reuse an earlier file for a repeated track. Tool results are judged by the job's subtitle
 * progress value.
 */
package Conversion.Job.Stappen;

import TalbeLio.Exceptions.ConvertException;
import TalbeLio.Executer.ExecuteCommands;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Stap3Subtitle {

    /**
     * Holds the last command started by convertSup; no other method here assigns it.
     */
    private CmdExecuter cmd;
    /**
     * Subtitles handled so far in the current execute run, in list order; execute clears it first,
     * so tracks from an earlier call are never matched.
     */
    private ArrayList<ConversionSubtitleModel> processed = new ArrayList<ConversionSubtitleModel>();

    /**
     * Loops over the first getNumberOfSubtitles entries of subtitles, so the list must hold at
     * least that many. An entry that matches no branch, such as an internal subtitle with another
     * codec or an external file with another extension, is skipped and not added to processed.
     */
    public void execute(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles, ConversionVideoModel video) throws ConvertException {
        processed.clear();
        // An interrupt during any sleep is only printed: the remaining subtitles are left
        // unprocessed and the method returns normally.
        try {
            Thread.sleep(50);

            for (int i = 0; i < job.getNumberOfSubtitles(); i++) {
                if (subtitles.get(i).isSubtitlesInternal() && subtitles.get(i).getSubtitleCodec().contains("UTF")) {
                    // The duplicate check runs before this entry is added to processed; otherwise
                    // the entry would match its own track and copy input N onto itself.
                    makeCopyIfNecceseryInternalFile(subtitles.get(i), job);
                    processed.add(subtitles.get(i));
                    // i + 1 is the one-based file number, so the first subtitle uses input 1.srt.
                    convertSRTtoPGS(disc, job, jobPath, toolsPath, subtitles.get(i), video, i + 1);
                } else if (subtitles.get(i).isSubtitlesInternal() && subtitles.get(i).getSubtitleCodec().contains("PGS")) {
                    // Internal PGS tracks need no conversion; at most a duplicate .sup copy is
                    // made.
                    makeCopyIfNecceseryInternalFile(subtitles.get(i), job);
                    processed.add(subtitles.get(i));
                } else if (subtitles.get(i).isSubtitlesInternal() && subtitles.get(i).getSubtitleCodec().contains("ASS")) {
                    makeCopyIfNecceseryInternalFile(subtitles.get(i), job);
                    processed.add(subtitles.get(i));
                    // Writes input N.srt from input N.ass, then, after a fixed 5-second pause,
                    // converts that same numbered SRT to PGS.
                    convertASStoSRT(disc, job, jobPath, toolsPath, i + 1);
                    Thread.sleep(5000);
                    convertSRTtoPGS(disc, job, jobPath, toolsPath, subtitles.get(i), video, i + 1);
                } else if (!subtitles.get(i).isSubtitlesInternal() && subtitles.get(i).getSubtitleLocationFile().toLowerCase().endsWith("srt")) {
                    processed.add(subtitles.get(i));
                    File sourceSRT = new File(subtitles.get(i).getSubtitleLocationFile());
                    // External files are copied into the temp directory under the same numbered
                    // names that makeCopyIfNecceseryInternalFile reads for internal tracks.
                    File destinationSRT = new File(job.getGlobal().getTempDirectory() + "\\" + "input " + (i + 1) + ".srt");
                    copyFile(job, sourceSRT, destinationSRT);
                    convertSRTtoPGS(disc, job, jobPath, toolsPath, subtitles.get(i), video, i + 1);
                } else if (!subtitles.get(i).isSubtitlesInternal() && subtitles.get(i).getSubtitleLocationFile().toLowerCase().endsWith("sup")) {
                    processed.add(subtitles.get(i));
                    File sourceSUP = new File(subtitles.get(i).getSubtitleLocationFile());
                    // External SUP files are only copied; no conversion follows.
                    File destinationSUP = new File(global.getTempDirectory() + "\\" + "input " + (i + 1) + ".sup");
                    copyFile(job, sourceSUP, destinationSUP);
                } else if (!subtitles.get(i).isSubtitlesInternal() && subtitles.get(i).getSubtitleLocationFile().toLowerCase().endsWith("ass")) {
                    processed.add(subtitles.get(i));
                    File sourceASS = new File(subtitles.get(i).getSubtitleLocationFile());
                    File destinationASS = new File(global.getTempDirectory() + "\\" + "input " + (i + 1) + ".ass");
                    copyFile(job, sourceASS, destinationASS);
                    // convertASStoSRT reads input N.ass from jobPath while the copy goes to the
                    // temp directory, so the two match only when jobPath is the temp directory
                    // followed by a backslash.
                    convertASStoSRT(disc, job, jobPath, toolsPath, i + 1);
                    Thread.sleep(5000);
                    convertSRTtoPGS(disc, job, jobPath, toolsPath, subtitles.get(i), video, i + 1);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves input N.sup in jobPath to inputOrg N.sup. When the video is resized, it runs BDSup2Sub
     * on that file to write a new input N.sup with /res:720, then waits for the output size to
     * settle. The rename happens even when no resize is requested, and execute does not call this
     * method.
     */
    public void convertSup(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionVideoModel video, int itemnr) {
        File org = new File(jobPath + "input " + itemnr + ".sup");
        org.renameTo(new File(jobPath + "inputOrg " + itemnr + ".sup"));
        if (video.isResize()) {
            String code = "\"" + toolsPath + "\\BDSup2Sub\\BDSup2Sub396.jar" + "\" " + "\"" + jobPath + "inputOrg " + itemnr + ".sup" + "\" " + "\"" + jobPath + "input " + itemnr + ".sup" + "\"" + " /res:720";
            cmd = new CmdExecuter(code, 200);
            boolean running = true;
            int count = 0;
            // org still holds the old path, so its length is that of the new output file. The loop
            // ends after 10 one-second checks with an unchanged size, also when the file stays
            // empty or missing; growth does not reset the count.
            while (running) {
                long size1 = org.length();
                System.out.println("Voor: " + size1);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(Stap3Subtitle.class.getName()).log(Level.SEVERE, null, ex);
                }
                long size2 = org.length();
                System.out.println("Na:   " + size2);
                // The count test comes before the size comparison, so the loop ends on the pass
                // after the tenth unchanged reading, one second later. A nonzero size that shrinks
                // matches no branch and changes nothing.
                if (count == 10) {
                    running = false;
                } else if (size2 > size1) {
                    running = true;
                } else if (size2 == size1) {
                    count++;
                } else if (size2 == 0) {
                    running = true;
                }

            }
            System.out.println("Verder");
        }
    }

    /**
     * If an earlier processed subtitle has the same track, copies its file input S.<ext> to input
     * T.<ext>, where S and T are the 1-based positions of the two in the job's subtitle list. For
     * example, a match of the 3rd entry on the 2nd copies "input 2.srt" to "input 3.srt".
     */
    public void makeCopyIfNecceseryInternalFile(ConversionSubtitleModel subtitle, ItemExecuter job) throws ConvertException {
        // Stays 0 unless a match is found, and is used only when found is true.
        int source = 0;
        // Taken from the job's own subtitle list, not from the list passed to execute; indexOf
        // compares with equals, and a subtitle missing from that list gives 0.
        int target = job.getSubtitles().indexOf(subtitle) + 1;
        boolean found = false;
        //Make a copy if necessery
        for (int i = 0; i < processed.size(); i++) {
            // Tracks are compared with equals and the first earlier match wins, so a third entry
            // with the same track is copied from the first.
            if (subtitle.getSubtitleTrack().equals(processed.get(i).getSubtitleTrack())) {
                //Source must be 1 based
                source = job.getSubtitles().indexOf(processed.get(i)) + 1;
                found = true;
                break;
            }
        }
        //If not found so this stream is not yet defined just let program go further
        if (found && subtitle.getSubtitleCodec().contains("UTF")) {
            // The codec text picks the extension: UTF gives .srt, ASS gives .ass and PGS gives
            // .sup, tested in that order. Any other codec copies nothing even when a match was
            // found.
            File sourceFile = new File(job.getGlobal().getTempDirectory() + "\\" + "input " + source + ".srt");
            File destinationFile = new File(job.getGlobal().getTempDirectory() + "\\" + "input " + target + ".srt");
            copyFile(job, sourceFile, destinationFile);
        } else if (found && subtitle.getSubtitleCodec().contains("ASS")) {
            File sourceFile = new File(job.getGlobal().getTempDirectory() + "\\" + "input " + source + ".ass");
            File destinationFile = new File(job.getGlobal().getTempDirectory() + "\\" + "input " + target + ".ass");
            copyFile(job, sourceFile, destinationFile);
        } else if (found && subtitle.getSubtitleCodec().contains("PGS")) {
            File sourceFile = new File(job.getGlobal().getTempDirectory() + "\\" + "input " + source + ".sup");
            File destinationFile = new File(job.getGlobal().getTempDirectory() + "\\" + "input " + target + ".sup");
            copyFile(job, sourceFile, destinationFile);
        }
    }

    /**
     * Runs ssatosrt on input N.ass in jobPath and writes input N.srt beside it. Success is judged
     * by the output file rather than by the tool.
     */
    private void convertASStoSRT(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, int itemnr) throws ConvertException {
        String code = "\"" + toolsPath + "\\SSAtoSRT\\ssatosrt.exe" + "\"" + " " + "\"" + jobPath + "input " + itemnr + ".ass\"" + " " + "\"" + jobPath + "input " + itemnr + ".srt\"";
        job.getLog().writeLine("Converting ass to srt with ssa2srt: " + code);
        // Resetting to 0 first keeps a 100 left by an earlier subtitle from passing the check
        // below.
        job.setProgressConvertingSubtitles(0);
        ExecuteCommands ec = new ExecuteCommands(job, code);
        job.getPch().setCurrentProcess("ssatosrt.exe");
        ec.executeWithoutReturn();
        File srt = new File(jobPath + "input " + itemnr + ".srt");
        if (srt.exists() && srt.length() > 0) {
            //A non-empty SRT output counts as a finished conversion
            job.setProgressConvertingSubtitles(100);
        }
        // Fails when the SRT output is missing or empty.
        if (job.getProgressConvertingSubtitles() < 100) {
            job.getLog().writeLine("Converting ass to srt with tsMuxer: " + "Errorcode: 0x0201," + "Error occured when converting ass to srt");
            throw new ConvertException("Errorcode: 0x0201", "An error occured while converting subtitles.");
        }

    }

    /**
     * Writes a two-line META file for tsMuxeR. It points at input N.srt in the temp directory and
     * takes font and layout from the subtitle and the target video size. It then runs tsMuxeR on
     * that file with jobPath as the output directory, and the progress value left by the run
     * decides success.
     */
    private void convertSRTtoPGS(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionSubtitleModel subtitle, ConversionVideoModel video, int itemnr) throws ConvertException {
        /*
         * MUXOPT --no-pcr-on-video-pid --new-audio-pes --demux
         * --vbv-len=500 S_TEXT/UTF8, "input.srt",font-name="",font-size=36,font-color=0xffffffff, font-charset=0,bottom-offset=24,font-border=2,text-align=center,video-width=1920,video-height=1080,fps=23.976
         */
        BufferedWriter bw = null;
        try {

            // One META file per subtitle, for example Movie 2.META for the second subtitle of a
            // disc titled Movie, so runs for different subtitles do not overwrite each other.
            File metaFile = new File(jobPath + disc.getTitle() + " " + itemnr + ".META");
            bw = new BufferedWriter(new FileWriter(metaFile));

            String metaFileRow1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --demux --vbr  --vbv-len=500";
            bw.write(metaFileRow1);
            job.getLog().writeLine("Creating META file: " + metaFileRow1);
            System.out.println("Stap 3 subMeta Row 1: " + metaFileRow1);
            bw.newLine();


            // The target width and height strings go into the font size, bottom offset and border
            // getters, so those values follow the output resolution.
            String x = video.getVideoResXTarget();
            String y = video.getVideoResYTarget();
            File sourceSRT = new File(job.getGlobal().getTempDirectory() + "\\" + "input " + itemnr + ".srt");
            // getCanonicalPath gives tsMuxeR an absolute path and can itself throw IOException,
            // which ends in the catch below.
            String metaFileRow2 = "S_TEXT/UTF8, \"" + sourceSRT.getCanonicalPath() + "\",font-name=\"" + subtitle.getSubtitleFontName();
            metaFileRow2 += "\",font-size=" + subtitle.getSubtitleFontSize(x, y) + ",font-color=" + subtitle.getSubtitleFontColor() + ",font-charset=0,bottom-offset=";
            metaFileRow2 += subtitle.getSubtitleBottomOffset(x, y) + ",font-border=" + subtitle.getSubtitleFontBorder(x, y) + ",text-align=center,";
            metaFileRow2 += "video-width=" + video.getVideoResXTarget() + ",video-height=" + video.getVideoResYTarget() + ",fps=" + video.getVideoFPS();
            bw.write(metaFileRow2);
            job.getLog().writeLine("Creating META file: " + metaFileRow2);
            System.out.println("Stap 3 subMeta Row 2: " + metaFileRow2);
            // Closed before tsMuxeR starts so both rows are on disk when it reads them.
            bw.close();

            // Records on the job which subtitle number is being converted before the run starts.
            job.setConvertingSubtitleNumber(itemnr);
            String code = "\"" + toolsPath + "\\tsMuxeR_1.10.6\\tsMuxeR.exe" + "\" \"" + jobPath + disc.getTitle() + " " + itemnr + ".META\" \"" + jobPath + "\"";
            job.getLog().writeLine("Converting srt to pgs with tsMuxer: " + code);
            // Reset so that only progress from this tsMuxeR run can reach 100.
            job.setProgressConvertingSubtitles(0);
            ExecuteCommands ec = new ExecuteCommands(job, code);
            job.getPch().setCurrentProcess("tsMuxeR.exe");
            ec.convertSRTtoPGSWithTsMuxer(job);
            if (job.getProgressConvertingSubtitles() < 100) {
                job.getLog().writeLine("Converting srt to pgs with tsMuxer: " + "Errorcode: 0x0202," + "Error occured when converting srt to pgs");
                throw new ConvertException("Errorcode: 0x0202", "An error occured while converting subtitles.");
            }
        } catch (IOException ex) {
            // An I/O error fails the conversion as 0x0202.
            ex.printStackTrace();
            throw new ConvertException("Errorcode: 0x0202", "An error occured while converting subtitles.");
        }
    }

    /**
     * After a 10 ms pause, copies the whole source into destination, creating or truncating the
     * destination. A missing source or a destination that can't be opened gives 0x0203, and any
     * other I/O error gives 0x0204. An interrupt during the pause is printed, and the copy is
     * skipped without an exception.
     */
    private void copyFile(ItemExecuter job, File source, File destination) throws ConvertException {
        try {
            Thread.sleep(10);
            // Opened outside the inner try, so if opening fails there is nothing left to close.
            FileChannel inChannel = new FileInputStream(source).getChannel();
            FileChannel outChannel = null;
            try {
                outChannel = new FileOutputStream(destination).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
                System.out.println("copying done");
            } catch (IOException e) {
                // Rethrown so the outer handlers map it to an error code after the finally block
                // has closed both channels.
                throw e;
            } finally {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            }
        } catch (FileNotFoundException e) {
            job.getLog().writeLine("Copying file: " + "Errorcode: 0x0203," + "Error occured when copying file: " + source.getPath() + " - " + destination.getPath());
            throw new ConvertException("Errorcode: 0x0203", "An error occured while converting subtitles.");
        } catch (IOException e) {
            job.getLog().writeLine("Copying file: " + "Errorcode: 0x0204," + "Error occured when copying file: " + source.getPath() + " - " + destination.getPath());
            throw new ConvertException("Errorcode: 0x0204", "An error occured while converting subtitles.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
