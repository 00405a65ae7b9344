/*
 * Part menu listing the slices of the edit context's slice sign, with the add button shown and the
 * type tab hidden. Creating it emits part mode on, and detaching it from the window emits part
 * mode off. A first click on a slice focuses it, and a second click on the same slice asks for a
 * preview. Every event goes through one reused bundle on the YONE_PART channel.
 */
package com.cx.yone.edit.part;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.cx.yone.edit.BaseYOnePresenter;
import com.cx.yone.edit.YOneCommonMenu;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.cx.yone.logic.vm.YOneEditLifeViewModel;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;

import java.util.ArrayList;

public class YOnePartMenu extends YOneCommonMenu<YOneTransferBean.YOneSliceSign.YOneSlice> {

    private final Bundle mMenuChannelBundle;
    private final YOneEditContext mYOneContext;
    private final YOneTransferBean.YOneSliceSign mSliceSign;

    public YOnePartMenu(Lifecycle lifecycle, Context context, YOneEditContext yOneContext) {
        super(context);
        mSliceSign = yOneContext.getSLiceSign();
        // The adapter's bind and delete handlers read the edit context, so it is handed over
        // before the rows are set.
        mAdapter.refreshYoneContext(yOneContext);
        mYOneContext = yOneContext;
        //需要定制Adapter
        mAdapter.setNewData(new ArrayList<>( mSliceSign.getSlices()));
        //隐藏左侧类型组件
        mAssetsTypeTab.setVisibility(View.GONE);
        mAddOpt.setVisibility(View.VISIBLE);
        //切换到分段模式
        mMenuChannelBundle = new Bundle();
        mMenuChannelBundle.clear();
        mMenuChannelBundle.putBoolean("menu_event_part_mode", true);
        mYOneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, mMenuChannelBundle);

        // The cast below relies on mYonePresenter being the YOnePartPresenter that
        // getYonePresenter builds. The lifecycle it gets is later passed to the transfer
        // processors.
        mYonePresenter.updateYoneContext(yOneContext);
        ((YOnePartPresenter) mYonePresenter).attachLifeCycle(lifecycle);
    }

    @Override
    public void initView() {
        super.initView();
        mRecyclerView.addItemDecoration(new ItemDecoration(15, 15));
        mAddOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuChannelBundle.clear();
                // The slice is added to the sign first, so the event carries its new index. The
                // row is appended last, unless the event's handler dropped the slice (no mark there).
                YOneTransferBean.YOneSliceSign.YOneSlice newSlice = mSliceSign.addSlice();
                mYOneContext.getAISpeaker().setIsReset(-3);
                mMenuChannelBundle.putInt("menu_event_part_create_slice", newSlice.sliceIndex);
                mYOneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, mMenuChannelBundle);
                if (mSliceSign.getSlices().contains(newSlice)) {
                    mAdapter.addData(newSlice);
                }
            }
        });
    }

    @Override
    public BaseSelectAdapter<YOneTransferBean.YOneSliceSign.YOneSlice> getAdapter() {
        // The adapter is created lazily once and returned on every later call.
        if (mAdapter == null) {
            mAdapter = new YOnePartAdapter();
        }
        return mAdapter;
    }

    @Override
    protected void setContentText(TextView contentView) {
        contentView.setText(R.string.menu_sub_tab_title);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the constructor's mode event, so listeners leave part mode when the menu goes
        // away.
        mMenuChannelBundle.clear();
        mMenuChannelBundle.putBoolean("menu_event_part_mode", false);
        mYOneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, mMenuChannelBundle);
    }

    /**
     * Index of the last focused slice, where -1 means none, so the first click always focuses. For
     * example, clicking slice 2 emits focus, clicking 2 again emits preview, and clicking 3 emits
     * focus.
     */
    private int curFocusItem = -1;
    @Override
    protected void onItemClicked(YOneTransferBean.YOneSliceSign.YOneSlice baseInfo, boolean isChecked) {
        if (curFocusItem != baseInfo.sliceIndex) {
            curFocusItem = baseInfo.sliceIndex;
            //切换至点击的分段
            mMenuChannelBundle.clear();
            mMenuChannelBundle.putInt("menu_event_part_focus_slice", baseInfo.sliceIndex);
            mYOneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, mMenuChannelBundle);
            // The part presenter's onItemClicked does nothing, so only the focus event takes
            // effect here.
            mYonePresenter.onItemClicked(baseInfo, isChecked);
        } else {
            //预览当前分段
            mMenuChannelBundle.clear();
            mMenuChannelBundle.putInt("menu_event_part_preview_slice", baseInfo.sliceIndex);
            mYOneContext.emitter(YOneEditLifeViewModel.YOneEmitTEnum.YONE_PART, mMenuChannelBundle);
        }
    }

    @Override
    protected BaseYOnePresenter<? extends YOneCommonMenu, YOneTransferBean.YOneSliceSign.YOneSlice> getYonePresenter() {
        // Each call builds a new presenter and attaches this menu as its view.
        YOnePartPresenter presenter = new YOnePartPresenter();
        presenter.attachView(this);
        return presenter;
    }


}
