/*
 * Shows a two-thumb seek bar for an audio clip's fade-in and fade-out lengths and reports changes
 * to a listener. create puts the maximum duration and both fade values in the arguments Bundle.
 * initView reads them back, dividing each by 1000 into bar progress, and wires the range
 * callbacks. When a thumb stops moving, its value is multiplied by 1,000,000 and both fades are
 * sent together through onAudioFadeChange. setSeekBarMax and setProgress use the bar found in
 * initView, so they only work after it has run.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;
import android.view.View;

import com.veltatix.base.model.BaseFragment;
import com.veltatix.base.view.HorizontalSeekBar;
import com.veltatix.myvideo.R;

/**
 * 音频淡入淡出
 */
public class AudioFadeFragment extends BaseFragment {
    private HorizontalSeekBar mSeekBar;
    /**
     * Last fade-in value in the caller's units, not bar units; it is sent together with
     * mFadeOutProgress on every change, so both must stay current.
     */
    private long mFadeInProgress;
    private long mFadeOutProgress;
    /**
     * Kept only in this field, not in the arguments Bundle; each callback checks it for null
     * before reporting.
     */
    private VolumeFragment.EventListener mEventListener;

    private static final String BUNDLE_FADE_IN = "fadeIn";
    private static final String BUNDLE_FADE_Out = "fadeOut";
    private static final String BUNDLE_MAX_DURATION = "maxDuration";

    public static AudioFadeFragment create(long maxDuration, long fadeIn, long fadeOut, VolumeFragment.EventListener listener) {
        AudioFadeFragment fragment = new AudioFadeFragment();
        fragment.setEventListener(listener);
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_FADE_IN, fadeIn);
        bundle.putLong(BUNDLE_FADE_Out, fadeOut);
        bundle.putLong(BUNDLE_MAX_DURATION, maxDuration);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_audio_fade;
    }

    @Override
    protected void initView(View view) {
        mSeekBar = view.findViewById(R.id.seek_bar);
        mSeekBar.setTransformText(1000, 1);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Example: a maximum of 15,500,000 becomes a bar maximum of 15500 after the float
            // division and truncation to int.
            setSeekBarMax((int) (arguments.getLong(BUNDLE_MAX_DURATION) / 1000F));
            long fadeIn = arguments.getLong(BUNDLE_FADE_IN);
            long fadeOut = arguments.getLong(BUNDLE_FADE_Out);
            setProgress(fadeIn, fadeOut);
        }
        initListener();
    }

    private void initListener() {
        mSeekBar.setOnRangeListener(new HorizontalSeekBar.onRangeListener() {
            @Override
            public void onLeftScrollEnd(float minValue) {
                // Example: a left thumb value of 2.5 is stored as 2,500,000, and the unchanged
                // fade-out value is reported with it.
                mFadeInProgress = (long) (minValue * 1000000);
                if (mEventListener != null) {
                    mEventListener.onAudioFadeChange(mFadeInProgress, mFadeOutProgress);
                }
            }

            @Override
            public void onRightScrollEnd(float maxValue) {
                mFadeOutProgress = (long) (maxValue * 1000000);
                if (mEventListener != null) {
                    mEventListener.onAudioFadeChange(mFadeInProgress, mFadeOutProgress);
                }
            }

            // Left empty, so nothing is reported while a thumb is being dragged; only the
            // scroll-end callbacks update and send the fades.
            @Override
            public void onRange(float minValue, float maxValue) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    public void setEventListener(VolumeFragment.EventListener eventListener) {
        mEventListener = eventListener;
    }

    public void setSeekBarMax(int progressMax) {
        mSeekBar.setMaxProgress(progressMax);
    }

    public void setProgress(long progressIn, long progressOut) {
        mFadeInProgress = progressIn;
        mFadeOutProgress = progressOut;
        // Uses the same division as the maximum, so an input of 2,000,000 places the left thumb at
        // 2000, while the fields keep the undivided values.
        mSeekBar.setLeftProgress((int)(progressIn / 1000F), false);
        mSeekBar.setRightProgress((int) (progressOut / 1000F));
    }

    @Override
    protected void onLazyLoad() {

    }
}
