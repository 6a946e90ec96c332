package com.renrelin.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// A database of names by id: one table (id, name) for each kind of name it keeps.
abstract class NameDb extends SQLiteOpenHelper {
    private final String[] tables;

    NameDb(Context context, String dbName, String... tables) {
        super(context, dbName, null, 1);
        this.tables = tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : tables) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY, name TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The name stored under id in table, or "" when no row has that id.
    String name(String table, String id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM " + table + " WHERE id = ?", new String[]{id})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
