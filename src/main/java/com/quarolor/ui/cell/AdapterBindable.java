/*
 * Single-method callback through which a row receives the BaseAdapter that displays it.
 */
package com.quarolor.ui.cell;

import android.widget.BaseAdapter;

/**
 * A row that reads its state from the adapter that shows it; the adapter hands itself over
 * before each bind.
 */
public interface AdapterBindable {
	void setAdapter(BaseAdapter adapter);
}
