/*
 * Plays one video full screen from the url given to open, inside a VideoPlayView whose VideoView
 * starts as soon as its path is set. Tapping the video closes the screen, and onDestroy releases
 * the player.
 */
package com.veltatix.myvideo.activity.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.veltatix.base.model.BaseActivity;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.college.views.VideoPlayView;

public class PreVideoActivity extends BaseActivity {

    private VideoView videoView;
    private VideoPlayView videoPlayVideo;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, PreVideoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void open(Context context, String url, String thumUrl) {
        Intent intent = new Intent(context, PreVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("thumUrl", thumUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Hides the status bar for this screen; it is set ahead of super.onCreate so the flag is
        // in place before the base setup runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_pre_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        videoPlayVideo = (VideoPlayView) findViewById(R.id.videoPlayVideo);
        // The listener is on the inner VideoView, so a tap anywhere on the video closes the
        // screen.
        videoPlayVideo.getVideoView().setOnClickListener(v -> finish());

        String url = getIntent().getStringExtra("url");
        String thumUrl = getIntent().getStringExtra("thumUrl");
        videoView = videoPlayVideo.getVideoView();
        videoView.setVideoPath(url);
        // start may be called before the video is prepared; VideoView begins playback once
        // preparation completes.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // The release runs only when the video is still playing or the player view is visible;
        // otherwise it is skipped.
        if (videoView.isPlaying() || videoPlayVideo.getVisibility() == View.VISIBLE) {
            videoPlayVideo.release();
        }
        super.onDestroy();
    }

}
