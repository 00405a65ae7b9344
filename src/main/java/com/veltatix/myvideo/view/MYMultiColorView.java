/*
 * A horizontal strip of color swatches whose colors are loaded once from an asset JSON file when
 * the view is built. Each color's r, g and b values are turned into a hex string, with alpha
 * forced to 1, and saved in the item's commonInfo. The inner adapter parses that string to paint
 * the swatch and matches against it when selecting by color. The adapter alone holds the selected
 * position. Taps, selected(String) and selected(int) all update it, and getSelectedColor reads it
 * back.
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.meicam.sdk.NvsColor;
import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.engine.util.ColorUtil;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.ColorInfo;
import com.veltatix.third.adpater.BaseQuickAdapter;
import com.veltatix.third.adpater.BaseViewHolder;

import java.util.List;

public class MYMultiColorView extends FrameLayout {

    private static final String COLOR_ASSETS_PATH = "background/color/colorAxis.json";

    private ColorViewAdapter mColorAdapter;
    /**
     * A tap only changes the selection while this listener is set.
     */
    private OnColorClickListener mListener;

    public MYMultiColorView(@NonNull Context context) {
        this(context, null);
    }

    public MYMultiColorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYMultiColorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    /**
     * The view fills this frame, and the layout manager wrapper scrolls it sideways.
     */
    private void initView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mColorAdapter = new ColorViewAdapter();
        recyclerView.setAdapter(mColorAdapter);
        mColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mListener != null) {
                    // The row is marked before the listener runs, so the listener can read it back
                    // through getSelectedColor.
                    mColorAdapter.selected(position);
                    mListener.onClick(mColorAdapter.getItem(position));
                }
            }
        });
    }

    /**
     * If the asset is missing or empty, the adapter keeps no data and no swatches are shown.
     */
    private void initData() {
        String colorAxisJson = ResourceUtils.readAssets2String(COLOR_ASSETS_PATH, "UTF-8");
        if (!TextUtils.isEmpty(colorAxisJson)) {
            List<ColorInfo> colorList = GsonUtils.fromJson(colorAxisJson, new TypeToken<List<ColorInfo>>() {
            }.getType());
            for (ColorInfo colorInfo : colorList) {
                String hexColor = ColorUtil.nvsColorToHexString(new NvsColor(colorInfo.r, colorInfo.g, colorInfo.b, 1f));
                // 为了方便处理，把Hex颜色存到 commonInfo
                colorInfo.setCommonInfo(hexColor);
            }
            mColorAdapter.setNewData(colorList);
        }
    }

    public void setColorClickListener(OnColorClickListener listener) {
        mListener = listener;
    }

    /**
     * Expects the hex form produced in initData, since matching is an exact string comparison
     * against commonInfo.
     */
    public void selected(String hexColor) {
        mColorAdapter.selected(hexColor);
    }

    public void selected(int position) {
        mColorAdapter.selected(position);
    }

    public ColorInfo getSelectedColor() {
        return mColorAdapter.getSelected();
    }

    private static class ColorViewAdapter extends BaseQuickAdapter<ColorInfo, BaseViewHolder> {

        /**
         * A value of -1 means nothing is selected.
         */
        private int mSelectedPosition = -1;

        private ColorViewAdapter() {
            super(R.layout.item_canvas_color);
        }

        /**
         * The first item whose stored hex equals the argument becomes selected. An empty string or
         * a color not in the list clears the selection.
         */
        public void selected(String hexColor) {
            if (!TextUtils.isEmpty(hexColor)) {
                int size = getData().size();
                for (int index = 0; index < size; index++) {
                    if (hexColor.equals((getData().get(index)).getCommonInfo())) {
                        selected(index);
                        return;
                    }
                }
            }
            selected(-1);
        }

        /**
         * Both the old and the new row are redrawn, so only one mark is visible. For example,
         * moving from 2 to 5 refreshes rows 2 and 5. A position outside the data is stored without
         * refreshing any row.
         */
        public void selected(int position) {
            if (mSelectedPosition >= 0) {
                notifyItemChanged(mSelectedPosition);
            }

            mSelectedPosition = position;
            if (mSelectedPosition >= 0 && mSelectedPosition < getData().size()) {
                notifyItemChanged(mSelectedPosition);
            }
        }

        /**
         * When nothing is selected, this asks the adapter for position -1.
         */
        public ColorInfo getSelected() {
            return getItem(mSelectedPosition);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ColorInfo item) {
            helper.setBackgroundColor(R.id.v_color, Color.parseColor(item.getCommonInfo()));
            // The selection mark is shown only on the row at the stored position, so a redrawn row
            // picks up or loses it from that one field.
            helper.setVisible(R.id.v_selected_bg, helper.getAdapterPosition() == mSelectedPosition);
        }
    }

    public interface OnColorClickListener {
        void onClick(ColorInfo info);
    }
}
