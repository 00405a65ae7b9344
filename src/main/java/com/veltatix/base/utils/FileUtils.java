/*
 * Handles file-system chores by path or File: recursive delete, name and extension parsing,
 * creating directories and files on demand, and hashing a file's content. Name parsing is string
 * work only and never touches the disk. Failures come back as false or an empty string instead of
 * being thrown.
 */
package com.veltatix.base.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Files and file names.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        // listFiles gives null for a plain file, so recursion only enters directories; children go
        // first because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A file that is already gone counts as success.
        return file.delete() || !file.exists();
    }

    /**
     * "a/b/c.mp4" gives "c.mp4".
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // lastIndexOf gives -1 when there is no separator, so the +1 keeps the whole string.
        return path.substring(path.lastIndexOf(File.separatorChar) + 1);
    }

    /**
     * "a/b/c.mp4" gives "c".
     */
    public static String getFileNameNoExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "a.tar".
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * "a/b/c.mp4" gives "mp4"; "" when the name has no dot.
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The extension of a file path or URL, without the URL's query or fragment.
     */
    public static String getFileSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        // A '#' after the '?' does not move end, because the query cut already removes it.
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return getFileExtension(url.substring(0, end));
    }

    /**
     * True for a content:// URI, the form media paths take from Android 10 on.
     */
    public static boolean isAndroidQUriPath(String path) {
        return path != null && path.startsWith("content://");
    }

    public static boolean createOrExistsDir(String path) {
        return !TextUtils.isEmpty(path) && createOrExistsDir(new File(path));
    }

    public static boolean createOrExistsDir(File dir) {
        // An existing path that is a file gives false; otherwise mkdirs also creates any missing
        // parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * Creates the file and its parent directories when missing. True when the file exists.
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        // Parents have to exist before createNewFile, which creates no directories.
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            // createNewFile gives false if the file appeared in the meantime.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The MD5 of the file's content in lowercase hex, or "" when it cannot be read.
     */
    public static String getFileMD5ToString(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking to 0..255 makes each byte print as exactly two hex digits, so the
                // 16-byte MD5 gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
