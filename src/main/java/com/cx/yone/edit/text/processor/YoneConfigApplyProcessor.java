/*
 * Applies an AI cut configuration to the current timeline: colour adjustments, a narration per
 * text with a matching speed change on the main video track, captions and background music timed
 * to each text, an optional sweep overlay track, and random transitions between scenes. process()
 * posts all the work to the UI thread and reports the outcome through onProcessSuccess or
 * onProcessFailed. The narration step splits the main track and records each speed change in the
 * YoneAdjustProcessor singleton. Captions and music then map original text times to timeline times
 * through queryAdjustTime, so the singleton is reset first and texts are handled in start order. A
 * narration that cannot be added is kept in mApplyFailure and turns the run into a failure once
 * every step has run.
 */
package com.cx.yone.edit.text.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.cx.yone.edit.text.YoneAdjustProcessor;
import com.cx.yone.edit.vo.ResYoneEffectCofig;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.CommonData;
import com.veltatix.engine.bean.MeicamAudioClip;
import com.veltatix.engine.bean.MeicamAudioTrack;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.command.AudioCommand;
import com.veltatix.engine.command.AudioTrackCommand;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.command.ClipCommand;
import com.veltatix.engine.command.TimelineCommand;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.command.VideoTrackCommand;
import com.veltatix.engine.util.ColorUtil;
import com.veltatix.myvideo.util.AppCrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

public class YoneConfigApplyProcessor extends AbstractProcessor {
    private final ResYoneEffectCofig effectCofig;
    private final YOneEditContext mYoneEditContext;
    private final EditorEngine mEditorEngine;
    /**
     * Captured once at construction, so every step works on the timeline that was current then,
     * even if the engine later switches timelines.
     */
    private final MeicamTimeline mCurrentTimeline;
    private MeicamVideoClip videoTrackClip;
    private String mainTrackPath;
    private long mainTrackDuration;
    /**
     * The single timeline adjust effect that every colour setting is written into; created by the
     * first handleRandomSet call and replaced by each later one.
     */
    private MeicamTimelineVideoFilterAndAdjustClip mCurrSelectedFilterAndAdjustClip;

    private final Bundle mChannelBundle;
    /**
     * Set when a narration cannot be added; the run then reports it as its failure.
     */
    private String mApplyFailure;

    /**
     * Reads clip 0 of video track 0 at once, so the current timeline must already hold a main
     * video clip when this is built.
     */
    public YoneConfigApplyProcessor(YOneEditContext context) {
        this.effectCofig = context.getEffectConfig();
        this.mYoneEditContext = context;
        this.mEditorEngine = EditorEngine.getInstance();
        this.mCurrentTimeline = EditorEngine.getInstance().getCurrentTimeline();
        this.videoTrackClip = mCurrentTimeline.getVideoTrack(0).getVideoClip(0);
        this.mChannelBundle = new Bundle();
    }

    /**
     * The returned string is only a fixed label; the real outcome arrives later through the
     * success or failure callback from the posted Runnable.
     */
    @Override
    public String process() {
        if (effectCofig != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears adjustments recorded by an earlier run; otherwise queryAdjustTime
                    // would shift this run's text times by speed changes that no longer apply.
                    YoneAdjustProcessor.getInstance().reset();
                    YOneTransferBean.YOneAICut aiCut = mYoneEditContext.getAICut();
                    // 应用全局配置
                    applyGlobalConfig(aiCut, effectCofig.globleConfig);
                    // 应用场景配置
                    applyScenesConfig(effectCofig.scene);

                    // Runs after the global colour adjustment is laid over the track, so that
                    // adjustment spans the track length from before narration changes it.
                    applyYoneConfig(aiCut);
                    // 应用转场配置---此方法用于场景转场
                    if (aiCut.applyTransition == 1) {
                        // Stays empty with one scene or none, and then no transition is applied.
                        List<Integer> randAmt = new ArrayList<>();
                        if (effectCofig.scene.size() > 1) {
                            randAmt = handleSceneTransition(effectCofig.scene.size(), effectCofig.globleConfig.transition);
                        } else {
                            YOneLogger.e("---error--apply transition effectConfig scene size < 0");
                        }
                        // Only the transition at curTransitionPos is used, with the configured
                        // cover time in seconds, at every chosen index.
                        applyTransition(randAmt, aiCut.getTransitions().get(aiCut.curTransitionPos), effectCofig.globleConfig.transition.coverDuration);
                    }

                    MeicamVideoTrack videoTrack = mCurrentTimeline.getVideoTrack(0);
                    YOneLogger.e(mCurrentTimeline.hashCode() + "---apply--xx------mEditorEngine:" + mEditorEngine.getCurrentTimeline().getDuration() + "-----videoTrack:"+videoTrack.getDuration());
                    // Checked only after every step has run, so a failed narration still leaves
                    // the other captions, music and transitions in place.
                    if (mApplyFailure != null) {
                        onProcessFailed(mApplyFailure);
                        return;
                    }
                    onProcessSuccess();
                }
            });
        } else {
            onProcessFailed("effect config is null");
        }
        return "-----------------PublicProductProcessor";
    }


    /**
     * When the cut asks for speed, one random factor in [1.1, 1.5) is drawn and applied to every
     * clip; a draw of 0.5 gives 0.4 × 0.5 + 1.1 = 1.3.
     */
    private void applySpeed(List<ResYoneEffectCofig.EffectScene> randAmt, int audioTrackIndex) {
        if (mYoneEditContext.getAICut().speed == 1) {
            double v = (1.5 - 1.1) * new Random().nextDouble() + 1.1;
            log("-----------------applySpeed:" + v);
            doSpeedAll(v, audioTrackIndex);
        }
    }

    private void doSpeedAll(double randomVal, int audioTrackIndex) {
        // An index of -1 means there is no audio track to change; the main video track is changed
        // either way.
        if (audioTrackIndex != -1) {
            MeicamAudioTrack audioTrack = mCurrentTimeline.getAudioTrack(audioTrackIndex);
            for (int i = 0; i < audioTrack.getClipCount(); i++) {
                AudioCommand.setSpeed(audioTrack.getAudioClip(i), randomVal, true);
            }
        }
        MeicamVideoTrack videoTrack = mCurrentTimeline.getVideoTrack(0);
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            VideoClipCommand.setSpeed(videoTrack.getVideoClip(i), randomVal, true);
        }
    }


    /**
     * Picks random joints between scenes at which a transition is placed.
     */
    private List<Integer> handleSceneTransition(int effectScenes, ResYoneEffectCofig.EffectGlobalConfig.EffectTransiion transition) {
        // Joints are the gaps between scenes: 5 scenes and framePercent 0.5 give ceil(4 × 0.5) = 2
        // transitions.
        int randSize = (int) Math.ceil((effectScenes - 1) * transition.framePercent);
        Random rand = new Random();
        // Indices are drawn from [0, scenes − 1) independently, so the same joint can come up
        // twice and get the transition again.
        return rand.ints(randSize, 0, effectScenes - 1).boxed().collect(Collectors.toList());
    }


    /**
     * Captions, narration and music always run; the sweep overlay runs only when the cut's sweep
     * flag is 1.
     */
    private void applyYoneConfig(YOneTransferBean.YOneAICut aiCut) {
        applyCaption(mYoneEditContext.getAICaption(), mYoneEditContext.getAITextVG());
        if (aiCut.sweep==1){
            applySweep();
        }
    }

    public interface IYoneApplyEffectConfigProgress {
        void applyProgress(int progress);
    }

    /**
     * Any exception is reported to the crash handler and printed rather than thrown, so a failed
     * sweep does not stop the rest of process().
     */
    private void applySweep() {
        // 在主视频轨随机时间点叠加扫光素材
        try {
            long videoTrackDuration = EditorEngine.getInstance().getVideoTrackDuration(0);
            int SETP = 447000;  //每一段
            // One flare per 4,470,000 of track, times 0.3, cut down to a whole number: a
            // 30,000,000 track gives floor(6.71) = 6, then 1.8, so 1 flare.
            long totalFlareSize = (long)(Math.floor(videoTrackDuration / 4470000f) * 0.3);
            // A track no longer than one 447,000 step is left without a sweep.
            long duration = videoTrackDuration - SETP;
            if (duration <= 0) {
                YOneLogger.e("-----apply trackDuration size error:"+duration);
                return;
            }
            Random rand = new Random();
            // Start points are drawn before the last ten steps of the track. If the track is no
            // longer than 4,470,000, that bound is zero or negative, and longs throws
            // IllegalArgumentException, which the catch reports.
            List<Long> timePoints = rand.longs(totalFlareSize, 0, videoTrackDuration - SETP * 10).boxed().collect(Collectors.toList());
            // Flares go on a new video track above the main one, so the main track's clips are not
            // split or moved.
            MeicamVideoTrack videoTrack = TimelineCommand.appendVideoTrack(mCurrentTimeline);

            for (Long i : timePoints) {
                MeicamVideoClip clip = mEditorEngine.addVideoClip(videoTrack, i, YoneConfigApplyProcessor.this.getMediaData("assets:/sweep/yone_sweep.mp4"));
                // Each flare is blended with mode 3 at 0.7 opacity over what lies below it.
                mEditorEngine.setBlendingMode(clip, 3);
                mEditorEngine.changeOpacity(clip, 0.7f);
            }
        } catch (Exception e) {
            AppCrashHandler.getInstance().handleException(Thread.currentThread(), new Throwable("applySweep error:" + e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty path or for a file the streaming context cannot read, so callers
     * must handle null.
     */
    public MediaData getMediaData(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaData mediaData = new MediaData();
        mediaData.setPath(path);
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        NvsAVFileInfo nvsAVFileInfo = nvsStreamingContext.getAVFileInfo(path);
        if (nvsAVFileInfo == null) {
            return null;
        }
        mediaData.setDisplayName(FileUtils.getFileName(path));
        mediaData.setType(1);
        // The file info duration is divided by 1000 before it is stored.
        mediaData.setDuration(nvsAVFileInfo.getDuration() / 1000);
        return mediaData;
    }

    /**
     * Each index picks the joint on video track 0 that gets the transition asset; the list may
     * repeat an index.
     */
    private void applyTransition(List<Integer> randAmt, AssetInfo curTransition, float duration) {
        // Seconds to microseconds: 0.8 gives 800,000.
        long dur = (long) (duration * 1000 * 1000);
        YOneLogger.e("-----applyTransition curTransition："+curTransition.toString()+"-----duration:"+dur);
        for (Integer idx : randAmt) {
            EditorEngine.getInstance().applyTransition(curTransition, idx, dur);
        }
    }

    /**
     * Handles every text in start order: it narrates the text and respeeds its video, places one
     * caption per recognised slice at the adjusted times, then adds background music over the
     * text's adjusted span.
     */
    private void applyCaption(YOneTransferBean.YOneAICaption aiCaption, YOneTransferBean.YOneAITextVG textVG) {
        MeicamVideoTrack videoTrack = mCurrentTimeline.getVideoTrack(0);
        YOneLogger.e("---VideoTrack audio status:"+videoTrack.isMute());
        Map<Integer, YOneTransferBean.YOneAIText> aiTexts = textVG.getAITexts();
        Map<Integer, YOneTransferBean.YOneAIText> resultMap = new HashMap<>();
        // 使用entrySet()创建一个List<Entry>实例
        List<Map.Entry<Integer, YOneTransferBean.YOneAIText>> list = new ArrayList<>(aiTexts.entrySet());

        // 使用比较器按值进行排序
        Collections.sort(list, new Comparator<Map.Entry<Integer, YOneTransferBean.YOneAIText>>() {
            @Override
            public int compare(Map.Entry<Integer, YOneTransferBean.YOneAIText> o1, Map.Entry<Integer, YOneTransferBean.YOneAIText> o2) {
                // Texts are ordered by pStartTime ascending. The narration step always splits the
                // track's last clip, so each text must start after the ones already done.
                if (o1.getValue().pStartTime < o2.getValue().pStartTime) {
                    return -1;
                } else if (o1.getValue().pStartTime == o2.getValue().pStartTime) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // bgAudioTrack is declared outside the loop, so each text with music gets a new track of
        // its own, while without music it stays null and no music is added.
        YOneTransferBean.YOneMusicBg aiMusicBg = mYoneEditContext.getAIMusicBg();
        MeicamAudioTrack bgAudioTrack = null;
        for (Map.Entry<Integer, YOneTransferBean.YOneAIText> elm : list) {
            YOneTransferBean.YOneAIText aiText = elm.getValue();
            Map<String, List<YOneTransferBean.YOneAIText.SliceDesc>> textSlices = aiText.getTextSlices();
            // Must run before the queryAdjustTime calls below, because it records this text's
            // speed change that they rely on.
            doCaptionMusicN(videoTrack, textVG, aiText, mYoneEditContext.getAISpeaker());
            // The text's segment as it now is on the timeline, narrated and respeeded, as the
            // music below takes it.
            long textStart = YoneAdjustProcessor.getInstance().queryAdjustTime(aiText.pStartTime);
            // Ratio of the text's adjusted length to its original length: a text of 4,000,000 that
            // now lasts 2,000,000 gives 0.5.
            float textScale = (YoneAdjustProcessor.getInstance().queryAdjustTime(aiText.pEndTime) - textStart)
                    / (float) (aiText.pEndTime - aiText.pStartTime);
            for (Map.Entry<String, List<YOneTransferBean.YOneAIText.SliceDesc>> sliceDesc : textSlices.entrySet()) {
                long beforeEndTime = 0L;
                for (int i = 0; i < sliceDesc.getValue().size(); i++) {
                    YOneTransferBean.YOneAIText.SliceDesc sliceDesc1 = sliceDesc.getValue().get(i);
                    if (beforeEndTime == 0) {
                        beforeEndTime = sliceDesc1.start_time;
                    }
                    if (mYoneEditContext.getAICaption().recognizeCaption) {
                        // Slice times (ms in the slice's sound) go into the text's segment at its
                        // speed: start 200 and end 1,500 in a segment at 3,000,000 played twice as
                        // fast give 3,100,000 to 3,750,000.
                        // The sentence as narrated: its rewrite, else the recognised text.
                        String captionText = TextUtils.isEmpty(sliceDesc1.sliceText) ? sliceDesc1.slicePreText : sliceDesc1.sliceText;
                        // Caption times are offsets in milliseconds from the slice start, scaled
                        // into microseconds and by the text's speed, then added to the text's
                        // adjusted start.
                        MeicamCaptionClip captionClip = mEditorEngine.addCaption(captionText, textStart + (long) (sliceDesc1.start_time * 1000 * textScale),
                                textStart + (long) (sliceDesc1.end_time * 1000 * textScale), true, 0, false);
                        Boolean isBold = captionClip == null ? null : captionClip.isBold();
                        // The old value is passed with the new one, so a null clip yields null old
                        // values instead of a NullPointerException here.
                        mEditorEngine.changeCaptionParam(captionClip, CaptionCommand.PARAM_IS_BOLD, isBold, (aiCaption.textStyleBold > 0));
                        Boolean isItalic = captionClip == null ? null : captionClip.isItalic();
                        mEditorEngine.changeCaptionParam(captionClip, CaptionCommand.PARAM_IS_ITALIC, isItalic, (aiCaption.textStyleItalic > 0));
                        Boolean isUnderLine = captionClip == null ? null : captionClip.isUnderLine();
                        mEditorEngine.changeCaptionParam(captionClip, CaptionCommand.PARAM_IS_UNDERLINE, isUnderLine, (aiCaption.textStyleUnderLine > 0));
                        if (aiCaption.getTranslate() != null) {
                            CaptionCommand.translateCaption(captionClip, aiCaption.getTranslate().x, aiCaption.getTranslate().y);
                        }
                        String textSolid = aiCaption.textSolid;
                        if (!TextUtils.isEmpty(textSolid)) {
                            float[] colorRgb = ColorUtil.stringColorToColor(textSolid);
                            // textSolid sets the outline colour, while textColor below sets the
                            // fill.
                            float[] outlineColor = captionClip == null ? null : captionClip.getOutlineColor();
                            mEditorEngine.changeCaptionParam(captionClip, CaptionCommand.PARAM_OUTLINE_COLOR, outlineColor, colorRgb);
                        }
                        String textColor = aiCaption.textColor;
                        if (!TextUtils.isEmpty(textColor)) {
                            float[] colorRgb = ColorUtil.stringColorToColor(textColor);
                            float[] captionTextColor = captionClip == null ? null : captionClip.getTextColor();
                            mEditorEngine.changeCaptionParam(captionClip, CaptionCommand.PARAM_TEXT_COLOR, captionTextColor, colorRgb);
                        }
                        int textSolidSize = aiCaption.textSolidSize;
                        // Widths are stored in tenths: a textSolidSize of 25 gives an outline
                        // width of 2.5; zero or less leaves the width unchanged.
                        if (textSolidSize > 0) {
                            Float captionOutLineEx = captionClip == null ? null : captionClip.getOutlineWidth();
                            mEditorEngine.changeCaptionParam(captionClip, CaptionCommand.PARAM_OUTLINE_WIDTH, captionOutLineEx, (textSolidSize / 10f));
                        }
                    }

                    beforeEndTime = sliceDesc1.end_time;
                }
            }

            // A music path is needed; with none, no track is created for this text and the check
            // below logs instead.
            if (aiMusicBg != null && !TextUtils.isEmpty(aiMusicBg.musicPath)) {
                bgAudioTrack = TimelineCommand.appendAudioTrack(mCurrentTimeline);
            } else {
                YOneLogger.e("-----applyCaption bgAudioTrack create null");
            }
            // Music spans the text's adjusted span, so it follows the narrated, respeeded video
            // rather than the original times.
            if (bgAudioTrack != null) {
                long startDuration = aiText.pStartTime;
                startDuration = YoneAdjustProcessor.getInstance().queryAdjustTime(startDuration);
                long endDuration = aiText.pEndTime;
                endDuration = YoneAdjustProcessor.getInstance().queryAdjustTime(endDuration);
                doBgMusic(aiMusicBg, startDuration, endDuration - startDuration, bgAudioTrack);
            } else {
                YOneLogger.e("bgAudioTrack null error");
            }
        }
    }

    /**
     * Places one background music clip from the start of the file, trimmed to the given length, at
     * the given timeline start.
     */
    private void doBgMusic(YOneTransferBean.YOneMusicBg bgMusic, long startDuration, long endSliceDuration, MeicamAudioTrack bgAudioTrack) {
        YOneLogger.e(".......doBgMusic.....startDuration:" + startDuration + "-----endSliceDuration:" + endSliceDuration);
        MeicamAudioClip bgAudioClip = AudioTrackCommand.addAudioClip(bgAudioTrack, bgMusic.musicPath, startDuration, 0, endSliceDuration);
        if (bgAudioClip != null) {
            NvsAVFileInfo nvsAVFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(bgMusic.musicPath);
            if (nvsAVFileInfo != null) {
                // Records the file's full length on the clip; if the file cannot be read, that
                // value is left as it was.
                bgAudioClip.setOriginalDuration(nvsAVFileInfo.getDuration());
            } else {
                YOneLogger.e(".......doBgMusic.....nvsAVFileInfo is null");
            }
            // Tags the clip with audio type 3 and a label carrying its start time, then sets its
            // volume from the music config.
            AudioCommand.setParam(bgAudioClip, AudioCommand.PARAM_AUDIO_TYPE, 3);
            AudioCommand.setParam(bgAudioClip, AudioCommand.PARAM_DRAW_TEXT, "bg audio" + startDuration);
            bgAudioClip.setVolume(CommonData.getVolumnSize(bgMusic.musicVolumn));
        } else {
            YOneLogger.e("bgAudioClip null error");
        }

    }

    /**
     * Replaces the part of an audio track under one text with its narration file, respeeding it
     * and keeping any audio after it.
     */
    private void doCaptionMusic(MeicamAudioTrack bgAudioTrack, YOneTransferBean.YOneAITextVG textVG, YOneTransferBean.YOneAIText aiText, YOneTransferBean.YOneAISpeaker speaker) {
        YOneLogger.e("YoneTag", "doCaptionMusic: aiText startTime:" + aiText.pStartTime + "----aiText endTime:" + aiText.pEndTime);
        YOneLogger.d("---apply caption music  aiTextVg:" + textVG.getAITexts() + "----aiText size:" + textVG.getAITexts().size() + "-------");

        // Narration files live under the app files dir at rootPath/taskPath.aac; doCaptionMusicN
        // builds the same path.
        String path = Utils.getApp().getFilesDir() + File.separator + textVG.getRootPath() + File.separator + aiText.getTaskPath() + ".aac";
        MeicamAudioClip lastAudioClip = null;
        // A text that covers the whole track replaces the single clip at index 0 instead of
        // splitting.
        if (aiText.pStartTime == 0 && aiText.pEndTime == bgAudioTrack.getDuration()) {
            lastAudioClip = AudioTrackCommand.removeAudioClip(bgAudioTrack, 0, true);
            // Speed is narration length over text length: a 4,000,000 text with 2,000,000 of
            // narration gives 0.5, and realDur 4,000,000 × 0.5 = 2,000,000.
            float speedVal = aiText.ttsDuration / ((float) aiText.pEndTime - aiText.pStartTime);
            long realDur = (long) ((aiText.pEndTime - aiText.pStartTime) * speedVal);
            lastAudioClip = AudioTrackCommand.addAudioClip(bgAudioTrack, path, lastAudioClip.getInPoint(), 0, realDur);
            if (lastAudioClip == null) {
                YOneLogger.d("---apply caption music  addAudioClip size <= 1 is null-------");
                return;
            }
            AudioCommand.setSpeed(lastAudioClip, speedVal, true);
            lastAudioClip.setVolume(CommonData.getVolumnSize(speaker.dubVolumn));
            lastAudioClip.setFadeOutDuration(0);
            lastAudioClip.setFadeInDuration(0);
        } else {
            // The first split cuts the last clip at the text start, so the new last clip begins
            // where the narration must go.
            AudioTrackCommand.splitClip(bgAudioTrack, bgAudioTrack.getClipCount() - 1, aiText.pStartTime);
            float spe = aiText.ttsDuration / ((float) aiText.pEndTime - aiText.pStartTime);
            // When the text ends before the track does, a second split leaves three parts: before,
            // the text span at count − 2, and the tail at count − 1.
            if (aiText.pEndTime != bgAudioTrack.getDuration()) {
                AudioTrackCommand.splitClip(bgAudioTrack, bgAudioTrack.getClipCount() - 1, aiText.pEndTime);
                if (bgAudioTrack.getClipCount() > 0) {
                    // The text span is removed first, and its in point is where the narration
                    // goes.
                    MeicamAudioClip curClip = AudioTrackCommand.removeAudioClip(bgAudioTrack, bgAudioTrack.getClipCount() - 2, true);
                    if (curClip != null) {
                        // The tail is lifted off and put back after the narration, so it follows
                        // the narration's new length with its trims unchanged.
                        MeicamAudioClip optClip = AudioTrackCommand.removeAudioClip(bgAudioTrack, bgAudioTrack.getClipCount() - 1, true);
                        lastAudioClip = AudioTrackCommand.addAudioClip(bgAudioTrack, path, curClip.getInPoint(), 0, aiText.ttsDuration);
                        YOneLogger.d("---apply caption rmClip trimIn：" + curClip.getInPoint() + "-------trimOut:" + aiText.ttsDuration);
                        if (lastAudioClip == null) {
                            YOneLogger.d("---apply caption music  addAudioClip size > 1 is null-------");
                            return;
                        }
                        AudioCommand.setSpeed(lastAudioClip, spe, true);
                        lastAudioClip.setVolume(CommonData.getVolumnSize(speaker.dubVolumn));
                        lastAudioClip.setFadeOutDuration(0);
                        lastAudioClip.setFadeInDuration(0);
                        if (optClip != null) {
                            // The tail is placed at the narration's out point, which closes any
                            // gap or overlap left by the speed change.
                            MeicamAudioClip appendAudioClip = AudioTrackCommand.addAudioClip(bgAudioTrack, optClip, lastAudioClip.getOutPoint(), optClip.getTrimIn(), optClip.getTrimOut());
                            if (appendAudioClip != null) {
                                appendAudioClip.setFadeInDuration(0);
                                appendAudioClip.setFadeOutDuration(0);
                            }
                            YOneLogger.d("---apply caption optClip：" + lastAudioClip.getOutPoint() + "-----trimIn:" + optClip.getTrimIn() + "-------trimOut:" + optClip.getTrimOut());
                        } else {
                            YOneLogger.d("---apply caption append optClip is null");
                        }
                    }
                } else {
                    YOneLogger.d("---apply caption clip count error：" + bgAudioTrack.getClipCount());
                }
            } else {
                // The text runs to the track end, so there is no tail to restore; the narration
                // goes at the in point of the removed last clip.
                MeicamAudioClip removedClip = AudioTrackCommand.removeAudioClip(bgAudioTrack, bgAudioTrack.getClipCount() - 1, true);
                lastAudioClip = AudioTrackCommand.addAudioClip(bgAudioTrack, path, removedClip.getInPoint(), 0, aiText.ttsDuration);
                YOneLogger.d("---apply caption rmClip：" + removedClip.getInPoint() + "-----trimIn:0-------trimOut:" + aiText.ttsDuration);
                if (lastAudioClip == null) {
                    YOneLogger.d("---apply caption music  addAudioClip size > 1 is null-------");
                    return;
                }
                AudioCommand.setSpeed(lastAudioClip, spe, true);
                lastAudioClip.setVolume(CommonData.getVolumnSize(speaker.dubVolumn));
                lastAudioClip.setFadeOutDuration(0);
                lastAudioClip.setFadeInDuration(0);
            }
        }
    }

    /**
     * Adds a text's narration on audio track 0 and respeeds the matching main video segment so it
     * lasts as long as the narration, then records the change for later time lookups.
     */
    private void doCaptionMusicN(MeicamVideoTrack videoTrack, YOneTransferBean.YOneAITextVG textVG, YOneTransferBean.YOneAIText aiText, YOneTransferBean.YOneAISpeaker speaker) {
        long song = aiText.pEndTime - aiText.pStartTime;
        long endTime = aiText.pEndTime;
        // A text at least six times longer than its narration keeps only a narration-length
        // segment: text 0 to 12,000,000 with 2,000,000 of narration makes endTime 2,000,000.
        if ((float) song / aiText.ttsDuration >= 6) {
            endTime = aiText.pStartTime + aiText.ttsDuration;
        }
        // The narrated segment's end before adjusting: past it the rest of the text plays unsped.
        long narratedEnd = endTime;
        YOneLogger.e(".......doCaptionMusicN..X...queryAdjustTime endTime:" + endTime + "....pStartTime:" + aiText.pStartTime);
        // Both ends are shifted by the speed changes of earlier texts, giving where the segment
        // now lies on the track.
        long pStartTime = YoneAdjustProcessor.getInstance().queryAdjustTime(aiText.pStartTime);
        long pEndTime = YoneAdjustProcessor.getInstance().queryAdjustTime(endTime);
        // The adjusted end is used only when it differs from the adjusted start; otherwise the raw
        // endTime stays.
        if (pEndTime != pStartTime) {
            endTime = pEndTime;
        }
        // Stops when the segment would have zero length, so no split or speed change is made for
        // this text.
        if (endTime == pStartTime) {
            YOneLogger.e(".......doCaptionMusicN..E...error pStartTime == pEndTime.....aiText pStartTime:" + aiText.pStartTime + ".....aiText pEndTime:" + aiText.pEndTime + ".........aiText.ttsDuration:" + aiText.ttsDuration);
            return;
        }
        YOneLogger.e(".......doCaptionMusicN..Y...aiText.pStartTime:" + aiText.pStartTime + ".........aiText.pEndTime:" + aiText.pEndTime + "....pStartTime:" + pStartTime + ".......pEndTime:" + endTime);
        YOneLogger.e(".......doCaptionMusicN..Z...pDuration:" + song + ".........aiText.ttsDuration:" + aiText.ttsDuration);
        // Splits the last clip at the segment start; this relies on texts coming in start order.
        VideoTrackCommand.split(videoTrack, videoTrack.getClipCount() - 1, pStartTime);
        String path = Utils.getApp().getFilesDir() + File.separator + textVG.getRootPath() + File.separator + aiText.getTaskPath() + ".aac";
        // A segment reaching the track end needs no second split: the last clip is the whole
        // segment.
        if (endTime == videoTrack.getDuration()) {
            MeicamVideoClip videoClip = videoTrack.getVideoClip(videoTrack.getClipCount() - 1);
            // The segment's video is muted so that only the narration is heard over it.
            VideoClipCommand.setVolume(videoClip, 0, false);
            videoClip.setFadeInDuration(0);
            videoClip.setFadeOutDuration(0);
            MeicamAudioClip audioClip = AudioTrackCommand.addAudioClip(mCurrentTimeline.getAudioTrack(0), path, videoClip.getInPoint(), 0, aiText.ttsDuration);
            if (audioClip == null) {
                mApplyFailure = "narration not added:" + path;
                return;
            }
            audioClip.setFadeOutDuration(0);
            audioClip.setFadeInDuration(0);
            audioClip.setVolume(CommonData.getVolumnSize(speaker.dubVolumn));
            long originOut = videoClip.getOutPoint();
            // Video speed is segment length over narration length: a 3,000,000 segment with
            // 1,500,000 of narration gives 2, so the clip then lasts 1,500,000.
            float speedV = (endTime - pStartTime) / (float) aiText.ttsDuration;
            YOneLogger.e(".......doCaptionMusicN...endTime..VideoClipCommand speed:" + speedV);
            VideoClipCommand.setSpeed(videoClip, speedV, true);
            // Records the original span, the clip's new end and the speed, which queryAdjustTime
            // uses for this text's captions and music and for later texts.
            YoneAdjustProcessor.getInstance().buildAdjustBean(aiText.pStartTime, aiText.pEndTime, videoClip.getOutPoint(), speedV);
        } else {
            // A second split at the segment end leaves the segment at count − 2 and the rest of
            // the track at count − 1.
            VideoTrackCommand.split(videoTrack, videoTrack.getClipCount() - 1, endTime);
            if (videoTrack.getClipCount() > 0) {
                // Only the segment gets muted and respeeded; the following clip keeps its sound
                // and speed, but its fades are cleared too.
                MeicamVideoClip optVideoClip = videoTrack.getVideoClip(videoTrack.getClipCount() - 2);
                MeicamVideoClip lastClip = videoTrack.getVideoClip(videoTrack.getClipCount() - 1);
                VideoClipCommand.setVolume(optVideoClip, 0, false);
                optVideoClip.setFadeInDuration(0);
                optVideoClip.setFadeOutDuration(0);

                lastClip.setFadeInDuration(0);
                lastClip.setFadeOutDuration(0);

                // A null clip records the failure and returns before any speed change, so this
                // segment keeps its original speed.
                MeicamAudioClip audioClip = AudioTrackCommand.addAudioClip(mCurrentTimeline.getAudioTrack(0), path, optVideoClip.getInPoint(), 0, aiText.ttsDuration);
                if (audioClip == null) {
                    mApplyFailure = "narration not added:" + path;
                    return;
                }
                audioClip.setFadeOutDuration(0);
                audioClip.setFadeInDuration(0);
                audioClip.setVolume(CommonData.getVolumnSize(speaker.dubVolumn));
                long originOut = optVideoClip.getOutPoint();
                // Same ratio as the track-end case: adjusted segment length over narration length.
                float tY = (endTime - pStartTime) / (float) aiText.ttsDuration;
                YOneLogger.e(".......doCaptionMusicN.....VideoClipCommand speed:" + tY);
                VideoClipCommand.setSpeed(optVideoClip, tY, true);
                YOneLogger.e("----doCaptionMusicN--speed--in:" + optVideoClip.getInPoint() + "-----out:" + optVideoClip.getOutPoint() + "------originOut:" + originOut + "------strictVal:" + (originOut - optVideoClip.getOutPoint()));
                // Uses narratedEnd, the end before adjusting, so a text cut short by the six-times
                // rule records only the narrated part as respeeded.
                YoneAdjustProcessor.getInstance().buildAdjustBean(aiText.pStartTime, narratedEnd, optVideoClip.getOutPoint(), tY);
            }
        }

    }


    /**
     * Takes the file path and out point of the main track's last clip; the scene list is not read.
     */
    private void applyScenesConfig(List<ResYoneEffectCofig.EffectScene> scene) {
        MeicamVideoTrack videoTrack = mCurrentTimeline.getVideoTrack(0);
        MeicamVideoClip meicamVideoClip = videoTrack.getVideoClip(videoTrack.getClipCount() - 1);
        this.mainTrackPath = meicamVideoClip.getFilePath();
        // The last clip's out point is the main track's end at this moment, before narration
        // respeeds it.
        this.mainTrackDuration = meicamVideoClip.getOutPoint();
    }

    /**
     * Colour settings are applied only when the cut's colour flag is 1; the clip adjust copy and
     * background update always run.
     */
    private void applyGlobalConfig(YOneTransferBean.YOneAICut aiCut, ResYoneEffectCofig.EffectGlobalConfig effectGlobalConfig) {
        // Each call writes into the same timeline adjust effect, so the six settings end up on one
        // effect.
        if (aiCut.color == 1) {
            ResYoneEffectCofig.EffectGlobalConfig.EffectRandomSet randomSet = effectGlobalConfig.randomSet;
            handleRandomSet(randomSet.contrastMax, "Contrast");
            handleRandomSet(randomSet.sharpMax, "Amount");
            handleRandomSet(randomSet.saturationMax, "Saturation");
            handleRandomSet(randomSet.lightMax, "Brightness");
            handleRandomSet(randomSet.colorToneMax, "Tint");
            handleRandomSet(randomSet.colorTempMax, "Temperature");
        }
        // Copies the adjustment of clip 0 on track 0 to every clip.
        EditorEngine.getInstance().applyClipAdjustToAll(mEditorEngine.getVideoClip(0, 0));
        MeicamVideoClip oneVideoClip = mEditorEngine.getEditVideoClip(0L, 0);
        // Sets a blur background with value 50 and type 2 on the clip at time 0 of track 0.
        mEditorEngine.updateBlurAndColorBackground(oneVideoClip, String.valueOf(50), 2);
    }


    /**
     * The value passed is the config's maximum for that setting; it is floored before being set,
     * so 12.7 becomes 12.
     */
    private void handleRandomSet(float randomVal, String transformEffectName) {
        log(randomVal + ":randomSet------effectName:" + transformEffectName);
        // The first call creates the effect; later calls keep it and only switch the effect name.
        if (mCurrSelectedFilterAndAdjustClip == null) {
            // 添加调整
            mCurrSelectedFilterAndAdjustClip = mEditorEngine.addFilterAndAdjustTimelineFx("builtin", "timelineAdjust", transformEffectName, "调节1");
            if (mCurrSelectedFilterAndAdjustClip != null) {
                // 移动（起始时间和结束时间）
                ClipCommand.setInPoint(mCurrSelectedFilterAndAdjustClip, (long) 0, true);
                // The effect spans from 0 to the track's length at this moment; later narration
                // speed changes do not move this out point.
                ClipCommand.setOutPoint(mCurrSelectedFilterAndAdjustClip, mEditorEngine.getVideoTrackDuration(0), true);
            }
        } else {
            // Replacing returns the clip to use from now on; a null result makes this call log and
            // return, and the next call creates a new effect.
            mCurrSelectedFilterAndAdjustClip = mEditorEngine.replaceFilterAndAdjustTimelineFx(mCurrSelectedFilterAndAdjustClip, "builtin", "timelineAdjust", transformEffectName, "");
        }
        YOneLogger.e("-----apply mCurrSelectedFilterAndAdjustClip status:" + mCurrSelectedFilterAndAdjustClip);
        if (mCurrSelectedFilterAndAdjustClip == null) {
            YOneLogger.e("-----apply handleRandomSet get selectedFileterAndAdjustClip failed");
            return;
        }

        // Looks up the effect inside the adjust clip by its engine name, mapped from the effect
        // name passed in.
        MeicamTimelineVideoFxClip fxClip = mCurrSelectedFilterAndAdjustClip.getAdjustTimelineFx(mEditorEngine.getFxNameByEffectName(transformEffectName));
        mEditorEngine.setTimelineAdjustData(fxClip, (int) Math.floor(randomVal), transformEffectName);
    }
}
