package com.veltatix.myvideo.activity;

import android.graphics.Point;
import android.os.Bundle;

import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.engine.EditorEngine;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.ClipCuttingView;
import com.veltatix.myvideo.activity.presenter.ClipCuttingPresenter;
import com.veltatix.player.view.cutregion.CutRegionView;
import com.veltatix.player.view.cutregion.ICutRegionFragment;

/**
 * Crops a clip of the editor's timeline (extras "track.index" and "clip.index"): its picture in a
 * preview with the region over it; confirming writes the crop to the clip (RESULT_OK).
 */
public class ClipCuttingActivity extends BaseMvpActivity<ClipCuttingPresenter> implements ClipCuttingView {
    public static final String TRACK_INDEX = "track.index";
    public static final String CLIP_INDEX = "clip.index";
    private CutRegionView mCutRegionView;

    @Override
    protected int bindLayout() {
        return R.layout.activity_clip_cutting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        NvsVideoResolution resolution = EditorEngine.getInstance().getVideoResolution();
        Bundle extras = getIntent().getExtras();
        if (resolution == null || extras == null) {
            finish();
            return;
        }
        mPresenter.intData(resolution.imageWidth, resolution.imageHeight, extras.getInt(TRACK_INDEX), extras.getInt(CLIP_INDEX));
    }

    @Override
    protected void initView() {
        NvsTimeline timeline = mPresenter.getTimeline();
        if (timeline == null) {
            return;
        }
        NvsLiveWindowExt liveWindow = findViewById(R.id.liveWindow);
        EditorEngine.getInstance().getStreamingContext().connectTimelineWithLiveWindowExt(timeline, liveWindow);
        mCutRegionView = findViewById(R.id.cut_region);
        mCutRegionView.setMediaSize(timeline.getVideoRes().imageWidth, timeline.getVideoRes().imageHeight);
        mCutRegionView.post(() -> {
            mPresenter.handleCutData(new Point(mCutRegionView.getWidth(), mCutRegionView.getHeight()));
            if (mPresenter.getCutData() != null) {
                mCutRegionView.setTransformData(mPresenter.getCutData().getTransformData());
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> mPresenter.addCutEffect());
    }

    @Override
    public void exit() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public ICutRegionFragment getCutUiView() {
        return mCutRegionView;
    }
}
