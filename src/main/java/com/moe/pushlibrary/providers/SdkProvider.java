/*
 * Content provider that keeps the SDK's attributes and events in one SQLite database and creates
 * both tables when the database is first opened. Every operation maps the URI's last path segment
 * to a table through table(), then passes the caller's selection, projection and values straight
 * to SQLiteDatabase. Inserts replace on conflict; with the UNIQUE attribute name, this turns
 * caching an attribute again into an overwrite.
 */
package com.moe.pushlibrary.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.moe.pushlibrary.providers.ProviderContract.AttributeEntity;
import com.moe.pushlibrary.providers.ProviderContract.EventEntity;

/**
 * SQLite store of the SDK's cached attributes and tracked events.
 */
public class SdkProvider extends ContentProvider {
    private SQLiteOpenHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // Version 1 with a no-op onUpgrade: the tables are the ones onCreate makes when the
        // database file is first created.
        databaseHelper = new SQLiteOpenHelper(getContext(), "sdk_data.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE name column is what lets insert's CONFLICT_REPLACE overwrite an
                // attribute that is cached again instead of adding a second row.
                db.execSQL("CREATE TABLE " + AttributeEntity.TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + AttributeEntity.NAME + " TEXT UNIQUE, " + AttributeEntity.VALUE + " TEXT)");
                db.execSQL("CREATE TABLE " + EventEntity.TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + EventEntity.NAME + " TEXT, " + EventEntity.ATTRIBUTES + " TEXT, "
                        + EventEntity.NON_INTERACTIVE + " INTEGER, " + EventEntity.TIME + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        // Any URI whose last segment is not one of the two table names is rejected with
        // IllegalArgumentException before any SQL runs.
        if (!AttributeEntity.TABLE_NAME.equals(table) && !EventEntity.TABLE_NAME.equals(table)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return databaseHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /**
     * An attribute that is cached again replaces the row of the same name.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = databaseHelper.getWritableDatabase().insertWithOnConflict(table(uri), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        // The row id from insertWithOnConflict is appended to the caller's URI; when the insert
        // fails, that id is -1.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
