/*
 * Reads the app's own mipmaps and assets through the Application held by Utils: mipmap ids are
 * looked up by name at run time, and asset text or files come from the APK's assets.
 */
package com.veltatix.base.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The app's resources and assets.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The id of the mipmap of that name, 0 when there is none.
     */
    public static int getMipmapIdByName(String name) {
        return Utils.getApp().getResources().getIdentifier(name, "mipmap", Utils.getApp().getPackageName());
    }

    /**
     * An android.resource:// URI of the mipmap, which the image loaders accept as a path.
     */
    public static String getMipmapToUri(int resId) {
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + resId;
    }

    /**
     * The asset's content in the charset (UTF-8 when null), or null when it cannot be read.
     */
    public static String readAssets2String(String assetsFilePath, String charsetName) {
        try (InputStream in = Utils.getApp().getAssets().open(assetsFilePath)) {
            // charsetName is checked only for null; an unknown name makes Charset.forName throw an
            // unchecked exception, not fall into the IOException branch.
            return new String(FileIOUtils.readAll(in), charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies an asset file, or an asset directory with everything in it, to destFilePath.
     */
    public static boolean copyFileFromAssets(String assetsFilePath, String destFilePath) {
        AssetManager assets = Utils.getApp().getAssets();
        try {
            // AssetManager.list gives the children of a directory and an empty array for a plain
            // file, so a non-empty list means recurse.
            String[] children = assets.list(assetsFilePath);
            if (children != null && children.length > 0) {
                boolean result = true;
                for (String child : children) {
                    // &= keeps copying after a failed child, but the whole copy then reports
                    // false.
                    result &= copyFileFromAssets(assetsFilePath + "/" + child, destFilePath + File.separator + child);
                }
                return result;
            }
            return FileIOUtils.writeFileFromIS(destFilePath, assets.open(assetsFilePath));
        } catch (IOException e) {
            return false;
        }
    }
}
