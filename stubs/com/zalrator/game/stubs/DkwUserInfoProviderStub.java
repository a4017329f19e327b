/*
 * Stand-in for the other app's login-record provider, content://com.dkw.dkwgames.DkwUserInfoProvider
 * (test code only, not that app): keeps inserted rows in memory. Register it in a Robolectric test
 * with Robolectric.setupContentProvider(DkwUserInfoProviderStub.class,
 * "com.dkw.dkwgames.DkwUserInfoProvider").
 */
package com.zalrator.game.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The login-record provider stand-in: rows of userId, callNum, password, accessToken, loginTime. */
public class DkwUserInfoProviderStub extends ContentProvider {

    public static final String AUTHORITY = "com.dkw.dkwgames.DkwUserInfoProvider";
    private static final String[] COLUMNS = {"userId", "callNum", "password", "accessToken", "loginTime"};

    private final List<ContentValues> rows = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** All rows in insertion order, with the asked columns (all five when projection is null). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        synchronized (rows) {
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.getAsString(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY;
    }

    /** Keeps a copy of the row; returns content://AUTHORITY/&lt;row number&gt;. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        synchronized (rows) {
            rows.add(new ContentValues(values));
            id = rows.size();
        }
        return ContentUris.withAppendedId(uri, id);
    }

    /** The SDK deletes nothing. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /** The SDK updates nothing. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** Copies of the rows inserted so far, for tests to check what was saved. */
    public List<ContentValues> getRows() {
        List<ContentValues> copy = new ArrayList<ContentValues>();
        synchronized (rows) {
            for (ContentValues row : rows) {
                copy.add(new ContentValues(row));
            }
        }
        return copy;
    }
}
