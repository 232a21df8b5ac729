/*
 * Exercises TreeNodeCallback and SubjectView on a plain Activity after AppConfig.init. The first
 * test sends a one-item rec_sp batch through RequestBuilder with the callback and polls the main
 * looper until AppContext.recIds is set. The second puts an answer into TimedCache and refreshes
 * the view twice from it.
 */
package com.quarolor.ui.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.QueryItem;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.contacts.TimedCache;
import com.quarolor.stub.RingServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The albums fallback: the rec_sp batch answer (wrapped in "package") gives the topic ids. */
@RunWith(RobolectricTestRunner.class)
public class TreeNodeCallbackTest {
    @Test
    public void specialTopicsBecomeTheRecommendationIds() throws Exception {
        RingServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.init(activity);
        SubjectView view = new SubjectView(activity);
        view.initView();
        // Static, so it is cleared to make the loop below wait for this test's answer and not one
        // left by another test.
        AppContext.recIds = null;
        RequestBuilder.requestBatch(new QueryItem[] {new QueryItem("rec_sp", 20, "")}, new TreeNodeCallback(view));
        // Up to 200 rounds of 25 ms (about 5 s): real time for the request to come back, then the
        // queued main-thread work runs; the loop stops as soon as recIds is set.
        for (int i = 0; i < 200 && AppContext.recIds == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // String.valueOf turns a recIds that never came into "null", so a timeout fails here with
        // a readable message.
        assertEquals("[sp_spring, sp_night]", String.valueOf(AppContext.recIds));
    }

    /** Refreshed again from the cached answer, the subject list shows each subject once. */
    @Test
    public void cachedRefreshListsSubjectsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.init(activity);
        SubjectView view = new SubjectView(activity);
        view.initView();
        // Two empty subjects are cached under the key the refresh reads; the second refresh must
        // replace the rows, not add to them, so the count is 2 and not 4.
        TimedCache.putCached("RecomeRingTone", new JSONObject("{\"package\":[{}, {}]}"));
        view.refresh(null);
        view.refresh(null);
        assertEquals(2, view.adapter.getCount());
    }
}
