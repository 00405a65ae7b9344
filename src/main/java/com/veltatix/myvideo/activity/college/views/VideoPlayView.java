/*
 * Wraps a VideoView with a play button, a thumbnail view and a SeekBar, and drives playback from
 * taps and drags. All three constructors inflate the same layout and wire the same listeners. A
 * tap toggles play and pause. Preparation sizes the bar to the duration and starts playback,
 * completion rewinds to zero, and a drag pauses, seeks and resumes. While playing, updateSeekBar
 * reposts itself every second on the shared Handler.
 */
package com.veltatix.myvideo.activity.college.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.veltatix.myvideo.R;

public class VideoPlayView extends FrameLayout {
    private VideoView videoView;
    private ImageView thumb;
    private ImageView mPlayBtn;
    /**
     * Bound to the thread that creates the view. It holds the pending seek bar refresh tasks,
     * which togglePlay clears.
     */
    private Handler handler = new Handler();
    protected SeekBar seekBar;
    /**
     * The system touch slop in pixels. A press that moves less than this on both axes counts as a
     * tap in onTouchEvent.
     */
    private final int mScaledTouchSlop;
    private int mStartX;
    private int mStartY;

    /**
     * The three constructors repeat the same setup line for line, so a change to one has to be
     * copied to the other two.
     */
    public VideoPlayView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_play, this, true);
        videoView = findViewById(R.id.videoView);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        seekBar = findViewById(R.id.seekBar);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        // Read from ViewConfiguration, so the tap threshold follows the device's density.
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();


        // The bar maximum is set to the duration in milliseconds, matching getCurrentPosition and
        // seekTo; a 90-second video gives a maximum of 90000.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                seekBar.setMax(videoView.getDuration());
                videoView.start();
                mPlayBtn.setVisibility(GONE);
                updateSeekBar();
            }
        });

        // Rewinds to the first frame and resets the bar, so the next start plays from the
        // beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                seekBar.setProgress(0);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; without this check, the setProgress calls from
                // updateSeekBar would seek the video to its own position every second.
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Playback resumes after the drag, and the refresh loop has to be restarted
                // because it stopped during the pause.
                videoView.start();
                updateSeekBar();
            }
        });
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_play, this, true);
        videoView = findViewById(R.id.videoView);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        seekBar = findViewById(R.id.seekBar);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                seekBar.setMax(videoView.getDuration());
                videoView.start();
                mPlayBtn.setVisibility(GONE);
                updateSeekBar();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                seekBar.setProgress(0);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.start();
                updateSeekBar();
            }
        });
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_play, this, true);
        videoView = findViewById(R.id.videoView);
        thumb = findViewById(R.id.iv_thumb);
        mPlayBtn = findViewById(R.id.play_btn);
        seekBar = findViewById(R.id.seekBar);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                seekBar.setMax(videoView.getDuration());
                videoView.start();
                mPlayBtn.setVisibility(GONE);
                updateSeekBar();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.seekTo(0);
                seekBar.setProgress(0);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                videoView.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                videoView.start();
                updateSeekBar();
            }
        });
    }

    /**
     * Pausing shows the play button and starting hides it. On start, pending refresh tasks are
     * removed first, so pausing and resuming within one second does not leave two refresh chains
     * running.
     */
    private void togglePlay() {
        if (videoView.isPlaying()) {
            videoView.pause();
            mPlayBtn.setVisibility(VISIBLE);
        } else {
            videoView.start();
            mPlayBtn.setVisibility(GONE);
            handler.removeCallbacksAndMessages(null);
            updateSeekBar();
        }
    }

    /**
     * Each run copies the current position into the bar and reposts itself after 1000 ms only
     * while playing, so the chain ends on its own after a pause or after completion.
     */
    private void updateSeekBar() {
        seekBar.setProgress(videoView.getCurrentPosition());
        if (videoView.isPlaying()) {
            Runnable updateTask = new Runnable() {
                @Override
                public void run() {
                    updateSeekBar();
                }
            };
            handler.postDelayed(updateTask, 1000);
        }
    }

    /**
     * Stops playback of the wrapped VideoView when one exists.
     */
    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Returning true on ACTION_DOWN makes the view receive the rest of the gesture. On ACTION_UP,
     * a press counts as a tap only if it moved less than the slop on both axes. With a slop of 24
     * px, a down at (100,100) and an up at (110,130) give dx 10 but dy 30, so no click fires. A
     * tap goes through performClick to the click listener and togglePlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {

                int endX = (int) event.getX();
                int endY = (int) event.getY();
                if (Math.abs(endX - mStartX) < mScaledTouchSlop &&
                        Math.abs(endY - mStartY) < mScaledTouchSlop) {
                    performClick();
                }
                break;
            }
        }
        return false;
    }
}
