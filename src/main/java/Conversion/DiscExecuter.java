/*
 * Turns a list of items into one disc layout and, optionally, a disc image. executeItems runs each
 * item's execute in order and renames each item's stream to an index-based name. It then has
 * BuildStructure write the layout and moves the streams into it, builds the image with an external
 * tool when ISO output is chosen, and finally deletes the temp directories. The converting flag is
 * checked between these stages, so a call to stop skips the stages that remain. The progress
 * fields let another reader follow each stage. Settings must be filled in through the setters
 * before executeItems is called.
 */
package Conversion;

import TalbeLio.Log;
import TalbeLio.ProcessHandler;
import TalbeLio.Executer.ExecuteCommands;

import Conversion.Modules.BitrateModule;
import Conversion.Structure.BuildStructure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * Holds the disc-wide settings, which the setters fill before a run, together with the run state
 * that changes while executeItems works.
 */
public class DiscExecuter extends JOptionPane {

    private boolean menu;
    private ArrayList<ItemExecuter> items;
    private String title;
    private boolean deleteTempFiles;
    private double discSize;
    private boolean isoOutput;
    private String isoOutputLocation;
    private String isoVolumeLabel;
    private boolean folderOutput;
    private String folderOutputLocation;
    private String tempDirectory;
    /**
     * Cached value only; getTotaleSpeelduur recomputes it before returning, so a value stored
     * through setTotaleSpeelduur is replaced on the next get.
     */
    private double totaleSpeelduur;
    private boolean avchdOutput;
    private int maxBitrate;
    private boolean forceSub1;
    private ProcessHandler pch;
    /**
     * Set to -1 when a stage begins and to 100 when it ends; moveVideoFilesToDisc also writes
     * per-item percentages in between, and stop resets it to 0.
     */
    private int progressCreatingDisc;
    private int progressBuildingIso;
    private boolean conversionDone = false;
    /**
     * Set true at the start of executeItems and cleared on completion or by stop; executeItems
     * checks it between stages.
     */
    private boolean converting = false;
    private ItemExecuter currentConvertingItem;
    /**
     * One-based while running: it is incremented before each item executes, so it reads 1 during
     * the first item. stop resets it to 0.
     */
    private int currentConvertingItemNumber;
    private String error;
    private Log log;
    private boolean conversionFailed = false;

    /**
     * The item list starts empty; callers add items through the live list that getItems returns.
     */
    public DiscExecuter(ProcessHandler pch, Log log) {
        this.items = new ArrayList<ItemExecuter>();
        this.pch = pch;
        this.log = log;
    }

    /**
     * Resets the run state first, so a repeated call starts counting from zero. Items execute one
     * after another on the calling thread. An exception from any item's execute leaves this method
     * before the disc stage, with converting still set.
     */
    public void executeItems() throws Exception {
        log.writeLine("--------Conversion started---------");
        currentConvertingItemNumber = 0;
        converting = false;
        conversionDone = false;
        currentConvertingItem = null;
        setConverting(true);
        updateTotaleSpeelduur();
        for (ItemExecuter j : getItems()) {
            System.out.println("Item word verwerkt " + j.getGlobal().getTempDirectory());
            this.setCurrentConvertingItemNumber(this.getCurrentConvertingItemNumber() + 1);
            this.setCurrentConvertingItem(j);
            j.execute();
        }

        // pl holds each item's playlist path and cl its clip-info path, both inside that item's
        // own temp directory; both arrays are handed to BuildStructure.
        String pl[], cl[];
        pl = new String[getItems().size()];
        cl = new String[getItems().size()];

        // Index i of pl and cl belongs to item i. Its stream is renamed to the five-digit i.m2ts so
        // streams from different items keep distinct names in the one STREAM folder (item 2 gives
        // 00002.m2ts, item 12 gives 00012.m2ts).
        for (int i = 0; i < getItems().size(); i++) {
            String rootDirectory = getItems().get(i).getGlobal().getTempDirectory();
            pl[i] = rootDirectory + "\\BDMV\\PLAYLIST\\00000.mpls";
            cl[i] = rootDirectory + "\\BDMV\\CLIPINF\\00000.clpi";
            File f = new File(rootDirectory + "\\BDMV\\STREAM\\00000.m2ts");
            f.renameTo(new File(rootDirectory + "\\BDMV\\STREAM\\" + String.format("%05d", i) + ".m2ts"));
        }

        // dir1 and dir2 become the two source trees of the image in makeIso; only the ISO branch
        // uses them.
        String dir1 = getTempDirectory() + "\\BDMV";
        String dir2 = getTempDirectory() + "\\CERTIFICATE";

        // In ISO mode the layout is built in the shared temp directory, which becomes the image
        // source; otherwise it is written directly into the folder output location.
        if (isConverting()) {
            if (isIsoOutput()) {
                log.writeLine("Moving item(s) to disc");
                BuildStructure bs = new BuildStructure(pl, cl, getTempDirectory());
                bs.setForcedsubs(isForceSub1());
                if (isMenu()) {
                    bs.buildOutputWithMenu();
                } else {
                    bs.buildOutputNoMenu();
                }
                setProgressCreatingDisc(-1);
                moveVideoFilesToDisc();
                setProgressCreatingDisc(100);
                // The Tools folder is resolved against the working directory; its canonical path
                // prefixes the external executable's path in makeIso.
                File tools = new File("Tools");
                String toolsPath = tools.getCanonicalPath();
                // The CERTIFICATE directory is the second image source, so it must exist before
                // the image is built. The result of mkdir is ignored, so a directory that already
                // exists does no harm.
                File cert = new File(dir2);
                cert.mkdir();
                // Checked again so that a stop during the stream moves skips building the image.
                if (isConverting()) {
                    setProgressBuildingIso(-1);
                    log.writeLine("Building iso");
                    makeIso(toolsPath, dir1, dir2);
                    setProgressBuildingIso(100);
                }
            } else {
                log.writeLine("Moving item(s) to disc");
                BuildStructure bs = new BuildStructure(pl, cl, getFolderOutputLocation());
                bs.setForcedsubs(isForceSub1());
                if (isMenu()) {
                    bs.buildOutputWithMenu();
                } else {
                    bs.buildOutputNoMenu();
                }
                setProgressCreatingDisc(-1);
                moveVideoFilesToDisc();
                setProgressCreatingDisc(100);
            }
        }

        // Cleanup runs only if the run was not stopped, because stop does its own forced deletion.
        // The current process is reset and a 250 ms pause passes before the temp files are
        // removed.
        if (isConverting()) {
            pch.resetCurrentProcess();
            Thread.sleep(250);
            deleteTempFiles();
            conversionDone = true;
            setConverting(false);
        }
        log.writeLine("--------Conversion completed---------");
    }

    /**
     * Averages only the items with a positive video bitrate, using integer division: bitrates of
     * 4000, 0 and 5001 give (4000+5001)/2 = 4500. It returns "-" when no item has a positive
     * bitrate, an empty list included, so the division by nrOfItems is only reached when that
     * count is above zero.
     */
    public String getOverallBitrate() {
        int bitrate = 0, nrOfItems = 0;
        for (int i = 0; i < getItems().size(); i++) {
            int bitrateTemp = getItems().get(i).getVideo().getVideoBitrate();
            if (bitrateTemp > 0) {
                bitrate += bitrateTemp;
                nrOfItems++;
            }
        }
        if (bitrate > 0) {
            bitrate = bitrate / nrOfItems;
            return bitrate + "";
        } else {
            return "-";
        }
    }

    /**
     * Only forward slashes change, e.g. C:/out/disc.iso becomes C:\out\disc.iso; existing
     * backslashes stay as they are.
     */
    public String fixPath(String input) {
        return input.replace('/', '\\');
    }

    /**
     * Does nothing unless temp-file deletion is enabled. The shared temp directory is removed only
     * in ISO mode, since in folder mode the layout went to the output location; each item's temp
     * directory is removed in both modes.
     */
    public void deleteTempFiles() {
        if (isDeleteTempFiles()) {
            log.writeLine("Removing temp files");
            if (isIsoOutput()) {
                deleteTempFiles(new File(getTempDirectory()));
            }
            for (ItemExecuter j : items) {
                File f = new File(j.getGlobal().getTempDirectory());
                deleteTempFiles(f);
            }
        } else if (!isDeleteTempFiles()) {
        }
    }

    /**
     * Does the same deletion as deleteTempFiles() but ignores the deleteTempFiles setting; stop
     * relies on this.
     */
    public void deleteTempFilesForced() {
        if (isIsoOutput()) {
            deleteTempFiles(new File(getTempDirectory()));
        }
        for (ItemExecuter j : items) {
            File f = new File(j.getGlobal().getTempDirectory());
            deleteTempFiles(f);
        }
    }

    /**
     * The two source directories are joined by | into one SRC argument. waitFor blocks until the
     * tool exits. Exceptions are printed and rethrown, so a failed image is not reported as built.
     */
    public void makeIso(String toolsPath, String dir1, String dir2) throws IOException, InterruptedException {
        // The command is a single string made of the quoted executable path, the build-mode
        // switches, both sources, the destination, the UDF file-system settings and the volume
        // label. Each path goes through fixPath first.
        try {
            String dirOne = fixPath(dir1);
            String dirTwo = fixPath(dir2);
            String outputLocation = fixPath(getIsoOutputLocation());
            String arg = "";
            arg += "\"" + toolsPath + "\\ImgBurn\\ImgBurn.exe" + "\" ";
            arg += "/MODE BUILD /BUILDMODE IMAGEFILE /SRC ";
            arg += "\"" + dirOne + "\"" + "|\"" + dirTwo + "\"";
            arg += " /DEST \"" + outputLocation + "\" /FILESYSTEM \"UDF\" /UDFREVISION \"2.50\" /VOLUMELABEL \"" + getIsoVolumeLabel()
                    + "\" /START /NOIMAGEDETAILS /CLOSE";
            System.out.println(arg);
            ExecuteCommands ec = new ExecuteCommands(arg);
            // Registers the executable's name with the ProcessHandler as the current process;
            // executeItems resets it after a completed run.
            pch.setCurrentProcess("ImgBurn.exe");
            if (ec.getProcess() == null) {
                throw new IOException("ImgBurn did not start");
            }
            ec.executeWithoutReturn();
            ec.getProcess().waitFor();
        } catch (IOException ex) {
            System.out.println("Error while making iso");
            throw ex;
        } catch (InterruptedException ex) {
            System.out.println("Error while making iso");
            throw ex;
        }
    }

    /**
     * Recursive copy. Missing target directories are created and their entries copied one by one.
     * Files are copied byte for byte, overwriting any target file that already exists, so for a
     * single file the target's parent must already exist.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdir();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                copyDirectory(new File(sourceLocation, children[i]),
                        new File(targetLocation, children[i]));
            }
        } else {

            try (InputStream in = new FileInputStream(sourceLocation);
                    OutputStream out = new FileOutputStream(targetLocation)) {

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, which ends the loop;
                // try-with-resources closes both streams even when a write fails.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    public double getTotaleSpeelduur() {
        updateTotaleSpeelduur();
        return totaleSpeelduur;
    }

    /**
     * Adds getSpeelduurInSeconden for each item whose length is set. Items with a null length add
     * nothing, and an empty list gives 0.
     */
    public void updateTotaleSpeelduur() {
        double speelduur = 0;
        BitrateModule brm = new BitrateModule();
        for (int i = 0; i < getItems().size(); i++) {
            String length = getItems().get(i).getGlobal().getLength();
            if (length != null) {
                speelduur += brm.getSpeelduurInSeconden(getItems().get(i).getGlobal().getLength());
            }
        }
        this.totaleSpeelduur = speelduur;
    }

    /**
     * Works depth first, deleting children before their directory, since File.delete removes only
     * empty directories. It returns false at the first child that cannot be deleted and leaves the
     * remaining entries in place; a path that does not exist also gives false.
     */
    public boolean deleteTempFiles(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteTempFiles(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Throws IndexOutOfBoundsException when there are no items; removeLastItem below does the
     * same.
     */
    public ItemExecuter getLastItem() {
        return getItems().get(getItems().size() - 1);
    }

    public void removeLastItem() {
        getItems().remove(getItems().size() - 1);
    }

    /**
     * The source path is rebuilt with the same String.format("%05d", i) that executeItems used for
     * the rename, so item i's stream is found under its new name. In ISO mode the streams go into
     * the shared temp STREAM folder; otherwise they go into the output location's STREAM folder.
     */
    public void moveVideoFilesToDisc() {
        try {
            String dir = getTempDirectory() + "\\BDMV\\STREAM";
            File tempDir = new File(dir);
            for (int i = 0; i < getItems().size(); i++) {
                try {
                    if (isIsoOutput()) {
                        // Pauses 2000 ms before each move, so ISO mode adds two seconds per item;
                        // with five items that is ten seconds.
                        Thread.sleep(2000);
                        moveFile(new File(getItems().get(i).getGlobal().getTempDirectory() + "\\BDMV\\STREAM\\" + String.format("%05d", i) + ".m2ts"),
                                tempDir);
                        // The integer percentage after each item; with three items it reads 33, 66
                        // and then 100.
                        setProgressCreatingDisc((i + 1) * 100 / getItems().size());
                    } else {
                        moveFile(new File(getItems().get(i).getGlobal().getTempDirectory() + "\\BDMV\\STREAM\\" + String.format("%05d", i) + ".m2ts"),
                                new File(folderOutputLocation + "\\BDMV\\STREAM"));
                        setProgressCreatingDisc((i + 1) * 100 / getItems().size());
                    }

                } catch (Exception ex) {
                    Logger.getLogger(DiscExecuter.class.getName()).
                            log(Level.SEVERE, null, ex);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(DiscExecuter.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Moves the file by renaming it into destination under the same file name. A failed rename is
     * only printed and not thrown, so callers carry on without knowing.
     */
    public void moveFile(File sourcefile, File destination) {
        boolean success = sourcefile.renameTo(new File(destination,
                sourcefile.getName()));
        if (!success) {
            System.out.println("File niet verplaatst");
            System.out.println(sourcefile.getPath());
            System.out.println(destination.getPath());
        }
    }

    public boolean isMenu() {
        return menu;
    }

    public void setMenu(boolean menu) {
        this.menu = menu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDeleteTempFiles() {
        return deleteTempFiles;
    }

    public void setDeleteTempFiles(boolean deleteTempFiles) {
        this.deleteTempFiles = deleteTempFiles;
    }

    public double getDiscSize() {
        return discSize;
    }

    public void setDiscSize(double discSize) {
        this.discSize = discSize;
    }

    public boolean isIsoOutput() {
        return isoOutput;
    }

    public void setIsoOutput(boolean isoOutput) {
        this.isoOutput = isoOutput;
    }

    public String getIsoOutputLocation() {
        return isoOutputLocation;
    }

    public void setIsoOutputLocation(String isoOutputLocation) {
        this.isoOutputLocation = isoOutputLocation;
    }

    public String getIsoVolumeLabel() {
        return isoVolumeLabel;
    }

    /**
     * Toggles the setting that deleteTempFiles() checks.
     */
    public void flipDeleteTempFiles() {
        this.deleteTempFiles = !this.deleteTempFiles;
    }

    public void setIsoVolumeLabel(String isoVolumeLabel) {
        this.isoVolumeLabel = isoVolumeLabel;
    }

    public boolean isFolderOutput() {
        return folderOutput;
    }

    public void setFolderOutput(boolean folderOutput) {
        this.folderOutput = folderOutput;
    }

    public String getFolderOutputLocation() {
        return folderOutputLocation;
    }

    public void setFolderOutputLocation(String folderOutputLocation) {
        this.folderOutputLocation = folderOutputLocation;
    }

    public String getTempDirectory() {
        return tempDirectory;
    }

    public void setTempDirectory(String tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    public void setTotaleSpeelduur(double totaleSpeelduur) {
        this.totaleSpeelduur = totaleSpeelduur;
    }

    public ArrayList<ItemExecuter> getItems() {
        return items;
    }

    public boolean isAvchdOutput() {
        return avchdOutput;
    }

    public void setAvchdOutput(boolean avchdOutput) {
        this.avchdOutput = avchdOutput;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public boolean isForceSub1() {
        return forceSub1;
    }

    public void setForceSub1(boolean forceSub1) {
        this.forceSub1 = forceSub1;
    }

    public int getProgressCreatingDisc() {
        return progressCreatingDisc;
    }

    public void setProgressCreatingDisc(int progressCreatingDisc) {
        this.progressCreatingDisc = progressCreatingDisc;
    }

    public int getProgressBuildingIso() {
        return progressBuildingIso;
    }

    public void setProgressBuildingIso(int progressBuildingIso) {
        this.progressBuildingIso = progressBuildingIso;
    }

    public boolean isConversionDone() {
        return conversionDone;
    }

    public ItemExecuter getCurrentConvertingItem() {
        return currentConvertingItem;
    }

    public void setCurrentConvertingItem(ItemExecuter currentConvertingItem) {
        this.currentConvertingItem = currentConvertingItem;
    }

    public int getCurrentConvertingItemNumber() {
        return currentConvertingItemNumber;
    }

    public void setCurrentConvertingItemNumber(int currentConvertingItemNumber) {
        this.currentConvertingItemNumber = currentConvertingItemNumber;
    }

    public boolean isConverting() {
        return converting;
    }

    public void setConverting(boolean converting) {
        this.converting = converting;
    }

    public String getError() {
        return error;
    }

    /**
     * Clears converting first, which executeItems checks between stages, then kills the process
     * through the ProcessHandler. It resets the counters and both progress values, deletes every
     * temp directory whatever the deleteTempFiles setting, resets each item and clears
     * conversionFailed.
     */
    public void stop() {
        setConverting(false);
        pch.kill();
        this.currentConvertingItemNumber = 0;
        this.converting = false;
        this.conversionDone = false;
        this.currentConvertingItem = null;
        this.setProgressBuildingIso(0);
        this.setProgressCreatingDisc(0);
        this.deleteTempFilesForced();
        for(ItemExecuter i : items){
            i.reset();
        }
        this.setConversionFailed(false);
    }

    public boolean isConversionFailed() {
        return conversionFailed;
    }

    public void setConversionFailed(boolean conversionFailed) {
        this.conversionFailed = conversionFailed;
    }

}
