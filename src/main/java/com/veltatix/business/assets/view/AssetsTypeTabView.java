/*
 * Shows a horizontal single-choice strip of asset-type tabs, each with a label and a description,
 * and reports the chosen index to one listener. A tap, a call to setSelected and a default of 0
 * posted at construction all take the same route: store the index, hand it to the adapter so rows
 * restyle, then notify the listener. Rows arrive through setNewData, and a listener set before the
 * posted default runs also receives index 0.
 */
package com.veltatix.business.assets.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.view.decoration.ItemDecoration;
import com.veltatix.business.R;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseSelectAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.util.List;

/**
 * @Description: 素材类型选择的Tab View
 */
public class AssetsTypeTabView extends FrameLayout {
    /**
     * Created in initView during construction, so setNewData and the tap handler use it without a
     * null check.
     */
    private ListAdapter mListAdapter;
    /**
     * Optional; every path that reports a selection checks it for null first.
     */
    private ItemClickedListener mItemClickedListener;
    /**
     * Starts at 0 to match the default selection posted in initView, and changes only on a tap,
     * a call to setSelected or that default.
     */
    private int currentSelectPosition = 0;

    /**
     * The only constructor takes attributes, so the view is built from a layout or with an
     * explicit AttributeSet; initView runs here and posts the default selection.
     */
    public AssetsTypeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setItemClickedListener(ItemClickedListener itemClickedListener) {
        this.mItemClickedListener = itemClickedListener;
    }

    /**
     * 主动调用
     */
    public void setSelected(int position) {
        // Overloads View.setSelected(boolean) with an index and also calls the listener, so a
        // selection made in code is reported exactly like a tap; the index is not checked against
        // the row count.
        currentSelectPosition = position;
        if (mListAdapter != null) {
            mListAdapter.setSelectPosition(position);
        }
        if (mItemClickedListener != null) {
            mItemClickedListener.onItemClicked(position);
        }
    }

    public void setNewData(List<AssetsTypeBean> assetsTypeBeans) {
        // Replaces the rows but leaves the selection index alone, so the old index stays
        // highlighted in the new list.
        mListAdapter.setNewData(assetsTypeBeans);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout directly under this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_assets_type_tab, this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_recyclerView);
        LinearLayoutManagerWrapper lm = new LinearLayoutManagerWrapper(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        mListAdapter = new ListAdapter();
        recyclerView.addItemDecoration(new ItemDecoration(9, 0));
        recyclerView.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentSelectPosition = position;
                mListAdapter.setSelectPosition(position);
                if (mItemClickedListener != null) {
                    mItemClickedListener.onItemClicked(position);
                }
            }
        });
        // Deferred with post so a listener set right after construction still hears the default 0;
        // a listener set after this runnable has run misses it.
        post(new Runnable() {
            @Override
            public void run() {
                currentSelectPosition = 0;
                mListAdapter.setSelectPosition(0);
                if (mItemClickedListener != null) {
                    mItemClickedListener.onItemClicked(0);
                }
            }
        });
    }

    public int getCurrentSelectPosition() {
        return currentSelectPosition;
    }

    /**
     * Inner (non-static) so convert can reach the enclosing view's getResources for drawables and
     * colors.
     */
    class ListAdapter extends BaseSelectAdapter<AssetsTypeBean> {

        public ListAdapter() {
            super(R.layout.item_assets_type);
        }

        @Override
        protected void convert(BaseViewHolder holder, AssetsTypeBean item) {
            TextView tabTextView = holder.getView(R.id.tv_tab);
            TextView descTextView = holder.getView(R.id.tv_desc);
            tabTextView.setText(item.tabText);
            descTextView.setText(item.descText);
            // Every bind picks a style by comparing the adapter's stored index with this row's
            // position, so both branches must set each property they touch, or a recycled row
            // would keep the other row's look.
            if (getSelectPosition() == holder.getAdapterPosition()) {
                tabTextView.setBackground(getResources().getDrawable(R.drawable.shape_item_assets_tab_bg));
                tabTextView.setTextColor(Color.WHITE);
                descTextView.setTextColor(Color.WHITE);
            } else {
                // Clearing the background removes the selected shape from a row that was selected
                // before being recycled.
                tabTextView.setBackground(null);
                tabTextView.setTextColor(getResources().getColor(R.color.color_ff808080));
                descTextView.setTextColor(getResources().getColor(R.color.color_ff808080));
            }
        }
    }

    public interface ItemClickedListener {
        void onItemClicked(int position);
    }

    /**
     * Plain holder for one tab: tabText fills the tab label and descText the line under it.
     */
    public static class AssetsTypeBean {
        public String tabText;
        public String descText;
    }
}
