/*
 * Implements a SectionIndexer built from parallel arrays of section names and item counts. The
 * constructor turns the counts into start offsets with a running sum, so offsets[i] is the first
 * position of section i and totalCount is the sum. Both lookup directions work from these offsets.
 */
package com.quarolor.ui.widget;

import android.widget.SectionIndexer;

import java.util.Arrays;

public final class SectionIndexHelper implements SectionIndexer {
	private final int[] offsets;

	private final int totalCount;

	/**
	 * section names
	 */
	private final String[] sections;

	/**
	 * 构造方法
	 * 
	 * @param sectionNames
	 *            栏目名字列表,若sectionNames[i]==null,则默认sectionNames[i]=""
	 * @param sectionCounts
	 *            每个栏目的数量列表
	 */
	public SectionIndexHelper(String[] sectionNames, int[] sectionCounts) {
		if (sectionNames == null || sectionCounts == null)
			throw new NullPointerException();

		if (sectionNames.length != sectionCounts.length)
			throw new IllegalArgumentException(
					"The sections and counts arrays must have the same length");

		// The caller's names array is kept and edited in place: null entries become empty strings
		// and the others are trimmed. getSections returns this same array.
		this.sections = sectionNames;
		offsets = new int[sectionCounts.length];
		int offset = 0;

		for (int i = 0; i < sectionCounts.length; i++) {
			if (this.sections[i] == null)
				this.sections[i] = "";
			else
				this.sections[i] = this.sections[i].trim();

			offsets[i] = offset;
			offset += sectionCounts[i];
		}
		totalCount = offset;
	}

	@Override
	public int getPositionForSection(int section) {
		return (section < 0 || section >= offsets.length) ? -1 : offsets[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= totalCount)
			return -1;

		// binarySearch needs the offsets sorted, which holds while no count is negative. A miss
		// returns minus the insertion point minus one, so -index-2 is the section before it. For
		// example, offsets {0,3,3} and position 4 give -4, then 2.
		int index = Arrays.binarySearch(offsets, position);
		// Empty sections share the next section's offset, so a hit moves on to the last of them;
		// e.g. offsets {0,3,3}, position 3 gives 2.
		while (index >= 0 && index + 1 < offsets.length && offsets[index + 1] == position)
			index++;
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}
}
