/*
 * Holds static request values in mutable public fields; the private constructor prevents
 * instances.
 */
package com.quarolor.contacts;

/**
 * Fixed values the requests carry: st for single requests, batchSt for batches, it for ads.
 */
public final class RequestConstants {
    public static String st = "1";
    public static String batchSt = "2";
    public static int it = 1;

    private RequestConstants() {
    }
}
