/*
 * Holds an application-wide Context captured by a ContentProvider that serves no data. Android
 * runs onCreate for a declared provider during process startup, before Application.onCreate, so
 * other code can read the static context without having one passed in.
 */
package com.tormeria.download.tool;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DownloadContext extends ContentProvider {
    /**
     * Static reference set in onCreate; it stays null until the provider has been created.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public DownloadContext() {
    }
    @Override
    public boolean onCreate() {//应用启动时保存全局 Context
        context = getContext();
        return false;
    }
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Every data operation does nothing: delete and update report 0 rows, and the others
        // return null.
        return 0;
    }
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
