/*
 * Keeps two persisted lists of TagEntry objects, favorites (mode 1) and history (mode 2), each
 * stored as a JSON array string in AppConfig preferences. The single instance loads both lists
 * when the class initializes and falls back to empty lists. Additions go through updateTag, which
 * moves the entry to the front, caps the list and writes the whole list back; removals change the
 * list and save it again. Favorites also drive an unread counter in preferences, each change of
 * which posts event 9. Removal by id runs in RemoveTagRunnable on a new thread.
 */
package com.quarolor.contacts;

import com.quarolor.event.bus.EventBus;
import com.quarolor.model.RecomSong;
import com.quarolor.model.RingInfo;
import com.quarolor.data.model.TagEntry;
import com.quarolor.pinyin.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TagHistoryManager {
    /**
     * Created eagerly in the static initializer, so preferences are read the first time the class
     * is used.
     */
    private static TagHistoryManager instance;
    List favorites;
    List history;

    static {
        TagHistoryManager.instance = new TagHistoryManager();
    }

    private TagHistoryManager() {
        super();
        // The fields are always null at this point, so both lists are loaded; the later checks
        // replace a null result from loadTags with an empty list.
        if(this.favorites == null) {
            this.favorites = TagHistoryManager.loadTags(1);
        }

        if(this.history == null) {
            this.history = TagHistoryManager.loadTags(2);
        }

        if(this.favorites == null) {
            this.favorites = new ArrayList();
        }

        if(this.history == null) {
            this.history = new ArrayList();
        }
    }

    public final void addFavorite(RingInfo info) {
        // The unread count goes up only for a new favorite; re-adding an existing one just moves
        // it to the front.
        if(!this.updateTag(new TagEntry(info), 1)) {
            TagHistoryManager.incrementUnread();
        }
    }

    public final void addFavorite(RecomSong song) {
        if(!this.updateTag(new TagEntry(song), 1)) {
            TagHistoryManager.incrementUnread();
        }
    }

    /**
     * Objects that are neither RecomSong nor RingInfo are ignored, and history additions never
     * touch the unread count.
     */
    public final void addToHistory(Object item) {
        if(item != null) {
            if((item instanceof RecomSong)) {
                this.updateTag(new TagEntry(((RecomSong)item)), 2);
            }

            if((item instanceof RingInfo)) {
                this.updateTag(new TagEntry(((RingInfo)item)), 2);
            }
        }
    }

    private static void addFirst(TagEntry entry, List list) {
        // Index 0 holds the newest entry, which is why updateTag drops the last element when the
        // list is full.
        list.add(0, entry);
    }

    private static void decrementUnread() {
        // The count never goes below 0. At 0 it is written back as 0, but event 9 is still posted.
        int count = AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0);
        if(count > 0) {
            --count;
        }

        AppConfig.Preferences.putInt("FAVORITE_UNREADCOUNT", count);
        AppConfig.Preferences.commit();
        EventBus.getInstance().post(9, null);
    }

    public static synchronized TagHistoryManager getInstance() {
        synchronized(TagHistoryManager.class) {
            return TagHistoryManager.instance;
        }
    }

    private static void incrementUnread() {
        // Each call adds one, for example 4 becomes 5, then commits and posts event 9.
        int count = AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0) + 1;
        AppConfig.Preferences.putInt("FAVORITE_UNREADCOUNT", count);
        AppConfig.Preferences.commit();
        EventBus.getInstance().post(9, null);
    }

    public final boolean hasTag(String tagName) {
        String entryId = null;
        boolean has = false;
        // An empty tagName returns false without scanning. Ids are resolved as in
        // RemoveTagRunnable, so an entry with no source reuses the previous entry's id.
        if(!StringUtils.isEmpty(tagName) && this.favorites != null) {
            int i = 0;
            while(true) {
                if(i >= this.favorites.size()) {
                    break;
                }

                TagEntry entry = (TagEntry)this.favorites.get(i);
                // an entry without either source keeps the previous entry's name
                if(entry.song != null) {
                    entryId = entry.song.id;
                }
                else {
                    String candidate = entryId;
                    if((entry.ring != null) && (entry.ring.detail != null)) {
                        candidate = entry.ring.detail.id;
                    }

                    entryId = candidate;
                }

                if(tagName.equals(entryId)) {
                    has = true;
                    break;
                }

                ++i;
            }
        }

        return has;
    }

    public static List loadTags(int mode) {
        JSONArray array;
        String prefKey = "";
        switch(mode) {
            case 1: {
                prefKey = "favors_tag";
                break;
            }
            case 2: {
                prefKey = "history_tag";
                break;
            }
        }

        List tags = null;
        // Returns null when nothing is stored, so callers must handle null. Parsed entries that
        // report isEmpty are dropped.
        String prefVal = AppConfig.Preferences.readString(prefKey, false);
        if(!StringUtils.isEmpty(prefVal)) {
            tags = new ArrayList();
            try {
                array = new JSONArray(prefVal);
                for(int i = 0; i < array.length(); ++i) {
                    TagEntry tag = new TagEntry(array.optJSONObject(i));
                    if(!tag.isEmpty()) {
                        tags.add(tag);
                    }
                }
            }
            catch (JSONException e) {
                // If the stored string is not a valid JSON array, the empty list created above is
                // returned, not null.
                e.printStackTrace();
            }
        }

        return tags;
    }

    public final void removeAsync(String id) {
        // Each call starts a new thread, and the caller does not wait for the removal or the save.
        new Thread(new RemoveTagRunnable(this, id)).start();
    }

    public final boolean removeFavorite(RingInfo info) {
        TagEntry entry = new TagEntry(info);
        // Membership is checked with List.contains, that is, with TagEntry.equals against a fresh
        // entry built from the argument.
        if(this.favorites.contains(entry)) {
            this.removeEntry(entry);
            // The unread counter goes down only when an entry was actually removed.
            TagHistoryManager.decrementUnread();
            return true;
        }

        return false;
    }

    public final boolean removeFavorite(RecomSong song) {
        TagEntry entry = new TagEntry(song);
        if(this.favorites.contains(entry)) {
            this.removeEntry(entry);
            TagHistoryManager.decrementUnread();
            return true;
        }

        return false;
    }

    private void removeEntry(TagEntry tag) {
        if(this.favorites != null) {
            this.favorites.remove(tag);
        }

        TagHistoryManager.saveTags(this.favorites, 1);
    }

    private static void removeByIndices(int[] indices, List list) {
        ArrayList removeItems = new ArrayList();
        // All items are collected first and then removed together, so positions refer to the list
        // before removal; for example, [0, 2] on [a, b, c] removes a and c. An out-of-range
        // position throws before anything is removed.
        int i = 0;
        while(i < indices.length) {
            TagEntry item = (TagEntry)list.get(indices[i]);
            if(item != null) {
                removeItems.add(item);
            }
            ++i;
        }
        list.removeAll(removeItems);
    }

    /**
     * Unknown modes return without changing or saving anything.
     */
    public final void removeItems(int[] positions, int mode) {
        switch(mode) {
            case 1: {
                TagHistoryManager.removeByIndices(positions, this.favorites);
                TagHistoryManager.saveTags(this.favorites, mode);
                return;
            }
            case 2: {
                TagHistoryManager.removeByIndices(positions, this.history);
                TagHistoryManager.saveTags(this.history, mode);
                return;
            }
            default: {
                return;
            }
        }
    }

    public static void saveTags(List tags, int mode) {
        JSONArray array;
        String prefKey = "";
        switch(mode) {
            case 1: {
                prefKey = "favors_tag";
                break;
            }
            case 2: {
                prefKey = "history_tag";
                break;
            }
        }

        // Each entry is serialized with toJson into one JSON array, whose bytes replace the stored
        // list under the mode's key.
        if(tags == null) {
            array = null;
        }
        else {
            array = new JSONArray();
            int i = 0;
            while(i < tags.size()) {
                array.put(((TagEntry)tags.get(i)).toJson());
                ++i;
            }
        }

        AppConfig.Preferences.saveBytes(prefKey, array.toString().getBytes(), false);
    }

    // Moves the entry to the front of its list (capped at 100) and returns whether it was already present.
    private boolean updateTag(TagEntry tag, int mode) {
        boolean exists = false;
        if(tag != null) {
            // The entry is stamped with its list's mode before it is compared or stored.
            tag.setType(mode);
            switch(mode) {
                case 1: {
                    if(this.favorites.contains(tag)) {
                        this.favorites.remove(tag);
                        exists = true;
                    }

                    // The cap is checked after any duplicate is removed. A full list that already
                    // held the entry stays at 100 with nothing dropped, while a new entry in a
                    // full list drops the last, oldest element.
                    if(this.favorites.size() >= 100) {
                        this.favorites.remove(this.favorites.size() - 1);
                    }

                    TagHistoryManager.addFirst(tag, this.favorites);
                    // Every update rewrites the whole list to preferences.
                    TagHistoryManager.saveTags(this.favorites, mode);
                    break;
                }
                case 2: {
                    if(this.history.contains(tag)) {
                        this.history.remove(tag);
                        exists = true;
                    }

                    // History follows the same move-to-front rule and the same cap of 100.
                    if(this.history.size() >= 100) {
                        this.history.remove(this.history.size() - 1);
                    }

                    TagHistoryManager.addFirst(tag, this.history);
                    TagHistoryManager.saveTags(this.history, mode);
                    break;
                }
                default: {
                    break;
                }
            }
        }

        return exists;
    }
}
