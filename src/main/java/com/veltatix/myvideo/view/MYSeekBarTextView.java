/*
 * Wraps a SeekBar and two TextViews, inflated from one layout, into a single control. The start
 * label changes only through setStartValueAndCurrentValue. The current-value label is rewritten on
 * every progress change. Progress ints become label text through an optional IntToTextFunction, or
 * the plain number when none is set. The inner SeekBar's events are relayed to up to two
 * OnSeekBarListener callbacks. With mNeedHideText set, the current label is shown on touch or
 * setProgress. It is hidden again once mSeekingTime, which each newer event overwrites, has stayed
 * unchanged for DALEY_TIME milliseconds.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.myvideo.R;

public class MYSeekBarTextView extends LinearLayout {
    private static final int DALEY_TIME = 1000;
    private Context mContext;
    public SeekBar mSeekBar;
    private TextView mStartText;
    private TextView mCurrentText;
    private OnSeekBarListener mListener;
    private String mName;
    /**
     * Second listener: it only ever receives onProgressChanged, while the touch callbacks go to
     * mListener alone.
     */
    private OnSeekBarListener mAngleChangedListener;
    private float mTotalValue = 20;
    /**
     * Optional formatter for label text; when it is null, labels show the number concatenated into
     * a string.
     */
    private IntToTextFunction mIntToTextFunction;
    //Seek打开后，是否需要隐藏TextView拖动的时候需要显示
    private boolean mNeedHideText = false;
    /**
     * Time of the latest event that can lead to hiding; a delayed check hides the label only if
     * this stamp is at least DALEY_TIME ms old.
     */
    private long mSeekingTime;

    public MYSeekBarTextView(Context context) {
        super(context);
        initView(context);
    }

    public MYSeekBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MYSeekBarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setIntToTextFunction(IntToTextFunction intToTextFunction) {
        this.mIntToTextFunction = intToTextFunction;
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_edit_text_daley, this);
        mSeekBar = view.findViewById(R.id.seek_bar_view);
        mStartText = view.findViewById(R.id.tv_start_text);
        mCurrentText = view.findViewById(R.id.tv_current_text);
        if (mNeedHideText) {
            mCurrentText.setVisibility(INVISIBLE);
        } else {
            mCurrentText.setVisibility(VISIBLE);
        }
        initListener();
    }

    public float getMaxProgress() {
        return mSeekBar.getMax();
    }

    public float getMinProgress() {
        return 0;
    }

    public void setTotalValue(float total) {
        this.mTotalValue = total;
    }

    public void setNeedHideText(boolean mNeedHideText) {
        this.mNeedHideText = mNeedHideText;
    }

    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mCurrentText != null) {
                    String text = null;
                    if (mIntToTextFunction != null) {
                        text = mIntToTextFunction.parseIntToText(progress);
                    } else {
                        text = progress + "";
                    }
                    mCurrentText.setText(text);
                }
                if (mListener != null) {
                    mListener.onProgressChanged(seekBar, progress, fromUser);
                }
                if (mAngleChangedListener != null) {
                    mAngleChangedListener.onProgressChanged(seekBar, progress, fromUser);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStartTrackingTouch(seekBar);
                }
                // Restamping here makes any hide check queued by an earlier stop or setProgress
                // see less than DALEY_TIME elapsed and skip, so the label stays visible during the
                // drag.
                if (mNeedHideText && mCurrentText != null) {
                    mSeekingTime = System.currentTimeMillis();
                    mCurrentText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    // Reports the final progress with the name given to setName, which is null if
                    // setName was never called.
                    mListener.onStopTrackingTouch(seekBar.getProgress(), mName);
                }
                if (mNeedHideText) {
                    mSeekingTime = System.currentTimeMillis();
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the check for the latest stamp passes. A stop at t=0 queues a
                            // check for t=1000, and a setProgress at t=400 restamps to 400. The
                            // first check then sees 600 ms and does nothing, and the second,
                            // firing at t=1400, sees 1000 ms and hides the label.
                            if (System.currentTimeMillis() - mSeekingTime >= DALEY_TIME) {
                                if (mCurrentText != null) {
                                    mCurrentText.setVisibility(INVISIBLE);
                                }
                            }
                        }
                    }, DALEY_TIME);
                }
            }
        });
    }


    public void setOnSeekBarChangeListener(OnSeekBarListener listener) {
        mListener = listener;
    }

    public void setAngleChangedListener(OnSeekBarListener listener) {
        mAngleChangedListener = listener;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setMax(int max) {
        if (mSeekBar != null) {
            mSeekBar.setMax(max);
        }
    }

    /**
     * SeekBar.setProgress clamps the value to its range and, when the value changes, runs
     * onProgressChanged above with fromUser false, which notifies both listeners. The label is
     * then rewritten from the stored progress, so it is set even when the value is unchanged; with
     * max 100, setProgress(150) stores and shows 100.
     */
    public void setProgress(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
        if (mCurrentText != null) {
            // Forces the label visible even after setEndTextVisible(false); with mNeedHideText,
            // the delayed check below hides it again.
            mCurrentText.setVisibility(VISIBLE);
            String text = null;
            if (mIntToTextFunction != null) {
                text = mIntToTextFunction.parseIntToText(mSeekBar.getProgress());
            } else {
                text = mSeekBar.getProgress() + "";
            }
            mCurrentText.setText(text);
        }
        if (mNeedHideText) {
            mSeekingTime = System.currentTimeMillis();
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - mSeekingTime >= DALEY_TIME) {
                        if (mCurrentText != null) {
                            mCurrentText.setVisibility(INVISIBLE);
                        }
                    }
                }
            }, DALEY_TIME);
        }
    }

    public int getProgress() {
        if (mSeekBar != null) {
            return mSeekBar.getProgress();
        } else {
            return 0;
        }
    }

    public int getProgressLeftDis() {
        if (mSeekBar != null) {
            return mSeekBar.getLeft();
        } else {
            return 0;
        }
    }

    /**
     * GONE lets the layout reclaim the start label's space, whereas setEndTextVisible uses
     * INVISIBLE so the current label keeps its slot.
     */
    public void setStartTextVisible(boolean visible) {
        mStartText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEndTextVisible(boolean visible) {
        mCurrentText.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * The formatter receives the floats truncated toward zero, so 2.7 becomes 2. Without a
     * formatter the float text is used, so 2.0 shows as "2.0" rather than the "2"
     * onProgressChanged would show. The next progress change overwrites the current label.
     */
    public void setStartValueAndCurrentValue(float startValue, float currentValue) {
        if (mStartText != null) {
            String text = null;
            if (mIntToTextFunction != null) {
                text = mIntToTextFunction.parseIntToText((int) startValue);
            } else {
                text = startValue + "";
            }
            mStartText.setText(text);
        }
        if (mCurrentText != null) {
            String text = null;
            if (mIntToTextFunction != null) {
                text = mIntToTextFunction.parseIntToText((int) currentValue);
            } else {
                text = currentValue + "";
            }
            mCurrentText.setText(text);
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
