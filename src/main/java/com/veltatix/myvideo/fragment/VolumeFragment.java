/*
 * Shows one seek bar for a clip's volume in percent, from 0 to MAX_VOLUME. create stores the
 * listener and puts the starting volume into the arguments. initView sets the bar's range first
 * and its start value second, then reports the value only when the user lets go of the bar.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.veltatix.base.model.BaseFragment;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.view.MYSeekBarTextView;

/**
 * The volume tab of the volume panel: the clip's volume in percent (100 as recorded, up to twice
 * that), told to the listener as the bar stops.
 */
public class VolumeFragment extends BaseFragment {
    /**
     * Argument key under which create stores the starting volume.
     */
    private static final String BUNDLE_VOLUME = "volume";
    /**
     * Twice the recorded level, which is 100.
     */
    private static final int MAX_VOLUME = 200;
    private EventListener mEventListener;

    public static VolumeFragment create(int volume, EventListener listener) {
        VolumeFragment fragment = new VolumeFragment();
        fragment.mEventListener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_VOLUME, volume);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_volume;
    }

    @Override
    protected void initView(View view) {
        MYSeekBarTextView seekBar = view.findViewById(R.id.seek_bar);
        seekBar.setMax(MAX_VOLUME);
        // Without arguments the bar starts at 100. Because setMax ran first, a start value up to
        // 200 fits the bar's range.
        seekBar.setProgress(getArguments() == null ? 100 : getArguments().getInt(BUNDLE_VOLUME));
        seekBar.setOnSeekBarChangeListener(new MYSeekBarTextView.OnSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            // Only the release reports, so one drag gives one volume change rather than one per
            // step.
            @Override
            public void onStopTrackingTouch(int value, String name) {
                if (mEventListener != null) {
                    mEventListener.onVolumeChange(value);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onLazyLoad() {
    }

    /**
     * What the volume panel's tabs tell: the volume in percent, the fades in microseconds.
     */
    public interface EventListener {
        /**
         * Volume in percent, 100 being the recorded level.
         */
        void onVolumeChange(int volume);

        /**
         * This tab only ever calls onVolumeChange; the fade callback belongs to the interface that
         * the panel's tabs share.
         */
        void onAudioFadeChange(long fadeIn, long fadeOut);
    }
}
