/*
 * Exercises TagHistoryManager's favourites and history through its singleton. Results are read
 * back with loadTags, type 1 for favourites and type 2 for history, and the unread count comes
 * from the FAVORITE_UNREADCOUNT preference. setUp empties both in-memory lists and zeroes the
 * count so each test starts from nothing.
 */
package com.quarolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarolor.data.model.TagEntry;
import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites and history: unread count, order, cap, and the stored lists read back. */
@RunWith(RobolectricTestRunner.class)
public class TagHistoryManagerTest {
    TagHistoryManager manager;

    /**
     * Builds the minimal ring JSON that both RingInfo and RecomSong are made from, named "n" plus
     * the id, for example "na" for id a.
     */
    static JSONObject ring(String id) throws Exception {
        return new JSONObject().put("id", id).put("name", "n" + id).put("singer", "s").put("price", "2.00");
    }

    @Before
    public void setUp() {
        AppConfig.init(RuntimeEnvironment.getApplication());
        manager = TagHistoryManager.getInstance();
        manager.favorites.clear();
        manager.history.clear();
        AppConfig.Preferences.putInt("FAVORITE_UNREADCOUNT", 0);
    }

    @Test
    public void favouritesCountNewOnesAndMoveRepeatsToTheFront() throws Exception {
        RingInfo a = new RingInfo(ring("a"));
        manager.addFavorite(a);
        manager.addFavorite(new RecomSong(ring("b")));
        manager.addFavorite(new RingInfo(ring("a")));
        // Three adds leave the count at 2: the repeat of a moves it to the front without counting
        // as new.
        assertEquals(2, AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0));
        List stored = TagHistoryManager.loadTags(1);
        assertEquals(2, stored.size());
        // A RingInfo entry reads back through song and a RecomSong entry through ring.detail, so
        // each stored entry keeps the kind it was added as.
        assertEquals("a", ((TagEntry) stored.get(0)).song.id);
        assertEquals("b", ((TagEntry) stored.get(1)).ring.detail.id);
        assertTrue(manager.hasTag("b"));
        // removeFavorite returns true only when it removed something; the second call finds
        // nothing, and the unread count has dropped by one to 1.
        assertTrue(manager.removeFavorite(a));
        assertFalse(manager.removeFavorite(a));
        assertFalse(manager.hasTag("a"));
        assertEquals(1, AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0));
    }

    @Test
    public void historyKeepsTheLatestHundred() throws Exception {
        for (int i = 0; i < 105; i++) {
            manager.addToHistory(new RingInfo(ring("h" + i)));
        }
        // A value that is not a ring is ignored: otherwise it would sit first and push out h5, so
        // h104 stays first below.
        manager.addToHistory("not a ring");
        List stored = TagHistoryManager.loadTags(2);
        // 105 adds are capped at 100: the newest, h104, comes first, and the five oldest, h0 to
        // h4, are dropped, which leaves h5 last.
        assertEquals(100, stored.size());
        assertEquals("h104", ((TagEntry) stored.get(0)).song.id);
        assertEquals("h5", ((TagEntry) stored.get(99)).song.id);
        // History adds leave the favourite unread count at 0.
        assertEquals(0, AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0));
    }
}
