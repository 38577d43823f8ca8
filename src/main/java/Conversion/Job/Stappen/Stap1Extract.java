package Conversion.Job.Stappen;

import TalbeLio.Exceptions.ConvertException;
import TalbeLio.Executer.ExecuteCommands;

import BelriNo.SourcePlayListData;

import CmdExecute.CmdExecuter;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import Enums.AudioExtensions;
import Enums.AudioTypes;
import Enums.VideoFileFormats;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Class responsible for executing stap 1: extracting the streams from the source.
 */
public class Stap1Extract {

	/**
	 * Object to execute commands
	 */
	@SuppressWarnings("unused")
	private CmdExecuter cmd;

	/**
	 * List of subtitle trackIds which are already processed
	 */
	private ArrayList<String> subtitlesTrackIdsDone = new ArrayList<String>();

	/**
	 * Method that actually executes the executer.
	 */
	public void execute(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath,
			ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles,
			ConversionVideoModel video) throws ConvertException {

		// reset the list of subtitles already demuxed
		subtitlesTrackIdsDone = new ArrayList<String>();

		// multiple m2ts files / playlist
		if (job.getPlayListData() != null) {
			// The playlist path takes priority over the container format and the file extension.
			demuxWithTsMuxerWithPlayList(disc, job, jobPath, toolsPath, global, audio, subtitles, video);
		}

		else { // single file

			// demux using mkvextract
			if (video.getVideoFileFormat() == VideoFileFormats.MATROSKA || global.getFileExtension().equals("mkv")) {
				// Either the detected format or the file extension alone is enough to pick
				// mkvextract.
				demuxWithMKVExtract(disc, job, jobPath, toolsPath, global, audio, subtitles, video);
			}

			// demux using tsmuxer
			else if (video.getVideoFileFormat() == VideoFileFormats.BDAV
					|| global.getFileExtension().equals("m2ts")
					|| global.getFileExtension().equals("ts")) {
				demuxWithTsMuxer(disc, job, jobPath, toolsPath, global, audio, subtitles, video);
			}

			// windows media files are not demuxed here
			else if (video.getVideoFileFormat() == VideoFileFormats.WINDOWSMEDIA
					|| global.getFileExtension().equals("wmv")) {
			}
		}
	}

	/**
	 * Demux the files using MKVExtract.
	 */
	private void demuxWithMKVExtract(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath,
			ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles,
			ConversionVideoModel video) throws ConvertException {
		String code, code2, tracks = " tracks ";

		code = "";
		// code is only logged and code2 is what runs. Both are built the same way and must be kept
		// in step.
		code2 = "\"" + toolsPath + "\\mkvtoolnix\\mkvextract.exe" + "\"";

	
		// Any extension other than DOT_DTS is written out with a .ac3 name.
		if (audio.getAudioSource().getExtension() == AudioExtensions.DOT_DTS) {
			code = "\"" + toolsPath + "\\mkvtoolnix\\mkvextract.exe" + "\"" + tracks + "\"" + global.getSourceFile()
					+ "\" " + audio.getAudioSourceTrackNr() + ":\"" + jobPath + disc.getTitle() + ".dts" + "\"";
			code2 = code2 + tracks + "\"" + global.getSourceFile() + "\" " + audio.getAudioSourceTrackNr() + ":\""
					+ jobPath + disc.getTitle() + ".dts" + "\"";
		}

		else {
			code = "\"" + toolsPath + "\\mkvtoolnix\\mkvextract.exe" + "\"" + tracks + "\"" + global.getSourceFile()
					+ "\" " + audio.getAudioSourceTrackNr() + ":\"" + jobPath + disc.getTitle() + ".ac3" + "\"";
			code2 = code2 + tracks + "\"" + global.getSourceFile() + "\" " + audio.getAudioSourceTrackNr() + ":\""
					+ jobPath + disc.getTitle() + ".ac3" + "\"";
		}

		// here we extract all subs that we want to have and add the commands for that.
		int itemnr = 1;

		for (ConversionSubtitleModel subtitle : subtitles) {
			// add the subtitle to the command bit but not for external subs!!
			if (subtitle.isSubtitlesInternal()) {

				// The track id is recorded even when the codec is neither UTF8 text, ASS nor PGS. A
				// later entry with the same track id is then never extracted twice, though its
				// number is still used up.
				if (!subtitlesTrackIdsDone.contains(subtitle.getSubtitleTrack())
						&& subtitle.getSubtitleCodec().contains("S_TEXT/UTF8")) {
					code = code + " " + subtitle.getSubtitleTrack() + ":" + "\"" + jobPath + "input " + itemnr + ".srt"
							+ "\"";
					code2 = code2 + " " + subtitle.getSubtitleTrack() + ":" + "\"" + jobPath + "input " + itemnr
									+ ".srt" + "\"";
				} else if ((!subtitlesTrackIdsDone.contains(subtitle.getSubtitleTrack()))
						&& subtitle.getSubtitleCodec().contains("S_TEXT/ASS")) {
					code = code + " " + subtitle.getSubtitleTrack() + ":" + "\"" + jobPath + "input " + itemnr + ".ass"
							+ "\"";
					code2 = code2 + " " + subtitle.getSubtitleTrack() + ":" + "\"" + jobPath + "input " + itemnr
									+ ".ass" + "\"";
				} else if ((!subtitlesTrackIdsDone.contains(subtitle.getSubtitleTrack()))
						&& subtitle.getSubtitleCodec().contains("S_HDMV/PGS")) {
					code = code + " " + subtitle.getSubtitleTrack() + ":" + "\"" + jobPath + "input " + itemnr + ".sup"
							+ "\"";
					code2 = code2 + " " + subtitle.getSubtitleTrack() + ":" + "\"" + jobPath + "input " + itemnr
									+ ".sup" + "\"";
				}

				// add this track id to the list of processed trackids
				subtitlesTrackIdsDone.add(subtitle.getSubtitleTrack());
			}
			// itemnr moves on for external subtitles too, so "input N" always matches the 1-based
			// position in the full subtitle list. renameFiles and renameFilesPlayList rely on the
			// same numbering.
			itemnr++;
		}

		job.getLog().writeLine("Demuxing with MKVExtract: " + code);
		ExecuteCommands ec = new ExecuteCommands(job, code2);
		job.getPch().setCurrentProcess("mkvextract.exe");
		ec.extractWithMKVExtract(job);

		// Extraction counts as successful only when the progress counter reaches 100. Anything
		// lower throws with code 0x0001.
		if (job.getProgressExtractingStreams() < 100) {
			job.getLog().writeLine("Demuxing with MKVExtract: Errorcode: 0x0001, Extracting failed");
			throw new ConvertException("Errorcode: 0x0001", "An error occured while extracting file.");
		}
	}

	/**
	 * Demux .WMV files with ASF file extractor (asfbin).
	 */
	public void demuxWithAsfBin(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath,
			ConversionGlobalModel global, ConversionAudioModel audio) throws ConvertException {
		String par1, par2, par3, par4, par5, par6;

		// Execute the WMV file extractor
		par1 = "\"" + toolsPath + "\\asfbin\\asfbin.exe" + "\"";
		par2 = "-i";
		par3 = "\"" + global.getSourceFile() + "\"";
		par4 = "-o";
		par5 = "\"" + jobPath + disc.getTitle() + ".wma" + "\"";
		par6 = "-nostream 2";
		String code = par1 + " " + par2 + " " + par3 + " " + par4 + " " + par5 + " " + par6;

		job.getLog().writeLine("Demuxing with AsfBin: " + code);
		// The arguments are passed one by one; the joined string above is only for the log.
		ExecuteCommands ec = new ExecuteCommands(job, par1, par2, par3, par4, par5, par6);
		job.getPch().setCurrentProcess("asfbin.exe");
		ec.extractWithAsfBin(job);

		// As with the other tools, a progress counter below 100 means failure, here with code
		// 0x0002.
		if (job.getProgressExtractingStreams() < 100) {
			job.getLog().writeLine("Demuxing with AsfBin: Errorcode: 0x0002, Error occured when demuxing with asfbin");
			throw new ConvertException("Errorcode: 0x0002", "An error occured while extracting file.");
		}
	}

	/**
	 * Get's the sources of the joined files.
	 * 
	 * @param playlist
	 * @return
	 */
	private String getFilesSources(SourcePlayListData playlist) {
		String path = "";
		for (String p : playlist.getM2tsFiles()) {
			path += "\"";
			path += p;
			path += "\"+";
		}
		// Drops the trailing '+'. For {"a.m2ts","b.m2ts"} this gives "a.m2ts"+"b.m2ts", each name
		// quoted. The playlist needs at least one file, or substring gets an end index of -1 and
		// throws.
		path = path.substring(0, path.length() - 1);
		return path;
	}

	/**
	 * Demux the files using the playlist
	 */
	private void demuxWithTsMuxerWithPlayList(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath,
			ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles,
			ConversionVideoModel video) throws ConvertException {
		try {
			String code = "";
			String source = getFilesSources(job.getPlayListData());
			String mpls = job.getPlayListData().getMplsShort();
			// first create our meta file
			File metaFile = new File(jobPath + disc.getTitle() + "2.META");
			BufferedWriter bw = new BufferedWriter(new FileWriter(metaFile));
			String line1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --demux --vbr --vbv-len=500";
			bw.write(line1);
			job.getLog().writeLine("Creating META file: " + line1);
			bw.newLine();

			// write the video track to the metafile but only if there is more than one playlistfile
			if (job.getPlayListData().getM2tsFiles().length > 1) {
				// The video line names every m2ts joined with '+', plus the track id and the
				// playlist file, so tsMuxeR follows the playlist order.
				String v = video.getVideoFormat().getTsMuxerExtractValue() + ", " + source + ", fps=" + video.getVideoFPS() + ", insertSEI, contSPS, track=" + video.getVideoId() + ", mplsFile=" + mpls;

				bw.write(v);
				job.getLog().writeLine("Creating META file: " + v);
			}

			// Can't always "extract" DTSHD or TrueHD, in those cases, extract DTS or AC3 only.        	
			// Write the default audio track to the metafile
			if (audio.getAudioSource().getAudioType() == AudioTypes.DTSHD
					&& audio.getAudioTarget().getAudioType() != AudioTypes.DTSHD) {
				// Each entry after the first line starts with a newline rather than ending with
				// one, because the video line may be left out.
				bw.newLine();
				String dtshd = "A_DTS, " + source + ", down-to-dts, track=" + audio.getAudioSourceTrackNr() + ", mplsFile=" + mpls;
				bw.write(dtshd);
				job.getLog().writeLine("Creating META file: " + dtshd);

			} else if (audio.getAudioSource().getAudioType() == AudioTypes.TRUEHD
					&& audio.getAudioTarget().getAudioType() != AudioTypes.TRUEHD) {
				bw.newLine();
				String truehd = "A_AC3, " + source + ", down-to-ac3, track=" + audio.getAudioSourceTrackNr() + ", mplsFile=" + mpls;
				bw.write(truehd);
				job.getLog().writeLine("Creating META file: " + truehd);

			} else if (audio.getAudioSource().getAudioType() == AudioTypes.DTS
					|| audio.getAudioSource().getAudioType() == AudioTypes.DTSHD) {
				bw.newLine();
				String dts = "A_DTS, " + source + ", track=" + audio.getAudioSourceTrackNr() + ", mplsFile=" + mpls;
				bw.write(dts);
				job.getLog().writeLine("Creating META file: " + dts);

			} else if (audio.getAudioSource().getAudioType() == AudioTypes.AC3) {
				bw.newLine();
				String ac3 = "A_AC3, " + source + ", track=" + audio.getAudioSourceTrackNr() + ", mplsFile=" + mpls;
				bw.write(ac3);
				job.getLog().writeLine("Creating META file: " + ac3);
			}

			// Next up is the subpicture track	
			for (ConversionSubtitleModel subtitle : subtitles) {
				// add the subtitle to the command bit but not for external subs!!
				// but only dump those tracks which are not yet extracted
				if (!subtitlesTrackIdsDone.contains(subtitle.getSubtitleTrack())) {
					if (subtitle.isSubtitlesInternal()) {
						bw.newLine();
						String metaFileRow4 = "S_HDMV/PGS, " + source + ", fps=" + video.getVideoFPS() + ", track=" + subtitle.getSubtitleTrack() + ", mplsFile=" + mpls;
						bw.write(metaFileRow4);
						job.getLog().writeLine("Creating META file: " + metaFileRow4);
					}
				}
				// add this track id to the list of processed trackids
				subtitlesTrackIdsDone.add(subtitle.getSubtitleTrack());
			}

			// close this metafile
			bw.close();

			// add the final command
			code = "\"" + toolsPath + "\\tsMuxeR_1.10.6\\tsMuxeR.exe" + "\" \"" + jobPath + disc.getTitle() + "2.META" + "\" \"" + jobPath + "\"";

			job.getLog().writeLine("Demuxing playlist with TsMuxer: " + code);
			ExecuteCommands ec = new ExecuteCommands(job, code);
			job.getPch().setCurrentProcess("tsMuxeR.exe");
			ec.extractWithTsMuxer(job);

			if (job.getProgressExtractingStreams() < 100) {
				job.getLog().writeLine("Demuxing with TsMuxer: Errorcode: 0x0003, Error occured when demuxing with tsMuxer");
				throw new ConvertException("Errorcode: 0x0003", "An error occured while extracting file.");
			}

			Thread.sleep(50);

			// get the files and rename them for processing
			renameFilesPlayList(disc, job, jobPath, global, audio, video, subtitles);
			// add the audiofile extracted
			job.getAudio().setBluRayAudioFile(jobPath + disc.getTitle() + audio.getAudioSource().getAudioType().getExtension());

			// if there are more files, we need to join those as well.
			// NOTE: if playlist is only 1 file, we do not need to mux it anymore
			if (job.getPlayListData().getM2tsFiles().length == 1) {
				// set the video file, which is the single file
				video.setBluRayVideoFile(job.getPlayListData().getM2tsFiles()[0]);
			} else {
				// this part is used to mux the joined files together
				muxStreamToM2TS(disc, job, jobPath, toolsPath, global, audio, subtitles, video);

				// set the video file, which is the joined file
				video.setBluRayVideoFile(jobPath + "joined" + ".m2ts");
				// and clear the auxilary joined file we made
				File f = new File(jobPath + "joined" + video.getVideoFormat().getExtension());
				// Removes the intermediate elementary stream that renameFilesPlayList named
				// "joined<ext>" and that has now been muxed into joined.m2ts. The result of delete
				// is not checked.
				f.delete();
			}

		} catch (IOException e) {
			// IO and interrupt errors fail the step as 0x0003. A ConvertException from a failed
			// tool run reaches the caller as it is.
			e.printStackTrace();
			throw new ConvertException("Errorcode: 0x0003", "An error occured while extracting file.");
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new ConvertException("Errorcode: 0x0003", "An error occured while extracting file.");
		}
	}

	/**
	 * Muxes the joined video stream into an m2ts file.
	 * 
	 * @param disc
	 * @param job
	 * @param jobPath
	 * @param toolsPath
	 * @param global
	 * @param audio
	 * @param subtitles
	 * @param video
	 * @throws ConvertException 
	 */
	private void muxStreamToM2TS(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath,
			ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles,
			ConversionVideoModel video) throws ConvertException {
		try {
			String code = "";
			// first create our meta file
			File metaFile = new File(jobPath + disc.getTitle() + "-mux.META");
			BufferedWriter bw = new BufferedWriter(new FileWriter(metaFile));
			// Unlike the demux meta files, this one has no --demux, so tsMuxeR writes the m2ts
			// named as the last argument instead of separate streams.
			String line1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --vbr  --vbv-len=500";
			bw.write(line1);
			job.getLog().writeLine("Creating META file: " + line1);
			bw.newLine();

			// write the video track to the metafile
			String line2 = video.getVideoFormat().getTsMuxerExtractValue() + ", \"" + jobPath + "joined" + video.getVideoFormat().getExtension() + "\", fps=" + video.getVideoFPS() + ", insertSEI, contSPS";
			bw.write(line2);
			job.getLog().writeLine("Creating META file: " + line2);
			bw.newLine();

			// close this metafile
			bw.close();			
			
			// add the final command
			code = "\"" + toolsPath + "\\tsMuxeR_1.10.6\\tsMuxeR.exe" + "\" \"" + jobPath + disc.getTitle() + "-mux.META" + "\" " + "\"" + jobPath + "joined.m2ts" + "\"";

			job.getLog().writeLine("Muxing with TsMuxer: " + code);
			ExecuteCommands ec = new ExecuteCommands(job, code);
			job.getPch().setCurrentProcess("tsMuxeR.exe");
			ec.muxWithTsMuxerPretendExtracting(job);

			// The bar here is 200, not 100: this run follows a playlist demux that already had to
			// bring the same progress counter to 100, so only a completed second run passes.
			if (job.getProgressExtractingStreams() < 200) {
				job.getLog().writeLine("Muxing with TsMuxer: Errorcode: 0x0004, Error occured when demuxing with tsMuxer");
				throw new ConvertException("Errorcode: 0x0004", "An error occured while extracting file.");
			}


		} catch (IOException e) {
			e.printStackTrace();
			throw new ConvertException("Errorcode: 0x0004", "An error occured while extracting file.");
		} 

	}

	/**
	 * Demux the files using TsMuxer.
	 */
	private void demuxWithTsMuxer(DiscExecuter disc, ItemExecuter job, String jobPath, String toolsPath,
			ConversionGlobalModel global, ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles,
			ConversionVideoModel video) throws ConvertException {
		try {
			String code = "";

			// first create our meta file
			File metaFile = new File(jobPath + disc.getTitle() + "2.META");
			// This uses the same "<title>2.META" name as the playlist path, so each run overwrites
			// the previous meta file.
			BufferedWriter bw = new BufferedWriter(new FileWriter(metaFile));
			String line1 = "MUXOPT --no-pcr-on-video-pid --new-audio-pes --demux --vbr  --vbv-len=500";
			bw.write(line1);
			job.getLog().writeLine("Creating META file: " + line1);
			bw.newLine();

			// Next up is the audio track 
			// Can't always "extract" DTSHD or TrueHD, in those cases, extract DTS or AC3 only.        	
			if (audio.getAudioSource().getAudioType() == AudioTypes.DTSHD
					&& audio.getAudioTarget().getAudioType() != AudioTypes.DTSHD) {
				// Only in this method does DTSES fall into the plain A_DTS branch below. The
				// playlist path has no DTSES case.
				String dtshd = "A_DTS, \"" + global.getSourceFile() + "\", down-to-dts, track="
						+ audio.getAudioSourceTrackNr();
				bw.write(dtshd);
				job.getLog().writeLine("Creating META file: " + dtshd);

			} else if (audio.getAudioSource().getAudioType() == AudioTypes.TRUEHD
					&& audio.getAudioTarget().getAudioType() != AudioTypes.TRUEHD) {
				String truehd = "A_AC3, \"" + global.getSourceFile() + "\", down-to-ac3, track="
						+ audio.getAudioSourceTrackNr();
				bw.write(truehd);
				job.getLog().writeLine("Creating META file: " + truehd);

			} else if (audio.getAudioSource().getAudioType() == AudioTypes.DTSES
					|| audio.getAudioSource().getAudioType() == AudioTypes.DTS
					|| audio.getAudioSource().getAudioType() == AudioTypes.DTSHD) {
				String dts = "A_DTS, \"" + global.getSourceFile() + "\", track=" + audio.getAudioSourceTrackNr();
				bw.write(dts);
				job.getLog().writeLine("Creating META file: " + dts);

			} else if (audio.getAudioSource().getAudioType() == AudioTypes.AC3) {
				String ac3 = "A_AC3, \"" + global.getSourceFile() + "\", track=" + audio.getAudioSourceTrackNr();
				bw.write(ac3);
				job.getLog().writeLine("Creating META file: " + ac3);
			}

			// Next up is the subpicture track	
			for (ConversionSubtitleModel subtitle : subtitles) {

				// add the subtitle to the command bit but not for external subs!!
				// but only dump those tracks which are not yet extracted
				if (!subtitlesTrackIdsDone.contains(subtitle.getSubtitleTrack())) {
					if (subtitle.isSubtitlesInternal()) {

						bw.newLine();
						String metaFileRow4 = "S_HDMV/PGS, \"" + global.getSourceFile() + "\", fps="
								+ video.getVideoFPS() + ", track=" + subtitle.getSubtitleTrack();
						bw.write(metaFileRow4);
						job.getLog().writeLine("Creating META file: " + metaFileRow4);
					}
				}
				// add this track id to the list of processed trackids
				subtitlesTrackIdsDone.add(subtitle.getSubtitleTrack());
			}

			// close this metafile
			bw.close();

			// add the final command
			code = "\"" + toolsPath + "\\tsMuxeR_1.10.6\\tsMuxeR.exe" + "\" \"" + jobPath + disc.getTitle()
					+ "2.META\" \"" + jobPath + "\"";

			job.getLog().writeLine("Demuxing with TsMuxer: " + code);
			ExecuteCommands ec = new ExecuteCommands(job, code);
			job.getPch().setCurrentProcess("tsMuxeR.exe");
			ec.extractWithTsMuxer(job);

			if (job.getProgressExtractingStreams() < 100) {
				job.getLog().writeLine("Demuxing with TsMuxer: Errorcode: 0x0005, Error occured when demuxing with tsMuxer");
				throw new ConvertException("Errorcode: 0x0005", "An error occured while extracting file.");
			}

			Thread.sleep(50);

			// get the files and rename them for processing
			renameFiles(disc, jobPath, global, audio, subtitles);
		} catch (IOException e) {
			e.printStackTrace();
			throw new ConvertException("Errorcode: 0x0005", "An error occured while extracting file.");
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new ConvertException("Errorcode: 0x0005", "An error occured while extracting file.");
		}
	}

	/**
	 * Rename the audio & subtitle files extracted by TsMuxer.
	 * 
	 * @param disc
	 */
	private void renameFiles(DiscExecuter disc, String jobPath, ConversionGlobalModel global,
			ConversionAudioModel audio, ArrayList<ConversionSubtitleModel> subtitles) {

		// renaming dts or ac3
		String name = getFixedNaam(global.getSourceFileNameWithouthExtension());
		if (audio.getAudioSource().getExtension() == AudioExtensions.DOT_DTS) {
			// For source name "movie.v2" and track 2, this looks for "movie.track_2.dts". A
			// missing file makes renameTo return false, and nothing checks that result.
			File file1 = new File(jobPath + name + ".track_" + audio.getAudioSourceTrackNr() + ".dts");
			file1.renameTo(new File(jobPath + disc.getTitle() + ".dts"));

		} else {
			File file1 = new File(jobPath + name + ".track_" + audio.getAudioSourceTrackNr() + ".ac3");
			file1.renameTo(new File(jobPath + disc.getTitle() + ".ac3"));
		}

		// renaming subs of subtitle sup-file(s)
		if (!subtitles.isEmpty()) {
			int itemnr = 1;
			for (ConversionSubtitleModel subtitle : subtitles) {
				if (subtitle.isSubtitlesInternal()) {
					File file2 = new File(jobPath + name + ".track_" + subtitle.getSubtitleTrack() + ".sup");
					// Renamed to the same "input N" numbering used on the mkvextract path. N
					// counts every list entry, internal or not.
					file2.renameTo(new File(jobPath + "input " + itemnr + ".sup"));
				}
				itemnr++;
			}
		}
	}

	/**
	 * Renames the files extracted to respective names for program use.
	 * 
	 * @param disc
	 * @param job
	 * @param jobPath
	 * @param global
	 * @param audio
	 * @param video
	 * @param subtitles
	 */
	private void renameFilesPlayList(DiscExecuter disc, ItemExecuter job, String jobPath, ConversionGlobalModel global,
			ConversionAudioModel audio, ConversionVideoModel video, ArrayList<ConversionSubtitleModel> subtitles) {

		// renaming video file
		String name = getFixedNaamPlayList(job.getPlayListData().getM2tsShort());
		// Demuxed files are expected as "<prefix>.track_<id><ext>". The video track is renamed to
		// "joined<ext>" for the later mux.
		File fileV = new File(jobPath + name + ".track_" + video.getVideoId() + video.getVideoFormat().getExtension());
		fileV.renameTo(new File(jobPath + "joined" + video.getVideoFormat().getExtension()));

		// renaming audio file
		if (audio.getAudioSource().getExtension() == AudioExtensions.DOT_DTS) {
			File file1 = new File(jobPath + name + ".track_" + audio.getAudioSourceTrackNr() + ".dts");
			file1.renameTo(new File(jobPath + disc.getTitle() + ".dts"));
		} else {
			File file1 = new File(jobPath + name + ".track_" + audio.getAudioSourceTrackNr() + ".ac3");
			file1.renameTo(new File(jobPath + disc.getTitle() + ".ac3"));
		}

		// renaming subtitle file
		if (!subtitles.isEmpty()) {
			int itemnr = 1;
			for (ConversionSubtitleModel subtitle : subtitles) {
				if (subtitle.isSubtitlesInternal()) {
					File file2 = new File(jobPath + name + ".track_" + subtitle.getSubtitleTrack() + ".sup");
					file2.renameTo(new File(jobPath + "input " + itemnr + ".sup"));
				}
				itemnr++;
			}
		}
	}

	/**
	 * Joins the short m2ts names with '+'.
	 * 
	 * @param m2tsShort
	 * @return
	 */
	private String getFixedNaamPlayList(String[] m2tsShort) {
		String name = "";
		for (int i = 0; i < m2tsShort.length; i++) {
			// Joins the short names with '+' and no trailing separator. {"00001","00002"} gives
			// "00001+00002", the prefix the renamed files are looked up by.
			name += m2tsShort[i];
			if (!(i == m2tsShort.length - 1)) {
				name += "+";
			}
		}
		return name;
	}

	/**
	 * Returns the file name up to the first dot.
	 */
	private String getFixedNaam(String sourceFileNameWithouthExtension) {
		if (sourceFileNameWithouthExtension.contains(".")) {
			// "movie.part1" becomes "movie". A name without a dot, including the empty string, is
			// returned unchanged.
			return sourceFileNameWithouthExtension.substring(0, sourceFileNameWithouthExtension.indexOf("."));
		}
		return sourceFileNameWithouthExtension;
	}
}
