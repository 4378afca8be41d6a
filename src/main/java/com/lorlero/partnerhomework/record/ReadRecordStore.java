package com.lorlero.partnerhomework.record;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The user's follow-read takes, one per line (a new take of a line replaces the older one),
 * kept as JSON in preferences under "read_records".
 */
public class ReadRecordStore {
    private static final String KEY = "read_records";
    private static ReadRecordStore instance;

    public static synchronized ReadRecordStore getInstance() {
        if (instance == null) {
            instance = new ReadRecordStore();
        }
        return instance;
    }

    public synchronized void save(ReadRecord record) {
        LinkedHashMap<String, ReadRecord> records = load();
        records.remove(record.getFollowId());
        records.put(record.getFollowId(), record);
        SuperDataMan.savePref(KEY, ETMan.getMananger().getGson().toJson(records));
    }

    public synchronized ReadRecord findByFollowId(String followId) {
        return load().get(followId);
    }

    /**
     * The take of a line, by its id as text.
     */
    public ReadRecord getRecord(String lineId) {
        return findByFollowId(lineId);
    }

    /**
     * The takes of one page's lines, oldest first.
     */
    public synchronized List<ReadRecord> getPageRecords(String pageId) {
        List<ReadRecord> page = new ArrayList<>();
        for (ReadRecord record : load().values()) {
            if (pageId != null && pageId.equals(record.getTargetId())) {
                page.add(record);
            }
        }
        return page;
    }

    private LinkedHashMap<String, ReadRecord> load() {
        try {
            LinkedHashMap<String, ReadRecord> records = ETMan.getMananger().getGson().fromJson(
                    SuperDataMan.getPref(KEY, ""), new TypeToken<LinkedHashMap<String, ReadRecord>>() {}.getType());
            if (records != null) {
                return records;
            }
        } catch (Exception e) {
        }
        return new LinkedHashMap<>();
    }
}
