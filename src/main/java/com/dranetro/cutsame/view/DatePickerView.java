/*
 * The wheel's state is an index into a private copy of the entries plus a pixel offset. Touch
 * moves change only these two values, and onDraw lays out the rows from them. Setting data or a
 * selection clears the offset, and lifting the finger snaps the offset to zero and reports the
 * selected entry's text.
 */
package com.dranetro.cutsame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of entries (CustomDatePicker's hours, minutes, seconds and frames): five rows show, the
 * selected entry in the middle, larger, followed by the unit. A vertical drag turns the wheel; when
 * the finger lifts it rests on the entry nearest the middle and reports it. A looping wheel goes
 * round from the last entry to the first.
 */
public class DatePickerView extends View {
    private static final int ROWS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private String mUnit = "";
    private boolean mCanScroll = true;
    private boolean mIsLoop = true;
    /** How far the wheel is turned from the selected entry, in pixels (down is positive). */
    private float mOffset;
    /**
     * The y of the last touch event, so each move turns the wheel by the change since then.
     */
    private float mLastY;
    private onSelectListener mSelectListener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setUnit(String unit) {
        mUnit = unit == null ? "" : unit;
        invalidate();
    }

    /** The wheel shows these entries from the first. */
    public void setData(ArrayList<String> data) {
        // The list is copied, so later changes to the caller's list do not move the wheel. null
        // gives an empty wheel that draws nothing and ignores touch.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        mSelected = 0;
        mOffset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        // Out-of-range indices are ignored, including the -1 that indexOf gives for unknown text.
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mOffset = 0;
            invalidate();
        }
    }

    /** Selects the entry with this text; no such entry changes nothing. */
    public void setSelected(String text) {
        setSelected(mData.indexOf(text));
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public void setIsLoop(boolean isLoop) {
        mIsLoop = isLoop;
    }

    private float rowHeight() {
        // A height of 500 gives rows of 100 px. Before layout the height is 0, and so is every
        // row.
        return getHeight() / (float) ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float rowHeight = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // i runs from -3 to 3: the five shown rows plus one beyond each edge, so a row being
        // dragged in is drawn before it is fully inside.
        for (int i = -ROWS / 2 - 1; i <= ROWS / 2 + 1; i++) {
            int index = mSelected + i;
            if (mIsLoop) {
                // floorMod also wraps negative indices: with 24 entries, selected 1 and i -3 give
                // index 22.
                index = Math.floorMod(index, mData.size());
            } else if (index < 0 || index >= mData.size()) {
                continue;
            }
            // mOffset moves every row together; a positive offset pushes the rows down.
            float y = centerY + i * rowHeight + mOffset;
            // distance counts rows from the middle, capped at 2. At 0 the text is 0.6 of a row
            // tall and opaque; at 2 it is 0.36 of a row with alpha 76.
            float distance = Math.min(Math.abs(y - centerY) / rowHeight, 2);
            mPaint.setTextSize(rowHeight * (0.6f - 0.12f * distance));
            mPaint.setColor(Color.argb((int) (255 * (1 - 0.35f * distance)), 0x33, 0x33, 0x33));
            // Moving the baseline by half of ascent plus descent centres the glyphs on y rather
            // than sitting them on it.
            float baseline = y - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(mData.get(index), centerX, baseline, mPaint);
            // The unit is drawn only beside the centre slot's entry, in smaller left-aligned text
            // 0.2 row past that entry's right edge. textWidth is measured before the size changes,
            // and the alignment is reset afterwards so the next row centres again.
            if (i == 0) {
                float textWidth = mPaint.measureText(mData.get(index));
                mPaint.setTextSize(rowHeight * 0.35f);
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mUnit, centerX + textWidth / 2 + rowHeight * 0.2f, baseline, mPaint);
                mPaint.setTextAlign(Paint.Align.CENTER);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off or no entries, the event falls through to View and the wheel stays
        // still.
        if (!mCanScroll || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                turn(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger snaps the wheel back to the selected entry by clearing the
                // offset. The selection already changed during the moves, and a tap without moving
                // still reports the current entry.
                mOffset = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mData.get(mSelected));
                }
                break;
            default:
                break;
        }
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    /** Turns the wheel by dy pixels; the entry that passes the middle becomes the selected one. */
    private void turn(float dy) {
        float rowHeight = rowHeight();
        mOffset += dy;
        // Each half row passed selects the entry above and takes one row off the offset. With 100
        // px rows, an offset of 130 becomes the previous entry with offset 30.
        while (mOffset > rowHeight / 2 && (mIsLoop || mSelected > 0)) {
            mSelected = Math.floorMod(mSelected - 1, mData.size());
            mOffset -= rowHeight;
        }
        while (mOffset < -rowHeight / 2 && (mIsLoop || mSelected < mData.size() - 1)) {
            mSelected = Math.floorMod(mSelected + 1, mData.size());
            mOffset += rowHeight;
        }
        // Without looping, the wheel cannot be pulled past its first or last entry: the offset is
        // cleared there instead of growing.
        if (!mIsLoop && ((mSelected == 0 && mOffset > 0) || (mSelected == mData.size() - 1 && mOffset < 0))) {
            mOffset = 0;
        }
        invalidate();
    }
}
