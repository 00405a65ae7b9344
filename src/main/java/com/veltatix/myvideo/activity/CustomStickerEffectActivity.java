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
import com.veltatix.player.fragment.PlayerFragment;

import java.util.List;

/**
 * The cropped picture ("file.path") shown as a sticker over a plain preview; confirming saves it
 * as a custom sticker asset, which the custom tab of the sticker panel lists.
 */
public class CustomStickerEffectActivity extends BaseMvpActivity<CustomStickerPresenter> implements CustomStickerView {
    /** The package of a custom sticker that shows its picture as it is, with no animation. */
    private static final String NO_EFFECT = "";
    private String mFilePath;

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
        PlayerFragment playerFragment = PlayerFragment.create();
        playerFragment.setTimelineAndContext(mPresenter.getTimeline(), EditorEngine.getInstance().getStreamingContext());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_preview, playerFragment).commitAllowingStateLoss();
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirm);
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
