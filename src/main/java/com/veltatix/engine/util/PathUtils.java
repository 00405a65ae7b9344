package com.veltatix.engine.util;

import com.veltatix.base.utils.Utils;

import java.io.File;

/**
 * The app's folders for the editor: those it keeps (fonts, models, licences, templates, custom
 * stickers) under its files directory, those it may lose (cloud compile work) under its cache
 * directory. Each getter makes its folder when it is missing and gives its absolute path, or null
 * when it cannot be made.
 */
public class PathUtils {
    private static final String FONT_DIRECTORY = "font";
    private static final String FACE_MODEL_DIRECTORY = "facemodel";
    private static final String LICENSE_DIRECTORY = "license";
    private static final String TEMPLATE_DIRECTORY = "template";
    private static final String CUSTOM_STICKER_DIRECTORY = "customSticker";
    private static final String CLOUD_COMPILE_DIRECTORY = "cloudCompile";

    /** The folder of the caption fonts. */
    public static String getFontFilePath() {
        return folder(Utils.getApp().getFilesDir(), FONT_DIRECTORY);
    }

    /** The folder the face detection models are copied to. */
    public static String getFaceModelDir() {
        return folder(Utils.getApp().getFilesDir(), FACE_MODEL_DIRECTORY);
    }

    /** The folder the SDK's authorisation file is downloaded to. */
    public static String getLicenseFileFolder() {
        return folder(Utils.getApp().getFilesDir(), LICENSE_DIRECTORY);
    }

    /** The folder of the cut-same templates and their cached videos. */
    public static String getTemplateDir() {
        return folder(Utils.getApp().getFilesDir(), TEMPLATE_DIRECTORY);
    }

    /** The folder of the pictures made into custom stickers. */
    public static String getCustomStickerDir() {
        return folder(Utils.getApp().getFilesDir(), CUSTOM_STICKER_DIRECTORY);
    }

    /** The work folder of one cloud compile, by the draft's uuid. */
    public static String getCloudCompileTempFolder(String uuid) {
        return folder(Utils.getApp().getCacheDir(), CLOUD_COMPILE_DIRECTORY + File.separator + uuid);
    }

    /** A new file name for a compiled video, by the time it is asked for ("video_<millis>.mp4"). */
    public static String getVideoSaveName() {
        return "video_" + System.currentTimeMillis() + ".mp4";
    }

    private static String folder(File root, String name) {
        File dir = new File(root, name);
        return dir.isDirectory() || dir.mkdirs() ? dir.getAbsolutePath() : null;
    }
}
