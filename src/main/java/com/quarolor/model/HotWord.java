/*
 * Plain value holder; the constructor stores the three values unchanged, without checks.
 */
package com.quarolor.model;

/**
 * A hot search word with its rank (count, from 1) and trend (up).
 */
public class HotWord {
    public String word;
    public int count, up;

    public HotWord(String word, int count, int up) {
        this.word = word;
        this.count = count;
        this.up = up;
    }
}
