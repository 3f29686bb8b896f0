/*
 * Caches response bytes in SQLite, keyed by the request URL string, with the insert time in
 * milliseconds stored beside them. Each operation takes a database from the shared DatabaseManager
 * and releases it in a finally block, so open and close calls stay paired even on exceptions. A
 * read older than one hour deletes its row and reports a miss. A request whose URL cannot be built
 * is logged and treated as a miss or a no-op.
 */
package com.ads;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;

public final class SqlCacheStore implements CacheStore {

    /**
     * Static, yet assigned in the instance initializer on each construction; the value is the same
     * every time because it derives only from the class name.
     */
    private static String tableName;

    {
        // The "a" prefix makes the name start with a letter, because the hex digest may begin with
        // a digit, which an unquoted SQL identifier cannot.
        tableName = "a" + CryptoUtils.md5Hex(getClass().getCanonicalName(), "lDQMC7i16FyTu2eiAG");
        DatabaseManager dm = DatabaseManager.getInstance();
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " " +
                "(_id TEXT PRIMARY KEY , b BLOB , c INTEGER)";

        try {
            dm.openDatabase().execSQL(sql);
        } finally {
            dm.closeDatabase();
        }
    }

    @Override
    public final void put(@NonNull ApiRequest key, @NonNull byte[] value) {
        DatabaseManager dm = DatabaseManager.getInstance();

        try {
            SQLiteDatabase sqLiteDatabase = dm.openDatabase();

            String url = key.getUrl().toString();

            ContentValues cv = new ContentValues();
            cv.put("_id", url);
            cv.put("b", value);
            cv.put("c", System.currentTimeMillis());
            // CONFLICT_REPLACE overwrites an existing row for the same URL, which also resets its
            // timestamp and restarts the one-hour lifetime.
            sqLiteDatabase.insertWithOnConflict(tableName, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            dm.closeDatabase();
        }
    }

    @Override
    @Nullable
    public final byte[] get(@NonNull ApiRequest key) {
        DatabaseManager dm = DatabaseManager.getInstance();

        Cursor cur = null;
        try {

            SQLiteDatabase sqLiteDatabase = dm.openDatabase();

            /* The request URL is the cache entry key. */
            String url = key.getUrl().toString();

            cur = sqLiteDatabase.query(tableName, new String[]{"b", "c"}, "_id = ?", new String[]{url}, null, null, null);

            if (cur.moveToFirst()) {
                // Example: an entry written at time t and read at t + 3,600,001 ms is older than
                // 3,600,000 ms, so it is deleted and null is returned; at exactly t + 3,600,000 it
                // is still served.
                long timestamp = cur.getLong(cur.getColumnIndex("c"));

                // cache TTL is 1 hour.
                if (timestamp + 1000 * 60 * 60L < System.currentTimeMillis()) {
                    /* Invalidate the cache entry. */
                    remove(key);
                } else {
                    /* Cache entry found. */

                    return cur.getBlob(cur.getColumnIndex("b"));
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database is released, and any error from close is
            // ignored so the release below still runs.
            if (cur != null) {
                try {
                    cur.close();
                } catch (Throwable e) {
                    // squash
                }
            }

            dm.closeDatabase();
        }

        /* Cache entry not found. */

        return null;
    }

    /**
     * Returns true only when a row was actually deleted; a missing entry or a malformed URL gives
     * false.
     */
    @Override
    public final boolean remove(@NonNull ApiRequest key) {
        DatabaseManager dm = DatabaseManager.getInstance();

        try {
            SQLiteDatabase sqLiteDatabase = dm.openDatabase();

            String url = key.getUrl().toString();

            return sqLiteDatabase.delete(tableName, "_id = ?", new String[]{url}) > 0;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } finally {
            dm.closeDatabase();
        }

        return false;
    }
}
