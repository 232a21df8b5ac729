/*
 * Receives a selected-row count; FavoriteDialog uses it to update its counter and delete button.
 */
package com.quarolor.ui.dialog;

/**
 * Told how many rows of a FavoriteView are selected.
 */
public interface SelectCountListener {
	void setSelectedCount(int count);
}
