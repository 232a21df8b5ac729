/*
 * A plain holder that pairs a cached value with the time it was stored.
 */
package com.quarolor.contacts;

/**
 * Holds a cached value with its store time in epoch milliseconds, which TimedCache compares
 * against for expiry.
 */
public final class CacheEntry
{

    public Object value;
    public long timestamp;

    public CacheEntry()
    {
    }
}
