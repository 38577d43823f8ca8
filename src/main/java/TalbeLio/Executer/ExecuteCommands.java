/*
 * Starts an external tool with a Windows-style command line and turns its standard output into
 * progress values for an ItemExecuter job. A constructor splits the parameters through toArguments
 * and opens a reader on the output. A read method then drains that output to the end, matches each
 * line against the text the tool prints, and passes a number to the matching job setter. The value
 * -1 is sent when a tool shows that work has started but gives no percentage. 100, or 200 for the
 * shifted muxing step, is sent on completion.
 */
package TalbeLio.Executer;

import Conversion.ItemExecuter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs one external program and reads its standard output line by line. Each reading method
 * consumes the stream to the end and closes it, so call only one per instance. Standard error is
 * not read: it is discarded, so the tool never waits on a full pipe.
 */
public class ExecuteCommands
{

  private BufferedReader br;
  private Process process;

  /**
   * Starts a process from the given command and arguments.
   *
   * @param parameters command and its arguments
   */
  public ExecuteCommands(String... parameters) {
    try {
      for (String i : parameters) {
        // Each part is echoed before the start, so the command is visible even when starting
        // fails.
        System.out.println(i);
      }

      // If start fails, the error is logged and process and br stay null, so any later reading
      // method throws NullPointerException.
      process = new ProcessBuilder(toArguments(parameters)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      // The reader decodes standard output with the platform default charset.
      InputStream is = process.getInputStream();
      InputStreamReader isr = new InputStreamReader(is);
      br = new BufferedReader(isr);
    } catch (IOException ex) {
      Logger.getLogger(ExecuteCommands.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Starts the process the same way as the other constructor; the job is not kept, so each read
   * method takes it again.
   */
  public ExecuteCommands(ItemExecuter job, String... parameters) {
    try {
      for (String i : parameters) {
        System.out.println(i);
      }

      process = new ProcessBuilder(toArguments(parameters)).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      InputStream is = process.getInputStream();
      InputStreamReader isr = new InputStreamReader(is);
      br = new BufferedReader(isr);
    } catch (IOException ex) {
      Logger.getLogger(ExecuteCommands.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  /**
   * Joins the parameters and splits them again as Windows reads a command line: a quoted part
   * keeps its spaces and loses its quotes, so "a"|"b" is the one argument a|b. The backslashes of
   * the program's own path are read as File.separatorChar.
   */
  private static ArrayList<String> toArguments(String... parameters) {
    ArrayList<String> arguments = new ArrayList<String>();
    StringBuilder argument = null;
    // Example: parameters C:\x\t.exe and -o "my file" give three arguments: C:\x\t.exe, -o and my
    // file. The quotes toggle quoted and are dropped, so the space inside "my file" stays.
    boolean quoted = false;
    for (char c : String.join(" ", parameters).toCharArray()) {
      if (c == '"') {
        quoted = !quoted;
        // A quote opens an argument even with nothing inside, so "" yields an empty argument,
        // while runs of unquoted whitespace yield none.
        argument = argument == null ? new StringBuilder() : argument;
      } else if (Character.isWhitespace(c) && !quoted) {
        if (argument != null) {
          arguments.add(argument.toString());
        }
        argument = null;
      } else {
        argument = argument == null ? new StringBuilder() : argument;
        argument.append(c);
      }
    }
    if (argument != null) {
      arguments.add(argument.toString());
    }
    if (!arguments.isEmpty()) {
      // Only the program path, the first argument, is changed; on Windows the separator is the
      // backslash itself, so it stays as it is.
      arguments.set(0, arguments.get(0).replace('\\', File.separatorChar));
    }
    return arguments;
  }

  /**
   * Prints the process output to the console.
   */
  public void executeWithoutReturn() {
    try {
      String line;
      while ((line = br.readLine()) != null) {
        System.out.println(line);
      }
      // Reached when the tool closes its output; an IOException while reading jumps past the
      // close.
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public void fillArrayList(ArrayList<String> arraylist) {
    try {
      String line;
      while ((line = br.readLine()) != null) {
        arraylist.add(line);
        System.out.println(line);
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * MKVExtractor percentage
   */
  public void extractWithMKVExtract(ItemExecuter job) {
    try {
      String line;
      while ((line = br.readLine()) != null) {
        if (line.contains("Progress: ")) {
          // "Progress: 42%" gives 42: the ten characters of "Progress: " are cut off and the text
          // up to the percent sign is parsed. A NumberFormatException from a line of another shape
          // is not caught here.
          int p = Integer.parseInt(line.substring(10, line.indexOf("%")));
          job.setProgressExtractingStreams(p);
        } else {
          if (line.equals("Done!")) {
            job.setProgressExtractingStreams(100);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * tsMuxer muxing percentage + 100, reported as extraction progress
   */
  public void muxWithTsMuxerPretendExtracting(ItemExecuter job) {
    try {
      String line;
      while ((line = br.readLine()) != null) {
        // & evaluates both operands but gives the same result as && here. "57.3% complete" gives
        // 57 from the text before the first dot and is sent as 157, so the job's extraction value
        // runs from 100 to 200 during muxing.
        if (line.contains("complete") & !line.contains("Mux successful complete")) {
          int p = Integer.parseInt(line.substring(0, line.indexOf(".")));
          job.setProgressExtractingStreams(p + 100);
        } else {
          if (line.contains("Mux successful complete")) {
            job.setProgressExtractingStreams(200);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
  
  public void muxWithTsMuxer(ItemExecuter job) {
    try {
      String line;
      while ((line = br.readLine()) != null) {
        if (line.contains("complete") & !line.contains("Mux successful complete")) {
          // Same parsing as the method above, but the percentage goes to the muxing progress
          // unshifted, so "57.3% complete" sends 57.
          int p = Integer.parseInt(line.substring(0, line.indexOf(".")));
          job.setProgressMuxingItem(p);
        } else {
          if (line.contains("Mux successful complete")) {
            job.setProgressMuxingItem(100);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
  
  public void convertWithCoreConverter(ItemExecuter job) {
    try {
      String line;

      while ((line = br.readLine()) != null) {
        System.out.println(line);
        // The flac step prints no percentage, so its start is sent as -1 and the completion line
        // as 100.
        if (line.contains("Encoding: flac")) {
          job.setProgressConvertingAudio(-1);
        } else {
          if (line.contains("Conversion completed")) {
            job.setProgressConvertingAudio(100);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public void convertAC3ToAc3WithEac3to(ItemExecuter job) {
    try {
      String line;

      while ((line = br.readLine()) != null) {
        System.out.println(line);
        // Any trimmed line containing "Encoding" sends -1 and any containing "took" sends 100, so
        // the job sees only the start and end of the second audio step.
        if (line.trim().contains("Encoding")) {
          job.setProgressConvertingAudioPart2(-1);
        } else {
          if (line.trim().contains("took")) {
            job.setProgressConvertingAudioPart2(100);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public void convertDTSToAc3WithEac3to(ItemExecuter job) {
    try {
      String line;

      while ((line = br.readLine()) != null) {
        System.out.println(line);
        if (line.trim().contains("Encoding")) {
          job.setProgressConvertingAudioPart2(-1);
        } else {
          if (line.trim().contains("took")) {
            job.setProgressConvertingAudioPart2(100);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public void convertFlacToAc3WithEac3to(ItemExecuter job) {
    try {
      String line;

      while ((line = br.readLine()) != null) {
        System.out.println(line);
        // In this conversion "Decoding" marks the start rather than "Encoding".
        if (line.trim().contains("Decoding")) {
          job.setProgressConvertingAudioPart2(-1);
        } else {
          if (line.trim().contains("took")) {
            job.setProgressConvertingAudioPart2(100);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Percentage output.
   */
  public void convertSRTtoPGSWithTsMuxer(ItemExecuter job) {
    try {
      String line;

      while ((line = br.readLine()) != null) {
        // Lines with "complete" but without "Demux" carry the percentage before the first dot; the
        // "Demux complete" line sets 100.
        if (line.contains("complete") & !line.contains("Demux")) {
          int p = Integer.parseInt(line.substring(0, line.indexOf(".")));
          job.setProgressConvertingSubtitles(p);
        } else {
          if (line.contains("Demux complete")) {
            job.setProgressConvertingSubtitles(100);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Extract information out of tsmuxer
   */
  public void extractWithTsMuxer(ItemExecuter job) {
    try {
      String line;

      while ((line = br.readLine()) != null) {
        // Only the final line with its trailing dot is excluded from parsing; that line sets 100
        // through the else branch.
        if (line.contains("complete") & !line.contains("Demux complete.")) {
          int p = Integer.parseInt(line.substring(0, line.indexOf(".")));
          job.setProgressExtractingStreams(p);
        } else {
          if (line.contains("Demux complete")) {
            job.setProgressExtractingStreams(100);
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Extracting wmv asf files
   */
  public void extractWithAsfBin(ItemExecuter job) {
    // twice records whether the first "0-100%" line has been seen. "Parsing file" and that first
    // line send -1, and the second and any later one send 100.
    boolean twice = false;
    try {
      String line;

      while ((line = br.readLine()) != null) {
        if (line.startsWith("Parsing file")) {
          job.setProgressExtractingStreams(-1);
        } else {
          if (line.startsWith("0-100%") && !twice) {
            job.setProgressExtractingStreams(-1);
            twice = true;
          } else {
            if (line.startsWith("0-100%") && twice) {
              job.setProgressExtractingStreams(100);
            }
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Reads the current percentage and remaining time of the first encoding pass.
   */
  public void encodePass1(ItemExecuter job) {
    try {
      String line;
      while ((line = br.readLine()) != null) {
        if (line.startsWith("[")) {
          // "[12.5%] ... 00:01:23" gives 12 and "00:01:23". The time is the eight characters
          // around the last colon, read as hh:mm:ss. A bracketed line without them is skipped.
          try {
            int p = Integer.parseInt(line.substring(1, line.indexOf(".")));
            String time = line.substring(line.lastIndexOf(":") - 5, line.lastIndexOf(":") + 3);
            // Both values are set only after both substrings parse, so a partly readable line
            // changes neither.
            job.setProgressEncodingPass1(p);
            job.setProgressEncodingPass1Remaining(time);
          } catch (NumberFormatException | IndexOutOfBoundsException e) {
          }
        }
      }
      br.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Null when starting failed; otherwise callers can wait on it or read its exit code once the
   * output is drained.
   */
  public Process getProcess() {
    return process;
  }
}
