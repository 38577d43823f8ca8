/*
 * Builds a tsMuxeR META file for one disc item from the chapter, audio, subtitle and video models,
 * then runs tsMuxeR on it and checks the job's muxing progress. The META file is written as
 * jobPath plus the disc title plus ".META". In order, it lists the mux options, the .264 video
 * stream, at most one AC3 or DTS audio stream and one PGS stream per subtitle. Every stream file
 * it references must already exist under jobPath with the names built here. An IOException, or
 * muxing progress below 100, ends in a ConvertException.
 */
package Conversion.Job.Stappen;

import TalbeLio.Exceptions.ConvertException;
import TalbeLio.Executer.ExecuteCommands;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionChaptersModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import Enums.AudioExtensions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Stap6Muxing {

	private CmdExecuter cmd;

	/**
	 * jobPath is joined to file names without a separator, so it must end with one: jobPath
	 * "C:\jobs\1\" and title "Movie" give "C:\jobs\1\Movie.META".
	 */
	public void execute(DiscExecuter disc, ItemExecuter job, String jobPath,
			String toolsPath, ConversionGlobalModel global,
			ConversionChaptersModel chapters, ConversionAudioModel audio,
			ArrayList<ConversionSubtitleModel> subtitles,
			ConversionVideoModel video) throws ConvertException {

		try {
			Thread.sleep(250);
		} catch (InterruptedException ex) {
			System.out.println("Thread laten sleepen mislukt in stap 6");
		}

		try {
			// The mode becomes the --avchd or --blu-ray flag in the first row.
			String mode = "avchd";
			if (!disc.isAvchdOutput()) {
				mode = "blu-ray";
			}

			String metaFileRow1 = "";
			File metaFile = new File(jobPath + disc.getTitle() + ".META");
			BufferedWriter bw = new BufferedWriter(new FileWriter(metaFile));
			// Writes either the automatic chapter option or an explicit list. The list comes from
			// getChapterAsString, so the chapters must be set on the model before this branch
			// runs, e.g. --custom-chapters=00:00:00.000;00:10:00.000.
			if (chapters.isAutoChapters()) {
				metaFileRow1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --"
						+ mode
						+ " --vbr  --auto-chapters=5 --vbv-len=500";
				bw.write(metaFileRow1);
				job.getLog().writeLine("Creating META file: " + metaFileRow1);
			} else {
				metaFileRow1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --"
						+ mode + " --vbr  --custom-chapters="
						+ chapters.getChapterAsString() + " --vbv-len=500";
				bw.write(metaFileRow1);
				job.getLog().writeLine("Creating META file: " + metaFileRow1);
			}
			bw.newLine();

			// The video row points at the title's .264 stream in jobPath.
			String metaFileRow2 = "V_MPEG4/ISO/AVC, \"" + jobPath + disc.getTitle()
					+ ".264\", insertSEI, contSPS";
			bw.write(metaFileRow2);
			job.getLog().writeLine("Creating META file: " + metaFileRow2);

			String metaFileRow3 = "";
			// Any other target extension writes no audio row. The newline is written inside each
			// branch, so no empty line is left when audio is skipped.
			if (audio.getAudioTarget().getExtension() == AudioExtensions.DOT_AC3) {
				bw.newLine();
				metaFileRow3 = "A_AC3, \"" + jobPath + disc.getTitle()
						+ ".ac3\", lang=" + audio.getAudioLanguage();
				bw.write(metaFileRow3);
				job.getLog().writeLine("Creating META file: " + metaFileRow3);
			} else if (audio.getAudioTarget().getExtension() == AudioExtensions.DOT_DTS) {
				bw.newLine();
				metaFileRow3 = "A_DTS, \"" + jobPath + disc.getTitle()
						+ ".dts\", lang=" + audio.getAudioLanguage();
				bw.write(metaFileRow3);
				job.getLog().writeLine("Creating META file: " + metaFileRow3);
			}

			String metaFileRow4 = "";
			if (!subtitles.isEmpty()) {
				int itemnr = 1;
				// Subtitle streams are named "input 1.sup", "input 2.sup" and so on in list order,
				// so the list order must match how those files were numbered. Each subtitle row is
				// preceded by an empty line.
				for (ConversionSubtitleModel subtitle : subtitles) {
					bw.newLine();
					// A nonzero delay is passed as timeshift, so a delay of -500 gives
					// timeshift=-500ms. Width, height and fps come from the target video settings.
					if (subtitle.getDelay() == 0) {
						bw.newLine();
						metaFileRow4 = "S_HDMV/PGS, \""
								+ jobPath
								+ "input "
								+ itemnr
								+ ".sup\", bottom-offset=0,font-border=0,text-align=center,video-width="
								+ video.getVideoResXTarget()
								+ ",video-height="
								+ video.getVideoResYTarget()
								+ ",fps=" + video.getVideoFPS() + ", lang="
								+ subtitle.getSubtitleLanguage();
						bw.write(metaFileRow4);
						job.getLog().writeLine(
								"Creating META file: " + metaFileRow4);
					} else {
						bw.newLine();
						metaFileRow4 = "S_HDMV/PGS, \"" + jobPath + "input "
								+ itemnr + ".sup\", timeshift="
								+ subtitle.getDelay()
								+ "ms, bottom-offset=0,font-border=0,text-align=center,video-width="
								+ video.getVideoResXTarget()
								+ ",video-height="
								+ video.getVideoResYTarget()
								+ ",fps=" + video.getVideoFPS() + ", lang="
								+ subtitle.getSubtitleLanguage();
						bw.write(metaFileRow4);
						job.getLog().writeLine(
								"Creating META file: " + metaFileRow4);
					}
					itemnr++;
				}
			}
			// Closing flushes the rows to disk before tsMuxeR is started to read them.
			bw.close();

			// Runs the tsMuxeR executable under toolsPath with the META file as input and jobPath
			// as the output folder. Each path is quoted so paths with spaces stay one argument.
			String code = "\"" + toolsPath + "\\tsMuxeR_1.10.6\\tsMuxeR.exe" + 
					"\" \"" + jobPath + disc.getTitle() +".META" + "\" \"" + jobPath + "\"";
			job.getLog().writeLine("Muxing with TsMuxer: " + code);
			
			ExecuteCommands ec = new ExecuteCommands(job, code);
			// The process name is registered before the mux starts.
			job.getPch().setCurrentProcess("tsMuxeR.exe");
			ec.muxWithTsMuxer(job);
			// Success is judged only by the muxing progress the job reports after the tool
			// returns; anything below 100 is treated as failure.
			if (job.getProgressMuxingItem() < 100) {
				job.getLog()
						.writeLine(
								"Muxing with TsMuxer: Errorcode: 0x0501, Error occured while Muxing with tsMuxer");
				throw new ConvertException("Errorcode: 0x0501", "An error occured while muxing item.");
			}
		} catch (IOException e) {
			// Without its META file the item is not muxed.
			e.printStackTrace();
			throw new ConvertException("Errorcode: 0x0501", "An error occured while muxing item.");
		}
	}
}
