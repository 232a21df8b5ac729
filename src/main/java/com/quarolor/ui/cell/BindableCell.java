/*
 * Lets an adapter fill any row type through one bind call.
 */
package com.quarolor.ui.cell;

/**
 * A list row that shows the object an adapter hands it for a position.
 */
public interface BindableCell {
	void bind(Object data, int position);
}
