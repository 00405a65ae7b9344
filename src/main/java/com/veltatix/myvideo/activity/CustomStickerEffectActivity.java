package com.veltatix.myvideo.activity;

import android.os.Bundle;
import android.view.View;

import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.view.CustomTitleBar;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.CustomStickerView;
import com.veltatix.myvideo.activity.presenter.CustomStickerPresenter;
import com.veltatix.myvideo.fragment.StickerCustomEffectFragment;
import com.veltatix.player.fragment.PlayerFragment;

import java.util.List;

/**
 * The cropped picture ("file.path") shown as a sticker over a plain preview, with the effect
 * picked in the list of custom-sticker effects below it; confirming saves it, with its effect, as
 * a custom sticker asset, which the custom tab of the sticker panel lists.
 */
public class CustomStickerEffectActivity extends BaseMvpActivity<CustomStickerPresenter> implements CustomStickerView {
    /** The package of a custom sticker that shows its picture as it is, with no animation. */
    private static final String NO_EFFECT = "";
    private String mFilePath;
    private PlayerFragment mPlayerFragment;

    @Override
    protected int bindLayout() {
        return R.layout.activity_custom_sticker_effect;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFilePath = extras.getString("file.path");
        }
        mPresenter.createTimeline();
        mPresenter.previewSticker(NO_EFFECT, mFilePath);
    }

    @Override
    protected void initView() {
        CustomTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTextCenter("");
        mPlayerFragment = PlayerFragment.create();
        mPlayerFragment.setTimelineAndContext(mPresenter.getTimeline(), EditorEngine.getInstance().getStreamingContext());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_preview, mPlayerFragment)
                .add(R.id.fl_effect, StickerCustomEffectFragment.create().setOnEventListener(this::onEffectPicked))
                .commitAllowingStateLoss();
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirm);
    }

    /** The sticker previewed again with the effect's package. */
    private void onEffectPicked(String packageId) {
        mPresenter.previewSticker(packageId, mFilePath);
        mPlayerFragment.seekTimeline(0);
    }

    private void onConfirm(View view) {
        if (mPresenter.isFastClick()) {
            return;
        }
        if (mPresenter.applySticker(mFilePath)) {
            finish();
        }
    }

    @Override
    public void onStickerBack(List<IBaseInfo> stickerList) {
    }
}
