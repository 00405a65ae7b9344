/*
 * Opens CustomDatePicker at a given timecode, drags two of its wheels by whole rows, confirms, and
 * checks the single string handed to the result callback. Drags are built from synthesized touch
 * events on the wheel views. The looper is idled after show so the dialog is laid out before the
 * wheel heights are read.
 */
package com.dranetro.cutsame.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dranetro.cutsame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The timecode picker: the wheels start at the given time, a drag turns one, confirm gives the
 * time chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    @Test
    public void aWheelTurnedByADragChangesTheConfirmedTime() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        CustomDatePicker picker = new CustomDatePicker(activity, results::add);
        // Looping is off, so a wheel pushed past either end stops there instead of wrapping.
        picker.setIsLoop(false);
        picker.show("01:05:00:12");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        View minutes = dialog.findViewById(R.id.pv_minute);
        // Treats each wheel as five rows tall, so one row is a fifth of its height.
        float row = minutes.getHeight() / 5f;
        // Dragging up by two rows moves the minute wheel from 05 to 07.
        drag(minutes, minutes.getHeight() / 2f, -row * 2);
        View seconds = dialog.findViewById(R.id.pv_second);
        // Dragging down by one row would move seconds before 00, but without looping the wheel
        // stays at 0.
        drag(seconds, seconds.getHeight() / 2f, row);
        dialog.findViewById(R.id.tv_confirm).performClick();

        // The input "01:05:00:12" comes back as "1:7:0:12": the two changed wheels are applied,
        // and the values carry no zero padding.
        assertEquals("a wheel that does not loop stops at its first entry", List.of("1:7:0:12"), results);
    }

    /**
     * Presses at the centre column, moves in four equal quarter steps, and releases at y + dy, all
     * with one timestamp. With dy = -2 rows, the moves land at -0.5, -1, -1.5 and -2 rows.
     */
    private static void drag(View view, float y, float dy) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + dy * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
