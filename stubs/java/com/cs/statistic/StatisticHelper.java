// Stand-in for the statistics SDK's provider body (com.cs.statistic.StatisticHelper): the app's
// StatisticContentProvider hands every call to it. It keeps the records waiting for upload in
// one SQLite table, reached at content://<authority>/statistics.
package com.cs.statistic;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

public class StatisticHelper {

    public static final String TABLE = "statistics";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_LOG_ID = "log_id";
    public static final String COLUMN_FUN_ID = "fun_id";
    public static final String COLUMN_DATA = "data";
    public static final String COLUMN_EXTRA = "extra";
    public static final String COLUMN_TIME = "time";

    private static final String DB_NAME = "statistics.db";

    private final Context context;
    private SQLiteOpenHelper openHelper;

    public StatisticHelper(Context context) {
        this.context = context;
    }

    public boolean onCreate() {
        openHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COLUMN_LOG_ID + " INTEGER, " + COLUMN_FUN_ID + " INTEGER, " + COLUMN_DATA + " TEXT, "
                        + COLUMN_EXTRA + " TEXT, " + COLUMN_TIME + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table a uri names; only TABLE exists. */
    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !TABLE.equals(segments.get(0))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return TABLE;
    }

    /** The selection, narrowed to one row when the uri ends in its id. */
    private static String select(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = COLUMN_ID + " = " + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return openHelper.getReadableDatabase().query(table(uri), projection, select(uri, selection), selectionArgs,
                null, null, sortOrder);
    }

    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().update(table(uri), values, select(uri, selection), selectionArgs);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().delete(table(uri), select(uri, selection), selectionArgs);
    }

    public String getType(Uri uri) {
        return (uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
                + uri.getAuthority() + "." + table(uri);
    }

    /** The provider offers no methods through call. */
    public Bundle call(String method, String arg, Bundle extras) {
        return null;
    }
}
