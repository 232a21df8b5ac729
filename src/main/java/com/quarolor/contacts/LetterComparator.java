/*
 * Sorts contacts by section letter and then by name. Every first character outside A to Z maps to
 * "{", which sorts just after "Z", so the "#" group comes last.
 */
package com.quarolor.contacts;

import java.util.Comparator;

/**
 * Orders contacts by section letter (other first characters last, for "#"), then by name.
 */
final class LetterComparator implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		ContactInfo left = (ContactInfo) a;
		ContactInfo right = (ContactInfo) b;
		String l = left.firstChar.matches("[A-Z]") ? left.firstChar : "{";
		String r = right.firstChar.matches("[A-Z]") ? right.firstChar : "{";
		int result = l.compareTo(r);
		return result != 0 ? result : String.valueOf(left.name).compareTo(String.valueOf(right.name));
	}
}
