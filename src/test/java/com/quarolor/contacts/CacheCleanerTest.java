/*
 * Clears CacheCleaner's ready flag and pending service request, then fires the default items and
 * default list requests together. It polls until ready to check that only one service call reaches
 * RingServer and that the reply's update fields land in enabled, updateMode and realBaseUrl.
 */
package com.quarolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarolor.stub.RingServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The service info: asked for once before the first batch, it brings the play bases and the update offer. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {
    @Test
    public void serviceInfoIsAskedOnceAndSaved() throws Exception {
        RingServer server = RingServer.start();
        // update_force 1 in the reply is the value updateMode must hold afterwards.
        server.update.put("update_url", server.getBaseUrl() + "ring.apk").put("update_msg", "新版本").put("update_force", 1);
        assertTrue(CacheCleaner.ringListUrl.startsWith(server.getBaseUrl()));
        // Clearing ready and serviceRequest makes the next request start a fresh service call; the
        // count read just after is the baseline for "exactly one more".
        CacheCleaner.ready = false;
        CacheCleaner.serviceRequest = null;
        int asked = server.count("service");
        RequestBuilder.requestDefaultItems(null);
        RequestBuilder.requestDefaultList(null);
        // Polls at most 200 times 25 ms, idling the main looper so posted callbacks run, and stops
        // as soon as ready turns true.
        for (int i = 0; i < 200 && !CacheCleaner.ready; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(asked + 1, server.count("service"));
        assertTrue(CacheCleaner.enabled);
        assertEquals(1, CacheCleaner.updateMode);
        assertEquals(server.getBaseUrl() + "audio/", CacheCleaner.realBaseUrl);
    }
}
