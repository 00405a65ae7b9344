/*
 * Feeds touch events straight to a view's dispatchTouchEvent: a down, one or more moves, then an
 * up, 10 ms apart and sharing one down time, followed by running the main looper so posted work
 * happens. The view must be laid out, since drag works from its width and height.
 */
package testsupport;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.robolectric.shadows.ShadowLooper;

/**
 * A finger on a laid-out view: a seek bar dragged to a progress (what the user's drag reports,
 * fromUser and the tracking calls), a view pressed and moved, a scrolling view swiped.
 */
public final class Gestures {
    private Gestures() {
    }

    public static void drag(SeekBar seekBar, int progress) {
        // Example: width 500, padding 10 on each side, max 100, progress 40. The track is 480
        // wide, so x = 10 + 480 * 40 / 100 = 202.
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float x = seekBar.getPaddingLeft() + width * progress / (float) seekBar.getMax();
        float y = seekBar.getHeight() / 2f;
        // The press starts at the left end of the track, progress 0, and moves to x in the middle
        // of the bar's height.
        press(seekBar, seekBar.getPaddingLeft(), y, x, y);
    }

    /** Down at (fromX, fromY), a move to (toX, toY), up there. */
    public static void press(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        send(view, MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        send(view, MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** From (x, fromY) to (x, toY) in two moves: a scrolling view takes the gesture on the first, scrolls on the second. */
    public static void swipe(View view, float x, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        send(view, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Example: fromY 800 and toY 200 give a first move to 500.
        send(view, MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
        send(view, MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, toY, 0));
        send(view, MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void send(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // Each event is recycled once it has been dispatched. A view must not keep a reference to
        // it.
        event.recycle();
    }
}
