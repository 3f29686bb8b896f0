/*
 * Process-wide holder of one writable SQLite database, opened through DatabaseHelper with a file
 * named after the device's Android ID. init must run before getInstance, which otherwise throws.
 * Callers pair each openDatabase with a closeDatabase, and a reference count keeps the connection
 * open until the last close.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DatabaseManager {

    private int refCount;
    private SQLiteDatabase database;
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;

    private DatabaseManager(@NonNull Context ctx, String name, @Nullable SQLiteDatabase.CursorFactory factory) {
        this.helper = new DatabaseHelper(this, ctx, name, factory);
    }

    @NonNull
    public final static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call init(Context ctx) method first.");
        }
        return instance;
    }

    @SuppressLint({"HardwareIds"})
    public final static synchronized void init(@NonNull Context ctx) {
        if (instance == null) {
            String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            instance = new DatabaseManager(ctx, androidId, null);
        }
    }

    public final synchronized SQLiteDatabase openDatabase() {
        // Only the first open of a cycle asks the helper for the database, and later callers share
        // that instance.
        if (this.refCount == 0) {
            this.database = this.helper.getWritableDatabase();
        }
    	this.refCount++;
        return this.database;
    }

    public final synchronized void closeDatabase() {
    	this.refCount--;
        // Example: two opens and two closes take the count 2, 1, 0 and close on the second call;
        // an extra close drops it to -1, which is reset to 0 without closing.
        if (this.refCount >= 0) {
            if (this.refCount == 0) {
        		this.database.close();
        		this.database = null;
        	}
            return;
        }
        this.refCount = 0;
    }

}
