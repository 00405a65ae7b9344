/*
 * Shows the plugs handed to create in a grid of item_menu_select rows, each with its name and
 * cover, and passes the plug of a tapped row to the listener. The list and listener live in fields
 * set by create, not in the arguments. The list starts empty, so a fragment made any other way
 * shows nothing.
 */
package com.veltatix.myvideo.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.model.BaseFragment;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.engine.bean.Plug;
import com.veltatix.myvideo.R;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the plug picker: the plugs of a kind by cover and name; the one tapped goes to the
 * listener.
 */
public class PlugsFragment extends BaseFragment {
    /**
     * Four plugs per grid row.
     */
    private static final int SPAN_COUNT = 4;
    private List<Plug> mPlugs = new ArrayList<>();
    private OnPlugSelectedListener mListener;

    public static Fragment create(List<Plug> plugs, OnPlugSelectedListener listener) {
        PlugsFragment fragment = new PlugsFragment();
        fragment.mPlugs = plugs;
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_menu_list;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        PlugAdapter adapter = new PlugAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mPlugs);
        adapter.setOnItemClickListener((a, itemView, position) -> {
            // Without a listener, taps do nothing.
            if (mListener != null) {
                mListener.onPlugSelected(adapter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onLazyLoad() {
    }

    public interface OnPlugSelectedListener {
        void onPlugSelected(Plug plug);
    }

    private static class PlugAdapter extends BaseQuickAdapter<Plug, BaseViewHolder> {
        PlugAdapter() {
            // Uses the same row layout as MenuItemAdapter but sets no selected state.
            super(R.layout.item_menu_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, Plug item) {
            helper.setText(R.id.tv_name, item.getName());
            ImageView cover = helper.getView(R.id.iv_cover);
            // The cover is set only when the plug has a cover path; unlike MenuItemAdapter there
            // is no resource-id fallback.
            if (!TextUtils.isEmpty(item.getCoverPath())) {
                ImageLoader.loadUrl(mContext, item.getCoverPath(), cover);
            }
        }
    }
}
