package com.quarolor.crbt;

/**
 * Receives a single string value once it is ready.
 */
public interface StringCallback {
    void onStringReady(String value);
}
