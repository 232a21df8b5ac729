/*
 * Stores one page in TimedCache and reads it back, then ages the entry by ten minutes to check
 * that the next look-up returns null and removes the entry from the cache.
 */
package com.quarolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Cached pages live ten minutes from their last store; stale ones are dropped on look-up. */
public class TimedCacheTest {
	@Test
	public void entriesExpireAfterTenMinutes() {
		TimedCache.putCached("page", "rings");
		assertEquals("rings", TimedCache.getCached("page"));

		((CacheEntry) TimedCache.cache.get("page")).timestamp -= 600000L;
		assertNull(TimedCache.getCached("page"));
		assertFalse(TimedCache.cache.containsKey("page"));
	}
}
