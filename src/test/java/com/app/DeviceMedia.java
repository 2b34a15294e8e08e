/*
 * holds() registers one instance for the "media" authority with Robolectric's content resolver, so
 * media-store queries made during a test reach query() here.
 */
package com.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

/** For tests: the device's media store, answering every query with the given files (their DATA column). */
public class DeviceMedia extends ContentProvider {
    private final String[] mPaths;

    private DeviceMedia(String[] paths) {
        mPaths = paths;
    }

    public static void holds(String... paths) {
        ShadowContentResolver.registerProviderInternal("media", new DeviceMedia(paths));
    }

    /**
     * The URI, projection, selection and sort order are all ignored: rows come back in the order
     * given, so a caller's newest-first sort has no effect.
     */
    public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        for (String path : mPaths) c.addRow(new Object[]{path});
        return c;
    }

    /**
     * The remaining provider methods do nothing, and writes are not kept.
     */
    public boolean onCreate() { return true; }
    public String getType(Uri u) { return null; }
    public Uri insert(Uri u, ContentValues v) { return null; }
    public int delete(Uri u, String s, String[] a) { return 0; }
    public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
