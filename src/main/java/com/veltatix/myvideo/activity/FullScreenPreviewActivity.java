/*
 * Full-screen player for the editor's current timeline, starting at a position passed in the
 * intent extra "start.time" in microseconds. initData reads that position and fetches the timeline
 * from EditorEngine, which must not be null. It also switches to landscape when the video is wider
 * than tall. initView then fills the time labels and seek bar and adds a PlayerFragment bound to
 * that timeline. The seek bar works in milliseconds while the timeline and labels use
 * microseconds, so values are divided or multiplied by 1000 when crossing between them. Callbacks
 * from the fragment keep the time label, seek bar and play button in step with the engine.
 */
package com.veltatix.myvideo.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.myvideo.R;
import com.veltatix.player.fragment.PlayerFragment;

import java.util.Objects;

/**
 * 全面板播放界面
 */
public class FullScreenPreviewActivity extends BaseActivity  implements View.OnClickListener {
	private FrameLayout mFlFragmentContainer;
	private ImageView mIvPlay;
	private ImageView mIvClose;
	private TextView mTvPlayTime;
	private SeekBar mPlaySeekBar;
	private MeicamTimeline mTimeline;
	private long startTime;
	private EditorEngine mEditorEngine;
	private PlayerFragment mPlayerFragment;
	/**
	 * True while the user drags the seek bar, so playback position updates do not move the thumb
	 * under the finger.
	 */
	private boolean mTouchToChangeProgress = false;

	@Override
	protected int bindLayout() {
		return R.layout.activity_full_preview;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Without the extra, startTime stays 0 and playback starts at the beginning.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			startTime = bundle.getLong("start.time");
		}
		//视频编辑相关初始化
		mEditorEngine = EditorEngine.getInstance();
		mTimeline = mEditorEngine.getCurrentTimeline();
		Objects.requireNonNull(mTimeline, "FullScreenPreviewActivity mTimeline==null");
		NvsVideoResolution videoResolution =mTimeline.getVideoResolution();
		LogUtils.d("startTime="+startTime+",width="+videoResolution.imageWidth+",height="+videoResolution.imageHeight);
		// For example, 1920x1080 gives a positive difference and forces landscape, while a square
		// or portrait video keeps the default orientation.
		if (videoResolution.imageWidth - videoResolution.imageHeight > 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	protected void initView() {
		mFlFragmentContainer = findViewById(R.id.fl_fragment_container);
		mIvPlay =  findViewById(R.id.iv_play);
		mIvClose =  findViewById(R.id.iv_close);
		mTvPlayTime =  findViewById(R.id.tv_play_time);
		TextView tvPlayDuration = findViewById(R.id.tv_play_duration);
		mPlaySeekBar = findViewById(R.id.seek_bar);

		mTvPlayTime.setText(FormatUtils.microsecond2Time(startTime));
		tvPlayDuration.setText(FormatUtils.microsecond2Time(mTimeline.getDuration()));
		// Example: a 12,500,000 µs timeline gives a max of 12500, and a start of 3,000,000 µs
		// gives progress 3000.
		mPlaySeekBar.setMax((int) (mTimeline.getDuration() / 1000));
		mPlaySeekBar.setProgress((int) (startTime / 1000));
		initVideoFragment();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reattaches the same listener whenever the screen comes back to the foreground.
		if(mPlayerFragment != null){
			mPlayerFragment.setPlayListener(listener);
		}

	}

	private void initVideoFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		mPlayerFragment = PlayerFragment.create();
		mPlayerFragment.setTimelineAndContext(mTimeline, mEditorEngine.getStreamingContext());
		mPlayerFragment.setPlayListener(listener);
		fragmentManager.beginTransaction().add(R.id.fl_fragment_container, mPlayerFragment).commitAllowingStateLoss();
		fragmentManager.beginTransaction().show(mPlayerFragment);
		// Posted to the container's queue, so the seek runs after the current main-thread work
		// instead of inline with the fragment transaction.
		mFlFragmentContainer.post(new Runnable() {
			@Override
			public void run() {
				mPlayerFragment.seekTimeline(startTime,0);
			}
		});
	}

	private void initListener() {
		mIvPlay.setOnClickListener(this);
		mIvClose.setOnClickListener(this);
		mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					// Progress in milliseconds is converted back to microseconds for the engine,
					// while the label is formatted from the millisecond value directly.
					mEditorEngine.seekTimeline(progress * 1000L,0);
					mTvPlayTime.setText(FormatUtils.millisecond2Time(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stopping playback when a drag begins keeps position callbacks from competing
				// with the user's seeks.
				mEditorEngine.stop();
				mTouchToChangeProgress = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mTouchToChangeProgress = false;
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlayerFragment.stopVideo();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_play) {
			if (NvsStreamingContext.getInstance().getStreamingEngineState() == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
				mPlayerFragment.stopVideo();
			} else {
				long startPos = mTimeline.getCurrentPosition();
				// When the position sits exactly at the end, play restarts from 0 instead of
				// playing an empty range.
				if (startPos == mTimeline.getDuration()) {
					startPos = 0;
				}
				mPlayerFragment.playVideo(startPos, mTimeline.getDuration(),0);
			}
		} else if (view.getId() == R.id.iv_close){
			finish();
		}
	}

	private final PlayerFragment.PlayEventListener listener=new PlayerFragment.PlayEventListener() {
		/**
		 * 让播放器做好准备。
		 */
		@Override
		public void onPlayBackPrepare() {
		}

		/**
		 * 播放结束的回调
		 * @param timeline
		 */
		@Override
		public void playStopped(NvsTimeline timeline) {}

		/**
		 * 正在播放的回调
		 * @param timeline
		 * @param currentPosition
		 */
		@Override
		public void playbackTimelinePosition(NvsTimeline timeline, long currentPosition) {
			mTvPlayTime.setText(FormatUtils.microsecond2Time(currentPosition));
			//如果TouchToChangeProgress===false直接根据当前播放时间设置进度条的刻度值
			if (!mTouchToChangeProgress) {
				// Microseconds are turned into the seek bar's millisecond scale, so 4,250,000 µs
				// sets progress 4250.
				mPlaySeekBar.setProgress((int) (currentPosition / 1000));
			}
		}

		@Override
		public void streamingEngineStateChanged(int state) {
			boolean isPreviewState = state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK;
			if (isPreviewState) {
				mIvPlay.setImageResource(R.mipmap.control_bar_ic_pause);
				((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_pause);
			} else {
				mIvPlay.setImageResource(R.mipmap.control_bar_ic_play);
				((TextView) findViewById(R.id.tv_play_word)).setText(R.string.college_play);
			}
		}

		/**
		 * 播放结束
		 * @param timeline
		 */
		@Override
		public void playBackEOF(NvsTimeline timeline) {
			// At end of stream both the seek bar and the engine return to 0, so the next play
			// starts from the beginning.
			mPlaySeekBar.setProgress(0);
			mEditorEngine.seekTimeline(0, 0);
		}
	};
}
