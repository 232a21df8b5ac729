package com.quarolor.ui.cell;

/**
 * Told when the user ticks or unticks a row in edit mode.
 */
public interface SelectionListener {
	void updateSelectedCount();
}
