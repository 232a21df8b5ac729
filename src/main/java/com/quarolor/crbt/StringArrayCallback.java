package com.quarolor.crbt;

/**
 * Receives an array of strings once they are ready.
 */
public interface StringArrayCallback {
    void onStringsReady(String[] strings);
}
