/*
 * Keeps one row per bookId/openId pair in a homework_db table, reached through a shared instance
 * whose first getInstance call creates the table if it is absent. saveRecord checks with exists,
 * deletes any matching rows, then inserts one, so a repeated save leaves a single row rather than
 * a duplicate. Every database exception is caught and dropped: deletes and inserts fail silently,
 * and exists reports false when its query throws.
 */
package com.lorlero.partnerhomework.data;

import base.db.sql.BaseDbHelper;

import java.util.List;

public class HomeworkDb extends BaseDbHelper {

    private static HomeworkDb instance;

    private HomeworkDb() {
    }

    private void createTableIfMissing() {
        try {
            // Probes the table by reading at most one row; any exception here, not only a missing
            // table, leads to the create statement.
            getDatabase().query("select * from homework_db limit 1", new String[0]);
        } catch (Exception e) {
            String sql =
                    "create table homework_db(" +
                            "id bigint auto_increment," +
                            "bookId varchar(100)," +
                            "openId varchar(100)," +
                            "primary key(id));";
            getDatabase().execSql(sql);
        }
    }

    public static HomeworkDb getInstance() {
        if (instance == null) {
            instance = new HomeworkDb();
            instance.createTableIfMissing();
        }
        return instance;
    }

    public void deleteRecord(String bookId, String openId) {
        try {
            getDatabase().update("delete from homework_db where bookId = ? and openId = ?",
                    new String[]{bookId, openId});
        } catch (Exception e) {

        }
    }

    public boolean exists(String bookId, String openId) {
        List result = null;
        try {
            result = getDatabase().query("select id from homework_db where bookId = ? and openId = ?",
                    new String[]{bookId, openId});
        } catch (Exception e) {

        }

        // False both when no row matched and when the query threw and left result null.
        return (result != null && result.size() > 0);
    }

    public void saveRecord(String bookId, String openId) {
        // Deleting every matching row first means the insert below leaves exactly one row for this
        // pair.
        if (exists(bookId, openId)) {
            deleteRecord(bookId, openId);
        }
        try {

            getDatabase().update("insert into homework_db(bookId, openId) values(?,?)",
                    new String[]{bookId, openId});
        } catch (Exception e) {

        }
    }

}
