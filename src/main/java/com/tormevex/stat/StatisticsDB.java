package com.tormevex.stat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The queue of stat logs waiting for upload, one row a log, oldest first.
 */
public class StatisticsDB {
    private static final String TABLE = "stat_log";
    private final SQLiteDatabase db;

    public StatisticsDB(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT)");
    }

    public synchronized long count() {
        return DatabaseUtils.queryNumEntries(db, TABLE);
    }

    /** Returns the new row id, -1 on failure. */
    public synchronized long push(String log) {
        ContentValues values = new ContentValues();
        values.put("log", log);
        return db.insert(TABLE, null, values);
    }

    public synchronized long maxId() {
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(id), 0) FROM " + TABLE, null);
    }

    /** Column 0 holds the log of each row up to and including id. */
    public synchronized Cursor queryBeforeId(long id) {
        return db.query(TABLE, new String[]{"log"}, "id <= ?", new String[]{String.valueOf(id)}, null, null, "id");
    }

    public synchronized void deleteBeforeId(long id) {
        db.delete(TABLE, "id <= ?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteAll() {
        db.delete(TABLE, null, null);
    }
}
