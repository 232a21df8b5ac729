/*
 * Plain mutable holder for an artist, image url, title and numeric type.
 */
package com.quarolor.contacts;

public final class RecItem {
    public String artist;
    public String imageUrl;
    public String title;
    public int type;

    public RecItem() {
        super();
    }
}
