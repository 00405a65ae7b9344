/*
 * Draws the SeekBar's progress as text above the thumb on the bar's own canvas, with no separate
 * view. onMeasure enlarges the height to leave room for the text, and onDraw places it from the
 * thumb's bounds. mProgressText is refreshed by progress changes and setProgress, formatted
 * through an optional IntToTextFunction. mIsHideText decides whether the text is drawn. With
 * mNeedHideText, a delayed check sets mIsHideText once mSeekingTime has not been restamped for
 * DALEY_TIME milliseconds.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.myvideo.R;

public class MYSeekBarTopTextView extends AppCompatSeekBar {
    private static final int DALEY_TIME = 1000;
    private OnSeekBarListener mListener;
    private String mName;
    private IntToTextFunction mIntToTextFunction;
    //Seek打开后，是否需要隐藏TextView拖动的时候需要显示
    private boolean mNeedHideText = false;
    private long mSeekingTime;
    private String mProgressText;
    private Rect mProgressTextRect;
    private TextPaint mPaint;
    private boolean mIsHideText = false;
    private float mTextMargin;

    public MYSeekBarTopTextView(Context context) {
        // Same setup as the other constructors: creates the paint and installs the change
        // listener.
        super(context);
        mProgressTextRect = new Rect();
        init();
    }

    public MYSeekBarTopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressTextRect = new Rect();
        init();
    }

    public MYSeekBarTopTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mProgressTextRect = new Rect();
        init();
    }

    public void setIntToTextFunction(IntToTextFunction intToTextFunction) {
        this.mIntToTextFunction = intToTextFunction;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable thumb = getThumb();
        // Adds the thumb's intrinsic width plus one margin above and one below to the measured
        // height. For example, 40 px measured, a 30 px thumb and a 15 px margin give 40 + 30 + 30
        // = 100 px.
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredHeight() + thumb.getIntrinsicWidth() + (mTextMargin * 2)));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsHideText) {
            if (mPaint != null) {
                Rect bounds = getThumb().getBounds();
                mPaint.getTextBounds(mProgressText, 0, mProgressText.length(), mProgressTextRect);
                // left + width is the thumb bounds' right edge, and the paint's CENTER alignment
                // centers the text horizontally on that x.
                float x = bounds.left + bounds.width();
                // y is the text baseline, one margin above the top of a vertically centered thumb;
                // with height 100 and a 30 px thumb, (100 - 30) / 2 - 15 = 20.
                float y = (getHeight() - bounds.height()) / 2.0f - mTextMargin;
                canvas.drawText(mProgressText, x, y, mPaint);
            }
        }
    }


    private void init() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_px_30));
        mTextMargin = getResources().getDimensionPixelSize(R.dimen.dp_px_15);
        if (mNeedHideText) {
            mSeekingTime = System.currentTimeMillis();
            ThreadUtils.runOnUiThreadDelayed(() -> {
                if (System.currentTimeMillis() - mSeekingTime >= DALEY_TIME) {
                    mIsHideText = true;
                    invalidate();

                }
            }, DALEY_TIME);
        }
        initListener();
    }

    public void setNeedHideText(boolean needHideText) {
        this.mNeedHideText = needHideText;
    }

    /**
     * Installs the framework listener once, from init. The public setOnSeekBarChangeListener
     * overload below only stores an OnSeekBarListener. Calling the framework overload with an
     * OnSeekBarChangeListener would replace this internal listener and stop the text updates.
     */
    private void initListener() {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mProgressText = mIntToTextFunction != null ? mIntToTextFunction.parseIntToText(progress) : progress + "";
                mIsHideText = false;
                invalidate();
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
                // Restamping makes any hide check queued by an earlier stop or setProgress see
                // less than DALEY_TIME elapsed and skip, so the text stays drawn during the drag.
                mSeekingTime = System.currentTimeMillis();
                mIsHideText = false;
                invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar.getProgress(), mName);
                }
                if (mNeedHideText) {
                    mSeekingTime = System.currentTimeMillis();
                    ThreadUtils.runOnUiThreadDelayed(() -> {
                        // Only the check for the latest stamp passes. After a stop at t=0 and a
                        // setProgress at t=400, the first check sees 600 ms and skips, and the
                        // second, at t=1400, hides the text.
                        if (System.currentTimeMillis() - mSeekingTime >= DALEY_TIME) {
                            mIsHideText = true;
                            invalidate();
                        }
                    }, DALEY_TIME);
                }
            }
        });
    }


    public void setOnSeekBarChangeListener(OnSeekBarListener listener) {
        mListener = listener;
    }


    public void setName(String name) {
        mName = name;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // super.setProgress clamps the value and calls onProgressChanged only when it changes.
        // Recomputing the text from getProgress here keeps it current even when the value stayed
        // the same.
        mProgressText = mIntToTextFunction != null ? mIntToTextFunction.parseIntToText(getProgress()) : getProgress() + "";
        mIsHideText = false;
        invalidate();
        if (mNeedHideText) {
            mSeekingTime = System.currentTimeMillis();
            ThreadUtils.runOnUiThreadDelayed(() -> {
                if (System.currentTimeMillis() - mSeekingTime >= DALEY_TIME) {
                    mIsHideText = true;
                    invalidate();
                }
            }, DALEY_TIME);
        }
    }

    public interface OnSeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(int value, String name);
    }

    public interface IntToTextFunction {
        String parseIntToText(int progress);
    }
}
