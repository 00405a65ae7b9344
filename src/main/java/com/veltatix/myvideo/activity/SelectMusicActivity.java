/*
 * Lets the user pick background music from a hosted MusicFragment, preview it through the shared
 * AudioPlayer instance and trim it with CutMusicView. Selection events from the fragment set
 * mMusicInfo and isPlaying and then call dealMusicPlay, which shows or hides the selected-track
 * panel and starts or stops playback. Releasing a trim handle writes the bounds into mMusicInfo.
 * The use button returns that object to the caller with RESULT_OK. Lifecycle methods stop playback
 * in onStop and restart it in onResume while isPlaying holds, and onDestroy releases the player.
 */
package com.veltatix.myvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.MusicInfo;
import com.veltatix.myvideo.fragment.MusicFragment;
import com.veltatix.myvideo.util.AudioPlayer;
import com.veltatix.myvideo.view.CutMusicView;

public class SelectMusicActivity extends BaseActivity {
    private RelativeLayout mRlSelectedMusic;
    private TextView mTvSelectedMusicName;
    private TextView mTvAuthor;
    private TextView mTvMusicTime;
    private CutMusicView mCutMusicView;
    private Button mBtUseMusic;
    private ImageView mIvBack;

    /**
     * Track chosen in the fragment, or null when none is chosen. This object, with its trim
     * bounds, is what the use button returns.
     */
    private MusicInfo mMusicInfo;
    /**
     * True while the chosen track should be playing. onResume and onStop read it to decide whether
     * to restart or stop the player.
     */
    private boolean isPlaying;

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only when a track is chosen and was playing, so the preview continues
        // when the screen is shown again.
        if (mMusicInfo != null && isPlaying) {
            AudioPlayer.getInstance().startPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMusicInfo != null && isPlaying) {
            AudioPlayer.getInstance().stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity's listener from the shared AudioPlayer instance before destroying
        // the player.
        AudioPlayer.getInstance().setPlayListener(null);
        AudioPlayer.getInstance().destroyPlayer();
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_select_music;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment gets false and mListener; its selection callbacks are what drive
        // dealMusicPlay.
        Fragment fragment = MusicFragment.create(false, mListener);
        View container = findViewById(R.id.fl_select_container);
        showView(fragment, container, false);
    }

    /** 展示View
     * @param isReplace：true：替换容器中的Fragment； false：添加（如未添加）并显示Fragment
     */
    private void showView(Fragment fragment, View viewId, boolean isReplace) {
        if (fragment == null) {
            return;
        }
        if (viewId.getVisibility() != View.VISIBLE) {
            viewId.setVisibility(View.VISIBLE);
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (isReplace) {
            trans.replace(viewId.getId(), fragment);
        } else {
            if (!fragment.isAdded()) {
                trans.add(viewId.getId(), fragment);
            }
            trans.show(fragment);
        }
        trans.commitAllowingStateLoss();
    }

    private final MusicFragment.EventListener mListener = new MusicFragment.EventListener()
    {
        @Override
        public void onMusicSelected(MusicInfo musicInfo, boolean needDownload) {
            mMusicInfo = musicInfo;
            isPlaying = true;
            dealMusicPlay();
        }

        @Override
        public void onMusicUnselected(boolean needDownload) {
            // Order matters here. isPlaying is cleared and dealMusicPlay runs while mMusicInfo is
            // still set, because dealMusicPlay returns early on null. That call hides the panel
            // and stops the player, and only then is the selection cleared.
            isPlaying = false;
            dealMusicPlay();
            mMusicInfo = null;
        }
    };

    @Override
    protected void initView() {
        mRlSelectedMusic = findViewById(R.id.rl_selected_music_parent);
        mTvSelectedMusicName = findViewById(R.id.tv_music_name);
        mTvAuthor = findViewById(R.id.tv_music_author);
        mTvMusicTime = findViewById(R.id.tv_music_time);
        mCutMusicView = findViewById(R.id.select_music_cut_view);
        mBtUseMusic = findViewById(R.id.bt_use_music);
        mIvBack = findViewById(R.id.iv_back);
        initListener();
    }

    private void initListener() {
        mBtUseMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result is always RESULT_OK. The "bundle.data" extra is present only when a
                // track is chosen.
                if (mMusicInfo != null) {
                    intent.putExtra("bundle.data", mMusicInfo);
                }
                setResult(Activity.RESULT_OK, intent);
                SelectMusicActivity.this.finish();
            }
        });
        mCutMusicView.setOnSeekBarChangedListener(new CutMusicView.OnSeekBarChanged() {
            @Override
            public void onLeftValueChange(long leftValue) {
                if (mMusicInfo != null) {
                    // While a handle is dragged, the label pairs the moving value with the stored
                    // bound of the other side: the new in point against trimOut here, and trimIn
                    // against the new out point below.
                    String time = FormatUtils.microsecond2Time(leftValue) + "/" + FormatUtils.microsecond2Time(mMusicInfo.getTrimOut());
                    mTvMusicTime.setText(time);
                }
            }

            @Override
            public void onCenterTouched(long value, long duration) {

            }

            @Override
            public void onRightValueChange(long rightValue) {
                if (mMusicInfo != null) {
                    String time = FormatUtils.microsecond2Time(mMusicInfo.getTrimIn()) + "/" + FormatUtils.microsecond2Time(rightValue);
                    mTvMusicTime.setText(time);
                }
            }

            @Override
            public void onUpTouched(boolean left, long trimIn, long trimOut) {
                if (mMusicInfo != null) {
                    mMusicInfo.setTrimIn(trimIn);
                    mMusicInfo.setTrimOut(trimOut);
                    if (left) {
                        if (isPlaying) {
                            AudioPlayer.getInstance().seekPosition(trimIn);
                        }
                        mCutMusicView.setIndicator(trimIn);
                    }
                }
            }
        });

        AudioPlayer.getInstance().setPlayListener(new AudioPlayer.OnPlayListener() {
            @Override
            public void onGetCurrentPos(int curPosMs) {
                // The indicator follows the playback position, and the label shows that position
                // against the stored trim out point.
                mCutMusicView.setIndicator(curPosMs);
                if (mMusicInfo != null) {
                    String timeFormat = String.format("%s/%s",
                            FormatUtils.microsecond2Time(((long) curPosMs)),
                            FormatUtils.microsecond2Time(mMusicInfo.getTrimOut()));
                    mTvMusicTime.setText(timeFormat);
                }
            }

            @Override
            public void onMusicPlay() {
            }

            @Override
            public void onMusicStop() {

            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does nothing without a chosen track. When playing, it shows the panel, fills in the title
     * and artist, sets the cut view to span the whole track, resets the trim and starts the track
     * in the player. Otherwise it hides the panel and stops the player.
     */
    public void dealMusicPlay() {
        if (mMusicInfo == null) {
            return;
        }
        if (isPlaying) {
            if (mRlSelectedMusic.getVisibility() != View.VISIBLE) {
                mRlSelectedMusic.setVisibility(View.VISIBLE);
            }
            mTvSelectedMusicName.setText(mMusicInfo.getTitle());
            mTvAuthor.setText(mMusicInfo.getArtist());
            // 设置最小裁剪时长
            mCutMusicView.setMinDuration(1000_000);
            // 禁止拖动中间区域
            mCutMusicView.setCanTouchCenterMove(false);
            // 设置最大时长
            mCutMusicView.setMaxDuration(mMusicInfo.getDuration());
            // 设置左边入点
            mCutMusicView.setInPoint(0);
            // 设置右边出点
            mCutMusicView.setOutPoint(mMusicInfo.getDuration());
            // Waits 100 ms so the cut view has been laid out before its width is read to size the
            // cut layout; before layout, getWidth can still return 0.
            mCutMusicView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCutMusicView.setCutLayoutWidth(mCutMusicView.getWidth());
                    mCutMusicView.reLayout();
                }
            }, 100);
            // Each selection resets the trim to the full track. For example, duration D gives
            // trimIn 0 and trimOut D, which matches the handle positions set above.
            mMusicInfo.setTrimIn(0);
            mMusicInfo.setTrimOut(mMusicInfo.getDuration());
            AudioPlayer.getInstance().setCurrentMusic(mMusicInfo, true);
            AudioPlayer.getInstance().startPlay();
        } else {
            if (mRlSelectedMusic.getVisibility() == View.VISIBLE) {
                mRlSelectedMusic.setVisibility(View.GONE);
            }
            AudioPlayer.getInstance().stopPlay();
        }
    }
}
