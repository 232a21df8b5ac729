/*
 * Fixed set of category constants; their declaration order sets each ordinal.
 */
package com.quarolor.contacts;

public enum RecCategory {
    rec_tk,
    rec_tp,
    rec_new,
    rec_album,
    rec_rk,
    rec_search,
    singer,
    rk,
    user_rec,
    user_new,
    user_hot,
    ro,
    rec_sp
}
