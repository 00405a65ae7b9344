/*
 * Abstract base fragment that previews the shared editing timeline in an NvsLiveWindowExt, with an
 * optional play button. initView binds the views, connects the EditorController timeline to the
 * live window and fits the window to the video aspect ratio. After sizing, it calls the subclass
 * hook onLiveWindowSizeChanged. onCreate registers an engine observer that shows or hides the
 * button and forwards playback events to an optional listener; onDestroy unregisters that same
 * observer. Tapping the window or the button toggles play and stop unless the listener claims the
 * click, and onPause always stops playback.
 */
package com.dranetro.cutsame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dranetro.cutsame.R;
import com.meicam.sdk.NvsLiveWindowExt;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseFragment;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EngineCallbackManager;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.editor.EditorController;
import com.veltatix.engine.interf.VideoFragmentListenerWithClick;
import com.veltatix.engine.observer.EngineCallbackObserver;

public abstract class BaseVideoFragment extends BaseFragment {
    /**
     * Argument key read in initData; when absent or false, changePlayButtonState never touches the
     * button.
     */
    public static final String SHOW_BUTTON = "showButton";

    protected NvsLiveWindowExt mNvsLiveWindow;
    protected RelativeLayout mPlayerLayout;
    /**
     * Optional; every use below checks it for null first.
     */
    protected VideoFragmentListenerWithClick mVideoFragmentListener;

    /**
     * Kept so onDestroy can unregister the exact instance registered in onCreate.
     */
    private EngineCallbackObserver mCallbackObserver;
    private ImageView mFragmentBaseButton;
    private boolean mIsShowButton = false;

    @Override
    protected int bindLayout() {
        return R.layout.cut_same_base_fragment_video;
    }

    @Override
    protected void initView(View rootView) {
    mPlayerLayout = rootView.findViewById(R.id.fragment_base_parent);
    mNvsLiveWindow = rootView.findViewById(R.id.fragment_base_live_window);
    mNvsLiveWindow.setBackgroundColor(0.133F, 0.133F, 0.133F);
    mFragmentBaseButton = rootView.findViewById(R.id.fragment_base_button);

        mNvsLiveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the click first; a true return means it handled it and the
                // default play/stop toggle is skipped.
                if (mVideoFragmentListener == null || !mVideoFragmentListener.clickLiveWindowByOthers()) {
                    if (!EditorController.getInstance().isPlaying()) {
                        EditorController.getInstance().playNow();
                    } else {
                        EditorController.getInstance().stop();
                    }
                }
            }
        });

        EditorController.getInstance().connectTimelineWithLiveWindow(mNvsLiveWindow);

        setLiveWindowRatio();

    mFragmentBaseButton = rootView.findViewById(R.id.fragment_base_button);
    // Same toggle rule as the live window, but the listener is asked through
    // clickPlayButtonByOthers.
    mFragmentBaseButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoFragmentListener == null || !mVideoFragmentListener.clickPlayButtonByOthers()) {
                if (!EditorController.getInstance().isPlaying()) {
                    EditorController.getInstance().playNow();
                } else {
                    EditorController.getInstance().stop();
                }
            }
        }
    });
}

    /**
     * Routes through the button's click listener so callers get the same toggle logic; does
     * nothing before initView has found the button.
     */
    protected void clickPlayButton() {
        if (mFragmentBaseButton != null) {
            mFragmentBaseButton.performClick();
        }
    }

    /**
     * Repeats the connection made in initView and then seeks the timeline, the same seek that
     * follows resizing in setLiveWindowRatio.
     */
    public void connectTimelineWithLiveWindow() {
        EditorController.getInstance().connectTimelineWithLiveWindow(mNvsLiveWindow);
        EditorController.getInstance().seekTimeline();
    }

    private void setLiveWindowRatio() {
        MeicamTimeline timeline = EditorController.getInstance().getNvsTimeline();
        // Without a timeline, the window keeps its layout size and onLiveWindowSizeChanged is not
        // called.
        if (timeline == null) {
            LogUtils.e("timeline is null!");
            return;
        }
        final NvsVideoResolution videoEditRes = timeline.getVideoResolution();
        if (videoEditRes == null) {
            return;
        }

        // Both sizes are zero before the first layout pass, which is the case during initView.
        // Posting defers the sizing until the parent has been measured. Only the both-zero case is
        // deferred.
        if (mPlayerLayout.getWidth() == 0 && mPlayerLayout.getHeight() == 0) {
            mPlayerLayout.post(new Runnable() {
                @Override
                public void run() {
                    setLiveWindowRatio(videoEditRes);
                    // Order kept on both paths: resize, then seek, then notify the subclass.
                    EditorController.getInstance().seekTimeline();
                    onLiveWindowSizeChanged();
                }
            });
        } else {
            setLiveWindowRatio(videoEditRes);
            EditorController.getInstance().seekTimeline();
            onLiveWindowSizeChanged();
        }
    }

    protected abstract void onLiveWindowSizeChanged();

    /**
     * Fits the video aspect into the parent and changes only one dimension; the other keeps its
     * layout value. Parent 1080x1920, video 1920x1080: ratio 1.778 exceeds 0.5625, so height
     * becomes 1080/1.778 = 607. Parent 1080x1600, video 720x1280: ratio 0.5625 is below 0.675, so
     * width becomes 1600*0.5625 = 900.
     */
    public void setLiveWindowRatio(NvsVideoResolution videoEditRes) {
        ViewGroup.LayoutParams layoutParams = mNvsLiveWindow.getLayoutParams();

        int pw = mPlayerLayout.getWidth();
        int ph = mPlayerLayout.getHeight();
        float ratio = videoEditRes.imageWidth * 1.0f / videoEditRes.imageHeight;
        if (ratio > pw * 1.0f / ph) {
            layoutParams.height = (int) (pw / ratio);
        } else {
            layoutParams.width = (int) (ph * ratio);
        }

        mNvsLiveWindow.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineCallbackManager.get().registerCallbackObserver(mCallbackObserver = new EngineCallbackObserver() {
            @Override
            public boolean isActive() {
                Activity currentActivity = AppManager.getInstance().currentActivity();
                return isVisible() && getActivity() != null && getActivity().equals(currentActivity);
            }

            @Override
            public void onPlaybackStopped(NvsTimeline timeline) {
                // Playback stopping or reaching the end shows the button again, if the button is
                // enabled.
                changePlayButtonState(true);
                if (mVideoFragmentListener != null) {
                    mVideoFragmentListener.playStopped(timeline);
                }
            }

            @Override
            public void onPlaybackEOF(NvsTimeline timeline) {
                changePlayButtonState(true);
                if (mVideoFragmentListener != null) {
                    mVideoFragmentListener.playBackEOF(timeline);
                }
            }

            @Override
            public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {

            }

            @Override
            public void onSeekingTimelinePosition(NvsTimeline nvsTimeline, long stamp) {
                if (mVideoFragmentListener != null) {
                    mVideoFragmentListener.onSeekingTimelinePosition(nvsTimeline, stamp);
                }
            }

            @Override
            public void onPlaybackTimelinePosition(NvsTimeline timeline, long stamp) {
                if (mVideoFragmentListener != null) {
                    mVideoFragmentListener.playbackTimelinePosition(timeline, stamp);
                }
            }

            @Override
            public void onStreamingEngineStateChanged(int state) {
                // The button is hidden while playing and shown otherwise.
                boolean playing = EditorController.getInstance().isPlaying();
                changePlayButtonState(!playing);

                if (mVideoFragmentListener != null) {
                    mVideoFragmentListener.streamingEngineStateChanged(state);
                }
            }

        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean yields false when the key is missing.
            mIsShowButton = bundle.getBoolean(SHOW_BUTTON);
        }

        if (mVideoFragmentListener != null) {
            mVideoFragmentListener.connectTimelineWithLiveWindow();
        }
        // Starts with the button hidden; it appears on the first stop, end of playback or state
        // change that finds playback not running.
        changePlayButtonState(false);
    }

    @Override
    protected void onLazyLoad() {

    }

    public void setVideoFragmentListener(VideoFragmentListenerWithClick videoFragmentListener) {
        this.mVideoFragmentListener = videoFragmentListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared controller whenever this fragment pauses, so playback does not continue
        // off screen.
        EditorController.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EngineCallbackManager.get().unregisterCallbackObserver(mCallbackObserver);
    }

    /**
     * true sets VISIBLE and false sets GONE; no-op when the argument disabled the button or
     * initView has not found it.
     */
    protected void changePlayButtonState(boolean isShow) {
        if (mIsShowButton) {
            if (mFragmentBaseButton != null) {
                mFragmentBaseButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

}
