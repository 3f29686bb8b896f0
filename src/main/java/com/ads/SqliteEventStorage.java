/*
 * Stores statistics events in one SQLite table reached through the shared DatabaseManager. Each
 * operation opens the database, does its query or write, and closes it in a finally block, so
 * opens and closes stay paired even on exceptions. Events come back oldest timestamp first, and
 * renewing a failed event's timestamp moves it behind the rest. The constructor must run first,
 * because it initializes DatabaseManager, sets the table name and creates or upgrades the table.
 */
package com.ads;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SqliteEventStorage implements EventStorage {
    /**
     * Static, so every instance and the static helpers share it; each constructor sets it to the
     * same value.
     */
    private static String tableName;

    SqliteEventStorage(@NonNull Context context) {
        DatabaseManager.init(context);

        String tableStr = getClass().getCanonicalName();
        // The name is a salted hash of the class's canonical name, so renaming or moving the class
        // points at a new, empty table.
        tableName = "F" + CryptoUtils.md5Hex(tableStr, "lDQMC7i14FyTu2eiAG");
        DatabaseManager db = DatabaseManager.getInstance();
        String createTable = "CREATE TABLE IF NOT EXISTS " + tableName +
                " (" + COLUMN_ID + " INTEGER PRIMARY KEY , " +
                COLUMN_URL + " TEXT , " +
                COLUMN_METHOD + " TEXT , " +
                COLUMN_RETRY_COUNT + " INTEGER , " +
                COLUMN_BODY + " BLOB , " +
                COLUMN_TIMESTAMP + " INTEGER)";

        try {
            SQLiteDatabase tempDB = db.openDatabase();
            tempDB.execSQL(createTable);
            //check for new fields and add
            if (!hasColumn(tempDB, COLUMN_BODY)) {
                // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a table lacking
                // the body column gets it here; rows already present then read a null body.
                tempDB.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + COLUMN_BODY + " BLOB;");
            }
        } finally {
            db.closeDatabase();
        }
    }

    /**
     * _id is an INTEGER PRIMARY KEY and so aliases the SQLite rowid. Changing any column name
     * breaks reads and writes against tables already on the device.
     */
    private final static String COLUMN_ID = "_id";
    private final static String COLUMN_URL = "b";
    private final static String COLUMN_METHOD = "c";
    private final static String COLUMN_RETRY_COUNT = "d";
    private final static String COLUMN_BODY = "f";
    private final static String COLUMN_TIMESTAMP = "e";

    /**
     * Reads every column by name, so column order does not matter; the method text is normalized
     * before the event is built.
     */
    private static StatisticsEvent cursorToEvent(Cursor c) {
        String url = c.getString(c.getColumnIndex(COLUMN_URL));
        String method = c.getString(c.getColumnIndex(COLUMN_METHOD));
        int retryCount = c.getInt(c.getColumnIndex(COLUMN_RETRY_COUNT));
        int id = c.getInt(c.getColumnIndex(COLUMN_ID));
        byte[] body = c.getBlob(c.getColumnIndex(COLUMN_BODY));
        method = HttpMethods.normalizeMethod(method);
        StatisticsEvent event = new StatisticsEvent(url, method, body, retryCount, id);
        return event;
    }

    private static boolean hasColumn(SQLiteDatabase db, String columnName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still carries the column names. A failed query counts as
            // no column, which makes the constructor attempt the ALTER.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            return cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static StatisticsEvent getEventById(int eventId) {
        DatabaseManager db = DatabaseManager.getInstance();

        try {
            SQLiteDatabase tempDB = db.openDatabase();
            // Returns null when no row has the id.
            Cursor cursor = tempDB.query(tableName, null, COLUMN_ID + " = ?", new String[]{String.valueOf(eventId)}, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    return cursorToEvent(cursor);
                }
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } finally {
            db.closeDatabase();
        }
    }

    @Override
    @Nullable
    public final StatisticsEvent peekEvent() {
        DatabaseManager db = DatabaseManager.getInstance();
        Cursor cursor = null;

        try {
            SQLiteDatabase tempDB = db.openDatabase();
            // Oldest timestamp first; rows with equal timestamps come in no defined order.
            cursor = tempDB.query(tableName, null, null, null, null, null,
                    COLUMN_TIMESTAMP + " ASC");

            if (cursor.moveToFirst()) {
                return cursorToEvent(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.closeDatabase();
        }
    }

    @Override
    public final void addEvent(@NonNull StatisticsEvent event) {
        DatabaseManager db = DatabaseManager.getInstance();

        try {
            SQLiteDatabase tempDB = db.openDatabase();

            ContentValues values = new ContentValues();
            // No id is stored, so SQLite assigns a new rowid and the event's own id is not kept.
            // With no other unique column, the replace policy has nothing to replace.
            values.put(COLUMN_URL, event.url);
            values.put(COLUMN_METHOD, event.method);
            values.put(COLUMN_RETRY_COUNT, event.retryCount);
            values.put(COLUMN_BODY, event.body);
            // The insert time in milliseconds sets the event's place in peek order.
            values.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
            tempDB.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.closeDatabase();
        }
    }

    @Override
    public final boolean removeEvent(int eventId) {
        DatabaseManager db = DatabaseManager.getInstance();

        try {
            SQLiteDatabase tempDB = db.openDatabase();
            int rowsDeleted = tempDB.delete(tableName, COLUMN_ID + " = ?", new String[]{String.valueOf(eventId)});
            // False when no row had the id, such as an event already removed.
            return rowsDeleted > 0;
        } finally {
            db.closeDatabase();
        }
    }

    @Override
    public final void incrementRetryCount(int eventId) {
        // Reads the current count and writes count + 1, so 2 becomes 3; an unknown id changes
        // nothing.
        StatisticsEvent event = getEventById(eventId);
        if (event == null) {
            return;
        }
        DatabaseManager db = DatabaseManager.getInstance();

        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_RETRY_COUNT, event.retryCount + 1);
            SQLiteDatabase tempDB = db.openDatabase();
            tempDB.update(tableName, values, COLUMN_ID + " = ?",
                    new String[]{String.valueOf(eventId)});
        } finally {
            db.closeDatabase();
        }
    }

    @Override
    public final void updateTimestamp(int eventId) {
        StatisticsEvent event = getEventById(eventId);
        if (event == null) {
            return;
        }
        DatabaseManager db = DatabaseManager.getInstance();

        try {
            ContentValues values = new ContentValues();
            // Setting the current time sends the event to the back of peek order; an unknown id
            // changes nothing.
            values.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
            SQLiteDatabase tempDB = db.openDatabase();
            tempDB.update(tableName, values, COLUMN_ID + " = ?",
                    new String[]{String.valueOf(eventId)});
        } finally {
            db.closeDatabase();
        }
    }
}
