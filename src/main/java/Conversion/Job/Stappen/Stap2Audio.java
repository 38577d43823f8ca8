/*
 * Converts a disc's audio to AC3 by building command lines for external tools and running them
 * through ExecuteCommands. execute picks a path from the source extension or type and the target
 * type. DTS and AC3 sources go straight through eac3to, while W161 and W162 sources first become a
 * FLAC file via CoreConverter and then go through eac3to. File names are jobPath plus the disc
 * title plus an extension, so jobPath has to end with a separator. After each run the job's
 * progress value is read, and a value below 100 throws ConvertException with that path's code.
 */
package Conversion.Job.Stappen;

import TalbeLio.Exceptions.ConvertException;
import TalbeLio.Executer.ExecuteCommands;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionGlobalModel;

import Enums.AudioExtensions;
import Enums.AudioTypes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JPanel;

public class Stap2Audio extends JPanel {

    private CmdExecuter cmd;

    /**
     * Dispatches on the source and target audio models; for example, a DTS source with an AC3
     * target runs only dtsToAC3eac3to. Any other combination falls through every branch and
     * returns without converting or throwing, and the global model is not read here.
     */
    public void execute(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionGlobalModel global, ConversionAudioModel audio) throws ConvertException {
        try {
            // Pauses 50 ms first. An interrupt is kept for the caller and the step carries on.
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }

        System.out.println("Target: " + audio.getAudioTarget().getAudioType());
        System.out.println("Source: " + audio.getAudioSource().getAudioType());
        if (audio.getAudioSource().getExtension() == AudioExtensions.DOT_DTS && audio.getAudioTarget().getAudioType() == AudioTypes.AC3) {
            dtsToAC3eac3to(disc, job, jobPath, toolsPath, audio);
        } else if (audio.getAudioSource().getExtension() == AudioExtensions.DOT_AC3 && audio.getAudioTarget().getAudioType() == AudioTypes.AC3) {
            ac3ToAc3eac3to(disc, job, jobPath, toolsPath, audio);
        } else if ((audio.getAudioSource().getAudioType() == AudioTypes.W161 || audio.getAudioSource().getAudioType() == AudioTypes.W162) && audio.getAudioTarget().getAudioType() == AudioTypes.AC3) {
            wmaToFlac(disc, job, jobPath, toolsPath, audio);
            // Must run after wmaToFlac because it reads the title.flac file that step writes into
            // jobPath; if wmaToFlac throws, this line is never reached.
            flacToAc3eac3to(disc, job, jobPath, toolsPath, audio);
        }

    }

    /**
     * Runs CoreConverter on the job's original source file, not on a file in jobPath, and writes
     * title.flac into jobPath. Success is judged only by getProgressConvertingAudio reaching 100
     * after the run; the output file itself is not checked.
     */
    public void wmaToFlac(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionAudioModel audio) throws ConvertException {
        // For a jobPath of C:\jobs\ and a title of Movie, the output argument becomes
        // -outfile="C:\jobs\Movie.flac"; every path is wrapped in quotes so spaces survive.
        String code = "\"" + ItemExecuter.getCoreConverter() + "\" " + "-infile=\"" + job.getGlobal().getSourceFile() + "\" " + "-outfile=\"" + jobPath + disc.getTitle() + ".flac" + "\" " + "-convert_to=\"flac\"";
        job.getLog().writeLine("Converting wma to flac with coreconverter: " + code);
        ExecuteCommands ec = new ExecuteCommands(job, code);
        job.getPch().setCurrentProcess("CoreConverter.exe");
        ec.convertWithCoreConverter(job);
        if (job.getProgressConvertingAudio() < 100) {
            job.getLog().writeLine("Converting wma to flac with coreconverter: " + "Errorcode: 0x0005," + "Error occured when converting wma to flac");
            throw new ConvertException("Errorcode: 0x0101", "An error occured while converting audio.");
        }
    }

    /**
     * Runs eac3to from toolsPath\eac3to on the FLAC written by wmaToFlac and writes title.ac3
     * beside it. It shares the second audio progress value with the other eac3to methods, and that
     * value is the one checked afterwards.
     */
    public void flacToAc3eac3to(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionAudioModel audio) throws ConvertException {
        String par1 = "\"" + toolsPath + "\\eac3to\\eac3to.exe" + "\"";
        String par2 = "\"" + jobPath + disc.getTitle() + ".flac" + "\"";
        String par3 = "\"" + jobPath + disc.getTitle() + ".ac3" + "\"";
        // The bitrate is cast to int, which truncates: 640.0 gives the option -640 and 447.9 gives
        // -447.
        String par4 = "-" + (int) audio.getAudioTarget().getBitrate();
        String code = par1 + " " + par2 + " " + par3 + " " + par4;
        job.getLog().writeLine("Converting flac to ac3 with eac3to: " + code);
        // The four parts go to ExecuteCommands separately; the joined code string above is only
        // written to the log.
        ExecuteCommands ec = new ExecuteCommands(job, par1, par2, par3, par4);
        job.getPch().setCurrentProcess("eac3to.exe");
        ec.convertFlacToAc3WithEac3to(job);
        if (job.getProgressConvertingAudioPart2() < 100) {
            job.getLog().writeLine("Converting flac to ac3 with eac3to: " + "Errorcode: 0x0102," + "Error occured when converting wma to flac");
            throw new ConvertException("Errorcode: 0x0102", "An error occured while converting audio.");
        }
    }

    /**
     * Same eac3to pattern as flacToAc3eac3to, but it reads title.dts from jobPath, so that file
     * must already exist there.
     */
    public void dtsToAC3eac3to(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionAudioModel audio) throws ConvertException {
        String par1 = "\"" + toolsPath + "\\eac3to\\eac3to.exe" + "\"";
        String par2 = "\"" + jobPath + disc.getTitle() + ".dts" + "\"";
        String par3 = "\"" + jobPath + disc.getTitle() + ".ac3" + "\"";
        String par4 = "-" + (int) audio.getAudioTarget().getBitrate();
        String code = par1 + " " + par2 + " " + par3 + " " + par4;
        job.getLog().writeLine("Converting dts to ac3 with eac3to: " + code);
        ExecuteCommands ec = new ExecuteCommands(job, par1, par2, par3, par4);
        job.getPch().setCurrentProcess("eac3to.exe");
        ec.convertDTSToAc3WithEac3to(job);
        if (job.getProgressConvertingAudioPart2() < 100) {
            job.getLog().writeLine("Converting dts to ac3 with eac3to: " + "Errorcode: 0x0103," + "Error occured when converting dts to ac3");
            throw new ConvertException("Errorcode: 0x0103", "An error occured while converting audio.");
        }
    }

    /**
     * Re-encodes an existing title.ac3 in jobPath to the target bitrate. The input is first moved
     * to title_org.ac3 so that eac3to can write its output under the original name.
     */
    public void ac3ToAc3eac3to(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionAudioModel audio) throws ConvertException {
        String par1 = "\"" + toolsPath + "\\eac3to\\eac3to.exe" + "\"";
        String par2 = "\"" + jobPath + disc.getTitle() + "_org.ac3" + "\"";
        String par3 = "\"" + jobPath + disc.getTitle() + ".ac3" + "\"";
        String par4 = "-" + (int) audio.getAudioTarget().getBitrate();
        File renamedac3file = new File(jobPath + disc.getTitle() + ".ac3");
        // The rename must come before the run, because par2 names the _org file as the input.
        renamedac3file.renameTo(new File(jobPath + disc.getTitle() + "_org.ac3"));
        String code = par1 + " " + par2 + " " + par3 + " " + par4;
        job.getLog().writeLine("Converting ac3 to ac3 with eac3to: " + code);
        ExecuteCommands ec = new ExecuteCommands(job, par1, par2, par3, par4);
        job.getPch().setCurrentProcess("eac3to.exe");
        ec.convertAC3ToAc3WithEac3to(job);
        if (job.getProgressConvertingAudioPart2() < 100) {
            job.getLog().writeLine("Converting ac3 to ac3 with eac3to: " + "Errorcode: 0x0104," + "Error occured when converting dts to ac3");
            throw new ConvertException("Errorcode: 0x0104", "An error occured while converting audio.");
        }
    }

    /**
     * Writes a script that loads the job's source file through DirectShowSource without video,
     * converts the audio to float and normalizes it. It then pipes the script through BePipe into
     * aften to write title.ac3. execute never calls this method.
     */
    public void anyToAc3(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath, ConversionAudioModel audio) throws ConvertException {

        try {
            // The script is written to jobPath as title-EncAudio.avs, for example
            // Movie-EncAudio.avs, and the BePipe import below refers to it again.
            String avsFile = jobPath + disc.getTitle() + "-EncAudio.avs";
            File enc = new File(avsFile);
            BufferedWriter bw = new BufferedWriter(new FileWriter(enc));

            String line1 = "DirectShowSource(\"" + job.getGlobal().getSourceFile() + "\",video=false)";
            bw.write(line1);
            bw.newLine();
            job.getLog().writeLine("Creating AVS file: " + line1);

            String line2 = "ConvertAudiotoFloat()";
            bw.write(line2);
            bw.newLine();
            job.getLog().writeLine("Creating AVS file: " + line2);

            String line3 = "normalize()";
            bw.write(line3);
            bw.newLine();
            job.getLog().writeLine("Creating AVS file: " + line3);




            // Closed before the command is built so the script is on disk when BePipe reads it.
            bw.close();

            String part1 = "\"" + toolsPath + "\\Audio\\BePipe.exe" + "\"";
            String part2 = "--script";
            String part3 = "\"import(^" + avsFile + "^)\"";
            String part4 = "-";
            String part5 = "|";
            String part6 = "\"" + toolsPath + "\\Audio\\aften.exe" + "\"";
            // aften takes its bitrate text from getBitrateString, while the eac3to methods format
            // the numeric bitrate themselves; the lone dash makes it read audio from standard
            // input.
            String part7 = "-v 0 -b " + audio.getAudioTarget().getBitrateString() + " -dynrng 1 - \"" + jobPath + disc.getTitle() + ".ac3" + "\"";
            //BePipe.exe --script "import(\"file.avs\")" - | aften.exe <option flags> - file.ac3
            String code = part1 + " " + part2 + " " + part3 + " " + part4 + " " + part5 + " " + part6 + " " + part7;
            job.getLog().writeLine("Converting ac3 to ac3 with eac3to: " + code);
            // The whole pipe runs as one CmdExecuter command and no progress value is checked
            // afterwards, so this path throws only when writing the script fails.
            new CmdExecuter(code, 999);
        } catch (IOException e) {
            // A failure writing the script fails the conversion; the command is not run.
            e.printStackTrace();
            throw new ConvertException("Errorcode: 0x0105", "An error occured while converting audio.");
        }
    }
}
