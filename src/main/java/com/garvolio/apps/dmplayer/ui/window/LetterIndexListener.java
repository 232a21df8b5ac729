package com.garvolio.apps.dmplayer.ui.window;

/**
 * Callbacks of LetterIndexView; a listener implements the ones it needs.
 */
public interface LetterIndexListener {
	/**
	 * The letter under the finger, as an index into R.array.letters.
	 */
	default void onLetterSelected(int position) {
	}
	
	/**
	 * 1 while the index is touched, 0 once it is let go.
	 */
	default void onStateChanged(int state) {
	}
}
