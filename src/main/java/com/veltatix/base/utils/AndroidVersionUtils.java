/*
 * Groups code that depends on the Android release: an SDK-level check, and resolving a URI to a
 * file path through the file scheme or the MediaStore DATA column.
 */
package com.veltatix.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

/**
 * Android version checks and what differs between versions.
 */
public final class AndroidVersionUtils {

    private AndroidVersionUtils() {
    }

    /**
     * True from Android 10 (Q) on.
     */
    public static boolean isAboveAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The file path behind a file:// or content:// URI, or null when it has none.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the content provider for the DATA column only; a provider without that column makes
        // getColumnIndexOrThrow throw, which is caught below and gives null.
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException e) {
            LogUtils.e(e);
        }
        return null;
    }
}
