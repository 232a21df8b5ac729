/*
 * Keeps values in one static HashMap keyed by string, each wrapped in a CacheEntry stamped with
 * its store time. Stale entries are removed only when they are read.
 */
package com.quarolor.contacts;

import java.util.HashMap;
import java.util.Map;

public final class TimedCache
{

    /**
     * Public and static, so any code can add raw objects that getCached will not return.
     */
    public static Map cache = new HashMap();

    public TimedCache()
    {
    }

    // entries expire ten minutes after they were stored
    public static Object getCached(String key)
    {
        Object entry = cache.get(key);
        Object result;
        if (entry == null)
        {
            result = null;
        } else
        if (entry instanceof CacheEntry)
        {
            CacheEntry cacheEntry = (CacheEntry)entry;
            // 600000 ms is ten minutes. An entry 599999 ms old is returned, while one 600000 ms
            // old is removed and yields null.
            if (System.currentTimeMillis() - cacheEntry.timestamp < 600000L)
            {
                result = cacheEntry.value;
            } else
            {
                cache.remove(key);
                result = null;
            }
        } else
        {
            // Non-CacheEntry values give null but stay in the map.
            result = null;
        }
        return result;
    }

    public static void putCached(String key, Object value)
    {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.timestamp = System.currentTimeMillis();
        cacheEntry.value = value;
        // Storing an existing key replaces the entry and restarts its ten minutes.
        cache.put(key, cacheEntry);
    }
}
