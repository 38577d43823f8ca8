/*
 * Keeps an item's chapter marks, either as a flag for automatic chapters or as an array of
 * HH:MM:SS.mmm timestamps. enterChapters validates text with one chapter per line and stores it.
 * getChapterAsString joins the stored marks for the custom-chapters option of the muxing META
 * file.
 */
package Conversion.Model;

/**
 * Deze class bevat alle huidige settings die te maken hebben met de chapters
 */
public class ConversionChaptersModel {
	private String[] chapters;
	private boolean autoChapters;

	public ConversionChaptersModel() {
	}

	public ConversionChaptersModel(String[] chapters) {
		this.chapters = chapters;
	}

	/**
	 * Needs at least two lines, so a single chapter or empty text returns false. Each line is cut
	 * to its first 12 characters, so "00:05:00.000\r" becomes "00:05:00.000". The stored array is
	 * replaced only when every line passes.
	 */
	public boolean enterChapters(String chapters) {
		String[] enteredchapters = chapters.split("\n");
		if (enteredchapters.length > 1) {
			for (int i = 0; i < enteredchapters.length; i++) {
				if (enteredchapters[i].length() < 12
						|| !isValid(enteredchapters[i])) {
					return false;
				} else {
					enteredchapters[i] = enteredchapters[i].substring(0, 12);
				}
			}
			this.chapters = enteredchapters;
			return true;
		}
		return false;
	}

	/**
	 * Checks the fixed layout DD:DD:DD.DDD by position, with digits only and no range check, so
	 * "99:99:99.999" passes. The string needs at least 12 characters; enterChapters checks the
	 * length first.
	 */
	public boolean isValid(final String chapter) {
		char[] part1, part3, part5, part7;
		Character part2, part4, part6;
		part1 = chapter.substring(0, 2).toCharArray();
		part2 = chapter.substring(2, 3).charAt(0);
		part3 = chapter.substring(3, 5).toCharArray();
		part4 = chapter.substring(5, 6).charAt(0);
		part5 = chapter.substring(6, 8).toCharArray();
		part6 = chapter.substring(8, 9).charAt(0);
		part7 = chapter.substring(9, 12).toCharArray();

		if (part2.equals(':') && part4.equals(':') && part6.equals('.')) {
			for (Character c : part1) {
				if (!Character.isDigit(c)) {
					return false;
				}
			}
			for (Character c : part3) {
				if (!Character.isDigit(c)) {
					return false;
				}
			}
			for (Character c : part5) {
				if (!Character.isDigit(c)) {
					return false;
				}
			}
			for (Character c : part7) {
				if (!Character.isDigit(c)) {
					return false;
				}
			}

		} else {
			return false;
		}
		return true;
	}

	/**
	 * Joins with ";" and no trailing separator, so two marks give "00:00:00.000;00:10:00.000". The
	 * chapters must be set before this is called.
	 */
	public String getChapterAsString() {
		String chapterline = "";
		for (int i = 0; i < chapters.length; i++) {
			chapterline += chapters[i];
			if (i != chapters.length - 1) {
				chapterline += ";";
			}
		}
		return chapterline;
	}

	public boolean isAutoChapters() {
		return autoChapters;
	}

	public void setAutoChapters(boolean autoChapters) {
		this.autoChapters = autoChapters;
	}
}
