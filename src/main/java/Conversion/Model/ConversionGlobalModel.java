/*
 * Holds the source-file settings of the current job as plain fields with getters and setters. Only
 * the file extension is changed on the way in.
 */
package Conversion.Model;

/**
 * Deze Class bevat alle huidige settings die te maken hebben met de source file
 * dat momenteel wordt geencode
 */
public class ConversionGlobalModel {

	private int jobCurrent;
	private String sourceFile;
	private String fileExtension;
	private String sourceFileNameWithouthExtension;
	/**
	 * The length is kept as a String and is not parsed here.
	 */
	private String length;
	private String tempDirectory;

	public int getJobCurrent() {
		return jobCurrent;
	}

	public void setJobCurrent(int jobCurrent) {
		this.jobCurrent = jobCurrent;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	/**
	 * Stored in lowercase, so ".MKV" and ".mkv" read back the same. A null argument throws
	 * NullPointerException.
	 */
	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension.toLowerCase();
	}

	public String getSourceFileNameWithouthExtension() {
		return sourceFileNameWithouthExtension;
	}

	public void setSourceFileNameWithouthExtension(
			String sourceFileNameWithouthExtension) {
		this.sourceFileNameWithouthExtension = sourceFileNameWithouthExtension;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getTempDirectory() {
		return tempDirectory;
	}

	public void setTempDirectory(String tempDirectory) {
		this.tempDirectory = tempDirectory;
	}
}
