/*
 * Keeps a persisted list of music ids, each with the time it was marked deleted, as a JSON array
 * under dushCrbtRecords. removeExpired creates the shared list if needed, reloads it from storage,
 * drops old entries and saves. addRecord and removeRecord first call removeExpired when the list
 * does not exist yet, then edit it and save. containsMusic reads only the in-memory list, so one
 * of those methods must run first.
 */
package com.quarolor.crbt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.quarolor.contacts.AppConfig;
import com.quarolor.pinyin.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeletedCrbtRecords {
    /**
     * Static, so every instance shares it; it stays null until removeExpired makes it a
     * synchronized list of DeletedRecord.
     */
    private static List records = null;

    /**
     * Replaces records, which must already exist, with the stored entries. A parse error stops at
     * that entry and keeps the earlier ones.
     */
    private static void loadRecords() {
        String savedData = AppConfig.Preferences.readString("dushCrbtRecords", false);
        records.clear();
        if(!StringUtils.isEmpty(savedData)) {
            try {
                JSONArray jsonArray = new JSONArray(savedData);
                
                for (int i=0 ;i < jsonArray.length(); ++i) {
                    JSONObject recordJson = jsonArray.getJSONObject(i);
                    DeletedRecord record = new DeletedRecord(recordJson);
                    records.add(record);
                }
            } catch (JSONException jsonEx) {
                jsonEx.printStackTrace();
            }
        }

    }

    /**
     * Rewrites the whole stored array, and a null or empty list stores an empty string, which
     * loadRecords reads as no records. An entry that throws while being serialized is left out.
     */
    private static void saveRecords() {
        if(records != null && records.size() != 0) {
            JSONArray jsonArray = new JSONArray();

            for(int i = 0; i < records.size(); ++i) {
                JSONObject recordJson = new JSONObject();
                DeletedRecord record = (DeletedRecord)records.get(i);

                try {
                    recordJson.putOpt("deletedTime", record.deletedTime);
                    recordJson.putOpt("mcMusicId", record.mcMusicId);
                    jsonArray.put(recordJson);
                } catch (JSONException e) {
                }
            }

            AppConfig.Preferences.saveBytes("dushCrbtRecords", jsonArray.toString().getBytes(), false);
        } else {
            AppConfig.Preferences.saveBytes("dushCrbtRecords", "".getBytes(), false);
        }

    }

    /**
     * Linear scan by equals on mcMusicId; a null id or no match gives false, and the first match
     * gives true.
     */
    public static boolean containsMusic(String musicId) {
        boolean contains = false;
        if(musicId != null) {
            Iterator iterator = records.iterator();

            do {
                if(!iterator.hasNext()) {
                    return contains;
                }
            } while(!musicId.equals(((DeletedRecord)iterator.next()).mcMusicId));
            contains = true;
        }

        return contains;
    }

    public final synchronized void removeExpired() {
        if(records == null) {
            records = Collections.synchronizedList(new ArrayList());
        }

        loadRecords();
        long currentTime = System.currentTimeMillis();

        // records are kept for 12 hours
        for(int i = 0; i < records.size(); ++i) {
            DeletedRecord record = (DeletedRecord)records.get(i);
            if(currentTime - record.deletedTime >= 43200000L) {
                records.remove(record);
                // Stepping i back re-checks the slot the next entry shifted into. Example: with
                // both entries 0 and 1 expired, removing 0 moves the other to slot 0 and i returns
                // to 0.
                --i;
            }
        }

        saveRecords();
    }

    /**
     * Iterates while holding the list's own lock, as a synchronized list needs for iteration. Any
     * exception, such as a null mcMusicId, is swallowed, and the list is saved either way.
     */
    public final synchronized void removeRecord(String mcMusicId) {
        if(records == null) {
            this.removeExpired();
        }

        try {
            if(records != null) {
                synchronized(records) {
                    Iterator iterator = records.iterator();

                    while(iterator.hasNext()) {
                        DeletedRecord record = (DeletedRecord)iterator.next();
                        if(mcMusicId.equals(record.mcMusicId)) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        saveRecords();
    }

    public final synchronized void addRecord(String mcMusicId) {
        if(records == null) {
            this.removeExpired();
        }

        long currentTime = System.currentTimeMillis();
        // Earlier entries for the id are removed, so after the call the id has one entry carrying
        // the current time.
        DeletedRecord newRecord = new DeletedRecord();
        newRecord.deletedTime = currentTime;
        newRecord.mcMusicId = mcMusicId;

        for(int i = 0; i < records.size(); ++i) {
            if(mcMusicId.equals(((DeletedRecord)records.get(i)).mcMusicId)) {
                records.remove(i);
                --i;
            }
        }

        records.add(newRecord);
        saveRecords();
    }
}
