/*
 * Holds a path, title, extra value and retry count with a limit of 3.
 */
package com.quarolor.model;

public final class Config {
    public String path;
    public Object extra;
    public int retryCount = 0;
    public int maxRetries = 3;
    public String title;
}
