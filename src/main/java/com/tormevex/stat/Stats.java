package com.tormevex.stat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Turns one event into a JSON log and queues it with the StatisticsManager, which keeps it in
 * SQLite and uploads it.
 */
public class Stats {
    private static StatisticsManager manager;

    public static void doStatistics(String eventType, String id, Map<String, Object> args) {
        try {
            JSONObject log = new JSONObject();
            log.put("event", eventType);
            log.put("id", id);
            log.put("time", System.currentTimeMillis());
            log.put("clientId", StatApplication.getClientId());
            if (args != null) {
                log.put("args", new JSONObject(args));
            }
            StatisticsManager m = manager();
            // Before the manager's thread is ready (or with a full queue) the log goes out directly.
            if (!m.push(log.toString())) {
                m.updateLog(log.toString());
            }
        } catch (JSONException ignored) {
        }
    }

    private static synchronized StatisticsManager manager() {
        if (manager == null) {
            manager = new StatisticsManager(StatApplication.getApplicationContext(), "tata_stat.db");
        }
        return manager;
    }
}
