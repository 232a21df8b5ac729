/*
 * Plain holder with no logic: callers set every field, adapter included.
 */
package com.quarolor.model;

import com.quarolor.data.adapter.LocalMusicAdapter;

/**
 * An audio file on the phone: media id, title, path, the ring type it is offered for
 * (ringtone, notification, alarm) and the list it is shown in.
 */
public class LocalSong {
    public String id, title, path, ringType;
    public LocalMusicAdapter adapter;
}
