/*
 * Holds one item's conversion settings (global, audio, video, chapters and subtitles) and runs six
 * step objects in order: extract, audio, subtitles, bitrate, encode and muxing. Before each step
 * it checks disc.isConverting(). Each step receives this executer and can report progress back
 * through the setters. Tool locations are built by appending the path constants to the canonical
 * path of the "Tools" folder. The model setters must be called before execute, because execute
 * dereferences global and audio.
 */
package Conversion;

import TelveNex.BitrateCalc;

import TalbeLio.Log;
import TalbeLio.ProcessHandler;

import BelriNo.SourcePlayListData;

import CmdExecute.CmdExecuter;

import Conversion.Job.Stappen.Stap1Extract;
import Conversion.Job.Stappen.Stap2Audio;
import Conversion.Job.Stappen.Stap3Subtitle;
import Conversion.Job.Stappen.Stap4Bitrate;
import Conversion.Job.Stappen.Stap5Encode;
import Conversion.Job.Stappen.Stap6Muxing;
import Conversion.Model.ConversionAudioModel;
import Conversion.Model.ConversionChaptersModel;
import Conversion.Model.ConversionGlobalModel;
import Conversion.Model.ConversionSubtitleModel;
import Conversion.Model.ConversionVideoModel;

import Enums.AudioTypes;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ItemExecuter extends JPanel{

	
	/**
	 * These relative paths are appended to toolsPath (the canonical Tools folder) to form full
	 * executable locations. Each begins with a backslash, so no separator has to be added when
	 * joining.
	 */
	public static final String MKVEXTRACT = "\\mkvtoolnix\\mkvextract.exe";
	public static final String MKVMERGE = "\\mkvtoolnix\\mkvmerge.exe";
	public static final String TSMUXER = "\\tsMuxeR_1.10.6\\tsMuxeR.exe";
	public static final String DTSAVS = "\\Audio\\DTS.avs";
	public static final String AC3AVS = "\\Audio\\ac3gain.avs";
	public static final String BEPIPE = "\\Audio\\BePipe.exe";
	public static final String AFTEN = "\\Audio\\aften.exe";
	public static final String X264_32BIT = "\\X264\\32bit\\x264.exe";
	public static final String X264_64BIT = "\\X264\\64bit\\x264.exe";
	public static final String AVS2YUV = "\\Avs2YUV\\avs2yuv.exe";
	public static final String PIPEBUF = "\\Avs2YUV\\pipebuf.exe";
	public static final String AC3FILTERVALDEC = "\\ac3filter\\valdec.exe";
	public static final String IMGBURN = "\\ImgBurn\\ImgBurn.exe";
	public static final String EAC3TO = "\\eac3to\\eac3to.exe";
	public static final String SSA2SRT = "\\SSAtoSRT\\ssatosrt.exe";
	public static final String ASFBIN = "\\asfbin\\asfbin.exe";
	public static final String BDSUP2SUB = "\\BDSup2Sub\\BDSup2Sub396.jar";
	
	
	/**
	 * Bare executable file names with no folder part. Both x264 builds share the single
	 * PROCESSX264 name.
	 */
	public static final String PROCESSMKVEXTRACT = "mkvextract.exe";
	public static final String PROCESSTSMUXER = "tsMuxeR.exe";
	public static final String PROCESSBEPIPE = "BePipe.exe";
	public static final String PROCESSAFTEN = "aften.exe";
	public static final String PROCESSX264 = "x264.exe";
	public static final String PROCESSAVS2YUV = "avs2yuv.exe";
	public static final String PROCESSAC3FILTERVALDEC = "valdec.exe";
	public static final String PROCESSIMGBURN = "ImgBurn.exe";
	public static final String PROCESSEAC3TO = "eac3to.exe";
	public static final String PROCESSSSA2SRT = "ssatosrt.exe";
	public static final String PROCESSASFBIN = "asfbin.exe";
	public static final String PROCESSCORECONVERTER = "CoreConverter.exe";
	public static final String PROCESSBDSUP2SUB = "BDSup2Sub396.jar";
	public static final String PROCESSMKVMERGE = "mkvmerge.exe";

	/**
	 * Static, so one value is shared by every ItemExecuter instance. It stays empty until
	 * setCoreConverter is called.
	 */
	private static String coreConverter = "";
	private int convertingSubtitleNumber;
	private ConversionChaptersModel chapters;
	/**
	 * Starts as an empty list from the constructor and is replaced by setSubtitles. Step 3 is
	 * skipped while it is empty.
	 */
	private ArrayList<ConversionSubtitleModel> subtitles;
	private ConversionAudioModel audio;
	private ConversionVideoModel video;
	private ConversionGlobalModel global;
	
	
	public static String getCoreConverter() {
		return coreConverter;
	}
	public static void setCoreConverter(String aCoreConverter) {
		coreConverter = aCoreConverter;
	}
	private BitrateCalc calc;
	private DiscExecuter disc;
	private Stap1Extract stap1;
	private Stap2Audio stap2;
	private Stap3Subtitle stap3;
	private Stap4Bitrate stap4;
	private Stap5Encode stap5;
	private Stap6Muxing stap6;
	private ProcessHandler pch;
	/**
	 * The step objects write these values through the setters below, and reset() clears them
	 * together. The two Remaining strings are cleared to null rather than 0.
	 */
	private int progressExtractingStreams;
	private int progressConvertingAudio;
	private int progressConvertingAudioPart2;
	
	
	private int progressConvertingSubtitles;
	private int progressEncodingPass1;
	private int progressEncodingPass2;
	private String progressEncodingPass1Remaining;
	private String progressEncodingPass2Remaining;
	private int progressMuxingItem;
	private int progressMuxingDisc;
	private int progressBuildingIso;
	private boolean subtitlesConversion;
	private Log log;
	private SourcePlayListData playListData;

	/**
	 * Creates one instance of each step plus the bitrate calculator. The models start null and
	 * must be set before execute is called.
	 */
	public ItemExecuter(DiscExecuter disc, ProcessHandler pch,Log log) {
		
		calc = new BitrateCalc();
		this.disc = disc;
		stap1 = new Stap1Extract();
		stap2 = new Stap2Audio();
		stap3 = new Stap3Subtitle();
		stap4 = new Stap4Bitrate();
		stap5 = new Stap5Encode();
		stap6= new Stap6Muxing();
		subtitles= new ArrayList<ConversionSubtitleModel>();
		this.pch = pch;
		this.log=log;

	}
	
	/**
	 * Runs the six conversion steps in order, as long as the disc is still converting.
	 * @throws Exception 
	 */
	public void execute() throws Exception
	{
		
			convertingSubtitleNumber=0;
			if(disc.isConverting())
			{
				// Resolves Tools against the working directory so each tool constant can be
				// appended to give a full path.
				File tools = new File("Tools");
				String toolsPath = tools.getCanonicalPath();
				File job = new File(global.getTempDirectory());
				// The trailing backslash lets file names be appended directly. For example, a temp
				// directory of D:\temp\job with the title Film gives D:\temp\job\Film.ac3 in
				// getAC3Bitrate.
				String jobPath = global.getTempDirectory() + "\\";
				// mkdirs also creates any missing parent folders. Its boolean result is ignored,
				// so a folder that already exists does not stop the run.
				job.mkdirs();
				Thread.sleep(1000);
				
				/***************************************************************
				*                      Stap 1: Extract Audio                   *
				***************************************************************/
				global.setJobCurrent(1);
				stap1.execute(disc,this, jobPath, toolsPath,global, getAudio(),getSubtitles(),video);
			
			
				// Every later step re-checks disc.isConverting(), so a stop during one step
				// prevents the next step from starting. The job number then stays at the last step
				// that was reached.
				if(disc.isConverting())
				{
					/***************************************************************
					*                       Stap 2: Convert Audio                  *
					***************************************************************/
					global.setJobCurrent(2);
					// With audio conversion off, step 2 converts nothing. Only a TRUEHD source
					// with an AC3 target triggers the AC3 bitrate query instead.
					if(getAudio().isAudioConversionYes())
					{
						stap2.execute(disc,this, jobPath, toolsPath, global, getAudio());
						
					}
					else
					{
						//wanneer we audio van truehd naar ac3 omcodeerden
						if(getAudio().getAudioSource().getAudioType()==AudioTypes.TRUEHD && getAudio().getAudioTarget().getAudioType()==AudioTypes.AC3)
						{
							getAC3Bitrate(jobPath, toolsPath);
						}

					}
				}

				if(disc.isConverting())
				{
					/***************************************************************
					*                       Stap 3: Convert subtitle               *
					***************************************************************/
					global.setJobCurrent(3);
					// Steps 4 and 6 still receive the subtitle list even when it is empty; only
					// step 3 is skipped.
					if(!subtitles.isEmpty())
					{
						
						stap3.execute(disc,this, jobPath, toolsPath,global, getAudio(),subtitles,video);
					}
					
				}

				if(disc.isConverting())
				{
					/***************************************************************
					*                       Stap 4: Bitrate berekening             *
					***************************************************************/
					global.setJobCurrent(4);
					// Unlike the other steps, step 4 is not given toolsPath.
					stap4.execute(disc,this, jobPath, global, getAudio(),subtitles,video);
				}
					

				if(disc.isConverting())
				{
					/***************************************************************
					*                       Stap 5: Encode video                   *
					*************************************************************/
					global.setJobCurrent(5);
					stap5.execute(disc,this,jobPath,toolsPath, global,video);
				}
			
			
				if(disc.isConverting())
				{
					/***************************************************************
					*                       Stap 6: Muxing                         *
					***************************************************************/
					global.setJobCurrent(6);
					
					// Step 6 is the only step that receives the chapters model.
					stap6.execute(disc,this,jobPath,toolsPath, global, chapters, getAudio(),getSubtitles(),video);
					
					
				}
		}
	}
	
	/*
	 * Return approx. bitrate in pass 1. Start at 25mb 
	 */
	public String berekenApproxBitrate(double speelduurI, String audioI, boolean dvd5I)
	{
		// Joins two calculator results, the first at 2.50*10000000 and the second at -2.0, as
		// "first~second" and then appends "Kbps". If they return 3000 and 4500, the result is
		// "3000~4500Kbps". The two branches differ only in the boolean passed to the calculator.
		String approx = "";
		if(dvd5I){
			approx = approx + calc.berekenBitrate(audioI, true, 2.50*10000000, speelduurI);
			approx = approx + "~";
			approx = approx + calc.berekenBitrate(audioI, true, -2.0, speelduurI);
		}
		else{
			approx = approx + calc.berekenBitrate(audioI, false, 2.50*10000000, speelduurI);
			approx = approx + "~";
			approx = approx + calc.berekenBitrate(audioI, false, -2.0, speelduurI);
		}
		
		return approx + "Kbps";
	}
	public int getNumberOfSubtitles()
	{
		// Counts every subtitle, including those that need no conversion;
		// getNumberOfSubtitlesToConvert counts only the ones that do.
		return subtitles.size();
	}
	
	public void getAC3Bitrate(String jobPath,String toolsPath)
	{
		// Builds the command as the quoted valdec path, then the quoted jobPath + title + ".ac3",
		// then "-i -n". The quotes keep paths containing spaces as single arguments.
		String code = "\""+ toolsPath+ItemExecuter.AC3FILTERVALDEC+"\""+" " +"\""+jobPath+disc.getTitle()+".ac3"+"\""+" "+"-i -n";
		// The CmdExecuter instance is not kept. This executer is passed to it as the last
		// argument.
		new CmdExecuter(code, 129, this);
	}
	
	public int getNumberOfSubtitlesToConvert()
	{
		// Counts internal tracks whose codec string contains "UTF" or "ASS" (case-sensitive) and
		// external files whose path ends in "srt" or "ass" (any case). For example, an internal
		// codec "S_TEXT/UTF8" counts, an external "movie.SRT" counts and "movie.sup" does not.
		int aantal = 0;
		for(int i =0;i< subtitles.size(); i++)
		{
			if(subtitles.get(i).isSubtitlesInternal())
			{
				if(subtitles.get(i).getSubtitleCodec().contains("UTF") || subtitles.get(i).getSubtitleCodec().contains("ASS"))
				{
					aantal=aantal+1;
				}
			}
			else{
				// The check uses endsWith without a dot, so any path ending in those letters
				// matches.
				if(subtitles.get(i).getSubtitleLocationFile().toLowerCase().endsWith("srt") || subtitles.get(i).getSubtitleLocationFile().toLowerCase().endsWith("ass") )
				aantal=aantal+1;
					}
		}
		return aantal;
	}
	
	public ConversionChaptersModel getChapters() {
		return chapters;
	}
	public void setChapters(ConversionChaptersModel chapters) {
		this.chapters = chapters;
	}
	public ConversionAudioModel getAudio() {
		return audio;
	}
	public void setAudio(ConversionAudioModel audio) {
		this.audio = audio;
	}
	public ConversionVideoModel getVideo() {
		return video;
	}
	public void setVideo(ConversionVideoModel video) {
		this.video = video;
	}
	public ConversionGlobalModel getGlobal() {
		return global;
	}
	public void setGlobal(ConversionGlobalModel global) {
		this.global = global;
	}
	public ArrayList<ConversionSubtitleModel> getSubtitles() {
		return subtitles;
	}
	public void setSubtitles(ArrayList<ConversionSubtitleModel> subtitles) {
		this.subtitles = subtitles;
	}
	public int getConvertingSubtitleNumber() {
		return convertingSubtitleNumber;
	}
	public void setConvertingSubtitleNumber(int convertingSubtitleNumber) {
		this.convertingSubtitleNumber = convertingSubtitleNumber;
	}
	public ProcessHandler getPch() {
		return pch;
	}
	public int getProgressExtractingStreams() {
		return progressExtractingStreams;
	}
	public void setProgressExtractingStreams(int progressExtractingStreams) {
		this.progressExtractingStreams = progressExtractingStreams;
	}
	public int getProgressConvertingAudio() {
		return progressConvertingAudio;
	}
	public void setProgressConvertingAudio(int progressConvertingAudio) {
		this.progressConvertingAudio = progressConvertingAudio;
	}
	
	
	public int getProgressConvertingSubtitles() {
		return progressConvertingSubtitles;
	}
	public void setProgressConvertingSubtitles(int progressConvertingSubtitles) {
		this.progressConvertingSubtitles = progressConvertingSubtitles;
	}
	public int getProgressEncodingPass1() {
		return progressEncodingPass1;
	}
	public void setProgressEncodingPass1(int progressEncodingPass1) {
		this.progressEncodingPass1 = progressEncodingPass1;
	}
	public int getProgressEncodingPass2() {
		return progressEncodingPass2;
	}
	public void setProgressEncodingPass2(int progressEncodingPass2) {
		this.progressEncodingPass2 = progressEncodingPass2;
	}
	
	public String getProgressEncodingPass1Remaining() {
		return progressEncodingPass1Remaining;
	}
	public void setProgressEncodingPass1Remaining(
			String progressEncodingPass1Remaining) {
		this.progressEncodingPass1Remaining = progressEncodingPass1Remaining;
	}
	public String getProgressEncodingPass2Remaining() {
		return progressEncodingPass2Remaining;
	}
	public void setProgressEncodingPass2Remaining(
			String progressEncodingPass2Remaining) {
		this.progressEncodingPass2Remaining = progressEncodingPass2Remaining;
	}
	public int getProgressMuxingItem() {
		return progressMuxingItem;
	}
	public void setProgressMuxingItem(int progressMuxingItem) {
		this.progressMuxingItem = progressMuxingItem;
	}
	public int getProgressMuxingDisc() {
		return progressMuxingDisc;
	}
	public void setProgressMuxingDisc(int progressMuxingDisc) {
		this.progressMuxingDisc = progressMuxingDisc;
	}
	public int getProgressBuildingIso() {
		return progressBuildingIso;
	}
	public void setProgressBuildingIso(int progressBuildingIso) {
		this.progressBuildingIso = progressBuildingIso;
	}
	
	
	/** 
	 * This method resets all the progress values
	 */
	
	public void reset()
	{
		// subtitlesConversion and convertingSubtitleNumber are left untouched; execute zeroes the
		// latter at the start of each run.
		setProgressBuildingIso(0);
		setProgressConvertingAudio(0);
		setProgressConvertingAudioPart2(0);
		setProgressConvertingSubtitles(0);
		setProgressEncodingPass1(0);
		setProgressEncodingPass1Remaining(null);
		setProgressEncodingPass2(0);
		setProgressEncodingPass2Remaining(null);
		setProgressExtractingStreams(0);
		setProgressMuxingDisc(0);
		setProgressMuxingItem(0);
	}
	
	/*
	 * ---------------------------------------
	 * ------------GETTERS and SETTERS--------
	 * ---------------------------------------
	 */
	
	public boolean isSubtitlesConversion() {
		
		// The flag is sticky: once it becomes true it stays true even if nothing is left to
		// convert, until setSubtitlesConversion(false) is called.
		if(subtitlesConversion || getNumberOfSubtitlesToConvert()>0)
		{
			setSubtitlesConversion(true);
		}
		
		return subtitlesConversion;
	}
	public void setSubtitlesConversion(boolean subtitlesConversion) {
		this.subtitlesConversion = subtitlesConversion;
	}
	
	public SourcePlayListData getPlayListData() {
		return playListData;
	}
	public void setPlayListData(SourcePlayListData playListData) {
		this.playListData = playListData;
	}
	public Log getLog() {
		return log;
	}
	
	public int getProgressConvertingAudioPart2() {
		return progressConvertingAudioPart2;
	}
	public void setProgressConvertingAudioPart2(int progressConvertingAudioPart2) {
		this.progressConvertingAudioPart2 = progressConvertingAudioPart2;
	}

}
