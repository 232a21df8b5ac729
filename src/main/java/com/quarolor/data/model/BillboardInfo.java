/*
 * Plain holder of three ring list ids, each null until set.
 */
package com.quarolor.data.model;

/**
 * The ids of the ring lists offered for the phone's ringtone (phone), message tone (message)
 * and alarm (alarm).
 */
public class BillboardInfo {
    public String alarm, phone, message;
}
