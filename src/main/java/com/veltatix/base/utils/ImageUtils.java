/*
 * Decodes bitmaps from file paths or content URIs and writes them out compressed, creating the
 * target file first.
 */
package com.veltatix.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decoding and saving bitmaps.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes a file path or a content:// URI with the options (inJustDecodeBounds only fills
     * them in and gives null).
     */
    public static Bitmap decodeBitmap(String path, BitmapFactory.Options options, Context context) {
        if (FileUtils.isAndroidQUriPath(path)) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException | RuntimeException e) {
                LogUtils.e(e);
                return null;
            }
        }
        // decodeFile gives null when the file is missing or is not an image.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap to the path in the format; recycles it afterwards when asked.
     */
    public static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled() || !FileUtils.createOrExistsFile(new File(path))) {
            return false;
        }
        boolean result;
        try (OutputStream out = new FileOutputStream(path)) {
            // quality matters for lossy formats such as JPEG; PNG ignores it.
            result = bitmap.compress(format, quality, out);
        } catch (IOException e) {
            result = false;
        }
        // Recycling happens even when writing failed, so a caller that asks for it must not use
        // the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }
}
