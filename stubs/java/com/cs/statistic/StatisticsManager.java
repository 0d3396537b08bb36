// Stand-in for the statistics SDK (com.cs.statistic.StatisticsManager). Records go through the
// app's statistics provider (the authority given to init) into the SDK's table; upload() sends
// the waiting records and removes them. This host has no statistics server, so "sending" writes
// each record to logcat.
package com.cs.statistic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.cs.statistic.option.OptionBean;

public class StatisticsManager {

    private static final String TAG = "StatisticsManager";

    public interface OnStoredListener {
        void onStored(Uri record);
    }

    private static String sAuthority;
    private static StatisticsManager sInstance;

    private Context context;
    private boolean enabled;
    private boolean log;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(String packageName, String channel, String authority) {
        sAuthority = authority;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager(context);
        } else {
            sInstance.context = context.getApplicationContext();
        }
        return sInstance;
    }

    /** The network switch: uploads run only while it is on, unless a record asks otherwise. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void enableLog(boolean log) {
        this.log = log;
    }

    private Uri table() {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(sAuthority)
                .appendPath(StatisticHelper.TABLE).build();
    }

    public void uploadStaticData(int logId, int funId, String data, OnStoredListener listener) {
        uploadStaticDataForOptions(logId, funId, data, listener);
    }

    public void uploadStaticDataForOptions(int logId, int funId, String data, OnStoredListener listener,
                                           OptionBean... options) {
        if (sAuthority == null) {
            Log.w(TAG, "not initialised, record dropped: " + logId + " " + data);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(StatisticHelper.COLUMN_LOG_ID, logId);
        values.put(StatisticHelper.COLUMN_FUN_ID, funId);
        values.put(StatisticHelper.COLUMN_DATA, data);
        values.put(StatisticHelper.COLUMN_TIME, System.currentTimeMillis());
        boolean now = false;
        boolean always = false;
        for (OptionBean option : options) {
            if (option.getType() == OptionBean.OPTION_INDEX_EXTRA) {
                values.put(StatisticHelper.COLUMN_EXTRA, String.valueOf(option.getValue()));
            } else if (Boolean.TRUE.equals(option.getValue())) {
                now = true;
                always |= option.getType() == OptionBean.OPTION_INDEX_IMMEDIATELY_ALWAYS;
            }
        }
        Uri record = context.getContentResolver().insert(table(), values);
        if (log) {
            Log.d(TAG, "stored " + record + ": " + values);
        }
        if (listener != null) {
            listener.onStored(record);
        }
        if (now) {
            send(always);
        }
    }

    public void removeData(String dataName) {
        if (sAuthority != null) {
            context.getContentResolver().delete(table(), StatisticHelper.COLUMN_DATA + " = ?", new String[]{dataName});
        }
    }

    public void upload() {
        send(false);
    }

    private void send(boolean ignoreSwitch) {
        if (sAuthority == null || !(enabled || ignoreSwitch)) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(table(), null, null, null, StatisticHelper.COLUMN_ID);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(StatisticHelper.COLUMN_ID));
                Log.i(TAG, "upload " + cursor.getInt(cursor.getColumnIndexOrThrow(StatisticHelper.COLUMN_LOG_ID))
                        + "/" + cursor.getInt(cursor.getColumnIndexOrThrow(StatisticHelper.COLUMN_FUN_ID))
                        + ": " + cursor.getString(cursor.getColumnIndexOrThrow(StatisticHelper.COLUMN_DATA)));
                resolver.delete(table(), StatisticHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
            }
        } finally {
            cursor.close();
        }
    }
}
