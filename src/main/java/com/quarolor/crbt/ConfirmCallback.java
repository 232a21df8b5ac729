/*
 * Reports whether a confirmation step was cancelled or confirmed with a code.
 */
package com.quarolor.crbt;

public interface ConfirmCallback {
    void onCancel();

    void onConfirm(String code);
}
