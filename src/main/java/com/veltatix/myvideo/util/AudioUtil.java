/*
 * Loads the device's audio on the IO pool and posts the list back to the main thread. getAudioList
 * is the entry point, and query builds one MusicInfo per cursor row. The listener is called only
 * while the activity is not finishing.
 */
package com.veltatix.myvideo.util;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.myvideo.bean.MusicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio of the device, read from MediaStore off the main thread, as MusicInfo (times in
 * microseconds, trimmed to the whole file), the newest first.
 */
public class AudioUtil {
    /**
     * Column order matters: query reads these values by index 0 to 3 in this order.
     */
    private static final String[] PROJECTION = {MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.DURATION};

    private final Activity mActivity;

    public AudioUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * Hands the list to the listener on the main thread. The device's audio is the only music the
     * app has, so the local and the other list are both that one.
     */
    public void getAudioList(boolean local, AudioLoadListener listener) {
        ThreadUtils.getIoPool().execute(() -> {
            List<MusicInfo> list = query();
            ThreadUtils.runOnUiThread(() -> {
                // A list that arrives after the activity began finishing is dropped, so the
                // listener is never called then.
                if (!mActivity.isFinishing()) {
                    listener.loadComplete(list);
                }
            });
        });
    }

    private List<MusicInfo> query() {
        List<MusicInfo> list = new ArrayList<>();
        try (Cursor cursor = mActivity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC")) {
            // A null cursor yields an empty list rather than an error.
            while (cursor != null && cursor.moveToNext()) {
                MusicInfo info = new MusicInfo();
                info.setFilePath(cursor.getString(0));
                info.setTitle(cursor.getString(1));
                info.setArtist(cursor.getString(2));
                // milliseconds
                info.setDuration(cursor.getLong(3) * 1000);
                info.setTrimIn(0);
                info.setTrimOut(info.getDuration());
                list.add(info);
            }
        }
        return list;
    }

    public interface AudioLoadListener {
        void loadComplete(List<MusicInfo> list);
    }
}
