/*
 * Lets a component accept an integer state and report whether it is ready.
 */
package com.quarolor.contacts;

public interface StateListener {
    void setState(int state);

    boolean isReady();
}
