/*
 * Renders the engine's current timeline to a video file, then rebuilds a fresh timeline from that
 * file and applies the YONE edit settings to it. process() registers an engine observer and starts
 * the compile; the rest of the work runs in that observer's completion callback. There, the output
 * path is recorded, the new timeline replaces the current one, and scene splits with move, scale
 * and flip run first, then captions, then optional speed changes. Success or failure is reported
 * through the inherited callbacks, and the observer is unregistered either way.
 */
package com.cx.yone.edit.text.processor;

import android.os.Bundle;
import android.text.TextUtils;

import com.cx.yone.edit.text.YoneAdjustProcessor;
import com.cx.yone.edit.vo.ResYoneEffectCofig;
import com.cx.yone.edit.vo.YOneTransferBean;
import com.cx.yone.logic.ctx.YOneEditContext;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.veltatix.base.bean.MediaData;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.EngineCallbackManager;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.bean.MeicamTimeline;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.command.VideoFxCommand;
import com.veltatix.engine.command.VideoTrackCommand;
import com.veltatix.engine.observer.EngineCallbackObserver;
import com.veltatix.engine.util.PathUtils;
import com.veltatix.myvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 第二次处理
 * <br/>
 *     将YONE编辑中修过的数据应用在混剪片段中
 */
public class YoneConfigApplyAgainProcessor extends AbstractProcessor {

    private final EditorEngine mEditorEngine;
    /**
     * Starts as the engine's timeline at construction and is replaced by preDoYoneEnv with the
     * timeline built from the compiled file, which every later step edits.
     */
    private MeicamTimeline mCurrentTimeline;
    private EngineCallbackObserver mCallbackObserver;
    private final ResYoneEffectCofig effectCofig;
    private final YOneEditContext mYoneEditContext;
    /**
     * Assigned in process() before the compile starts and read in the completion callback, so both
     * refer to the same output file.
     */
    private String mVideoSavePath = "";
    private final Bundle mChannelBundle;
    private final YoneExportProcessor.IExportProcessorReload refreshLoader;

    public YoneConfigApplyAgainProcessor(YOneEditContext yoneCtx, YoneExportProcessor.IExportProcessorReload refreshLoader){
        this.effectCofig = yoneCtx.getEffectConfig();
        this.mYoneEditContext = yoneCtx;
        mEditorEngine = EditorEngine.getInstance();
        mCurrentTimeline = mEditorEngine.getCurrentTimeline();
        this.refreshLoader = refreshLoader;
        mChannelBundle = new Bundle();
    }

    @Override
    public String process() {
        // With no effect config, nothing is compiled and neither onProcessSuccess nor
        // onProcessFailed is called.
        if(effectCofig != null) {
            mCallbackObserver = new EngineCallbackObserver() {
                @Override
                public boolean isActive() {
                    // Always active, so the manager delivers every compile event to this observer
                    // until release() removes it.
                    return true;
                }

                @Override
                public void onCompileFailed(NvsTimeline nvsTimeline) {
                    YOneLogger.e("---error--first compile out failed");
                    ToastUtils.showShort(R.string.compile_out_failed);
                    onProcessFailed("first compile out failed");
                    release();
                }

                @Override
                public void onCompileFinished(NvsTimeline nvsTimeline) {

                }

                @Override
                public void onCompileProgress(NvsTimeline nvsTimeline, int i) {

                }

                @Override
                public void onCompileCompleted(NvsTimeline nvsTimeline, boolean b) {
                    YOneLogger.e("---compile--first compile completed");
                    if (nvsTimeline != null) {
                        YOneLogger.e("-----first compile compile completed---desc:" + nvsTimeline.getDuration());
                    }
                    // The compile has finished writing mVideoSavePath, so the file can now be read
                    // back as the source of the new timeline.
                    mYoneEditContext.setCacheOutputTmpPath(mVideoSavePath);
                    ArrayList<MediaData> mediaDatas = new ArrayList<>();
                    mediaDatas.add(getMediaData(mVideoSavePath));
                    preDoYoneEnv(mediaDatas);
                    // doYoneConfig edits the timeline installed by preDoYoneEnv; swapping these
                    // two calls would apply the settings to the old timeline.
                    doYoneConfig();
                    // The engine holds a new timeline now: the export and its host show it.
                    refreshLoader.doReload();
                    YOneLogger.e("YoneTag","---end---mVideoSavePath:" + mVideoSavePath);
                    onProcessSuccess();
                    release();
                }
            };
            // Registered before compileTimeline so that no completion or failure event can be
            // missed.
            EngineCallbackManager.get().registerCallbackObserver(mCallbackObserver);
            int videoHeight = 720;
            // The base height of 720 is adjusted by the engine for the timeline's make ratio
            // before it is used as the output height.
            videoHeight = EditorEngine.getInstance().getCustomHeight(videoHeight, mCurrentTimeline.getMakeRatio());
            NvsRational nvsRational = new NvsRational(30, 1);
            Hashtable<String, Object> hashtable = new Hashtable<>(2);
            hashtable.put("fps", nvsRational);
            hashtable.put("encorder color transfer", "none");
            // Output goes to the app's private files directory under a name from PathUtils.
            mVideoSavePath = Utils.getApp().getFilesDir() + File.separator + PathUtils.getVideoSaveName();

            YOneLogger.e("YoneTag",mCurrentTimeline.getDuration() + "---first--start compile:" + mVideoSavePath);
            mEditorEngine.compileTimeline(mCurrentTimeline, 0, mCurrentTimeline.getDuration(), mVideoSavePath, 256,
                    videoHeight, 2, 2336, hashtable);
    }
        // The same string is returned whether or not a compile was started; the real outcome
        // arrives later through the observer.
        return "-----------------PublicProductProcessor";
    }

    /**
     * Called from both the failure and the completion callback, so each process() run ends with
     * its observer unregistered.
     */
    private void release() {
        EngineCallbackManager.get().unregisterCallbackObserver(mCallbackObserver);
        mCallbackObserver = null;
    }

    /**
     * The list holds the single compiled file, so the new timeline starts with that one clip on
     * its first video track.
     */
    private void preDoYoneEnv(ArrayList<MediaData> datas){
        mCurrentTimeline = mEditorEngine.createTimeline(datas);
        mEditorEngine.setCurrentTimeline(mCurrentTimeline);
        EditorEngine.getInstance().setCurrentTimeline(mCurrentTimeline);
    }

    private void doYoneConfig() {
        YOneLogger.e("YoneTag","---second---doYoneConfig---engineCount:" + mEditorEngine.getVideoTrackCount());
        // Only track 0 is edited; it holds the clip made from the compiled file.
        MeicamVideoTrack meicamVideoTrack = mCurrentTimeline.getVideoTrack(0);
        applyScenesConfig(effectCofig.scene, meicamVideoTrack);
        applyTxtConfig(mYoneEditContext.getAICut());
        YOneTransferBean.YOneAICut plan = mYoneEditContext.getAICut();
        // Speed runs last, after splits and captions have been placed using the adjusted times.
        if(plan.speed == 1){
            for (int index = 0; index < meicamVideoTrack.getClipCount(); index++) {
                // Clips are paired with scenes by index; clips beyond the scene count keep their
                // speed.
                if (index < effectCofig.scene.size()) {
                    doSpeed(meicamVideoTrack.getVideoClip(index), effectCofig.scene.get(index).videoPts);
                }
            }
        }else {
            YOneLogger.e("YoneTag","---speed is closed");
        }
    }

    /**
     * 应用文字
     * @param aiCut
     */
    private void applyTxtConfig(YOneTransferBean.YOneAICut aiCut) {
        YOneLogger.e("-----second handle---applyTxtConfig---aiCut:" + aiCut);
        // Captions are skipped when there is no AI-cut data or it has no caption map.
        if(aiCut != null && aiCut.getTxtClips() != null) {
            YOneLogger.e(mEditorEngine.getCurrentTimeline() + "-----xx---applyTxtConfig---mEditorEngine:" + mEditorEngine.getCurrentTimeline().getDuration());
            YOneLogger.e(mEditorEngine.getCurrentTimeline().getDuration() + ":duration------xx-----applyTxtConfig--txtClips:" + aiCut.getTxtClips());
            for (Map.Entry<Integer, MeicamCaptionClip> txtClip : aiCut.getTxtClips().entrySet()) {
                YOneLogger.e(mEditorEngine.getCurrentTimeline().getDuration() + ":duration------xx-----for each--txtClips:" + aiCut.getTxtClips());
                MeicamCaptionClip clip = txtClip.getValue();
                // Both the in point and the out point are remapped through queryAdjustTime.
                clip.setInPoint(YoneAdjustProcessor.getInstance().queryAdjustTime(clip.getInPoint()));
                clip.setOutPoint(YoneAdjustProcessor.getInstance().queryAdjustTime(clip.getOutPoint()));
                // Each caption is added with the range 0 to the new timeline's duration; its own
                // in and out points were set just above.
                mEditorEngine.addCaption(txtClip.getValue(), 0L,
                        mEditorEngine.getCurrentTimeline().getDuration(), true, true);
            }
        }
    }

    /**
     * 应用片段信息
     * @param scene
     * @param meicamVideoTrack
     */
    private void applyScenesConfig(List<ResYoneEffectCofig.EffectScene> scene,MeicamVideoTrack meicamVideoTrack){
        YOneTransferBean.YOneAICut aiCut = mYoneEditContext.getAICut();
        for (int i = 0; i < scene.size(); i++) {
            ResYoneEffectCofig.EffectScene effectScene = scene.get(i);
            // Scene times are scaled by 1000 before remapping, the same factor getMediaData
            // divides out of the file duration; a startDuration of 2500 becomes 2,500,000.
            long startDuration = effectScene.startDuration * 1000L;
            startDuration = YoneAdjustProcessor.getInstance().queryAdjustTime(startDuration);
            long endDuration = effectScene.endDuration * 1000L;
            endDuration = YoneAdjustProcessor.getInstance().queryAdjustTime(endDuration);
            YOneLogger.e(".......devlog.....scene.startDuration:" + (effectScene.startDuration * 1000L) + ".........scene.endDuration:" + (effectScene.endDuration * 1000L) + "....startDuration:" + startDuration + ".......endDuration:" + endDuration);
            // Scenes are processed in list order, and each split cuts the track's last clip, so
            // every scene is cut from what the previous cuts left.
            MeicamVideoClip srcClip = doSplit(meicamVideoTrack,startDuration,endDuration);
            if(srcClip != null) {
                MeicamVideoFx propertyVideoFx = doMove(srcClip, effectScene.udMove, effectScene.lrMove);
                doScale(propertyVideoFx, effectScene.scale);
                // Scale runs before flip because doScale overwrites Scale X while doFlip negates
                // whatever Scale X holds; flip is applied only when the AI-cut mirror flag is 1.
                if(aiCut.mirror == 1)doFlip(propertyVideoFx, effectScene.flip);
            }else {
                YOneLogger.e(meicamVideoTrack.getDuration() + "---error--second error----slipClip is null----scene.startDuration:" + effectScene.startDuration + "---scene.endDuration：" + effectScene.endDuration);
            }
        }

    }

    //变速
    private void doSpeed(MeicamVideoClip videoClip,float finalSpeedVal){
        // Values of 1.0 or less leave the clip unchanged, so only speed-ups are applied.
        if(finalSpeedVal > 1.0f) {
            YOneLogger.e("---apply speed:"+finalSpeedVal+"-----index:"+videoClip.getIndex());
            mEditorEngine.changeNormalSpeed(0, videoClip, finalSpeedVal, true);
        }
    }

    private void doFlip(MeicamVideoFx propertyVideoFx,float finalFlipVal){
        // A flip value of zero or less leaves the clip unmirrored.
        if(finalFlipVal > 0.0F){
            YOneLogger.e("---apply flip-----flip:"+finalFlipVal);
            // Negates the current Scale X, reading 1.0 if none is set: after a scale of 1.2 it
            // becomes -1.2, without one it becomes -1.0.
            VideoFxCommand.setFloatVal(propertyVideoFx, "Scale X", propertyVideoFx.getFloatVal("Scale X", 1.0F) * -1);
        }
    }

    private void doScale(MeicamVideoFx propertyVideoFx,float finalScaleVal){
        // Only enlargements are applied; a scale of 1 or less keeps the existing Scale X and Scale
        // Y.
        if(finalScaleVal > 1) {
            YOneLogger.e("---apply doScale-----val:"+finalScaleVal);
            VideoFxCommand.setFloatVal(propertyVideoFx, "Scale X", finalScaleVal);
            VideoFxCommand.setFloatVal(propertyVideoFx, "Scale Y", Math.abs(finalScaleVal));
        }
    }

    private MeicamVideoFx doMove(MeicamVideoClip videoClip,float udMove,float lrMove){
        // The returned property effect is the same object that doScale and doFlip then change, so
        // all three settings land on one effect.
        MeicamVideoFx propertyVideoFx = videoClip.findPropertyVideoFx();
        YOneLogger.e("---apply doMove-----udMove:"+udMove+"-------lrMove:"+lrMove);
        // Left-right movement drives Trans X and up-down movement drives Trans Y.
        VideoFxCommand.setFloatVal(propertyVideoFx, "Trans X", lrMove);
        VideoFxCommand.setFloatVal(propertyVideoFx, "Trans Y", udMove);
        return propertyVideoFx;
    }

    private MeicamVideoClip doSplit(MeicamVideoTrack videoTrack, long startDuration, long endDuration) {
        if (videoTrack != null) {
            int clipCount = videoTrack.getClipCount();
            // Picks the last clip: with one clip the index is 0, after one split it is 1; an empty
            // track also uses index 0.
            int index = clipCount == 0 ? 0 : clipCount - 1;
            // Only endDuration decides where the cut is made; startDuration is not passed to the
            // split.
            return VideoTrackCommand.split(videoTrack, index, endDuration);
        }
        return null;
    }

    private MediaData getMediaData(String path) {
        // Returns null for an empty path or for a file the streaming context cannot read.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaData mediaData = new MediaData();
        mediaData.setPath(path);
        NvsAVFileInfo nvsAVFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(path);
        if (nvsAVFileInfo == null) {
            return null;
        } else {
            mediaData.setDisplayName(FileUtils.getFileName(path));
            mediaData.setType(1);
            // The file info duration is divided by 1000 before it is stored on the media data.
            mediaData.setDuration(nvsAVFileInfo.getDuration() / 1000);
        }
        return mediaData;
    }
}
