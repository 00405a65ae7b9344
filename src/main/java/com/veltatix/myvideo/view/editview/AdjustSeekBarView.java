/*
 * Seek bar panel with an end label, a title and a confirm icon that relays slider and confirm
 * events to a BottomEventListener. The end label first shows the maximum set through setSeekBarMax
 * and then follows the current progress on every change. Each forwarded slider event carries 0 as
 * its index argument, and confirm reports onDismiss(true).
 */
package com.veltatix.myvideo.view.editview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltatix.myvideo.R;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.myvideo.view.MYSeekBarTextView;

public class AdjustSeekBarView extends RelativeLayout {

    public MYSeekBarTextView mSeekBar;
    private TextView mTvStart;
    public TextView mTvEnd;
    private ImageView mIvConfirm;
    public TextView mTvContent;

    /**
     * Caller-chosen tag, only stored and returned by getType.
     */
    private String mType;
    private BottomEventListener mEventListener;
    /**
     * Last string resource passed to setContentText, so callers can read which title is shown.
     */
    private int mResourceId;

    public AdjustSeekBarView(Context context) {
        this(context, null);
    }

    public AdjustSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView already ends with initListener, so listener setup runs twice per construction.
     */
    public AdjustSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    public AdjustSeekBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        initListener();
    }

    protected void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_adjust_seek_bar, this);
        mSeekBar = view.findViewById(R.id.seek_bar);
        mTvStart = view.findViewById(R.id.tv_start);
        mTvEnd = view.findViewById(R.id.tv_end);
        mIvConfirm = view.findViewById(R.id.iv_confirm);
        mTvContent = view.findViewById(R.id.tv_content);
        // The start label stays hidden; only the end label carries a number.
        mTvStart.setVisibility(GONE);
        initListener();
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * e.g. max 100 shows "100" until the first progress change replaces it.
     */
    public void setSeekBarMax(int max) {
        mSeekBar.setMax(max);
        mTvEnd.setText(max + "");
    }

    public void setContentText(int resourceId) {
        mResourceId = resourceId;
        mTvContent.setText(resourceId);
    }

    public int getResourceId() {
        return mResourceId;
    }


    public void setProgress(int progress) {
        mSeekBar.setProgress(progress);
    }

    private void changeProgressText(String leftText) {
        mTvEnd.setText(leftText);
    }

    protected void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new MYSeekBarTextView.OnSeekBarListener() {
            @Override
            public void onStopTrackingTouch(int progress, String progressStr) {
                if (mEventListener != null) {
                    mEventListener.onStopTrackingTouch(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mEventListener != null) {
                    mEventListener.onStartTrackingTouch(0);
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress overwrites the end label, e.g. 35 shows "35".
                changeProgressText(progress + "");
                if (mEventListener != null) {
                    mEventListener.onProgressChanged(progress, fromUser, 0);
                }
            }
        });
        mIvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the confirm tap does nothing.
                if (mEventListener != null) {
                    mEventListener.onDismiss(true);
                }
            }
        });
    }

    public void setListener(BottomEventListener eventListener) {
        this.mEventListener = eventListener;
    }
}
