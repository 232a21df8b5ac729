package com.quarolor.contacts;

import java.util.HashMap;
import java.util.Map;

public final class TimedCache
{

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
        if (entry instanceof CacheEntry2)
        {
            CacheEntry2 cacheentry2 = (CacheEntry2)entry;
            // 600000 ms is ten minutes. An entry aged exactly 600000 ms is already expired. Stale
            // entries are removed only when looked up.
            if (System.currentTimeMillis() - cacheentry2.timestamp < 600000L)
            {
                result = cacheentry2.value;
            } else
            {
                cache.remove(key);
                result = null;
            }
        } else
        {
            // Values placed in the public map directly, not through putCached, read as misses.
            result = null;
        }
        return result;
    }

    /**
     * Storing again under a key restarts its ten-minute clock. A stored null reads back like a
     * miss.
     */
    public static void putCached(String key, Object value)
    {
        CacheEntry2 cacheentry2 = new CacheEntry2();
        cacheentry2.timestamp = System.currentTimeMillis();
        cacheentry2.value = value;
        cache.put(key, cacheentry2);
    }
}
