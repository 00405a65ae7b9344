/*
 * Builds storage paths for log and keyer output: each folder made by getFolderDirPath sits under a
 * per-day directory in the public Downloads folder's cache subfolder, is produced only when the
 * STORAGE permission group is granted, and is created on demand. getSmartKeyerDir, getLogDir and
 * getSmartKeyerFilePath all go through getFolderDirPath, while the remaining methods derive keyer
 * file names and turn a temp-prefixed keyer file into its final name.
 */
package com.veltatix.base.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

/**
 * <p>获取文件目录,需要文件存储权限<p/>
 * <p>en: File Path </p>
 * <p>ch: 获取文件目录</p>
 */
public class LogPathUtils {

    private static final String TAG = LogPathUtils.class.getName();


    /**
     * 每日崩溃日志文件夹
     */
    private static final String CRASH_LOG_DIRECTORY = "YoneLog";

    /**
     * Empty when AndroidVersionUtils.isAboveAndroid_Q() is true, otherwise "Yone" plus a
     * separator, so on other versions the keyer folder sits one level deeper.
     */
    private static final String SDK_FILE_ROOT_DIRECTORY = (AndroidVersionUtils.isAboveAndroid_Q()) ? "" : "Yone" + File.separator;
    /**
     * 视频抠图存放目录
     */
    private static final String VIDEO_KEYER_DIRECTORY = SDK_FILE_ROOT_DIRECTORY + "SmartKeyer";


    /**
     * Path define
     *
     * @param abDirName 目录名称
     * @return 目录地址
     */
    public static String getFolderDirPath(String abDirName) {
        return getFolderDirPath(abDirName, false);
    }

    /**
     * Path define
     *
     * @param abDirName 目录名称
     * @return 目录地址
     */
    public static String getFolderDirPath(String abDirName, boolean isPublicDir) {
        String dir = getRootDir(isPublicDir);

        // A null root (permission missing) or a directory that neither exists nor can be made
        // yields null.
        if (!TextUtils.isEmpty(dir)) {
            File file = new File(dir, abDirName);
            if (file.exists() || file.mkdirs()) {
                return file.getAbsolutePath();
            } else {
                Log.e(TAG, "Failed to create file dir path--->" + abDirName);
                return null;
            }
        }
        return null;
    }

    private static String getRootDir(boolean isPublicDir) {
        if (!PermissionUtils.isGroupGranted("STORAGE")) {
            return null;
        }
        return getMarsLogDir();
    }


    /**
     * @param path 文件完整路径
     * @return 文件名
     */
    public static String getFileName(String path) {
        // For "a/b/c.txt" the result is "c.txt"; a path with no dot, such as "a/b", comes back
        // unchanged.
        if (path != null && path.length() > 0) {
            int dot = path.indexOf('.');
            int sep = path.lastIndexOf('/');
            if (dot > -1 && dot < (path.length())) {
                return path.substring(sep + 1);
            }
        }
        return path;
    }

    /**
     * 获取抠像目录
     */
    public static String getSmartKeyerDir() {
        return getFolderDirPath(VIDEO_KEYER_DIRECTORY);
    }

    public static String getLogDir() {
        // The millisecond count is appended directly to the folder path, so each call names a
        // different location.
        return getFolderDirPath(CRASH_LOG_DIRECTORY)+System.currentTimeMillis();
    }

    public static String getMarsLogDir() {
        Calendar calendar = Calendar.getInstance();
        // Month is shifted by one because Calendar.MONTH counts from zero; no part is zero-padded,
        // and the subfolder name changes each day.
        String sub = ""+calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/cache/"+sub+File.separator;
    }

    public static String renameSmartKeyerFileFromTemp(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File tempKeyFile = new File(path);
        String tempKeyFileName = tempKeyFile.getName();
        if (!TextUtils.isEmpty(tempKeyFileName) && tempKeyFileName.startsWith("temp")) {
            // For "temp_sk_clipnormal.mp4" the new name is "_sk_clipnormal.mp4"; the prefix was
            // checked above, so replaceFirst removes that leading "temp".
            String newFileName = tempKeyFileName.replaceFirst("temp", "");
            File newFile = new File(tempKeyFile.getParent() + File.separator + newFileName);
            // Renaming is refused if the source is gone or the target name is already taken, and
            // the empty string then signals failure, as it does for blank or non-temp input.
            if (tempKeyFile.exists() && !newFile.exists()) {
                boolean result = tempKeyFile.renameTo(newFile);
                if (result) {
                    return newFile.getPath();
                }
            }
        }
        return "";
    }

    public static String getSmartKeyerFilePath(String oriFilePath, boolean isVideo, boolean isReverse) {
        return getSmartKeyerDir() + File.separator
                + getSmartKeyerFileName(oriFilePath, isVideo, isReverse);
    }

    /**
     * @param oriFilePath 原始文件路径
     * @param isVideo     是否为视频文件
     * @param isReverse   是否为反向抠像
     * @return 根据原始文件路径和是否为视频文件 获取抠像文件名称
     */
    public static String getSmartKeyerFileName(String oriFilePath, boolean isVideo, boolean isReverse) {
        String tempFileName = "_sk_";
        // If getFileNameNoExtension gives "clip", a non-reversed video yields "_sk_clipnormal.mp4"
        // and a reversed image "_sk_clipreverse.png".
        String oriFileName = tempFileName + FileUtils.getFileNameNoExtension(oriFilePath);
        String screenFileNameTail = isReverse ? "reverse" : "normal";
        oriFileName += screenFileNameTail;
        if (isVideo) {
            oriFileName += ".mp4";
        } else {
            oriFileName += ".png";
        }
        return oriFileName;
    }

}
