/*
 * Plain holder with three public string fields, all null until set.
 */
package com.quarolor.data.model;

/**
 * An album as an album cell shows it.
 */
public class AlbumInfo {
    public String name, description, coverUrl;
}
