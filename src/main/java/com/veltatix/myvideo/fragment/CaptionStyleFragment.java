/*
 * Lists caption styles through FlowFragment and adds its own font list and two colour views. Every
 * pick goes through changeCaption, which sets one caption parameter on the engine. Only when that
 * succeeds does it seek the timeline and tell the listener. The clip is held in a field that
 * updateCaptionClip swaps, so later picks act on the new clip, and the listed style matching the
 * clip's style id is the one marked.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.manager.LinearLayoutManagerWrapper;
import com.veltatix.business.assets.fragment.FlowFragment;
import com.veltatix.business.assets.presenter.FlowPresenter;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.util.ColorUtil;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.presenter.BottomViewModel;
import com.veltatix.myvideo.adapter.MenuItemAdapter;
import com.veltatix.myvideo.view.MYMultiColorView;

/**
 * The style tab of the caption panel: the caption styles, the fonts (BottomViewModel's), the text
 * colour and the outline colour; the one picked becomes the caption's (an outline colour turns the
 * outline on), then the listener hears it.
 */
public class CaptionStyleFragment extends FlowFragment<FlowPresenter> {
    /**
     * Goes under "asset.type" in the arguments, the same key the other caption tabs use for their
     * type.
     */
    private static final int TYPE_CAPTION_STYLE = 3;
    private MeicamCaptionClip mCaptionClip;
    private CaptionStyleEventListener mListener;

    public static CaptionStyleFragment create(MeicamCaptionClip clip, CaptionStyleEventListener listener) {
        CaptionStyleFragment fragment = new CaptionStyleFragment();
        fragment.mCaptionClip = clip;
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("asset.type", TYPE_CAPTION_STYLE);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void updateCaptionClip(MeicamCaptionClip clip) {
        mCaptionClip = clip;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_caption_style;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView fontList = view.findViewById(R.id.rv_caption_font);
        fontList.setLayoutManager(new LinearLayoutManagerWrapper(getContext(), RecyclerView.HORIZONTAL, false));
        MenuItemAdapter fonts = new MenuItemAdapter();
        fontList.setAdapter(fonts);
        // The fonts come from a new BottomViewModel each time the view is made.
        fonts.setNewData(new BottomViewModel().getCaptionFontList(getContext()));
        fonts.setOnItemClickListener((adapter, itemView, position) -> {
            // The frame moves to the tapped font before the change is tried, so it moves even if
            // the engine refuses the change.
            fonts.setSelectPosition(position);
            changeCaption(CaptionCommand.PARAM_FONT_PATH, fonts.getItem(position).getAssetPath());
        });
        ((MYMultiColorView) view.findViewById(R.id.caption_color_view)).setColorClickListener(color ->
                changeCaption(CaptionCommand.PARAM_TEXT_COLOR, ColorUtil.stringColorToColor(color.getCommonInfo())));
        ((MYMultiColorView) view.findViewById(R.id.caption_outline_view)).setColorClickListener(color -> {
            // Outline on first, then its colour: each successful call seeks and notifies on its
            // own, so one colour pick can reach the listener twice.
            changeCaption(CaptionCommand.PARAM_IS_OUTLINE, true);
            changeCaption(CaptionCommand.PARAM_OUTLINE_COLOR, ColorUtil.stringColorToColor(color.getCommonInfo()));
        });
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_sticker_animation_effect;
    }

    @Override
    protected String getAssetId() {
        // With no clip nothing is marked.
        return mCaptionClip == null ? null : mCaptionClip.getStyleId();
    }

    @Override
    protected void onAdapterItemClick(int position) {
        AssetInfo info = mAdapter.getItem(position);
        // The style is set by its package id.
        changeCaption(CaptionCommand.PARAM_CAPTION_STYLE, info.getPackageId());
    }

    private void changeCaption(int param, Object value) {
        // A false result skips both the seek and the listener, so the listener only hears of
        // changes the engine took.
        if (EditorEngine.getInstance().changeCaptionParam(mCaptionClip, param, null, value)) {
            EditorEngine.getInstance().seekTimeline();
            if (mListener != null) {
                mListener.onCaptionStyleChanged(mCaptionClip);
            }
        }
    }

    public interface CaptionStyleEventListener {
        void onCaptionStyleChanged(MeicamCaptionClip clip);
    }
}
