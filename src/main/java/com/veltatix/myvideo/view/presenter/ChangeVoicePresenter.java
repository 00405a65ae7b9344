/*
 * Lists the voices from a new BottomViewModel, copied into an ArrayList for the view. On a click,
 * it rebuilds the edited clip's audio effects from the chosen voice and re-seeks the timeline.
 */
package com.veltatix.myvideo.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.activity.presenter.BottomViewModel;
import com.veltatix.myvideo.view.MYChangeVoiceMenu;

import java.util.ArrayList;

/**
 * The voice-change menu: the voices of BottomViewModel.getAudioChangeVoiceList; the one picked is
 * the sound effect of the clip it edits (see getEditVideoClip) in place of the one it had, the
 * original voice (no effect id) none.
 */
public class ChangeVoicePresenter extends BaseConfirmPresenter<MYChangeVoiceMenu> {

    @Override
    public void getData(Context context) {
        getView().updateView(new ArrayList<>(new BottomViewModel().getAudioChangeVoiceList()));
    }

    @Override
    public void onItemClicked(IBaseInfo info, boolean isSelected) {
        MeicamVideoClip clip = getEditVideoClip();
        if (clip != null && info != null) {
            // Removing index 0 until nothing is left clears every audio effect, so the clip ends
            // with at most the one chosen. An item with an empty effect id leaves the clip with
            // none.
            while (clip.getAudioFx(0) != null) {
                VideoClipCommand.removeAudioFx(clip, 0);
            }
            if (!TextUtils.isEmpty(info.getEffectId())) {
                VideoClipCommand.appendAudioFx(clip, info.getEffectId());
            }
            EditorEngine.getInstance().seekTimeline();
        }
    }
}
