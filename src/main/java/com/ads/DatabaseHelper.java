/*
 * SQLite open helper at schema version 1 that keeps a link to its owning DatabaseManager; its
 * create and upgrade hooks do nothing.
 */
package com.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

final class DatabaseHelper extends SQLiteOpenHelper {

    final DatabaseManager owner;

    DatabaseHelper(@NonNull DatabaseManager owner, @NonNull Context ctx, String name, @Nullable SQLiteDatabase.CursorFactory factory) {
        // Version 1 is passed to the framework, so onUpgrade runs only after this number is
        // raised.
        super(ctx, name, factory, 1);
        this.owner = owner;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
