/*
 * Turns a Throwable into stack trace text, writes it to a timestamped .log file under the
 * directory from LogPathUtils.getLogDir() when external storage is mounted, logs the same text
 * through YOneLogger, and hands back the file name.
 */
package com.veltatix.base.utils;

import android.os.Environment;

import com.veltatix.base.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashUtils {

    /**
     * 保存错误信息到文件中
     * @param ex 错误信息
     * @return filename
     */
    public static String saveCrashInfo2File(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain so that each nested cause's trace is appended after the top-level
        // one.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);

        try {
            long timestamp = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat(Utils.getApp().getString(R.string.simple_data_format_yy_mm_dd_hh_ss));
            String time = sdf.format(new Date());
            // The millisecond count keeps two crashes within the same formatted time from getting
            // the same name.
            String fileName = "crash-" + time + "-" + timestamp + ".log";

            // When storage is not mounted nothing is written, yet the name is still returned, so a
            // non-null result does not by itself mean the file exists.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = LogPathUtils.getLogDir() + File.separator;
                YOneLogger.d("CrashUtils", "saveCrashInfo2File: " + path);
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }

            YOneLogger.e("崩溃日志:" + sb.toString());
            return fileName;
        } catch (Exception e) {
            YOneLogger.e("saveCrashInfo2File: an error occured while writing file..." + e);
        }
        return null;
    }
}
