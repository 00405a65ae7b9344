/*
 * Plays one MusicInfo at a time through a single MediaPlayer, between its trim in and trim out, in
 * microseconds. setCurrentMusic must come before startPlay; it releases the old player, prepares a
 * new one and seeks to the trim in. While playing, a main-looper runnable ticks every
 * POSITION_PERIOD_MS: it reports the position and ends play once the trim out is reached. onEnd
 * either loops back to the trim in or pauses and tells the listener.
 */
package com.veltatix.myvideo.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.myvideo.bean.MusicInfo;

import java.io.IOException;

/**
 * The preview player of music (one for the app, on a MediaPlayer): it plays the current music's
 * trimmed part, from its trim in to its trim out, and tells its listener when it plays, stops and,
 * about every 100 ms while playing, where it is (in microseconds, as the music's times are).
 */
public class AudioPlayer {
    private static final long POSITION_PERIOD_MS = 100;
    /**
     * Lazily created under the class lock in getInstance.
     */
    private static AudioPlayer sInstance;

    /**
     * Main-looper handler, so ticks and their listener calls run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One runnable instance, so removeCallbacks can cancel exactly the pending tick.
     */
    private final Runnable mPositionTask = this::onPosition;
    private MediaPlayer mMediaPlayer;
    private MusicInfo mMusicInfo;
    private boolean mLoop;
    private float mVolume = 1;
    private OnPlayListener mPlayListener;

    public static synchronized AudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayer();
        }
        return sInstance;
    }

    public void setPlayListener(OnPlayListener listener) {
        mPlayListener = listener;
    }

    /** The volume of the preview, 0 to 1. */
    public void setMusicVoleme(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Makes this the music to play (stopping the one before); loop: at the trim out it goes on
     * from the trim in, else it stops there.
     */
    public void setCurrentMusic(MusicInfo musicInfo, boolean loop) {
        // Releasing first means only one MediaPlayer exists at a time; null music leaves no
        // player, and startPlay then does nothing.
        destroyPlayer();
        mMusicInfo = musicInfo;
        mLoop = loop;
        if (musicInfo == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(musicInfo.getFilePath());
            // Prepares synchronously on the calling thread; on failure the player is released and
            // mMediaPlayer stays null.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(e);
            player.release();
            return;
        }
        player.setVolume(mVolume, mVolume);
        player.setOnCompletionListener(mp -> onEnd());
        mMediaPlayer = player;
        // Seeks to the trim in without playing; startPlay is still needed.
        seekPosition(musicInfo.getTrimIn());
    }

    public void startPlay() {
        // Starting while already playing is ignored, so listeners hear onMusicPlay once per start.
        if (mMediaPlayer == null || mMediaPlayer.isPlaying()) {
            return;
        }
        mMediaPlayer.start();
        if (mPlayListener != null) {
            mPlayListener.onMusicPlay();
        }
        // Removing first keeps a single tick chain.
        mHandler.removeCallbacks(mPositionTask);
        mHandler.postDelayed(mPositionTask, POSITION_PERIOD_MS);
    }

    public void stopPlay() {
        // Cancels ticks even when nothing plays, so a pending tick cannot outlive the stop.
        mHandler.removeCallbacks(mPositionTask);
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            return;
        }
        mMediaPlayer.pause();
        if (mPlayListener != null) {
            mPlayListener.onMusicStop();
        }
    }

    /** Goes to the time of the music, in microseconds. */
    public void seekPosition(long position) {
        if (mMediaPlayer != null) {
            // Microseconds to milliseconds for MediaPlayer: 2_500_000 becomes 2500.
            mMediaPlayer.seekTo((int) (position / 1000));
        }
    }

    /** Stops and lets go of the player; setCurrentMusic makes a new one. */
    public void destroyPlayer() {
        stopPlay();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void onPosition() {
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            return;
        }
        // Milliseconds to microseconds: 1234 becomes 1_234_000.
        long position = mMediaPlayer.getCurrentPosition() * 1000L;
        // A trim out of 0 or less plays to the file's end, where the completion listener calls
        // onEnd. A trim out of 5_000_000 ends at the first tick at or past 5 s, so up to about one
        // period late.
        if (mMusicInfo.getTrimOut() > 0 && position >= mMusicInfo.getTrimOut()) {
            onEnd();
            return;
        }
        if (mPlayListener != null) {
            mPlayListener.onGetCurrentPos((int) position);
        }
        mHandler.postDelayed(mPositionTask, POSITION_PERIOD_MS);
    }

    /** The trimmed part (or the file) has played to its end. */
    private void onEnd() {
        mHandler.removeCallbacks(mPositionTask);
        // Looping seeks back to the trim in and restarts the tick chain without telling the
        // listener again.
        if (mLoop) {
            seekPosition(mMusicInfo.getTrimIn());
            mMediaPlayer.start();
            mHandler.postDelayed(mPositionTask, POSITION_PERIOD_MS);
            return;
        }
        // Pauses only if still playing, since completion has already stopped the player.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        if (mPlayListener != null) {
            mPlayListener.onMusicStop();
        }
    }

    public interface OnPlayListener {
        void onMusicPlay();

        void onMusicStop();

        /** Where the music is, in microseconds. */
        void onGetCurrentPos(int position);
    }
}
