package base.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tormevex.base.ETApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's SQLite tables: one database file for all of them. Errors reach the caller.
 */
public class BaseDbHelper {
    private static final String DB_NAME = "base_db.db";
    private static Database database;

    protected BaseDbHelper() {
    }

    protected static synchronized Database getDatabase() {
        if (database == null) {
            database = new Database(ETApplication.getInstance().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
        }
        return database;
    }

    public static class Database {
        private final SQLiteDatabase db;

        Database(SQLiteDatabase db) {
            this.db = db;
        }

        /** The rows, each a map of column name to text. */
        public List<Map<String, String>> query(String sql, String[] args) {
            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
            Cursor c = db.rawQuery(sql, args);
            try {
                while (c.moveToNext()) {
                    Map<String, String> row = new HashMap<String, String>();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        row.put(c.getColumnName(i), c.getString(i));
                    }
                    rows.add(row);
                }
            } finally {
                c.close();
            }
            return rows;
        }

        public void execSql(String sql) {
            db.execSQL(sql);
        }

        /** Runs a statement that changes rows (insert, update, delete) with its values bound. */
        public void update(String sql, String[] args) {
            db.execSQL(sql, args);
        }
    }
}
