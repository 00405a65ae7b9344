/*
 * Skin-beauty panel that lets the user pick one of three effects (buffing, whitening, ruddy) and
 * set its strength on a video clip through BeautyPresenter. initData hands the clip from the
 * arguments to the presenter, sets the reset button's state, then selects buffing. Each select
 * method records mType, highlights its own icon and label and loads that effect's current strength
 * into the seek bar. Moving the bar applies progress / 100 to the effect named by mType, while
 * reset, apply-to-all and confirm are routed through onClick to the presenter or to the
 * BeautyEventListener.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.iview.BeautyView;
import com.veltatix.myvideo.fragment.presenter.BeautyPresenter;
import com.veltatix.myvideo.view.MYSeekBarTextView;

public class BeautyFragment extends BaseMvpFragment<BeautyPresenter> implements BeautyView, View.OnClickListener {

    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * tapping confirm does nothing.
     */
    private BeautyEventListener mEventListener;

    private ImageView mIvBuffing;
    private LinearLayout mLlBuffing;
    private TextView mTvBuffing;
    private ImageView mIvWhitening;
    private LinearLayout mLlWhitening;
    private TextView mTvWhitening;
    private ImageView mIvRuddy;
    private LinearLayout mLlRuddy;
    private TextView mTvRuddy;
    private TextView mTvApplyAll;
    private TextView mTvReset;
    private ImageView mIvApplyAll;
    private MYSeekBarTextView mSeekBar;
    private ImageView mIvConfirm;

    /**
     * Type.
     */
    private int mType;

    /**
     * Values stored in mType; mType starts at 0, which matches none of them, so bar changes apply
     * nothing until initData calls selectBuffing.
     */
    private static final int TYPE_BUFFING = 1;
    private static final int TYPE_WHITENING = 2;
    private static final int TYPE_RUDDY = 3;

    public BeautyFragment() {

    }

    public BeautyFragment(BeautyEventListener listener) {
        this.mEventListener = listener;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_skin_beauty;
    }

    @Override
    protected void initView(View view) {
        mIvApplyAll = (ImageView) view.findViewById(R.id.iv_apply_all);
        mTvApplyAll = (TextView) view.findViewById(R.id.tv_apply_all);
        mSeekBar = (MYSeekBarTextView) view.findViewById(R.id.seek_bar);
        mLlBuffing = (LinearLayout) view.findViewById(R.id.ll_buffing);
        mIvBuffing = (ImageView) view.findViewById(R.id.iv_buffing);
        mTvBuffing = (TextView) view.findViewById(R.id.tv_buffing);
        mLlWhitening = (LinearLayout) view.findViewById(R.id.ll_whitening);
        mIvWhitening = (ImageView) view.findViewById(R.id.iv_whitening);
        mTvWhitening = (TextView) view.findViewById(R.id.tv_whitening);
        mLlRuddy = (LinearLayout) view.findViewById(R.id.ll_ruddy);
        mIvRuddy = (ImageView) view.findViewById(R.id.iv_ruddy);
        mTvRuddy = (TextView) view.findViewById(R.id.tv_ruddy);
        mTvReset = (TextView) view.findViewById(R.id.tv_reset);
        mIvConfirm = (ImageView) view.findViewById(R.id.iv_confirm);
        initListener();
    }

    private void initListener() {
        mIvApplyAll.setOnClickListener(this);
        mTvApplyAll.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        mLlBuffing.setOnClickListener(this);
        mLlWhitening.setOnClickListener(this);
        mLlRuddy.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new MYSeekBarTextView.OnSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bar progress maps to strength by dividing by 100, for example progress 35 gives
                // 0.35 for whichever effect mType names.
                float value = seekBar.getProgress() / 100.0f;
                if (mType == TYPE_BUFFING) {
                    mPresenter.applyBeautyVideoFx("Beauty Strength", value);
                } else if (mType == TYPE_WHITENING) {
                    mPresenter.applyBeautyVideoFx("Beauty Whitening", seekBar.getProgress() / 100.0f);
                } else if (mType == TYPE_RUDDY) {
                    mPresenter.applyBeautyVideoFx("Beauty Reddening", seekBar.getProgress() / 100.0f);
                }
                // Any strength above zero means the clip differs from the reset state, so the
                // reset button is deselected; moving back to zero does not reselect it.
                if (Math.abs(value) > 0.0001) {
                    mTvReset.setSelected(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(int progress, String progressStr) {

            }
        });
    }

    @Override
    protected void initData() {
        // initVideoFx must run before checkBeautySkinStatus and before selectBuffing reads a
        // strength, since both ask the presenter about the clip it was given.
        Bundle bundle = getArguments();
        if (bundle != null) {
            MeicamVideoClip videoClip = (MeicamVideoClip) bundle.getSerializable("videoClip");
            if (videoClip != null) {
                mPresenter.initVideoFx(videoClip);
                mTvReset.setSelected(mPresenter.checkBeautySkinStatus());
            }
        }
        // Runs even when no clip was passed, making buffing the selected effect each time the data
        // loads.
        selectBuffing();
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_apply_all || id == R.id.tv_apply_all) {
            // The same presenter call as in BeautyShapeFragment, which passes true instead of
            // false.
            mPresenter.applyAllClip(false);
        } else if (id == R.id.ll_buffing) {
            selectBuffing();
        } else if (id == R.id.ll_whitening) {
            selectWhitening();
        } else if (id == R.id.ll_ruddy) {
            selectRuddy();
        } else if (id == R.id.tv_reset) {
            resetVideoFx();
        } else if (id == R.id.iv_confirm) {
            if (mEventListener != null) {
                mEventListener.onConfirm();
            }
        }
    }

    /**
     * remove video fx
     */
    private void resetVideoFx() {
        // The bar is moved to 0 and the reset button marked selected before the presenter clears
        // the beauty effects.
        mSeekBar.setProgress(0);
        mTvReset.setSelected(true);
        mPresenter.resetBeautyFx();
    }

    /**
     * select ruddy
     */
    private void selectRuddy() {
        // mType is set before the bar is moved, so any progress callback caused by setProgress
        // below targets ruddy rather than the previously selected effect.
        mType = TYPE_RUDDY;
        mIvBuffing.setSelected(false);
        mTvBuffing.setTextColor(getResources().getColor(R.color.white_8));
        mIvWhitening.setSelected(false);
        mTvWhitening.setTextColor(getResources().getColor(R.color.white_8));
        mIvRuddy.setSelected(true);
        mTvRuddy.setTextColor(getResources().getColor(R.color.adjust_selected_bg));
        double beautyFxValue = mPresenter.getVideoFxStrength("Beauty Reddening");
        // A strength of -1000.0 from the presenter is shown as 0; any other value is scaled by 100
        // and truncated, for example 0.42 becomes progress 42.
        if (beautyFxValue == -1000.0) {
            beautyFxValue = 0;
        }
        int intensity = (int) (beautyFxValue * 100);
        mSeekBar.setProgress(intensity);
    }

    /**
     * select whitening
     */
    private void selectWhitening() {
        mType = TYPE_WHITENING;
        mIvBuffing.setSelected(false);
        mTvBuffing.setTextColor(getResources().getColor(R.color.white_8));
        mIvWhitening.setSelected(true);
        mTvWhitening.setTextColor(getResources().getColor(R.color.adjust_selected_bg));
        mIvRuddy.setSelected(false);
        mTvRuddy.setTextColor(getResources().getColor(R.color.white_8));
        double beautyFxValue = mPresenter.getVideoFxStrength("Beauty Whitening");
        // Same -1000.0 handling and scaling by 100 as in selectRuddy, read under the whitening
        // effect name that onProgressChanged writes.
        if (beautyFxValue == -1000.0) {
            beautyFxValue = 0;
        }
        int intensity = (int) (beautyFxValue * 100);
        mSeekBar.setProgress(intensity);
    }

    /**
     * select buffing
     */
    private void selectBuffing() {
        mType = TYPE_BUFFING;
        mIvBuffing.setSelected(true);
        mTvBuffing.setTextColor(getResources().getColor(R.color.adjust_selected_bg));
        mIvWhitening.setSelected(false);
        mTvWhitening.setTextColor(getResources().getColor(R.color.white_8));
        mIvRuddy.setSelected(false);
        mTvRuddy.setTextColor(getResources().getColor(R.color.white_8));
        double progress = mPresenter.getVideoFxStrength("Beauty Strength");
        // Same handling for the buffing strength, read under the name "Beauty Strength" that
        // onProgressChanged also uses.
        if (progress == -1000.0) {
            progress = 0;
        }
        int intensity = (int) (progress * 100);
        mSeekBar.setProgress(intensity);
    }

    /**
     * Implemented by the host to learn that the confirm icon was tapped.
     */
    public interface BeautyEventListener {
        /**
         * Confirm
         */
        void onConfirm();
    }
}
