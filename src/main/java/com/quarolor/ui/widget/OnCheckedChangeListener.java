/*
 * The callback DMTabHost calls after each selection, with the new child index.
 */
package com.quarolor.ui.widget;

/**
 * Tab change of DMTabHost; byUser is false when the tab was set in code.
 */
public interface OnCheckedChangeListener {
	void onCheckedChange(int position, boolean byUser);
}
