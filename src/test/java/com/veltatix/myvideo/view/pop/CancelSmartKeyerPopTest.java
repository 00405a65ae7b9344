/*
 * Shows two popups on a bare activity and drives them as a user would, through Back key events, a
 * touch near the decor's top left corner and clicks on their buttons. After each gesture it checks
 * whether the popup still has the decor view as its parent and what its listener has received.
 * CancelSmartKeyerPop must stay up through Back and an outside tap, and confirm and cancel each
 * report one Boolean and close it. DeleteDraftPop is the opposite: both gestures close it and call
 * neither listener method.
 */
package com.veltatix.myvideo.view.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.veltatix.myvideo.R;
import com.veltatix.third.pop.core.BasePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.UserGrants;

@RunWith(RobolectricTestRunner.class)
public class CancelSmartKeyerPopTest {

    @Test
    public void onlyItsButtonsCloseItAndEachReportsTheChoice() {
        UserGrants.grantAsked();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // results::add records each choice in order, so the list shows both which button fired and
        // how many times.
        CancelSmartKeyerPop pop = CancelSmartKeyerPop.create(results::add, activity);

        showAndLayOut(pop);
        View decor = activity.getWindow().getDecorView();
        // Being shown means having the decor view as parent; after dismissal the parent is null,
        // which the asserts below use as the closed state.
        assertSame(decor, pop.getParent());
        pressBack(activity);
        tapTopLeftCorner(activity);
        assertSame("Back and a tap outside are turned off", decor, pop.getParent());
        assertFalse(activity.isFinishing());
        assertEquals(List.of(), results);

        pop.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of(true), results);
        assertNull(pop.getParent());

        // The popup just dismissed by confirm is shown again, so a dismissed popup must be
        // reopenable with its listener still firing.
        showAndLayOut(pop);
        pop.findViewById(R.id.tv_cancel).performClick();
        assertEquals(List.of(true, false), results);
        assertNull(pop.getParent());
    }

    @Test
    public void backAndATapOutsideCloseAPopupThatAllowsThem() {
        UserGrants.grantAsked();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        DeleteDraftPop pop = DeleteDraftPop.create(activity, new DeleteDraftPop.EventListener() {
            @Override
            public void onDelete() {
                events.add("delete");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });

        showAndLayOut(pop);
        tapTopLeftCorner(activity);
        assertNull(pop.getParent());

        showAndLayOut(pop);
        pressBack(activity);
        assertNull(pop.getParent());
        assertFalse("the popup takes Back, not the activity", activity.isFinishing());
        assertEquals(List.of(), events);
    }

    /**
     * show() alone does not finish attaching and laying out the popup; idling the main looper runs
     * what it queued there, so the popup is attached before the next gesture.
     */
    private static void showAndLayOut(BasePopupView pop) {
        pop.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressBack(AppCompatActivity activity) {
        // Both halves of the key press are sent, down then up, as the system sends them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void tapTopLeftCorner(AppCompatActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The point (2, 2) lies inside the window but outside the popup's content, so it counts as
        // a tap outside, as the DeleteDraftPop test shows by closing.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 2, 0));
    }
}
