/*
 * Lets the user pick where a fixed-length window starts inside one video and returns that start
 * time to the caller. initData reads the path and window length from the intent extras, builds a
 * timeline holding the whole clip and registers it with the shared EditorController. initView
 * hosts a PlayerFragment on that timeline and wires the TailorView. Scrolling the TailorView seeks
 * the timeline, and stopping the scroll starts playback. Each end of playback replays the window
 * from mNowStartTime. Confirming returns mNowStartTime under INTENT_TRAM, and onDestroy removes
 * the timeline from the controller.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.editor.EditorController;
import com.veltatix.myvideo.R;
import com.veltatix.player.fragment.PlayerFragment;
import com.veltatix.player.view.MultiThumbnailSequenceView2;
import com.veltatix.player.view.TailorView;
import com.veltatix.player.view.bean.TailorClip;

public class ClipReplaceActivity extends BaseActivity implements PlayerFragment.PlayEventListener {
    /**
     * Result extra key; its value is mNowStartTime, a long in microseconds.
     */
    public static final String INTENT_TRAM = "intentTrim";
    public static final String VIDEO_LIMIT = "videoLimit";
    public static final String VIDEO_PATH = "videoPath";
    /**
     * Window length in microseconds, as the label in initView divides it by 1000000 to show
     * seconds; 0 when the extras are missing.
     */
    private long mVideoLimit;
    private String mVideoPath;
    private PlayerFragment mPlayerFragment;
    private LinearLayout mActivityTailorFragmentContainer;
    private TailorView mTailorView;
    private TailorClip mTailorClip;
    private EditorController mEditorController;
    private MeicamTimeline mTimeline;

    private int mState = -1;
    /**
     * Start of the chosen window in microseconds; it is updated only by scrolling, so confirming
     * without a scroll returns 0.
     */
    private long mNowStartTime = 0;


    @Override
    protected int bindLayout() {
        return R.layout.activity_clip_replace;
    }

    @Override
    protected void initData(Bundle bundle) {
        mEditorController = EditorController.getInstance();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mVideoPath = extras.getString(VIDEO_PATH);
            mVideoLimit = extras.getLong(VIDEO_LIMIT);
        }
        mTimeline = new MeicamTimeline.TimelineBuilder(mEditorController.getStreamingContext(), 0)
                .setVideoResolution(EditorEngine.getVideoEditResolution(mVideoPath)).build();
        mEditorController.setMeicamTimeNoEngine(mTimeline);
        // Stays -1 when getAVFileInfo returns null, and that value then goes to both TailorClip
        // and addVideoClip.
        long duration = -1;
        NvsAVFileInfo avFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(mVideoPath);
        if (avFileInfo != null) {
            duration = avFileInfo.getDuration();
        }
        // The timeline and the TailorClip cover the same range, 0 to duration, so a scroll
        // position maps to the same time in both.
        mTailorClip = new TailorClip(mVideoPath, mVideoLimit, 0L, duration);
        mTimeline.appendVideoTrack().addVideoClip(mVideoPath, 0, 0L, duration);
    }

    @Override
    protected void initView() {

        mActivityTailorFragmentContainer = findViewById(R.id.activity_tailor_fragment_container);

        addVideoFragment();

        ImageView finish = findViewById(R.id.activity_tailor_back);
        finish.setOnClickListener((view) -> onBackPressed());

        Button button = findViewById(R.id.activity_tailor_sure);


        button.setOnClickListener((view) -> {
            Intent intent = new Intent();
            intent.putExtra(INTENT_TRAM, mNowStartTime);
            setResult(RESULT_OK, intent);
            finish();
        });

        button.setBackground(CommonUtils.getRadiusDrawable(
                Color.WHITE,
                Color.WHITE,
                getResources().getDimensionPixelOffset(R.dimen.dp_px_150),
                getResources().getColor(R.color.activity_tailor_button_background)));


        mTailorView = findViewById(R.id.activity_tailor_view);
        mTailorView.setOnScrollListener(new MultiThumbnailSequenceView2.OnScrollListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY) {
                // Converts the scroll offset to a time using the view's pixels-per-microsecond
                // scale, so the left edge of the strip marks the window start.
                long time = mEditorController.lengthToDuration(scrollX, mTailorView.getPixelPerMicrosecond());
                mNowStartTime = time;
                mEditorController.seekTimeline(time, 0);
            }

            @Override
            public void onScrollStopped() {
                // Passes the current timeline time plus the window length, for example 2000000 +
                // 15000000 = 17000000 when the scroll stops at 2 s with a 15 s limit.
                mEditorController.playNow(mEditorController.nowTime() + mVideoLimit);
            }

            @Override
            public void onSeekingTimeline() {
                // Stops playback while the user drags, so position callbacks don't move the strip
                // under the finger.
                mEditorController.stop();
            }
        });
        mTailorView.setTailorClip(mTailorClip);

        TextView limit = findViewById(R.id.activity_tailor_text_limit);
        // Integer division truncates, so a limit of 15500000 shows "15S".
        limit.setText((mVideoLimit / 1000000) + "S");

    }

    private void addVideoFragment() {
        FragmentManager fm = getSupportFragmentManager();
        mPlayerFragment = PlayerFragment.create();
        mPlayerFragment.setPlayListener(this);
        mPlayerFragment.setTimelineAndContext(mTimeline, mEditorController.getStreamingContext());
        fm.beginTransaction().add(R.id.activity_tailor_fragment_container, mPlayerFragment).commitAllowingStateLoss();
        fm.beginTransaction().show(mPlayerFragment);
        // Posted to the container so the seek runs later on the main thread, after the
        // asynchronously committed add transaction has had a chance to run.
        mActivityTailorFragmentContainer.post(() -> mPlayerFragment.seekTimeline(0));
    }

    @Override
    public void onPlayBackPrepare() {

    }

    @Override
    public void playbackTimelinePosition(NvsTimeline timeline, long stamp) {
        mState = 0;
        // Moves the strip to follow playback, relative to the current window start.
        mTailorView.seekToPosition(stamp, 0, mNowStartTime);
    }

    @Override
    public void streamingEngineStateChanged(int state) {
        // The TailorView gets state 0 while the engine plays and 1 otherwise.
        if (mEditorController.isPlaying()) {
            mState = 0;
            mTailorView.setState(0);
        } else {
            mTailorView.setState(1);
        }
    }

    @Override
    public void playBackEOF(NvsTimeline timeline) {
        // Restarts from the window start to start plus limit, so playback loops inside the chosen
        // window.
        mEditorController.playNow(mNowStartTime,
                mNowStartTime + mVideoLimit);
    }

    @Override
    public void playStopped(NvsTimeline timeline) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timeline registered with the shared controller in initData.
        mEditorController.removeTimeline();
    }
}
