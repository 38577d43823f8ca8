/*
 * Reads one process pipe line by line on its own thread and handles each line by a numeric mode.
 * Depending on the mode it turns tool output into progress values on an ItemExecuter job, appends
 * lines to a list, sets the job's audio target from a bitrate line, or echoes lines to the
 * console. CmdExecuter creates one for the error pipe and one for the output pipe and starts both.
 * Each constructor sets the pipe, its label, the mode and at most one target. The mode must come
 * with the target it uses: job modes dereference job, and mode 101 uses the list. A mode with no
 * matching branch just reads and drops lines until the end of the stream.
 */
package CmdExecute;

import BelriNo.InputFileAnalyze;

import Conversion.ItemExecuter;
import Conversion.Modules.BitrateModuleAudio;

import Enums.AudioTypes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class Stream extends Thread {

    InputStream is;
    String type;
    InputFileAnalyze analyzer;
    private ItemExecuter job;
    ArrayList<String> arraylist;

    /**
     * Zero matches no branch, so a Stream built with it only drains its pipe.
     */
    int mode = 0;

    Stream(InputStream is, String type, int mode) {
        this.is = is;
        this.type = type;
        this.mode = mode;
    }

    Stream(InputStream is, String type, int mode, ArrayList<String> arraylist) {
        this.is = is;
        this.type = type;
        this.mode = mode;
        this.arraylist = arraylist;
    }

    Stream(InputStream is, String type, int mode, ItemExecuter job) {
        this.is = is;
        this.type = type;
        this.mode = mode;
        this.job = job;
    }

    Stream(InputStream is, String type, int mode, InputFileAnalyze analyzer) {
        this.is = is;
        this.type = type;
        this.analyzer = analyzer;

        this.mode = mode;
    }

    @Override
    public void run() {
        // Remembers whether mode 113 has already seen a "0-100%" line.
        boolean twice = false;
        try {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = null;

            // Only IOException is caught here, so outside the encoder modes a line that fails to
            // parse throws out of run and stops reading this pipe.
            while ((line = br.readLine()) != null) {

                // the mode selects how the tool's output is parsed
                if (mode == 152) {
                    // encoder, second pass
                    if (line.startsWith("[")) {
                        // The percent is the digits between "[" and the first ".". The time is the
                        // eight characters ending two after the last ":", e.g. "[45.2%] ...
                        // 00:12:34" gives 45 and "00:12:34". A bracketed line without them is
                        // skipped.
                        try {
                            int p = Integer.parseInt(line.substring(1, line.indexOf(".")));
                            String time = line.substring(line.lastIndexOf(":") - 5, line.lastIndexOf(":") + 3);
                            job.setProgressEncodingPass2(p);
                            job.setProgressEncodingPass2Remaining(time);
                        } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        }
                    }
                } else if (mode == 151) {
                    // encoder, first pass
                    if (line.startsWith("[")) {
                        try {
                            // Same parsing as the second pass, but the values go to the first-pass
                            // setters.
                            int p = Integer.parseInt(line.substring(1, line.indexOf(".")));
                            String time = line.substring(line.lastIndexOf(":") - 5, line.lastIndexOf(":") + 3);
                            job.setProgressEncodingPass1(p);
                            job.setProgressEncodingPass1Remaining(time);
                        } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        }
                    }
                } else if (mode == 111) {
                    if (line.contains("Progress: ")) {
                        // Assumes the line starts with "Progress: ", so "Progress: 37%" gives the
                        // digits from index 10 up to "%", which is 37.
                        int p = Integer.parseInt(line.substring(10, line.indexOf("%")));
                        job.setProgressExtractingStreams(p);
                    } else if (line.equals("Done!")) {
                        job.setProgressExtractingStreams(100);
                    }
                } else if (mode == 112) {
                    if (line.contains("complete") & !(line.contains("Demux complete."))) {
                        // Takes the integer part before the first ".", so "42.5% complete" gives
                        // 42. "Demux complete." is kept out of this branch so that it reaches the
                        // 100 branch.
                        int p = Integer.parseInt(line.substring(0, line.indexOf(".")));
                        job.setProgressExtractingStreams(p);
                    } else if (line.contains("Demux complete")) {
                        job.setProgressExtractingStreams(100);
                    }
                } else if (mode == 113) {

                    // "Parsing file" and the first "0-100%" line both report -1; the second
                    // "0-100%" line reports 100.
                    if (line.startsWith("Parsing file")) {
                        job.setProgressExtractingStreams(-1);
                    } else if (line.startsWith("0-100%") && !twice) {
                        job.setProgressExtractingStreams(-1);
                        twice = true;
                    } else if (line.startsWith("0-100%") && twice) {
                        job.setProgressExtractingStreams(100);

                    }
                } else if (mode == 120) {

                    if (line.contains(",") && line.contains("%") || !(line.contains("Done!"))) {

                    } else if (line.contains("Done!")) {

                    }

                } else if (mode == 121) {
                } else if (mode == 122) {

                    if (line.contains("Encoding: flac") || !(line.contains("Conversion completed"))) {

                    } else if (line.contains("Conversion completed")) {

                    }
                } else if (mode == 130) {
                    // subtitle conversion
                    if (line.contains("complete") & !(line.contains("Demux"))) {
                        // Any line containing "Demux" is kept out of this branch, so "37.1%
                        // complete" gives 37, while "Demux complete" reports 100.
                        int p = Integer.parseInt(line.substring(0, line.indexOf(".")));

                        job.setProgressConvertingSubtitles(p);

                    } else if (line.contains("Demux complete")) {
                        job.setProgressConvertingSubtitles(100);
                    }
                } else if (mode == 160) {
                    // muxing

                    if (line.contains("complete") & !(line.contains("Mux successful complete"))) {
                        // The success line also contains "complete", so it is excluded here to
                        // reach the 100 branch. Other lines are read up to the first ".", so
                        // "80.0% complete" gives 80.
                        int p = Integer.parseInt(line.substring(0, line.indexOf(".")));

                        job.setProgressMuxingItem(p);

                    } else if (line.contains("Mux successful complete")) {

                        job.setProgressMuxingItem(100);
                    }

                } else if (mode == 101) {
                    // collect every line for the caller
                    arraylist.add(line);
                } else if (mode == 129) {
                    // read the audio bitrate from the reported line
                    if (line.contains("bitrate")) {

                        // Takes the last space-separated word minus its last four characters. A
                        // line ending "bitrate: 448kbps" therefore passes "448" to
                        // BitrateModuleAudio.getEnum, with AC3 as the type.
                        job.getAudio().setAudioTarget(BitrateModuleAudio.getEnum(line.substring(line.lastIndexOf(" ") + 1, line.length() - 4), AudioTypes.AC3));

                    }
                } else if (mode == 200) {
                } else if (mode == 999) {
                    // Prints each line unchanged to standard output.
                    System.out.println(line);
                }

            }

        } catch (IOException ioe) {
            // Only read failures land here, and the thread ends after printing them.
            ioe.printStackTrace();
        }

    }

}
