package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class ClipCuttingActivityTest {

    /** The region's top left corner dragged to the picture's middle: the clip keeps its bottom right quarter. */
    @Test
    public void aCropReachesTheClip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        PreferencesManager.get().init(app);
        MediaData media = new MediaData();
        media.setPath(MediaFiles.mp4(app.getCacheDir(), "walk.mp4", 1920, 1080, 5_000_000L));
        EditorEngine.getInstance().setCurrentTimeline(EditorEngine.getInstance().createTimeline(Collections.singletonList(media)));

        Intent start = new Intent(app, ClipCuttingActivity.class).putExtra(ClipCuttingActivity.TRACK_INDEX, 0)
                .putExtra(ClipCuttingActivity.CLIP_INDEX, 0);
        Activity activity = Robolectric.buildActivity(ClipCuttingActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        View region = activity.findViewById(R.id.cut_region);
        // the picture fitted into the view and centred, as 16:9
        float width = region.getWidth();
        float top = (region.getHeight() - width * 9 / 16) / 2;
        drag(region, 0, top, width / 2, region.getHeight() / 2f);
        activity.findViewById(R.id.tv_confirm).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MeicamVideoClip clip = EditorEngine.getInstance().getVideoClip(0, 0);
        MeicamVideoFx crop = clip.getVideoFxByType("rawBuiltin", "cropper_ext");
        assertEquals(0, crop.getFloatVal("Bounding Left"), 1);
        assertEquals(0, crop.getFloatVal("Bounding Top"), 1);
        assertEquals(960, crop.getFloatVal("Bounding Right"), 1);
        assertEquals(-540, crop.getFloatVal("Bounding Bottom"), 1);
        assertEquals(960, clip.getRectWidth(), 1);
        assertEquals("free", crop.getStringVal("cropperRatio"));
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
