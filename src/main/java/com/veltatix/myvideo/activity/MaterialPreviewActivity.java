/*
 * Previews a single picked media item passed in through the intent. A video is played through a
 * one-clip timeline inside a PlayerFragment; any other type is shown as an image. The user can
 * toggle whether the item is selected. initData must run before initView, because initView reads
 * the MediaData, maximum count and tag that initData pulls from the extras. On back, the selection
 * badge is compared with the state recorded on entry, and a result is returned only when that
 * state changed. The shared listener keeps the seek bar, time label and play/pause icon in step
 * with the playback engine.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.bean.MediaData;
import com.veltatix.base.bean.MediaTag;
import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ImageLoader;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.util.WhiteList;
import com.veltatix.logic.bean.SettingParameter;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;
import com.veltatix.player.fragment.PlayerFragment;
import com.veltatix.third.pop.util.ViewUtil;

/**
 * des:素材文件预览界面(只预览图片或视频)
 */

public class MaterialPreviewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvStartStop;
    private ImageView mIvClose;
    private TextView mTvSelected;
    private MediaData mMediaData;
    /**
     * Number of selected items known to the caller. It numbers a newly selected item and is
     * adjusted by one on back when the selection changed.
     */
    private int mMaxNum;
    private boolean isOldState;//进入界面时的状态
    private MediaTag mMediaTag;
    private TextView mTvCurrentTime;
    private TextView mTvDuration;
    /**
     * Timeline length in microseconds, used to map between seek bar progress and playback
     * position. It stays zero for images.
     */
    private long mDuration;
    private SeekBar mSeekBar;
    private MeicamTimeline mTimeline;
    private PlayerFragment mPlayerFragment;

    protected void onResume() {
        super.onResume();
        // The fragment only exists for videos. The listener is set again on each resume, so
        // callbacks reach this activity after it returns to the foreground.
        if (mPlayerFragment != null) {
            mPlayerFragment.setPlayListener(listener);
        }
    }

    /**
     * 对 activity 里监听事件做统一的处理工作
     */
    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvSelected.setOnClickListener(this);
        mIvStartStop.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in playbackTimelinePosition also fires this callback. Filtering on
                // fromUser stops every playback tick from seeking the player back.
                if (fromUser) {
                    // The division is done in double so it is not integer division. For example,
                    // progress 25 of max 100 with mDuration 8,000,000 seeks to 2,000,000 µs.
                    long position = (long) ((progress / (double) mSeekBar.getMax()) * mDuration);
                    mTvCurrentTime.setText(FormatUtils.microsecond2Time(position));
                    if (null != mPlayerFragment) {
                        mPlayerFragment.seekTimeline(position, 0);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Playback resumes only when the drag ends, so intermediate seeks only move the
                // frame.
                if (null != mPlayerFragment) {
                    mPlayerFragment.playVideo(0);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Selection is read from the badge text: empty means unselected.
        if (i == R.id.iv_back) {
            boolean isNeedCallback = false;
            // The item was selected on entry and the user cleared the badge, so it is marked
            // unselected and the count drops by one.
            if (TextUtils.isEmpty(mTvSelected.getText()) && mMediaData != null && mMediaData.isState()) {
                if (isOldState) {
                    mMediaData.setState(false);
                    mMaxNum--;
                    isNeedCallback = true;
                }
            } else if (!TextUtils.isEmpty(mTvSelected.getText())) {
                // The badge is filled but the item was not selected on entry, so it is marked
                // selected and the count rises by one.
                if (mMediaData != null && !mMediaData.isState()) {
                    if (!isOldState) {
                        mMediaData.setState(true);
                        mMaxNum++;
                        isNeedCallback = true;
                    }
                }
            }
            // A result is set only when the state actually changed; otherwise finish() returns
            // without setting a result.
            if (isNeedCallback) {
                Intent intent = new Intent();
                intent.putExtra("media.data", mMediaData);
                intent.putExtra("media.maxNum", mMaxNum);
                intent.putExtra("media.tag", mMediaTag);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (i == R.id.tv_selected) {
            // Type 1 is video, as in initView. Durations above 3600000 are refused, the limit the
            // message reports as one hour.
            if (mMediaData != null && mMediaData.getType() == 1 && mMediaData.getDuration() > 3600000L) {
                ToastUtils.showShort("选择视频不得超过1小时");
                return;
            } else if (null != mMediaData && !WhiteList.isInTimelineWhiteList(mMediaData.getPath())) {
                ToastUtils.showShort(R.string.error_clip_file_is_invalid);
                return;
            }
            // When selecting, an item that was already selected keeps its position; otherwise it
            // is numbered mMaxNum + 1. For example, with 3 items selected the badge shows "4".
            if (TextUtils.isEmpty(mTvSelected.getText())) {
                mTvSelected.setBackgroundResource(R.drawable.bg_round_red);
                if (mMediaData != null && (mMediaData.isState())) {
                    mTvSelected.setText(String.valueOf(mMediaData.getPosition()));
                } else {
                    mTvSelected.setText(String.valueOf((mMaxNum + 1)));
                }
            } else {
                // Clearing the text is what the back handler later reads as deselected.
                mTvSelected.setBackgroundResource(R.drawable.bg_annulus_white);
                mTvSelected.setText("");
            }
        } else if (i == R.id.iv_start_stop) {
            if (null != mPlayerFragment) {
                // The label shows the action the next tap will perform: pause while playing, play
                // while stopped.
                if (mPlayerFragment.isPlaying()) {
                    mPlayerFragment.stopVideo();
                    mIvStartStop.setImageResource(R.mipmap.control_bar_ic_play);
                    ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_play);
                } else {
                    mPlayerFragment.playVideo(0);
                    mIvStartStop.setImageResource(R.mipmap.control_bar_ic_pause);
                    ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_pause);
                }
            }
        }
    }

    /**
     * 设置activity的布局id
     *
     * @return 布局id
     */
    @Override
    protected int bindLayout() {
        return R.layout.activity_material_preview;
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            // These extra keys are the same ones written back in the back handler, so the caller
            // gets the data in the form it sent.
            mMediaData = intent.getParcelableExtra("media.data");
            mMaxNum = intent.getIntExtra("media.maxNum", 0);
            mMediaTag = intent.getParcelableExtra("media.tag");
            if (null != mMediaData) {
                // Snapshot of the entry state, used on back to decide whether anything changed.
                isOldState = mMediaData.isState();
            }
        }
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        mIvStartStop = findViewById(R.id.iv_start_stop);
        mIvClose = findViewById(R.id.iv_back);
        mTvSelected = findViewById(R.id.tv_selected);
        // Enlarges the tap area of the small selection badge.
        ViewUtil.expandTouchArea(mTvSelected, getResources().getDimensionPixelSize(R.dimen.dp_px_30));
        View videoView = findViewById(R.id.video_view);
        ImageView imageView = findViewById(R.id.image_view);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mSeekBar = (SeekBar) findViewById(R.id.sb_seek_bar);

        if (mMediaData != null) {
            // An item that is already selected shows its existing number from the start.
            if (mMediaData.isState()) {
                mTvSelected.setBackgroundResource(R.drawable.bg_round_red);
                mTvSelected.setText(String.valueOf(mMediaData.getPosition()));
            }
            int type = mMediaData.getType();
            // Videos get the player and bottom controls. The icon starts as pause because playback
            // starts automatically once the timeline is prepared.
            if (1 == type) {
                videoView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                mIvStartStop.setImageResource(R.mipmap.control_bar_ic_pause);
                ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_pause);
                setBottomViewVisibility(View.VISIBLE);
                mTimeline = createTimeline(mMediaData.getPath());
                // Any failed step in createTimeline yields null, and the preview closes instead of
                // showing an empty player.
                if (null == mTimeline) {
                    finish();
                } else {
                    // The total duration is prefixed with "/" so it reads after the current-time
                    // label.
                    String durationText = "/" + FormatUtils.microsecond2Time(mTimeline.getDuration());
                    mTvDuration.setText(durationText);
                    mDuration = mTimeline.getDuration();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction();
                    mPlayerFragment = PlayerFragment.create();
                    mPlayerFragment.setTimelineAndContext(mTimeline, NvsStreamingContext.getInstance());
                    // The listener is attached before the fragment is added, so the prepare
                    // callback that starts playback reaches it.
                    mPlayerFragment.setPlayListener(listener);
                    fragmentManager.beginTransaction().add(R.id.video_view, mPlayerFragment).commitAllowingStateLoss();
                    fragmentManager.beginTransaction().show(mPlayerFragment);
                }
            } else {
                // Images use no timeline; the playback controls are hidden and the file is loaded
                // straight into the image view.
                videoView.setVisibility(View.GONE);
                setBottomViewVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(this, mMediaData.getPath(), imageView);
            }
        }
        initListener();
    }

    /**
     * Builds a timeline sized by getOriginalResolutionByClip, holding one video track with a
     * single clip from the path. It returns null if the path is empty or if building the timeline,
     * track or clip fails.
     */
    private MeicamTimeline createTimeline(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MeicamTimeline timeline = new MeicamTimeline.TimelineBuilder(NvsStreamingContext.getInstance(), 0)
                .setVideoResolution(getOriginalResolutionByClip(path))
                .build();
        if (null == timeline) {
            return null;
        }
        MeicamVideoTrack videoTrack = timeline.appendVideoTrack(); //videotrack.trackIndex:0
        if (null == videoTrack) {
            return null;
        }
        MeicamVideoClip clip = videoTrack.appendVideoClip(path);
        if (null == clip) {
            return null;
        }
        // Image clips get motion mode 0; other clips have span and scan set to 0.
        if ("image".equals(clip.getVideoType())) {
            clip.setImageMotionMode(0);
        } else {
            clip.setSpan(0);
            clip.setScan(0);
        }

        return timeline;
    }

    protected void onPause() {
        super.onPause();
        // Playback is stopped whenever the activity leaves the foreground.
        if (null != mPlayerFragment) {
            mPlayerFragment.stopVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is cleared so the fragment no longer calls into this destroyed activity.
        if (null != mPlayerFragment) {
            mPlayerFragment.stopVideo();
            mPlayerFragment.setPlayListener(null);
            mPlayerFragment = null;
        }

        if (null != mTimeline) {
            // The timeline was created by this activity, so it is released here.
            mTimeline.release();
            mTimeline = null;
        }
    }

    PlayerFragment.PlayEventListener listener = new PlayerFragment.PlayEventListener() {
        @Override
        public void onPlayBackPrepare() {
            if (null != mPlayerFragment) {
                // Starts playback automatically once the timeline is prepared.
                mPlayerFragment.playVideo(0);
            }
        }

        @Override
        public void playBackEOF(NvsTimeline timeline) {
            if (null != mPlayerFragment) {
                // At end of playback, the player rewinds to the start and the controls are reset
                // to the play state at zero.
                mPlayerFragment.seekTimeline(0, 0);
            }
            mIvStartStop.setImageResource(R.mipmap.control_bar_ic_play);
            ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_play);
            mTvCurrentTime.setText(FormatUtils.microsecond2Time(0));
            mSeekBar.setProgress(0);
        }

        @Override
        public void playStopped(NvsTimeline timeline) {
            mIvStartStop.setImageResource(R.mipmap.control_bar_ic_pause);
            ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_pause);
        }

        @Override
        public void playbackTimelinePosition(NvsTimeline timeline, long position) {
            // Progress is computed on a 0–100 scale. For example, position 2,000,000 of 8,000,000
            // gives 25. mDuration is set before the fragment is created.
            mSeekBar.setProgress((int) (position * 100.0f / mDuration));
            mTvCurrentTime.setText(FormatUtils.microsecond2Time(position));
        }

        @Override
        public void streamingEngineStateChanged(int state) {
            // The icon follows the engine state: pause while it reports playback, play otherwise.
            boolean isPlaying = (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK);
            if (isPlaying) {
                mIvStartStop.setImageResource(R.mipmap.control_bar_ic_pause);
                ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_pause);
            } else {
                mIvStartStop.setImageResource(R.mipmap.control_bar_ic_play);
                ((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_play);
            }
        }
    };

    /**
     * The playback controls are shown or hidden together. They are hidden for images, which have
     * no timeline.
     */
    private void setBottomViewVisibility(int visibility) {
        mIvStartStop.setVisibility(visibility);
        mTvCurrentTime.setVisibility(visibility);
        mTvDuration.setVisibility(visibility);
        mSeekBar.setVisibility(visibility);
    }

    /**
     * 根据素材的尺寸和合成分辨率设置得到时间线分辨率
     *
     * @param filePath 素材文件路径
     * @return 时间线分辨率
     */
    public NvsVideoResolution getOriginalResolutionByClip(String filePath) {
        //默认1080P
        SettingParameter parameter = GsonUtils.fromJson(PreferencesManager.get().getSettingParams(), SettingParameter.class);
        // The compile resolution setting picks the target long edge: 2 gives 720, 4 gives 2160,
        // and any other value or missing settings give 1080.
        int size = 1080;
        if (parameter != null && parameter.getCompileResolution() == 2) {
            size = 720;
        } else if (parameter != null && parameter.getCompileResolution() == 4) {
            size = 2160;
        } else {
            size = 1080;
        }
        // These dimensions are kept when the path is empty or no file info is returned.
        int width = 720;
        int height = 1080;
        if (!TextUtils.isEmpty(filePath)) {
            NvsAVFileInfo fileInfo = NvsStreamingContext.getInstance().getAVFileInfo(filePath);
            if (fileInfo != null) {
                // Reads the first video stream's dimensions and rotation from the file info.
                NvsSize nvsSize = fileInfo.getVideoStreamDimension(0);
                int rotation = fileInfo.getVideoStreamRotation(0);
                width = nvsSize.width;
                height = nvsSize.height;
                // 旋转90度或270度时宽高互换
                if (rotation == 1 || rotation == 3) {
                    width = nvsSize.height;
                    height = nvsSize.width;
                }
            }
        }
        NvsVideoResolution videoResolution = new NvsVideoResolution();
        Point point = new Point();
        // The longer side is scaled to size while keeping the aspect ratio; square sources take
        // the else branch and become size by size. For example, 1920x1080 with size 720 gives
        // 720x405.
        if (width > height) {
            point.set(size, (int) (height * (size * 1.0f / width)));
        } else {
            point.set((int) (width * (size * 1.0f / height)), size);
        }
        // Width is rounded down to a multiple of 4 and height to a multiple of 2. In the example
        // above, 405 becomes 404.
        videoResolution.imageWidth = alignedData(point.x, 4);
        videoResolution.imageHeight = alignedData(point.y, 2);
        videoResolution.imagePAR = new NvsRational(1, 1);
        LogUtils.d("getOriginalResolutionByClip   ", videoResolution.imageWidth + "     " + videoResolution.imageHeight);
        return videoResolution;
    }

    private int alignedData(int data, int range) {
        // Rounds down to a multiple of range. For example, 405 with range 2 gives 404, and 722
        // with range 4 gives 720.
        return data - data % range;
    }
}
