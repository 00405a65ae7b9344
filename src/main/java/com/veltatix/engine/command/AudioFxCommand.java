/*
 * Resolves an audio filter from a tag made of "audioFx", a clip tag, "[" and a filter id. It
 * strips the prefix, splits the tag at the last bracket and asks the resolved clip for the filter;
 * any failure is logged and gives null.
 */
package com.veltatix.engine.command;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamAudioFx;

/**
 * 音频滤镜命令集合
 */
public class AudioFxCommand {
    private static String TAG = "audioFx";
    private static String getTag(MeicamAudioFx meicamAudioFx) {
        return TAG + meicamAudioFx.getExtraTag() + "[" + meicamAudioFx.getDesc();
    }

    public static MeicamAudioFx getItByTag(String tag) {
        try {
            tag = tag.replaceAll(TAG, "");
            int index = tag.lastIndexOf("[");
            String clipTag = "";
            // With no bracket, or a bracket at the start, the clip tag stays empty.
            // AudioCommand.getItByTag then fails in parseInt, and the catch returns null.
            if (index > 0) {
                clipTag = tag.substring(0, index);
            }
            String desc = tag.substring(index + 1);
            MeicamAudioClip audioClip = AudioCommand.getItByTag(clipTag);
            if (audioClip != null) {
                return audioClip.getAudioFxById(desc);
            }
        } catch (Exception e) {
            LogUtils.e(e);
            LogUtils.e(tag);
        }
        return null;
    }
}
