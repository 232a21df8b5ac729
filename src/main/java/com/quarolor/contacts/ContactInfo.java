/*
 * Models one contact row and gives it a section letter once, in the constructor, from the name's
 * first character. For CJK ideographs the letter comes from a collation search over fixed bounds.
 * The selected and fetched flags are plain state that list-building code sets and clears.
 */
package com.quarolor.contacts;

import android.icu.text.Collator;
import java.util.Locale;

/**
 * One phone contact with its open status and province from the server.
 */
public final class ContactInfo {
	/** First characters of the pinyin initials A..Z in Chinese collation order. */
	private static final String INITIAL_BOUNDS = "阿八嚓哒妸发旮哈讥讥咔垃痳拏噢妑七呥仨它穵穵穵夕丫帀";

	public String name;
	public String number;
	public String province;
	public boolean open;
	/** Section letter "A".."Z"; any other first character falls under "#". */
	public String firstChar;
	public boolean selected;
	/** Set while the letter sections are built, so "#" only takes contacts not placed yet. */
	public boolean fetched;

	public ContactInfo(String name, String number) {
		this.name = name;
		this.number = number;
		// This is computed only here, so changing name later leaves firstChar as it was.
		this.firstChar = letterOf(name);
	}

	/**
	 * The name cut to six characters for list rows.
	 */
	public final String getShortName() {
		if (name == null) {
			return "";
		}
		return name.length() > 6 ? name.substring(0, 6) + "…" : name;
	}

	/**
	 * The upper-case first character, the pinyin initial for a Chinese character; "#" for an
	 * empty name. Names starting with anything else go to the "#" section.
	 */
	static String letterOf(String name) {
		if (name == null || name.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(name.charAt(0));
		if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
			Collator collator = Collator.getInstance(Locale.CHINA);
			// Walks from the last bound down and returns at the first bound the character collates
			// at or after, so index i maps to 'A'+i; for example, a character at or after bound 3
			// but before bound 4 gives "D". A character before every bound falls through and is
			// returned itself, which LetterComparator then sorts under "#".
			for (int i = INITIAL_BOUNDS.length() - 1; i >= 0; i--) {
				if (collator.compare(String.valueOf(c), String.valueOf(INITIAL_BOUNDS.charAt(i))) >= 0) {
					return String.valueOf((char) ('A' + i));
				}
			}
		}
		return String.valueOf(c);
	}
}
