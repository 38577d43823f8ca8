/*
 * Tests how external tool output is read: Stream parses encoder progress lines into an
 * ItemExecuter, and ExecuteCommands collects stdout from a process that writes heavily to stderr.
 */
package CmdExecute;

import static org.junit.Assert.assertEquals;

import TalbeLio.Log;
import TalbeLio.LogPanel;
import TalbeLio.ProcessHandler;
import TalbeLio.Executer.ExecuteCommands;

import Conversion.DiscExecuter;
import Conversion.ItemExecuter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ToolOutputTest {

    //een regel tussen haken zonder voortgang stopt het lezen van de encoder niet
    @Test
    public void encoderProgressIsReadPastOtherBracketedLines() {
        ProcessHandler processHandler = new ProcessHandler();
        Log log = new LogPanel().getLog();
        // The ItemExecuter needs a DiscExecuter that shares the same ProcessHandler and Log.
        ItemExecuter job = new ItemExecuter(new DiscExecuter(processHandler, log), processHandler, log);
        String output = "[info]: using SAR=1/1\n[45.2%] 34/75 frames, 12.50 fps, 2000.00 kb/s, eta 0:00:03\n";
        // run() is called on the test thread, so the whole input is read before the assert.
        new Stream(new ByteArrayInputStream(output.getBytes()), "OUTPUT", 151, job).run();
        // 45.2% is stored as the integer 45 in the first-pass progress, even though an [info] line
        // comes before it.
        assertEquals(45, job.getProgressEncodingPass1());
    }

    //een tool die veel naar zijn foutuitvoer schrijft loopt gewoon af
    @Test(timeout = 20000)
    public void aToolWritingMuchToItsErrorOutputFinishes() {
        ArrayList<String> lines = new ArrayList<String>();
        // 200000 bytes go to stderr before "done" goes to stdout; only the stdout line lands in
        // the list, and the 20 s timeout turns a stall into a failure.
        new ExecuteCommands("sh", "-c", "\"head -c 200000 /dev/zero >&2; echo done\"").fillArrayList(lines);
        assertEquals(Arrays.asList("done"), lines);
    }
}
