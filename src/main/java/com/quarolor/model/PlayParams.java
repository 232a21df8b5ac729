/*
 * The constructor stores the four values as given, without checking them, and the fields stay
 * public and writable.
 */
package com.quarolor.model;

/**
 * What a text ringtone is made of: the text, the background music id, the voice and the delay
 * in seconds (0 = none).
 */
public class PlayParams {
    public String text, background, gender;
    public int delay;

    public PlayParams(String text, String background, String gender, int delay) {
        this.text = text;
        this.background = background;
        this.gender = gender;
        this.delay = delay;
    }
}
