package com.meicam.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video SDK: makes thumbnails of a media file at a time. getIcon starts a task
 * and returns its id; the icon, a blank (black) bitmap ICON_HEIGHT pixels high in the picture's
 * shown aspect (null for a file that cannot be read or has no picture), reaches the callback on
 * the main thread and stays in this generator's cache for getIconFromCache until release.
 */
public class NvsIconGenerator {
    private static final int ICON_HEIGHT = 160;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> mCache = new HashMap<>();
    private IconCallback mCallback;
    private long mLastTaskId;
    private boolean mReleased;

    public NvsIconGenerator() {
    }

    public synchronized void setIconCallback(IconCallback callback) {
        mCallback = callback;
    }

    /** Null until a task for the same file and time has made the icon. */
    public synchronized Bitmap getIconFromCache(String mediaFilePath, long timestamp, int flags) {
        return mCache.get(mediaFilePath + "@" + timestamp);
    }

    public synchronized long getIcon(String mediaFilePath, long timestamp, int flags) {
        long taskId = ++mLastTaskId;
        mHandler.post(() -> {
            IconCallback callback;
            Bitmap icon = null;
            synchronized (this) {
                if (mReleased) {
                    return;
                }
                NvsAVFileInfo info = NvsAVFileInfo.read(mediaFilePath);
                if (info != null && info.getAVFileType() != NvsAVFileInfo.AV_FILE_TYPE_AUDIO) {
                    // No frame is decoded, so every timestamp of a file gives the same blank icon,
                    // where the SDK's icon shows the picture at that time.
                    icon = NvsVideoFrameRetriever.blankFrame(info, ICON_HEIGHT);
                    mCache.put(mediaFilePath + "@" + timestamp, icon);
                }
                callback = mCallback;
            }
            if (callback != null) {
                callback.onIconReady(icon, timestamp, taskId);
            }
        });
        return taskId;
    }

    /** Ends the tasks not yet done (they report nothing) and empties the cache. */
    public synchronized void release() {
        mReleased = true;
        mCache.clear();
    }

    public interface IconCallback {
        void onIconReady(Bitmap icon, long timestamp, long taskId);
    }
}
