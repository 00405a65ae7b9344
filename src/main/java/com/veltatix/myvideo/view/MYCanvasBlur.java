/*
 * Canvas blur picker: a horizontal list of five entries, a no-blur entry first and then grades "1"
 * to "4", plus confirm and apply-to-all buttons. Tapping an entry highlights it and reports it
 * with isApplyAll false. Either apply-all control reports the currently highlighted entry with
 * true, and confirm reports onDismiss(true). The adapter's selected position is the only state
 * these paths share, and selected(float) sets it from outside by matching a blur strength.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.CanvasBlurInfo;
import com.veltatix.myvideo.interfaces.BottomEventListener;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.util.ArrayList;

public class MYCanvasBlur extends RelativeLayout {
    private BottomEventListener mEventListener;
    private ImageView mIvConfirm;
    private ImageView mIvApplyAll;
    private TextView mTvApplyAll;
    private CanvasBlurAdapter mAdapter;
    /**
     * 模糊的最大等级总数
     */
    private static final int GRADE_COUNT = 4;
    /**
     * blur effect strength的最大值
     */
    private final int MAX_BLUR_STRENGTH = 64;

    public MYCanvasBlur(Context context) {
        this(context, null);
    }

    public MYCanvasBlur(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYCanvasBlur(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
        // initData comes after initView because it fills mAdapter, which initView creates.
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_canvas_blur, this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mIvConfirm = (ImageView) view.findViewById(R.id.iv_confirm);
        mIvApplyAll = (ImageView) view.findViewById(R.id.iv_apply_all);
        mTvApplyAll = (TextView) view.findViewById(R.id.tv_apply_all);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter = new CanvasBlurAdapter());
        recyclerView.addItemDecoration(new ItemDecoration(SizeUtils.dp2px(3), SizeUtils.dp2px(12)));
    }

    private void initData() {
        ArrayList<IBaseInfo> list = new ArrayList<>();
        IBaseInfo info = new CanvasBlurInfo();
        // The first entry has a cover image but no name. convert uses the empty name to draw it as
        // the no-blur tile, and the entry keeps CanvasBlurInfo's default strength.
        info.setCoverPath(ResourceUtils.getMipmapToUri(R.mipmap.ic_blur_no));
        list.add(info);
        // The loop runs i = 1..GRADE_COUNT, so with GRADE_COUNT at 4 the list holds 5 entries;
        // each name is the grade digit shown on its tile.
        for (int i = 1; i < GRADE_COUNT + 1; i++) {
            info = new CanvasBlurInfo();
            info.setName(i + "");
            info.setEffectStrength(getStrength(i));
            list.add(info);
        }
        mAdapter.setNewData(list);
    }

    public void initListener() {
        mIvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null) {
                    mEventListener.onDismiss(true);
                }
            }
        });
        mIvApplyAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onItemClick(mAdapter.getSelected(), true);
                }
            }
        });
        mTvApplyAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    // Sends the entry at the adapter's current selection, the same value the image
                    // button beside it sends.
                    mEventListener.onItemClick(mAdapter.getSelected(), true);
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is updated before the listener runs, so getSelected already
                // returns this entry inside the callback.
                mAdapter.selected(position);
                if (mEventListener != null) {
                    mEventListener.onItemClick(mAdapter.getItem(position), false);
                }
            }
        });
    }

    public void setListener(BottomEventListener listener) {
        this.mEventListener = listener;
    }

    public void selected(final float blurValue) {
        // Posted so the selection is applied on the UI thread after work already in the message
        // queue, such as the adapter's first layout.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    IBaseInfo info = mAdapter.getData().get(i);
                    // Uses exact float comparison: 40f selects grade 2 at index 2, while 45f
                    // matches no grade and falls back to index 0, the no-blur entry.
                    if (blurValue == info.getEffectStrength()) {
                        mAdapter.selected(i);
                        return;
                    }
                }
                mAdapter.selected(0);
            }
        });
    }

    /**
     * 根据当前的等级，获取模糊的强度
     *
     * @param index 模糊等级
     */
    private float getStrength(int index) {
        // Grades 1 to 4 map to fixed strengths of 32, 40, 50 and 64.
        switch (index) {
            case 1:
                return 32;
            case 2:
                return 40;
            case 3:
                return 50;
            case GRADE_COUNT:
                return 64;
            default:
                // Only indices outside 1..4 reach this line, and initData never passes one; the
                // linear formula gives index/4 of 64, so index 5 gives 80.
                return (index * 1.0F / (float) GRADE_COUNT) * MAX_BLUR_STRENGTH;
        }
    }

    private static class CanvasBlurAdapter extends BaseQuickAdapter<IBaseInfo, BaseViewHolder> {
        /**
         * -1 means no row is highlighted yet.
         */
        private int mSelectedPosition = -1;

        private CanvasBlurAdapter() {
            super(R.layout.item_canvas_blur);
        }

        public void selected(int position) {
            // The old row is redrawn first so its highlight is cleared. The new position is stored
            // even when it is out of range, but only a valid position is redrawn.
            if (mSelectedPosition >= 0) {
                notifyItemChanged(mSelectedPosition);
            }
            mSelectedPosition = position;
            if (mSelectedPosition >= 0 && mSelectedPosition < getData().size()) {
                notifyItemChanged(position);
            }
        }

        public IBaseInfo getSelected() {
            return getItem(mSelectedPosition);
        }

        @Override
        protected void convert(BaseViewHolder helper, IBaseInfo info) {
            TextView tvContent = helper.getView(R.id.tv_content);
            if (TextUtils.isEmpty(info.getName())) {
                tvContent.setText("");
                tvContent.setBackgroundResource(R.mipmap.ic_blur_no);
            } else {
                tvContent.setText(info.getName());
                tvContent.setBackgroundResource(R.mipmap.ic_blur_strength_bg);
            }
            // Compares against the holder's current position and sets 0 otherwise, so a recycled
            // row never keeps an old highlight.
            helper.itemView.setBackgroundResource(helper.getAdapterPosition() == mSelectedPosition ? R.drawable.edit_blur_background_mask : 0);
        }
    }
}
