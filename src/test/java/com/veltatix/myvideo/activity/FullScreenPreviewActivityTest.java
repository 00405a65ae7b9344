package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPreviewActivityTest {

    /** Opened at the editing screen's time (2 s), it plays the editor's timeline on from there. */
    @Test
    public void playsTheEditorTimelineFromTheGivenTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        PreferencesManager.get().init(app);
        MediaData media = new MediaData();
        media.setPath(MediaFiles.mp4(app.getCacheDir(), "walk.mp4", 1920, 1080, 5_000_000L));
        EditorEngine.getInstance().setCurrentTimeline(EditorEngine.getInstance().createTimeline(Collections.singletonList(media)));

        Intent start = new Intent(app, FullScreenPreviewActivity.class).putExtra("start.time", 2_000_000L);
        Activity activity = Robolectric.buildActivity(FullScreenPreviewActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(2_000_000L, EditorEngine.getInstance().getCurrentTimelinePosition());
        activity.findViewById(R.id.iv_play).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        assertEquals(3000, seekBar.getProgress(), 100);
    }
}
