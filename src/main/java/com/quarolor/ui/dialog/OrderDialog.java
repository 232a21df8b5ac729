package com.quarolor.ui.dialog;

/**
 * Choices of the paid colour-ring order dialogs, read when the order is confirmed.
 */
public interface OrderDialog {
	/** The "remember my choice" box, saved as the default migoo choice. */
	boolean isRememberChoice();

	/** The migoo (member) box: with migooSwitch on, the order goes the member way. */
	boolean isMigooChecked();
}
