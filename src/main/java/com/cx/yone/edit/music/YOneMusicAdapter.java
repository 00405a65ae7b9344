/*
 * Binds the background-music row. It resolves a MusicInfo either from the item or from the
 * context's YOneMusicBg settings, writes its path, title and duration back into those settings,
 * and links the volume bar to musicVolumn. It also plays or stops a preview through the shared
 * AudioPlayer singleton. The fields musicInfo, volumeValue and isPlaying persist across binds and
 * clicks, so the play button always acts on the most recently resolved track.
 * YOneMusicPresenter.confirm calls stopPalye to end playback.
 */
package com.cx.yone.edit.music;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cx.yone.edit.vo.YOneTransferBean;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.adapter.BaseSelectAdapter;
import com.veltatix.myvideo.bean.MusicInfo;
import com.veltatix.myvideo.bean.YOneMusicInfo;
import com.veltatix.myvideo.util.AudioPlayer;
import com.veltatix.myvideo.view.MYSeekBarTextView;
import com.veltatix.third.adpater.BaseViewHolder;

public class YOneMusicAdapter extends BaseSelectAdapter<IBaseInfo> {
    /**
     * Must be set before the add-music view is tapped, because that tap calls addMusic on this
     * field.
     */
    YOneMusicCallback musicCallback;


    public YOneMusicAdapter() {
        super(R.layout.view_yone_menu_music_item);

    }

    public void setMusicCallBack(YOneMusicCallback musicCallback) {
        this.musicCallback = musicCallback;
    }

    MusicInfo musicInfo;
    /**
     * The player volume runs from 0 to 1. It starts at 0.5 and changes to progress/100 when the
     * bar moves, so a progress of 40 gives 0.4.
     */
    float volumeValue = 0.5f;

    @Override
    protected void convert(BaseViewHolder helper, IBaseInfo baseInfo) {

        YOneTransferBean.YOneMusicBg mMusicBg = mYoneContext.getAIMusicBg();
        MYSeekBarTextView musicVolumn = (MYSeekBarTextView) helper.getView(R.id.view_seek_bar);

        helper.getView(R.id.fl_add_music).setOnClickListener(view -> musicCallback.addMusic());

        // A YOneMusicInfo without its own MusicInfo, or any other item type, falls back to
        // building one from the stored background settings.
        if (baseInfo instanceof YOneMusicInfo) {
            musicInfo = ((YOneMusicInfo) baseInfo).musicInfo;
            if (musicInfo == null) {
                musicInfo = new MusicInfo();
                musicInfo.setFilePath(mMusicBg.musicPath);
                musicInfo.setDuration(mMusicBg.musicDuration);
                musicInfo.setTitle(mMusicBg.title);
            }
        } else {
            musicInfo = new MusicInfo();
            musicInfo.setFilePath(mMusicBg.musicPath);
            musicInfo.setDuration(mMusicBg.musicDuration);
            musicInfo.setTitle(mMusicBg.title);
        }

        // Only a non-empty file path enables playback and volume control. Otherwise the else
        // branch shows whatever path the settings still hold.
        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.getFilePath())) {
            helper.getView(R.id.iv_playorpause).setOnClickListener(view -> {
                // isPlaying is flipped before dealMusicPlay runs, so the first tap passes true and
                // starts playback, and the next tap stops it.
                isPlaying = !isPlaying;
                dealMusicPlay(musicInfo, (ImageView) helper.getView(R.id.iv_playorpause),
                        (SeekBar) helper.getView(R.id.seek_bar),
                        (TextView) helper.getView(R.id.mTvMusicTime));
            });
            helper.getView(R.id.tv_music_audiopath).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_music_audiopath)).setText(musicInfo.getFilePath());
            // The resolved track is written back so that the settings always describe the track
            // now shown in the row.
            mMusicBg.musicPath = musicInfo.getFilePath();
            mMusicBg.title = musicInfo.getTitle();
            mMusicBg.musicDuration = musicInfo.getDuration();

            musicVolumn.setMax(100);
            musicVolumn.setProgress(mMusicBg.musicVolumn);
            musicVolumn.setOnSeekBarChangeListener(new MYSeekBarTextView.OnSeekBarListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Two values are kept: the 0–1 fraction for the player and the raw 0–100
                    // progress for the settings. For example, 75 is stored as 75 and played at
                    // 0.75.
                    volumeValue = bar.getProgress() / 100f;
                    Log.e("devtag","音量"+volumeValue);
                    mMusicBg.musicVolumn = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {

                }

                @Override
                public void onStopTrackingTouch(int progress, String currentDuration) {

                }
            });

        } else {
            // The resolved info has no path here. The row still shows any path kept in the
            // settings, and otherwise hides the path text.
            if (mMusicBg != null && !TextUtils.isEmpty(mMusicBg.musicPath)) {
                helper.getView(R.id.tv_music_audiopath).setVisibility(View.VISIBLE);
                musicVolumn.setProgress(mMusicBg.musicVolumn);
                ((TextView) helper.getView(R.id.tv_music_audiopath)).setText(mMusicBg.musicPath);
            } else {
                helper.getView(R.id.tv_music_audiopath).setVisibility(View.GONE);
            }
        }

    }

    boolean isPlaying;

    /**
     * Starts or stops preview playback according to isPlaying, which the caller sets beforehand.
     * The volume is applied first so that playback begins at the current slider level.
     */
    public void dealMusicPlay(MusicInfo mMusicInfo, ImageView iv_playorpause, SeekBar seekBar, TextView mTvMusicTime) {
        if (mMusicInfo == null) {
            return;
        }
        AudioPlayer.getInstance().setMusicVoleme(volumeValue);
        if (isPlaying) {
            iv_playorpause.setImageDrawable(ResourcesCompat.getDrawable(iv_playorpause.getResources(), R.mipmap.ic_yone_try_pause, iv_playorpause.getContext().getTheme()));
            // The seek bar's maximum is set to the track duration, converted to int, so the
            // playback position can be passed to setProgress directly.
            seekBar.setMax(Long.valueOf(mMusicInfo.getDuration()).intValue());
            // The trim is set to span from 0 to the full duration, so the preview plays the whole
            // track. trimOut also supplies the total shown in the time text.
            mMusicInfo.setTrimIn(0);
            mMusicInfo.setTrimOut(mMusicInfo.getDuration());
            AudioPlayer.getInstance().setCurrentMusic(mMusicInfo, true);
            AudioPlayer.getInstance().setPlayListener(new AudioPlayer.OnPlayListener() {
                @Override
                public void onMusicPlay() {
                    iv_playorpause.setImageDrawable(ResourcesCompat.getDrawable(iv_playorpause.getResources(), R.mipmap.ic_yone_try_pause, iv_playorpause.getContext().getTheme()));
                }

                @Override
                public void onMusicStop() {
                    iv_playorpause.setImageDrawable(ResourcesCompat.getDrawable(iv_playorpause.getResources(), R.mipmap.ic_yone_try_play, iv_playorpause.getContext().getTheme()));
                }

                @Override
                public void onGetCurrentPos(int position) {
                    if (mMusicInfo != null) {
                        // The time text reads position/trimOut, with both values formatted by
                        // microsecond2Time.
                        mTvMusicTime.setText(String.format("%s/%s", FormatUtils.microsecond2Time(position), FormatUtils.microsecond2Time(mMusicInfo.getTrimOut())));
                    }
                    // The volume is applied again on every position update, so moving the slider
                    // during playback takes effect on the next tick.
                    AudioPlayer.getInstance().setMusicVoleme(volumeValue);
                    seekBar.setProgress(position);
                }
            });
            AudioPlayer.getInstance().startPlay();
        } else {
            AudioPlayer.getInstance().stopPlay();
            iv_playorpause.setImageDrawable(ResourcesCompat.getDrawable(iv_playorpause.getResources(), R.mipmap.ic_yone_try_play, iv_playorpause.getContext().getTheme()));
        }
    }


    /**
     * Stops the shared player without changing isPlaying or the button icon.
     */
    public void stopPalye() {
        AudioPlayer.getInstance().stopPlay();
    }
}
