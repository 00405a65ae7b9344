package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for Tencent Mars xlog's file appender (a native library no registry serves). Once it
 * is open and set as Log's implementation, each line (time, level, tag, text) is appended to a
 * plain text file in the log folder, named from the prefix and the day ("prefix_yyyyMMdd.log"),
 * unbuffered, unencrypted and uncompressed; Log also sends every line to android.util.Log.
 */
public class Xlog {
    private static File sLogDir;
    private static String sNamePrefix;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays, String pubKey) {
        // The level is ignored, so every line is written, whereas xlog drops the lines below the
        // level set here.
        sLogDir = new File(logDir);
        sNamePrefix = namePrefix;
        sLogDir.mkdirs();
    }

    /** The lines go to android.util.Log whether or not the console log is open. */
    public static void setConsoleLogOpen(boolean open) {
    }

    /** Appends one line to the day's file; nothing while no appender is open. */
    static synchronized void write(char level, String tag, String msg) {
        if (sLogDir == null) {
            return;
        }
        Date now = new Date();
        File file = new File(sLogDir, sNamePrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                    + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            android.util.Log.e("Xlog", "log file not written: " + e.getMessage());
        }
    }
}
