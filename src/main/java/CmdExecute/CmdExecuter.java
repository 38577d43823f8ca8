/*
 * Runs a command through a fresh cmd.exe shell and blocks in the constructor until the shell ends.
 * It writes the command and then "exit" to the shell's standard input, while two Stream threads
 * drain its standard error and output. The four constructors differ only in what the Stream
 * threads report to: nothing, an ItemExecuter job, an InputFileAnalyze, or a list that gathers
 * lines. The mode number chooses how each line is read. Every Throwable is printed and swallowed,
 * so the constructors do not throw.
 */
package CmdExecute;

import BelriNo.InputFileAnalyze;

import Conversion.ItemExecuter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CmdExecuter {

    /**
     * Wraps the shell's standard input; writer closes it after sending the command.
     */
    BufferedWriter writer;
    private Process proc;
    private Runtime rt;
    /**
     * Exit code from waitFor; it stays 0 if launching fails.
     */
    private int exitVal;

    public CmdExecuter(String arg, int mode) {

        try {
            System.getProperty("os.name");
            String[] cmd = new String[1];

            cmd[0] = "cmd.exe";
            rt = Runtime.getRuntime();
            System.out.println("Execing " + cmd[0]);
            // cmd.exe starts with no arguments, so it reads its commands from standard input.
            proc = rt.exec(cmd);

            // Both pipes get their own reader thread before anything waits. A child whose output
            // buffer fills up blocks, and waitFor would then never return.
            Stream errorGobbler = new Stream(proc.getErrorStream(), "ERROR", mode);
            Stream outputGobbler = new Stream(proc.getInputStream(), "OUTPUT", mode);
            errorGobbler.start();
            outputGobbler.start();
            OutputStreamWriter osw = new OutputStreamWriter(proc.getOutputStream());
            System.out.println("Encoding format: " + osw.getEncoding());

            writer = new BufferedWriter(osw);
            writer(writer, arg);

            // Blocks until the shell runs the written "exit". The Stream threads are not joined,
            // so they may still be handling the last lines when the constructor returns.
            exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public CmdExecuter(String arg, int mode, ItemExecuter job) {

        try {
            String[] cmd = new String[1];

            cmd[0] = "cmd.exe";
            rt = Runtime.getRuntime();
            System.out.println("Execing " + cmd[0]);
            proc = rt.exec(cmd);

            Stream errorGobbler = new Stream(proc.getErrorStream(), "ERROR", mode, job);
            Stream outputGobbler = new Stream(proc.getInputStream(), "OUTPUT", mode, job);
            errorGobbler.start();
            outputGobbler.start();
            OutputStreamWriter osw = new OutputStreamWriter(proc.getOutputStream());

            writer = new BufferedWriter(osw);
            writer(writer, arg);
            // The 350 ms pause gives the command time to start before the job's
            // getPch().setPriority() runs.
            Thread.sleep(350);
            job.getPch().setPriority();

            exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public CmdExecuter(String arg, int mode, InputFileAnalyze analyzer) {

        try {
            System.getProperty("os.name");
            String[] cmd = new String[1];

            cmd[0] = "cmd.exe";
            rt = Runtime.getRuntime();
            System.out.println("Execing " + cmd[0]);
            proc = rt.exec(cmd);

            Stream errorGobbler = new Stream(proc.getErrorStream(), "ERROR", mode, analyzer);
            Stream outputGobbler = new Stream(proc.getInputStream(), "OUTPUT", mode, analyzer);
            errorGobbler.start();
            outputGobbler.start();
            OutputStreamWriter osw = new OutputStreamWriter(proc.getOutputStream());

            writer = new BufferedWriter(osw);
            writer(writer, arg);

            exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public CmdExecuter(String arg, int mode, ArrayList<String> arraylist) {
        try {
            System.getProperty("os.name");
            String[] cmd = new String[1];

            cmd[0] = "cmd.exe";
            rt = Runtime.getRuntime();
            System.out.println("Execing " + cmd[0]);
            proc = rt.exec(cmd);

            // Both threads add to the same list, so error and output lines appear in the order
            // they arrive.
            Stream errorGobbler = new Stream(proc.getErrorStream(), "ERROR", mode, arraylist);
            Stream outputGobbler = new Stream(proc.getInputStream(), "OUTPUT", mode, arraylist);
            errorGobbler.start();
            outputGobbler.start();
            OutputStreamWriter osw = new OutputStreamWriter(proc.getOutputStream());

            writer = new BufferedWriter(osw);
            writer(writer, arg);

            exitVal = proc.waitFor();
            System.out.println("ExitValue: " + exitVal);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sends the command and "exit", each ending in "\n". close then flushes and closes standard
     * input, so the shell gets no further input.
     */
    public void writer(BufferedWriter writer, String arg) {
        try {

            writer.write(arg + "\n");
            writer.write("exit" + "\n");
            writer.close();

        } catch (IOException ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Only closes the three pipes; proc.destroy is not called. This throws a NullPointerException
     * if the process never started.
     */
    public void killProc() {
        try {
            proc.getErrorStream().close();
            proc.getInputStream().close();
            proc.getOutputStream().close();
        } catch (IOException ex) {
            Logger.getLogger(CmdExecuter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
