/*
 * Face-shape panel: a horizontal list of shape items, a seek bar for the selected item's strength,
 * and a switch that turns the whole shape effect on or off through BeautyPresenter. initData gives
 * the clip to the presenter, loads the items from MenuDataManager and restores the switch and
 * reset states. While the switch is on, tapping an item selects it, applies its stored strength
 * and moves the bar. User bar moves convert progress into a strength centred on 50. mBeautyItem
 * holds the selected item and is cleared when the switch turns off, which stops bar changes from
 * being applied.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.adapter.BeautyShapeAdapter;
import com.veltatix.myvideo.fragment.iview.BeautyView;
import com.veltatix.myvideo.fragment.presenter.BeautyPresenter;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.myvideo.manager.MenuDataManager;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.third.adpater.BaseQuickAdapter;

/**
 * 美型
 */
public class BeautyShapeFragment extends BaseMvpFragment<BeautyPresenter> implements BeautyView, View.OnClickListener {
    /**
     * Set only by the one-argument constructor; the confirm handler checks it for null.
     */
    private BottomEventListener mEventListener;
    private RecyclerView mRvShapeList;
    private BeautyShapeAdapter mAdapter;
    private MYSeekBarTextView mSeekBar;
    private TextView mTvEndText;
    private ImageView mIvConfirm;
    private CheckBox mCbBeautySwitch;
    private LinearLayout mLlSeekBarContainer;
    private ImageView mIvApplyAll;
    private TextView mTvApplyAll;
    private TextView mTvReset;

    public BeautyShapeFragment() {

    }

    public BeautyShapeFragment(BottomEventListener listener) {
        this.mEventListener = listener;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_beauty_shape;
    }

    @Override
    protected void initView(View view) {
        mIvApplyAll = (ImageView) view.findViewById(R.id.iv_apply_all);
        mTvApplyAll = (TextView) view.findViewById(R.id.tv_apply_all);
        mRvShapeList = view.findViewById(R.id.recyclerView);
        mSeekBar = view.findViewById(R.id.seek_bar);
        mTvEndText = view.findViewById(R.id.tv_end_text);
        mIvConfirm = view.findViewById(R.id.iv_confirm);
        mCbBeautySwitch = view.findViewById(R.id.cb_beauty_switch);
        mLlSeekBarContainer = view.findViewById(R.id.ll_seek_bar_parent);
        mTvReset = view.findViewById(R.id.tv_reset);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvShapeList.setLayoutManager(layoutManager);
        mAdapter = new BeautyShapeAdapter();
        mRvShapeList.setAdapter(mAdapter);
        // The list starts half transparent to match the switched-off look and becomes fully opaque
        // when the switch turns on.
        mRvShapeList.setAlpha(0.5f);
        mRvShapeList.addItemDecoration(new ItemDecoration(SizeUtils.dp2px(3), SizeUtils.dp2px(3)));
        initListener();
    }

    private void initListener() {
        mTvReset.setOnClickListener(this);
        mIvApplyAll.setOnClickListener(this);
        mTvApplyAll.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        mCbBeautySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on opens the shape effect before selecting the first item, so selectItem
                // applies its strength to an effect that is already open.
                if (isChecked) {
                    mCbBeautySwitch.setText(getResources().getString(R.string.fragment_beauty_shape_close));
                    mRvShapeList.setAlpha(1F);
                    mLlSeekBarContainer.setVisibility(View.VISIBLE);
                    mPresenter.openShapeVideoFx();
                    mAdapter.selected(0);
                    selectItem(mAdapter.getItem(0));
                } else {
                    mAdapter.selected(-1);
                    // Clearing the item makes the bar listener ignore changes; the container is
                    // made INVISIBLE rather than GONE, so the layout keeps its space.
                    mBeautyItem = null;
                    mSeekBar.setProgress(0);
                    mCbBeautySwitch.setText(getResources().getString(R.string.fragment_beauty_shape_open));
                    mRvShapeList.setAlpha(0.5f);
                    mLlSeekBarContainer.setVisibility(View.INVISIBLE);
                    mPresenter.closeShapeVideoFx();
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items cannot be chosen while the switch is off; the tap is dropped without
                // changing the selection.
                if (!mCbBeautySwitch.isChecked()) {
                    return;
                }
                mAdapter.selected(position);
                selectItem(mAdapter.getItem(position));
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new MYSeekBarTextView.OnSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply a strength; the setProgress calls from selectItem, reset
                // and switch-off are ignored here.
                if (!fromUser) {
                    return;
                }
                if (mBeautyItem == null) {
                    return;
                }
                // Progress 50 maps to 0, progress 0 to -1 and progress 75 to 0.5.
                float value = (seekBar.getProgress() / 50.0F) - 1.0F;
                mPresenter.applyShapeVideoFx(mBeautyItem.getId(), mBeautyItem.getPackageId(), mBeautyItem.getEffectId(), value);
                mTvEndText.setText(progress + "");
                mTvReset.setSelected(mPresenter.checkBeautyShapeStatus());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(int progress, String progressStr) {

            }
        });
    }

    private void selectItem(IBaseInfo item) {
        if (item == null) {
            return;
        }
        mBeautyItem = item;
        // A stored strength of -1000.0 is treated as 0; the strength is applied again at once, so
        // the newly selected item takes effect even without a drag.
        double progress = mPresenter.getVideoFxStrength(mBeautyItem.getEffectId());
        if (progress == -1000.0) {
            progress = 0;
        }
        mPresenter.applyShapeVideoFx(mBeautyItem.getId(), mBeautyItem.getPackageId(), mBeautyItem.getEffectId(), progress);
        // Inverse of the bar mapping: strength 0 gives 50, and 0.5 gives 75.
        mSeekBar.setProgress((int) ((progress + 1) * 50));
        mTvEndText.setText(mSeekBar.getProgress() + "");
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            MeicamVideoClip videoClip = (MeicamVideoClip) bundle.getSerializable(VIDEO_CLIP);
            if (videoClip != null) {
                mPresenter.initVideoFx(videoClip);
            }
        }
        // Without a Context no items are loaded into the adapter.
        if (getContext() != null) {
            mAdapter.setNewData(MenuDataManager.getBeautyShapeDataList(getContext()));
        }
        mTvReset.setSelected(mPresenter.checkBeautyShapeStatus());
        // setChecked runs the switch listener only when the state actually changes; the next
        // branch selects the first item in either case.
        mCbBeautySwitch.setChecked(mPresenter.checkShapeStatus());
        if (mCbBeautySwitch.isChecked()) {
            mAdapter.selected(0);
            selectItem(mAdapter.getItem(0));
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset) {
            mPresenter.resetShapeFx();
            // 50 is the bar position for strength 0, set after the presenter resets the shape
            // effects; as a programmatic change it applies nothing through the bar listener.
            mSeekBar.setProgress(50);
            mTvReset.setSelected(true);
        } else if (id == R.id.iv_apply_all || id == R.id.tv_apply_all) {
            // Passes true here, while BeautyFragment passes false for its skin effects.
            mPresenter.applyAllClip(true);
        } else if (id == R.id.iv_confirm) {
            if (mEventListener != null) {
                // Confirm asks the host to dismiss, passing true.
                mEventListener.onDismiss(true);
            }
        }
    }

    /**
     * video clip
     */
    public static final String VIDEO_CLIP = "videoClip";

    /**
     * Currently selected shape item; null when the switch is off or before any item has been
     * selected.
     */
    private IBaseInfo mBeautyItem;
}
