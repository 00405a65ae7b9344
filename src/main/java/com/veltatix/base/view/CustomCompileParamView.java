/*
 * Keeps the choices in mData and the chosen index in mSelected; every change of selection, from
 * code or touch, goes through select, which redraws and tells the listener. xOf spaces the stops
 * evenly and indexOf maps a touch to the nearest one, so drawing and hit testing always agree.
 */
package com.veltatix.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.veltatix.base.R;
import com.veltatix.base.view.bean.CompileParamData;

import java.util.ArrayList;
import java.util.List;

/**
 * A slider over the choices of one compile parameter (resolution, frame rate): a stop with its
 * text per choice, one of them selected. Dragging or tapping selects the nearest stop. The
 * choices come from android:entries in the layout or from setSelectedData(List).
 */
public class CustomCompileParamView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mDotRadius;
    private final List<CompileParamData> mData = new ArrayList<>();
    private int mSelected = -1;
    private OnFunctionSelectedListener mListener;

    public CustomCompileParamView(Context context) {
        this(context, null);
    }

    public CustomCompileParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 9 * density;
        mDotRadius = 3 * density;
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // Each android:entries item becomes a choice showing that text; none is selected until a
        // setter or a touch picks one.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            for (CharSequence entry : entries) {
                CompileParamData data = new CompileParamData();
                data.setShowData(entry.toString());
                mData.add(data);
            }
        }
    }

    public void setOnFunctionSelectedListener(OnFunctionSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Makes these the choices and selects the recommended one (else the first).
     */
    public void setSelectedData(List<CompileParamData> data) {
        mData.clear();
        int recommended = 0;
        if (data != null) {
            mData.addAll(data);
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isRecommend()) {
                    recommended = i;
                    break;
                }
            }
        }
        // Reset first so select sees a change and the listener hears of the new choice, even when
        // its index equals the old one.
        mSelected = -1;
        // Example: with the third item marked recommended the selection becomes 2, with none
        // marked 0, and an empty list gives -1 with no listener call.
        select(mData.isEmpty() ? -1 : recommended);
        requestLayout();
    }

    /**
     * Selects the choice showing the same text as data.
     */
    public void setSelectedData(CompileParamData data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            // Matches by shown text only; TextUtils.equals lets two null texts match. No match
            // leaves the selection as it was.
            if (TextUtils.equals(mData.get(i).getShowData(), data.getShowData())) {
                select(i);
                return;
            }
        }
    }

    private void select(int index) {
        // Skipping an unchanged index keeps a drag from sending the same choice on every move
        // event.
        if (index == mSelected) {
            return;
        }
        mSelected = index;
        invalidate();
        if (index >= 0 && mListener != null) {
            mListener.onSelected(mData.get(index));
        }
    }

    private float xOf(int index) {
        // Stops keep a thumb diameter from each padded edge so the large selected circle is not
        // clipped.
        float start = getPaddingLeft() + mThumbRadius * 2;
        float width = getWidth() - getPaddingRight() - mThumbRadius * 2 - start;
        // Example: padding 0, radius 10, width 240 and 3 choices give start 20, span 200 and stops
        // at 20, 120 and 220; a single choice sits at 120.
        return mData.size() < 2 ? start + width / 2 : start + width * index / (mData.size() - 1);
    }

    private int indexOf(float x) {
        // Stays -1 for an empty list; on a tie the lower index wins, because only a strictly
        // smaller distance replaces it.
        int nearest = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < mData.size(); i++) {
            float d = Math.abs(x - xOf(i));
            if (d < distance) {
                distance = d;
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Three thumb radii (the diameter plus a radius of gap) above one text line, matching
        // where onDraw puts the text.
        int height = (int) (mThumbRadius * 3 + fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty()) {
            return;
        }
        float cy = getPaddingTop() + mThumbRadius;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_seek_track));
        // A thin bar, two thirds of a dot radius thick, from the first stop to the last.
        canvas.drawRect(xOf(0), cy - mDotRadius / 3, xOf(mData.size() - 1), cy + mDotRadius / 3, mPaint);
        // Subtracting the negative ascent puts the top of the text one radius below the selected
        // circle.
        float textY = cy + mThumbRadius * 2 - mPaint.getFontMetrics().ascent;
        for (int i = 0; i < mData.size(); i++) {
            boolean selected = i == mSelected;
            mPaint.setColor(ContextCompat.getColor(getContext(), selected ? R.color.base_seek_range : R.color.base_seek_track));
            canvas.drawCircle(xOf(i), cy, selected ? mThumbRadius : mDotRadius, mPaint);
            mPaint.setColor(ContextCompat.getColor(getContext(), selected ? R.color.base_seek_range : R.color.base_seek_text));
            canvas.drawText(mData.get(i).getShowData(), xOf(i), textY, mPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onTouched();
                }
                select(indexOf(event.getX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                select(indexOf(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onRelease();
                }
                // Release keeps the selection made on the last move event.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnFunctionSelectedListener {
        void onSelected(CompileParamData data);

        void onTouched();

        void onRelease();
    }
}
