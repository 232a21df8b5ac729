/*
 * Removes every favorites and history entry whose id equals a keyword, on whatever thread runs it.
 * Each list is scanned under the TagHistoryManager class lock, and its matches are removed. The
 * list is then saved, and the removed positions are posted on the event bus, 10 for favorites and
 * 11 for history. An entry's id comes from its song, otherwise from its ring detail; an entry with
 * neither reuses the id of the entry before it.
 */
package com.quarolor.contacts;

import com.quarolor.event.bus.EventBus;
import com.quarolor.data.model.TagEntry;

import java.util.ArrayList;

final class RemoveTagRunnable implements Runnable {
    final String keyword;
    final TagHistoryManager owner;

    RemoveTagRunnable(TagHistoryManager owner, String keyword) {
        super();
        this.owner = owner;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        String candidate;
        String tagName = null;
        // Indices are recorded against the list before removal, so listeners get the original
        // positions; for example, matches at 1 and 3 in a five-entry list post [1, 3].
        ArrayList removeIndices = new ArrayList();
        ArrayList removeEntries = new ArrayList();
        // This is the same class lock that getInstance takes, so the scan cannot interleave with
        // it.
        synchronized(TagHistoryManager.class) {
            if(this.owner.favorites != null) {
                int i = 0;
                int favSize = this.owner.favorites.size();
                while(i < favSize) {
                    TagEntry entry = (TagEntry)this.owner.favorites.get(i);
                    if(entry.song != null) {
                        tagName = entry.song.id;
                    }
                    else {
                        // With no song and no ring detail, candidate keeps the previous entry's
                        // id, so such an entry matches whenever the entry before it did.
                        candidate = tagName;
                        if((entry.ring != null) && (entry.ring.detail != null)) {
                            candidate = entry.ring.detail.id;
                        }

                        tagName = candidate;
                    }

                    // The comparison is exact and case-sensitive; a first entry with no id has a
                    // null tagName and never matches.
                    if(this.keyword.equals(tagName)) {
                        removeIndices.add(Integer.valueOf(i));
                        removeEntries.add(entry);
                    }

                    ++i;
                }

                // List.removeAll removes elements by equals, not by the recorded positions.
                this.owner.favorites.removeAll(removeEntries);
                // The list is saved and the event is posted even when nothing matched, in which
                // case the index list is empty.
                TagHistoryManager.saveTags(this.owner.favorites, 1);
                EventBus.getInstance().post(10, removeIndices);
            }
        }

        synchronized(TagHistoryManager.class) {
            if(this.owner.history != null) {
                // Fresh lists and a reset tagName keep the history scan from carrying over
                // favorites matches or the last favorites id.
                removeIndices = new ArrayList();
                removeEntries = new ArrayList();
                tagName = null;
                int i = 0;
                int histSize = this.owner.history.size();
                while(i < histSize) {
                    TagEntry entry = (TagEntry)this.owner.history.get(i);
                    if(entry.song != null) {
                        tagName = entry.song.id;
                    }
                    else {
                        candidate = tagName;
                        if((entry.ring != null) && (entry.ring.detail != null)) {
                            candidate = entry.ring.detail.id;
                        }

                        tagName = candidate;
                    }

                    if(this.keyword.equals(tagName)) {
                        removeIndices.add(Integer.valueOf(i));
                        removeEntries.add(entry);
                    }

                    ++i;
                }

                this.owner.history.removeAll(removeEntries);
                TagHistoryManager.saveTags(this.owner.history, 2);
                EventBus.getInstance().post(11, removeIndices);
            }
        }
    }
}
