/*
 * Base bottom menu that shows a horizontal list of selectable items, a seek bar row and confirm
 * and reset buttons, and forwards user actions to a presenter supplied by the subclass.
 * Construction runs initView, initData and initListener in that order: initView inflates the
 * layout, builds the adapter through getAdapter and only then obtains the presenter, which
 * initData immediately asks for data. The presenter calls back through onDataBack, onDataChanged,
 * updateSelectPosition and setProgress to fill the list and move the seek bar, while item clicks,
 * seek bar moves and tab switches flow back to it. mBaseInfo holds the item the seek bar currently
 * acts on and is shared by the click, seek bar and reset paths.
 */
package com.veltatix.myvideo.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.business.assets.view.AssetsTypeTabView;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.myvideo.view.CommonConfirmDialog;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.myvideo.view.interf.AdjustViewContract;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;
import com.veltatix.third.adpater.BaseQuickAdapter;

import java.util.List;

/**
 * T is the item type held by the adapter and handed to onItemClicked.
 */
public abstract class BaseConfirmMenuView<T> extends RelativeLayout implements AdjustViewContract.MvpView<T>, View.OnClickListener {

    protected RecyclerView mRecyclerView;

    private BottomEventListener mEventListener;
    protected BaseSelectAdapter<T> mAdapter;
    /**
     * Item the seek bar acts on; set by list clicks and updateSelectPosition, and taken from the
     * adapter's selection on a progress change if still null.
     */
    private T mBaseInfo;

    private MYSeekBarTextView mSeekBarView;
    private TextView mIvConfirm;
    //总体view
    private View mTopView;
    protected TextView mTvSeekBarDesc;
    private TextView mTvReset;
    protected AssetsTypeTabView mAssetsTypeTab;
    /**
     * Asset subtype of the last clicked tab.
     */
    protected int mCurrentSubType;
    protected boolean needShowSeekBar = true;
    protected boolean mNeedShowApply;
    protected BaseConfirmPresenter<? extends BaseConfirmMenuView> mPresenter;
    private View mResetLeftLine;
    protected TextView mHintTextView;


    public BaseConfirmMenuView(Context context) {
        this(context, null);
    }

    public BaseConfirmMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three init calls must stay in this order: initData needs the presenter created at the
     * end of initView, and initListener needs the adapter, seek bar and tab views found there.
     * Because getAdapter and getPresenter run from this constructor, a subclass's own field
     * initializers have not yet run when they are called.
     */
    public BaseConfirmMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
        initListener();
    }

    public void setNeedShowApply(boolean needShowApply) {
        this.mNeedShowApply = needShowApply;
        setApplyAble();
    }

    /**
     * Passing false hides the seek bar row; passing true does not show it again, which happens
     * only through showSeekBar or setProgress.
     */
    public void setNeedShowSeekBar(boolean needShowSeekBar) {
        this.needShowSeekBar = needShowSeekBar;
        if (!needShowSeekBar) {
            mTopView.setVisibility(GONE);
        }
    }

    public void setEventListener(BottomEventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public void initData() {
        mPresenter.getData(getContext());
    }

    public void initRecyclerView() {
        mAdapter = getAdapter();
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new ItemDecoration(7, 7));
    }

    public void initListener() {
        mIvConfirm.setOnClickListener(this);
        if (mTvReset != null) {
            mTvReset.setOnClickListener(this);
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mBaseInfo = mAdapter.getItem(position);
                // The previous selection is read before setSelection changes it, so isChoose is
                // true when the already selected item is tapped again, e.g. selection 3 and a tap
                // on 3.
                int selectPosition = mAdapter.getSelectPosition();
                setSelection(position);
                // A null item is still selected in the adapter but is not reported to the
                // subclass.
                if (mBaseInfo != null) {
                    onItemClicked(mBaseInfo, selectPosition == position);
                }
            }
        });
        mSeekBarView.setOnSeekBarChangeListener(new MYSeekBarTextView.OnSeekBarListener() {
            @Override
            public void onStopTrackingTouch(int progress, String progressStr) {
                if (mPresenter != null) {
                    mPresenter.onStopTrackingTouch();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A progress change can come before any item click; then the adapter's current
                // selection becomes the target, unless it is -1.
                if (mBaseInfo == null) {
                    if (mAdapter != null && mAdapter.getSelectPosition() != -1) {
                        mBaseInfo = mAdapter.getItem(mAdapter.getSelectPosition());
                    }
                }
                if (mPresenter != null) {
                    // Progress is passed both as a number and as its decimal string, e.g. 42 and
                    // "42".
                    mPresenter.onProgressChanged(progress, String.valueOf(progress), fromUser);
                }
            }
        });

        mAssetsTypeTab.setItemClickedListener(new AssetsTypeTabView.ItemClickedListener() {
            @Override
            public void onItemClicked(int assetsSubType) {
                mCurrentSubType = assetsSubType;
                if (mPresenter != null) {
                    mPresenter.updateData(assetsSubType, false);
                }
            }
        });

    }

    @Override
    public void setProgress(float percent) {
        // The row is made visible first; percent is scaled by the slider's span, e.g. 0.5 with min
        // 0 and max 100 gives 50.
        showSeekBar();
        mSeekBarView.setProgress((int) (percent * (mSeekBarView.getMaxProgress() - mSeekBarView.getMinProgress())));
    }

    @Override
    public void onDataBack(List<T> datas, int position) {
        // Results arriving while this menu or an ancestor is hidden or detached are dropped, so
        // the list only changes while it is on screen; the position argument is not applied here.
        if (!isShown()) {
            return;
        }
        mAdapter.setNewData(datas);
    }

    @Override
    public void onDataChanged(T data) {
        if (!isShown()) {
            return;
        }
        mAdapter.addData(data);
    }

    @Override
    public void updateSelectPosition(int selectPosition) {
        if (!isShown()) {
            return;
        }
        mBaseInfo = mAdapter.getItem(selectPosition);
        mAdapter.setSelectPosition(selectPosition);
        // Selecting position 0 also hides the seek bar row; any other position leaves its
        // visibility as it was.
        if (selectPosition == 0) {
            hideSeekBar();
            mRecyclerView.scrollToPosition(0);
        } else {
            mRecyclerView.scrollToPosition(selectPosition);
        }
    }

    /**
     * Returns null when no adapter exists yet; otherwise whatever the adapter yields for its
     * current selection, which is -1 after a reset.
     */
    public T getSelectedItem() {
        if (mAdapter == null) {
            return null;
        } else {
            return mAdapter.getItem(mAdapter.getSelectPosition());
        }
    }

    /**
     * The effect strength is narrowed to an int by the cast; unlike setProgress, the row's
     * visibility is not changed.
     */
    public void setSeekPress(IBaseInfo baseInfo) {
        mSeekBarView.setProgress((int) baseInfo.getEffectStrength());
    }

    /**
     * With no listener set, nothing happens.
     */
    private void hide() {
        if (mEventListener != null) {
            mEventListener.onDismiss(true);
        }
    }

    protected void showSeekBar() {
        mTopView.setVisibility(VISIBLE);
    }

    protected void hideSeekBar() {
        mTopView.setVisibility(GONE);
    }

    protected void goneSeekBar() {
        mTopView.setVisibility(GONE);
    }

    public void setSelection(int position) {
        mAdapter.setSelectPosition(position);
    }

    /**
     * Reset text and divider share visibility; the divider is also driven by setApplyAble, so
     * whichever of the two runs last decides it.
     */
    protected void setResetAble(boolean able) {
        int visibility = able ? VISIBLE : GONE;
        if (mTvReset != null) {
            mTvReset.setVisibility(visibility);
        }
        if (mResetLeftLine != null) {
            mResetLeftLine.setVisibility(visibility);
        }
    }

    protected void setSeekBarDesc(final int stringRes) {
        if (mTvSeekBarDesc != null) {
            mTvSeekBarDesc.setVisibility(VISIBLE);
            mTvSeekBarDesc.setText(stringRes);
        }
    }

    private void setApplyAble() {
        int visibility = mNeedShowApply ? VISIBLE : View.GONE;
        if (mResetLeftLine != null) {
            mResetLeftLine.setVisibility(visibility);
        }
    }

    @Override
    public void initView() {
        // A non-zero id from getItemLayoutResId replaces the default layout; it must contain the
        // ids used below without null checks: recycler view, seek bar, top row, confirm and tab.
        View view = LayoutInflater.from(getContext()).inflate(getItemLayoutResId() == 0 ? R.layout.view_menu_base_confirm : getItemLayoutResId(), this);
        mRecyclerView = view.findViewById(R.id.width_confirm_menu_recycleView);
        mTvSeekBarDesc = view.findViewById(R.id.tv_seekbar_desc);
        TextView mTvContent = view.findViewById(R.id.tv_content);
        setContentText(mTvContent);
        mIvConfirm = view.findViewById(R.id.iv_confirm);
        mTvReset = view.findViewById(R.id.tv_reset);
        if (mTvReset != null) {
            // Grows the reset text's tap area by 10 dp on every side.
            setTouchDelegate(mTvReset, SizeUtils.dp2px(10));
        }
        mSeekBarView = view.findViewById(R.id.view_seek_bar);
        mTopView = view.findViewById(R.id.rl_top_view);
        // Only the slider is shown, without start and end labels.
        mSeekBarView.setStartTextVisible(false);
        mSeekBarView.setEndTextVisible(false);
        mResetLeftLine = view.findViewById(R.id.reset_left_line);
        mAssetsTypeTab = view.findViewById(R.id.ttv_tab_type);
        mHintTextView = view.findViewById(R.id.tv_hint);
        initRecyclerView();
        setApplyAble();
        // The presenter is created last, so nothing earlier in initView can use it.
        mPresenter = getPresenter();
    }

    /**
     * 0 selects the default layout.
     */
    protected int getItemLayoutResId() {
        return 0;
    }

    public abstract BaseSelectAdapter<T> getAdapter();

    protected abstract void setContentText(TextView tvContent);

    protected abstract void onItemClicked(T mBaseInfo, boolean isChoose);

    protected abstract BaseConfirmPresenter<? extends BaseConfirmMenuView> getPresenter();

    /**
     * Hook run after the presenter's confirm when the confirm button is tapped; does nothing by
     * default.
     */
    protected void childConfirmHandle() {
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_reset) {
            // Reset needs an item the seek bar has acted on; without one the tap is ignored.
            if (mBaseInfo == null) {
                return;
            }
            CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(getContext(), R.style.dialog);
            commonConfirmDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onButtonConfirmClick() {
                    // Only on confirmation is the seek bar row hidden and the selection cleared to
                    // -1.
                    mTopView.setVisibility(GONE);
                    setSelection(-1);
                }
            });
            commonConfirmDialog.show();
        } else if (id == R.id.iv_confirm) {
            // Dismissal is requested before the presenter confirms, then the subclass hook runs.
            hide();
            if (mPresenter != null) {
                mPresenter.confirm();
            }
            childConfirmHandle();
        } else if (id == R.id.iv_apply_all || id == R.id.tv_apply_all) {
            // Reached only for views that have this menu as their click listener.
            mPresenter.applyToAll();
        }
    }


    /**
     * Posted to the parent's queue so the hit rect is read after layout has given the view its
     * bounds; e.g. a 40x20 px rect grown by 30 px becomes 100x80 px. A parent holds a single
     * TouchDelegate, so a later call for another child of the same parent replaces this one.
     */
    public static void setTouchDelegate(final View view, final int expandTouchWidth) {
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {

            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= expandTouchWidth;
                bounds.bottom += expandTouchWidth;
                bounds.left -= expandTouchWidth;
                bounds.right += expandTouchWidth;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                parentView.setTouchDelegate(touchDelegate);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter when the menu leaves the window.
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
