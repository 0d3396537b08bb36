/*
 * Exposes the statistics store as a content provider by passing every provider entry point,
 * including onCreate and call, unchanged to one StatisticHelper, so all data handling lives in
 * that helper. The helper is built lazily from the provider context on first use and reused by
 * every later call. buildUri produces the content URIs that address this provider.
 */
package com.cs.statistic.hide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cs.statistic.StatisticHelper;

/**
 * 统一使用的存匹配符为applicationid+staticsdkprovider
 */
public class StatisticContentProvider extends ContentProvider {
    private StatisticHelper helper;

    /**
     * Synchronized so that concurrent binder threads create at most one helper; onCreate goes
     * through here too, so the helper is created when the provider starts.
     */
    private synchronized StatisticHelper getHelper(){
        if (null == helper){
            helper = new StatisticHelper(getContext());
        }
        return helper;
    }

    public static Uri buildUri(String authorities, String path){
        return new Uri.Builder().scheme("content")
                .authority(authorities)
                .appendPath(path)
                .build();
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        return getHelper().call(method, arg, extras);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getHelper().delete(uri, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return getHelper().getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return getHelper().insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        return getHelper().onCreate();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return getHelper().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getHelper().update(uri, values, selection, selectionArgs);
    }
}
