/*
 * Builds its list once in the constructor: it names and fills the items from BottomViewModel,
 * gives them to a MenuItemAdapter, and wires item, confirm and apply-all clicks to the
 * BottomEventListener set later by setListener. A tap selects the item and sends it with the flag
 * false. Apply-all sends the selected item with true, and confirm sends onDismiss(true). selected
 * moves the highlight from outside without telling the listener.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.presenter.BottomViewModel;
import com.veltatix.myvideo.adapter.MenuItemAdapter;
import com.veltatix.myvideo.interfaces.BottomEventListener;

import java.util.List;

/**
 * Canvas style panel: the items of BottomViewModel.getCanvasStyleList (a picture of one's own,
 * none, then the pictures under assets background/image, numbered), plus confirm and apply-to-all
 * controls. Each item's common info is the background picture as the video SDK takes it ("" for
 * none, null for one's own, which is still to be picked).
 */
public class MYCanvasStyle extends RelativeLayout {
    private static final String STYLE_PATH = "assets:/background/image/";
    private final MenuItemAdapter mAdapter = new MenuItemAdapter();
    private BottomEventListener mEventListener;

    public MYCanvasStyle(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_canvas_blur, this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        List<IBaseInfo> styles = new BottomViewModel().getCanvasStyleList();
        // The list needs at least two items, since the first two are named without a size check.
        styles.get(0).setName(context.getString(R.string.menu_canvas_style_add));
        styles.get(1).setName(context.getString(R.string.menu_canvas_style_none));
        ((BaseInfo) styles.get(1)).setCommonInfo("");
        for (int i = 2; i < styles.size(); i++) {
            // Pictures are numbered from 1: item 2 is named "1", item 3 "2".
            styles.get(i).setName(String.valueOf(i - 1));
            ((BaseInfo) styles.get(i)).setCommonInfo(STYLE_PATH + styles.get(i).getAssetPath());
        }
        mAdapter.setNewData(styles);
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            mAdapter.setSelectPosition(position);
            if (mEventListener != null) {
                mEventListener.onItemClick(mAdapter.getItem(position), false);
            }
        });
        view.findViewById(R.id.iv_confirm).setOnClickListener(v -> {
            if (mEventListener != null) {
                mEventListener.onDismiss(true);
            }
        });
        OnClickListener applyAll = v -> {
            // Apply-all does nothing while no item is selected or no listener is set.
            IBaseInfo selected = mAdapter.getItem(mAdapter.getSelectPosition());
            if (mEventListener != null && selected != null) {
                mEventListener.onItemClick(selected, true);
            }
        };
        view.findViewById(R.id.iv_apply_all).setOnClickListener(applyAll);
        view.findViewById(R.id.tv_apply_all).setOnClickListener(applyAll);
    }

    public void setListener(BottomEventListener listener) {
        mEventListener = listener;
    }

    /** Selects the style that BottomViewModel.getCanvasStyle gives: none for "", a picture by its name, nothing for null. */
    public void selected(String style) {
        int position = -1;
        // Item 0, one's own picture, is never matched. A null style skips the loop and leaves
        // nothing selected, and the loop stops at the first match.
        for (int i = 1; i < mAdapter.getData().size() && style != null && position < 0; i++) {
            String picture = mAdapter.getData().get(i).getAssetPath();
            // Item 1 matches only the empty style; a picture matches on its name before the first
            // dot, so "abc.png" matches "abc".
            if (i == 1 ? style.isEmpty() : picture.split("\\.")[0].equals(style)) {
                position = i;
            }
        }
        // Passes -1 when nothing matched.
        mAdapter.setSelectPosition(position);
    }
}
