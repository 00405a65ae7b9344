package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.veltatix.base.utils.Utils;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;
import com.veltatix.player.view.TailorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.MediaFiles;

@RunWith(RobolectricTestRunner.class)
public class ClipReplaceActivityTest {

    /** The 2 s window of a 10 s video scrolled a quarter of the way: it starts at 2.5 s. */
    @Test
    public void theChosenStartComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        PreferencesManager.get().init(app);
        String video = MediaFiles.mp4(app.getCacheDir(), "sea.mp4", 1280, 720, 10_000_000L);

        Intent start = new Intent(app, ClipReplaceActivity.class).putExtra(ClipReplaceActivity.VIDEO_PATH, video)
                .putExtra(ClipReplaceActivity.VIDEO_LIMIT, 2_000_000L);
        Activity activity = Robolectric.buildActivity(ClipReplaceActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        TailorView tailor = activity.findViewById(R.id.activity_tailor_view);
        ((ViewGroup) tailor).getChildAt(0).scrollTo((int) Math.round(tailor.getPixelPerMicrosecond() * 2_500_000L), 0);
        activity.findViewById(R.id.activity_tailor_sure).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2_500_000L, shadowOf(activity).getResultIntent().getLongExtra(ClipReplaceActivity.INTENT_TRAM, -1), 20_000);
    }
}
