/*
 * Reads whole files into strings and writes strings or streams to files, creating the file and its
 * parent directories first through FileUtils.createOrExistsFile. I/O failures do not throw:
 * readers give null and writers give false. Every stream is closed by try-with-resources,
 * including the InputStream a caller hands to writeFileFromIS.
 */
package com.veltatix.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole files.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static String readFile2String(String path) {
        return readFile2String(path, null);
    }

    /**
     * The file's content in the charset (UTF-8 when null), or null when it cannot be read.
     */
    public static String readFile2String(String path, String charsetName) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            // An unknown charset name makes Charset.forName throw an unchecked exception, which
            // reaches the caller.
            return new String(readAll(in), charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName));
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFileFromString(String path, String content) {
        return writeFileFromString(path, content, false);
    }

    /**
     * Writes the content as UTF-8, replacing the file or appending to it.
     */
    public static boolean writeFileFromString(String path, String content, boolean append) {
        if (path == null || content == null) {
            return false;
        }
        File file = new File(path);
        // Also creates the parent directories; a path that names an existing directory gives false
        // here.
        if (!FileUtils.createOrExistsFile(file)) {
            return false;
        }
        // With append false the file is truncated first; with true the bytes go after its current
        // end.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFileFromIS(String path, InputStream is) {
        return path != null && writeFileFromIS(new File(path), is);
    }

    /**
     * Replaces the file with everything the stream gives, then closes the stream.
     */
    public static boolean writeFileFromIS(File file, InputStream is) {
        if (file == null || is == null || !FileUtils.createOrExistsFile(file)) {
            return false;
        }
        // Declaring is in the resource list closes the caller's stream whether or not the copy
        // succeeds.
        try (InputStream in = is; OutputStream out = new FileOutputStream(file)) {
            // Copies 8 KiB at a time; read gives -1 only at the end of the stream, and after a
            // short read only the len bytes received are written.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads to the end of the stream into memory, so the whole content must fit on the heap; the
     * caller closes the stream.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
