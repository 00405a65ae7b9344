/*
 * Sorts a path into audio, video or image by looking its lowercased extension up in three fixed
 * sets, so Photo.JPG counts as an image; an extension in none of the sets is none of the three.
 */
package com.veltatix.base.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Kind of a media file, told by the extension of its path.
 */
public final class MediaTypeUtils {
    private static final Set<String> AUDIO = new HashSet<>(Arrays.asList("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma"));
    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList("mp4", "mov", "3gp", "avi", "mkv", "flv", "wmv", "m4v", "webm", "ts"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"));

    private MediaTypeUtils() {
    }

    public static boolean isAudioFileType(String path) {
        return AUDIO.contains(extension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isImageFileType(String path) {
        return IMAGE.contains(extension(path));
    }

    /**
     * Locale.ROOT keeps the lowercasing independent of the device language.
     */
    private static String extension(String path) {
        return FileUtils.getFileSuffix(path).toLowerCase(Locale.ROOT);
    }
}
