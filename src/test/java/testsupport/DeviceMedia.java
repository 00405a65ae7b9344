/*
 * Saves picture and video files into the MediaStore that Robolectric's FakeMediaProvider serves,
 * so that code querying the gallery finds them. install must run before add, or the content
 * resolver has no provider for the authority. add inserts a row, writes the file's bytes through
 * the row's URI, fills in the scanner's columns with an update, then reads back the device path.
 */
package testsupport;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The device's media under Robolectric: Robolectric's FakeMediaProvider serves MediaStore's
 * authority as the device's media provider does (a row for each item, its file in the shared
 * storage folder, written through the item's content URI). add saves a picture or a video there
 * as a camera or a download would, with what the media scanner records of it.
 */
public final class DeviceMedia {
    private DeviceMedia() {
    }

    public static void install() {
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * Saves the file into the collection (MediaStore.Images.Media or Video.Media's
     * EXTERNAL_CONTENT_URI), added at the time (seconds since 1970); a video with its length in
     * milliseconds. Returns the item's path on the device.
     */
    public static String add(Uri collection, String mimeType, String file, long addedAt, long durationMs) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(file).getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // Only the name and MIME type go in at insert time. The provider gives the row its URI and
        // the file behind it.
        Uri item = resolver.insert(collection, values);
        try (OutputStream out = resolver.openOutputStream(item)) {
            Files.copy(new File(file).toPath(), out);
        }
        // what the device's provider and scanner record of it (FakeMediaProvider leaves out the
        // media type that the device's provider takes from the MIME type)
        ContentValues scanned = new ContentValues();
        // The MIME prefix decides the type: "video/mp4" gives MEDIA_TYPE_VIDEO, while any other
        // type, such as "image/png", gives MEDIA_TYPE_IMAGE.
        scanned.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mimeType.startsWith("video/")
                ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        // addedAt is in seconds, so a value from System.currentTimeMillis must be divided by 1000
        // first.
        scanned.put(MediaStore.MediaColumns.DATE_ADDED, addedAt);
        // Pass 0 or less for a picture. Then no DURATION column is written at all.
        if (durationMs > 0) {
            scanned.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        }
        resolver.update(item, scanned, null, null);
        // The DATA column holds the file the provider created on insert, and that path is what add
        // returns.
        try (Cursor cursor = resolver.query(item, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
