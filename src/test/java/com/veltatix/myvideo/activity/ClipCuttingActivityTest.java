/*
 * Drags the crop region's top-left corner to the middle of the picture, confirms, and checks the
 * cropper effect and the clip width the engine then holds. The picture's top edge inside the
 * region is derived by assuming it fills the region's width at 16:9 and is centred vertically.
 */
package com.veltatix.myvideo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.myvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.EditingScreen;

@RunWith(RobolectricTestRunner.class)
public class ClipCuttingActivityTest {

    /** The region's top left corner dragged to the picture's middle: the clip keeps its bottom right quarter. */
    @Test
    public void aCropReachesTheClip() throws Exception {
        DraftEditActivity editor = EditingScreen.open();
        ClipCuttingActivity activity = EditingScreen.tap(editor, R.id.menu_crop, ClipCuttingActivity.class);
        View region = activity.findViewById(R.id.cut_region);
        // the picture fitted into the view and centred, as 16:9
        float width = region.getWidth();
        // For a region 1080 wide and 1920 high, the picture is 607.5 high, so its top is (1920 -
        // 607.5) / 2 = 656.25.
        float top = (region.getHeight() - width * 9 / 16) / 2;
        drag(region, 0, top, width / 2, region.getHeight() / 2f);
        activity.findViewById(R.id.tv_confirm).performClick();

        assertTrue(activity.isFinishing());
        // The engine's clip is read only after returning to the editor; each bound below is
        // allowed 1 unit of slack.
        EditingScreen.back(editor, activity);
        MeicamVideoClip clip = EditorEngine.getInstance().getVideoClip(0, 0);
        MeicamVideoFx crop = clip.getVideoFxByType("rawBuiltin", "cropper_ext");
        assertEquals(0, crop.getFloatVal("Bounding Left"), 1);
        assertEquals(0, crop.getFloatVal("Bounding Top"), 1);
        assertEquals(960, crop.getFloatVal("Bounding Right"), 1);
        assertEquals(-540, crop.getFloatVal("Bounding Bottom"), 1);
        assertEquals(960, clip.getRectWidth(), 1);
        assertEquals("free", crop.getStringVal("cropperRatio"));
        assertTrue(editor.findViewById(R.id.tv_undo).isEnabled());
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // Down at the start point, then one move and an up at the end point, 10 ms apart and
        // sharing one down time, make a single gesture with no meta keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
