/*
 * Groups the per-video editing state into one object: spoken-script texts, sentence-by-sentence
 * slice marks, dubbing voice, caption style, clip cut options and background music, each held by
 * an inner class built in the constructor. They are tied to one string, the MD5 of the source
 * video file, which seeds the text holder's root path and the slice sign's root path. The slice
 * sign keeps a reference to the text holder, so each slice it adds also registers an AI text under
 * the same index. The inner classes are non-static, so every instance is bound to its enclosing
 * bean.
 */
package com.cx.yone.edit.vo;

import android.graphics.PointF;
import android.text.TextUtils;

import com.meicam.sdk.NvsStreamingContext;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.myvideo.manager.MenuDataManager;
import com.veltatix.net.tts.vo.TtsActor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 数据Bean
 */
public class YOneTransferBean {
    YOneAITextVG mAITextVG;
    YOneSliceSign mSliceSign;
    YOneAISpeaker mAISpeaker;
    YOneAICaption mAICaption;
    YOneAICut mAICut;
    YOneMusicBg mAIMusicBg;
    String onlyStr;

    /**
     * Order matters: mAITextVG is built before mSliceSign because the slice sign keeps that
     * reference and calls addAIText on it from addSlice. The MD5 is computed once here, so a
     * different video needs a new bean.
     */
    public YOneTransferBean(String videoPath) {
        this.onlyStr = FileUtils.getFileMD5ToString(videoPath);
        mAITextVG = new YOneAITextVG(onlyStr);
        mSliceSign = new YOneSliceSign(mAITextVG, onlyStr);
        mAISpeaker = new YOneAISpeaker();
        mAICaption = new YOneAICaption();
        mAICut = new YOneAICut();
        mAIMusicBg = new YOneMusicBg();
    }

    public YOneSliceSign getSliceSign() {
        return mSliceSign;
    }


    public YOneAISpeaker getAISpeaker() {
        return mAISpeaker;
    }

    public YOneAICaption getAICaption() {
        return mAICaption;
    }

    public YOneAICut getAICut() {
        return mAICut;
    }

    public YOneMusicBg getAIMusicBg() {
        return mAIMusicBg;
    }

    public YOneAITextVG getAITextVG() {
        return mAITextVG;
    }


    /**
     * 口播文案
     */
    public class YOneAITextVG {
        /**
         * The MD5 string from the enclosing bean; it forms the tail of every root path built
         * below.
         */
        private final String filePath;
        /**
         * Keyed by slice index as passed to addAIText, not by insertion order.
         */
        Map<Integer, YOneAIText> mAITexts;
        /**
         * Stays -1 until setAutoMean is called; per the setter's note, 1 picks spoken captions and
         * 0 key-sentence captions.
         */
        private int autoMean = -1;
        private String autoMeanSignUUId;
        private String rootPath;
        private String sliceTTSPath;
        /**
         * Set to 1 as a side effect each time getAutoMean is read, so reading the mode also marks
         * it confirmed.
         */
        private int aiTextConfirm = -1;

        public YOneAITextVG(String filePath) {
            this.filePath = filePath;
            mAITexts = new HashMap<>();
        }

        /**
         * 通过此标识选择 AI分镜 或者 AI字幕
         *
         * @return
         */
        public int getAutoMean() {
            aiTextConfirm = 1;
            return autoMean;
        }

        /**
         * Returns an empty string instead of null, so callers can compare it without a null check.
         */
        public String getAutoMeanUUID() {
            return autoMeanSignUUId == null ? "" : autoMeanSignUUId;
        }

        /**
         * 每次确认更新一次
         */
        public void updateAutoMeanSignUUId(boolean needResetId) {
            // true clears the id to an empty string, the same value getAutoMeanUUID returns when
            // it was never set. false stamps a fresh random UUID, so the id differs from any value
            // read before.
            if (needResetId) {
                //允许自动刷新，则允许重新识别字幕
                this.autoMeanSignUUId = "";
            } else {
                this.autoMeanSignUUId = UUID.randomUUID().toString();
            }
        }

        /**
         * @param autoMean 1 走口播字幕  0 走关键语句字幕
         */
        public void setAutoMean(int autoMean) {
            this.autoMean = autoMean;
        }

        public int getAiTextConfirm() {
            return aiTextConfirm;
        }

        public void setAiTextConfirm(int aiTextConfirm) {
            this.aiTextConfirm = aiTextConfirm;
        }

        public Map<Integer, YOneAIText> getAITexts() {
            return mAITexts;
        }

        /**
         * Returns the existing entry for clipIndex if there is one, only refreshing its root path
         * to the current rootPath field, which is null until getRootPath runs. Otherwise the new
         * entry's task index is the map size before insertion: with keys 0 and 1 present, a new
         * key 5 gets task index 2 and slice index 5.
         */
        public YOneAIText addAIText(int clipIndex) {
            YOneAIText YOneAIText = new YOneAIText(mAITexts.size());
            if (mAITexts.containsKey(clipIndex)) {
                YOneAIText = mAITexts.get(clipIndex);
                YOneAIText.setRootPath(rootPath);
                return YOneAIText;
            } else {
                YOneAIText.setRooPath(rootPath);
            }
            YOneAIText.setSliceIndex(clipIndex);
            YOneAIText.setTaskPath(mAITexts.size());
            mAITexts.put(clipIndex, YOneAIText);
            return YOneAIText;
        }

        public void rmAIText(int clipIndex) {
            if (mAITexts.containsKey(clipIndex)) {
                mAITexts.remove(clipIndex);
            }
        }

        public YOneAIText getAIText(int sliceIndex) {
            return mAITexts.get(sliceIndex);
        }

        /**
         * 生成随机路径
         *
         * @return
         */
        public String getRootPath() {
            // Built lazily once as "tts-" plus the current millis plus the MD5. Later calls return
            // the same value until getRootPathByRefresh(true) rebuilds it.
            if (rootPath == null) {
                this.rootPath = "tts-" + System.currentTimeMillis() + filePath;
            }
            return rootPath;
        }

        /**
         * Passing true always rebuilds the path with a fresh timestamp. This also changes the
         * folder processTTSInfo uses and the root path that addAIText hands to AI texts afterward.
         */
        public String getRootPathByRefresh(boolean change) {
            if (rootPath == null || change) {
                this.rootPath = "tts-" + System.currentTimeMillis() + filePath;
            }
            return rootPath;
        }


        public String processTTSInfo() {
            // The temp folder lives in the app's internal files directory and follows getRootPath,
            // so it stays the same until the root path is refreshed.
            sliceTTSPath = Utils.getApp().getFilesDir() + File.separator + getRootPath() + "-tmp";
            File pre = new File(sliceTTSPath);
            try {
                // File.delete removes a directory only when it is empty; mkdirs then creates the
                // path if it is missing. Exceptions are swallowed, and the path is returned either
                // way.
                pre.delete();
                pre.mkdirs();
            } catch (Exception e) {
            }
            YOneLogger.e("YoneTag", "-------sliceTTSPath:" + sliceTTSPath);
            return sliceTTSPath;
        }

    }

    /**
     * 口播音色
     */
    public class YOneAISpeaker {
        /**
         * Values for dubSex, which starts at SEX_MEN.
         */
        public static final int SEX_MEN = 0;
        public static final int SEX_WOMEN = 1;
        public int dubSex = SEX_MEN;
        public String dubRole;
        public int dubVolumn = 50;
        /**
         * Stays -1 until setCurActor runs, which sets it to 1; setIsReset can store any value.
         */
        private int isReset = -1;

        public int getIsReset() {
            return isReset;
        }

        public void setIsReset(int reset) {
            isReset = reset;
        }

        private TtsActor curActor;
        public TtsActor curMenActor;
        public TtsActor curWomenActor;

        public TtsActor getCurActor() {
            // Falls back to a fixed default voice on first read when none was chosen. Passing null
            // to setCurActor makes the next read recreate that default.
            if (curActor == null) {
                curActor = new TtsActor("易青磁", "BV411_streaming", "zh-CN", false);
            }
            return curActor;
        }

        public void setCurActor(TtsActor tmp) {
            curActor = tmp;
            setIsReset(1);
        }
    }

    /**
     * 专业创作字段
     */
    public class YOneAICaption {
        public boolean recognizeCaption = false;
        public String textColor = "#ffffff";
        public int textStyleBold = -1;
        public int textStyleItalic = -1;
        public int textStyleUnderLine = -1;
        public String textSolid = "#000000";
        public int textSolidSize = 0;

        public int autoPreview = -1;

        /**
         * Null until setTranslate is called; getTranslate returns the same PointF object, so a
         * caller's later changes to it show here.
         */
        private PointF pointf;

        public void setTranslate(PointF pointf) {
            YOneLogger.e("YoneTag", "----------setTranslate:" + pointf);
            this.pointf = pointf;
        }

        public PointF getTranslate() {
            return pointf;
        }
    }

    /**
     * 专业创作文本片段编辑
     */
    public class YOneAICut {
        public int speed = 1;
        /**
         * 朝屏幕
         */
        public int frame = 1;
        public int animate = -1;
        public int mirror = 1;
        public int color = 1;
        public int sweep = 1;
        public int inPic = -1;
        public int applyTransition = 1;
        public int inPicIndex = -1;
        public int inPicTrackIndex = -1;
        public int curTransitionPos = 0;
        /**
         * Loaded lazily by getTransitions and then cached; a null result from the loader is
         * retried on the next call.
         */
        List<AssetInfo> transitions;
        /**
         * Caption clips keyed by their cut text index; addTextClip skips clips whose index is -1
         * and replaces any clip already at that index.
         */
        private Map<Integer, MeicamCaptionClip> txtClips = new HashMap<>();

        public List<AssetInfo> getTransitions() {
            if (transitions == null) {
                transitions = MenuDataManager.getTransition(Utils.getApp());
            }
            return transitions;
        }

        private String txtBoxStyleId;

        public String getTxtBoxStyleId() {
            // Installs the bundled caption style package only while no id is cached. The text
            // written into the builder becomes the cached id, so an empty result leads to another
            // install attempt on the next call.
            if (TextUtils.isEmpty(txtBoxStyleId)) {
                StringBuilder builder = new StringBuilder();
                NvsStreamingContext.getInstance().getAssetPackageManager().installAssetPackage("assets:/txt_box/4F4F64E6-CC21-4969-8870-967DD9613702.1.captionstyle",
                        "assets:/txt_box/4F4F64E6-CC21-4969-8870-967DD9613702.lic", AssetsManager.getAssetTypeBySuffix("captionstyle"), true, builder);
                txtBoxStyleId = builder.toString();
            }
            return txtBoxStyleId;
        }

        public Map<Integer, MeicamCaptionClip> getTxtClips() {
            if (txtClips == null) {
                txtClips = new HashMap<>();
            }
            return txtClips;
        }

        /**
         * Returns the removed clip, or null when no clip holds that index.
         */
        public MeicamCaptionClip rmTxtClipByIndex(int index) {
            if (txtClips.containsKey(index)) {
                return txtClips.remove(index);
            }
            return null;
        }

        public void addTextClip(MeicamCaptionClip captionClip) {
            if (captionClip.getCutTxtIndex() == -1) {
                return;
            }
            txtClips.put(captionClip.getCutTxtIndex(), captionClip);
        }
    }

    /**
     * 背景音乐
     */
    public class YOneMusicBg {
        public String title;
        public long musicDuration;
        public String musicPath;
        public int musicVolumn = 5;
    }


    /**
     * 口播：包括 文案(文本)-》声音(SpeedX里面去匹配)-》字幕(from to关系ID)
     * 产出文本匹配后的头相对时间戳，尾相对时间戳，字幕，音频
     * 异常情况：同一份素材下开启多个口播编辑
     */
    public class YOneAIText {
        public String taskId;
        /**
         * Set from the map size at creation in addAIText; getTaskPath combines it with taskId.
         */
        private int taskIndex;
        private String taskPath;
        public String text;
        public long pStartTime;
        public long pEndTime;
        public int aiTransfer = -1;
        public String sliceTexts;
        private int mSliceIndex;
        private String rootPath;
        /**
         * Slice descriptions grouped by task id; a description's position in its list becomes its
         * desc id.
         */
        Map<String, List<SliceDesc>> textSlices = new HashMap<>();
        public long ttsDuration;

        public YOneAIText(int taskIndex) {
            setTaskPath(taskIndex);
        }

        /**
         * Rebuilt on every call from taskId and taskIndex: taskId "t1" with index 2 gives "t1-2",
         * and a null taskId gives "null-2" through string concatenation.
         */
        public String getTaskPath() {
            taskPath = taskId + "-" + taskIndex;
            return taskPath;
        }

        public void setTaskPath(int taskIndex) {
            this.taskIndex = taskIndex;
        }

        public int getTaskIndex() {
            return taskIndex;
        }


        public String getRootPath() {
            YOneLogger.e("YoneTag", "-----rootPath:" + rootPath);
            return rootPath;
        }

        public void setRootPath(String rootPath) {
            this.rootPath = rootPath;
        }

        public void clearTextSlices() {
            textSlices.clear();
        }

        /**
         * Appends a new description to the list for taskId, creating the list on first use. Its id
         * is its position, so the first under a task gets 0 and the next 1; clearTextSlices
         * restarts the numbering.
         */
        public SliceDesc addTextSlice(String taskId) {
            SliceDesc descSlice = new SliceDesc();
            if (textSlices.containsKey(taskId)) {
                List<SliceDesc> infos = textSlices.get(taskId);
                descSlice.sliceDescId = infos.size();
                infos.add(descSlice);
            } else {
                ArrayList<SliceDesc> infos = new ArrayList<>();
                descSlice.sliceDescId = infos.size();
                infos.add(descSlice);
                textSlices.put(taskId, infos);
            }
            descSlice.sliceTaskId = taskId;
            return descSlice;
        }

        /**
         * A null key is ignored. Otherwise the given list replaces any list under that key and is
         * stored as the same object, so later addTextSlice calls append to the caller's list.
         */
        public void replaceTextSlices(String textStatue, List<SliceDesc> infos) {
            if (textStatue == null) {
                return;
            }
            textSlices.put(textStatue, infos);
        }

        public Map<String, List<SliceDesc>> getTextSlices() {
            return textSlices;
        }

        /**
         * Keeps the first non-zero start and the latest end: calls with (100, 200) then (300, 400)
         * leave pStartTime 100 and pEndTime 400. A start of 0 does not lock the value, so the next
         * call can still set it.
         */
        public void setTxtDuration(long pStartTime, long pEndTime) {
            if (this.pStartTime == 0) {
                this.pStartTime = pStartTime;
            }
            this.pEndTime = pEndTime;
        }


        /**
         * Same effect as setRootPath; addAIText uses this one for new entries.
         */
        public void setRooPath(String rootPath) {
            this.rootPath = rootPath;
        }

        public void setSliceIndex(int sliceIndex) {
            mSliceIndex = sliceIndex;
        }

        public int getSliceIndex() {
            return mSliceIndex;
        }

        public class SliceDesc {
            public long sliceDescId;
            public String sliceTaskId;
            public String slicePreText;
            public String sliceText;
            //在origin视频上的startIndex 口播param start
            public long start_time;
            //在origin视频上的endIndex 口播param end
            public long end_time;
            public long ttsDuration;
        }
    }


    /**
     * 逐句标记
     */
    public class YOneSliceSign {
        /**
         * Reset to -1 whenever a slice is added or removed.
         */
        public int uploadSign = -1;
        /**
         * signUUId is the accepted id and updateSignUUId the id of the latest edit; syncSignUUid
         * copies the edit id into the accepted one.
         */
        private String signUUId;
        private int uploadSignResult = -1;
        private String updateSignUUId;
        /**
         * The enclosing bean passes the video MD5 here, and each new slice receives it as its root
         * path.
         */
        private final String rootPath;
        private YOneAITextVG mAITextVG;
        private List<YOneSlice> slices = new ArrayList<>();

        /**
         * 重置/初始化
         *
         * @param rootPath
         */
        public YOneSliceSign(YOneAITextVG mAITextVG, String rootPath) {
            this.rootPath = rootPath;
            this.mAITextVG = mAITextVG;
        }

        /**
         * sliceIndex每次都是递增，不同唯一。
         *
         * @param sliceIndex
         * @return
         */
        public YOneSliceSign.YOneSlice getSlice(int sliceIndex) {
            // Linear search by sliceIndex; returns null when no slice has that index.
            for (YOneSlice tmpRes : slices) {
                if (tmpRes.sliceIndex == sliceIndex) {
                    return tmpRes;
                }
            }
            return null;
        }

        public List<YOneSlice> getSlices() {
            return slices;
        }

        public void updateUploadSignResult(int signResult) {
            uploadSignResult = signResult;
        }

        public int getUploadSignResult() {
            return uploadSignResult;
        }

        /**
         * 当完成逐句标记界面，如果没有做任何改动，不需要重新追加字幕
         *
         * @return
         */
        public boolean checkSignUUId() {
            // Returns false only when an accepted id exists and a different non-empty edit id is
            // set, as after updateSlice without a later syncSignUUid. With no accepted id yet, it
            // returns true even if edits were made.
            if (signUUId == null || signUUId.equals(updateSignUUId)) {
                return true;
            }
            if (updateSignUUId != null && !TextUtils.isEmpty(updateSignUUId)) {
                return false;
            }
            return true;
        }

        /**
         * 无论是否选中字幕,与sign无关，之后需要在设置
         * 口播标记有任何改动，与sign有关，相同的SignId 再次识别将不会拆分任何片段相关功能
         */
        public void syncSignUUid() {
            // A null or empty edit id leaves the accepted id unchanged.
            if (updateSignUUId != null && !TextUtils.isEmpty(updateSignUUId)) {
                signUUId = updateSignUUId;
            }
        }

        /**
         * 每次进入点击到逐句标记才会生成 如果为null表示还没有编辑过逐句标记
         *
         * @return
         */
        public String getSignUUId() {
            // Creates a random id lazily. The first call therefore makes signUUId non-null, and
            // from then on checkSignUUId compares ids instead of always returning true.
            if (signUUId == null || TextUtils.isEmpty(signUUId)) {
                this.signUUId = UUID.randomUUID().toString();
            }
            return this.signUUId;
        }

        public YOneSlice addSlice() {
            YOneSlice slice = new YOneSlice();
            // The new index is one past the last slice's index, or 0 for an empty list: indices 0,
            // 1, 4 give 5. Because it reads only the last element, removing the last slice lets
            // its index be given out again.
            int uSize = slices.size() == 0 ? slices.size() : slices.get(slices.size() - 1).sliceIndex + 1;
            slice.sliceIndex = uSize;
            slice.setRootPath(rootPath);
            // Registers a matching AI text under the same index in the shared text holder.
            mAITextVG.addAIText(slice.sliceIndex);
            slices.add(slice);
            uploadSign = -1;
            return slice;
        }


        /**
         * Removes only the first match from this list; the AI text that addSlice registered for
         * that index stays in the text holder.
         */
        public void removeSlice(int sliceIndex) {
            Iterator<YOneSlice> iterator = slices.iterator();
            while (iterator.hasNext()) {
                YOneSlice slice = iterator.next();
                if (slice.sliceIndex == sliceIndex) {
                    iterator.remove();
                    YOneLogger.d("--jdoe--removeSlice:" + slice.toString());
                    uploadSign = -1;
                    break;
                }
            }
        }


        /**
         * 更新之前必须要验证sliceIndex是否有效，即自己是否持有当前sliceIndex
         *
         * @param sliceIndex
         * @return
         */
        public YOneSlice updateSlice(int sliceIndex) {
            // An empty list returns null before any new edit id is made. Otherwise the edit id is
            // refreshed even when no slice has sliceIndex, and then null is returned.
            if (slices == null || slices.size() <= 0) {
                return null;
            }
            updateSignUUId = UUID.randomUUID().toString();
            return getSlice(sliceIndex);
        }

        public class YOneSlice {
            //TTS task id
            public String taskId;
            //upfront task id
            public String upId;
            public String remoteFileUrl;
            //修复的x轴
            public int sliceIndex;
            // 拖动的ass item的start时间 从时间轴x或者拖动item得到，或者recognizeTxt
            public long sliceStartIndex;
            // 拖动的ass item的end时间 从时间轴x或者拖动item得到，或者recognizeTxt
            public long sliceEndIndex;
            private String rootPath;
            public long duration;

            public long getDuration() {
                // Computed from end minus start and cached. A zero result, such as equal start and
                // end, is recomputed on every call, while a non-zero cached value ignores later
                // changes to the ends.
                if (duration == 0) {
                    this.duration = sliceEndIndex - sliceStartIndex;
                }
                return this.duration;
            }

            @Override
            public String toString() {
                return "YOneSlice{" +
                        "taskId='" + taskId + '\'' +
                        ", sliceIndex=" + sliceIndex +
                        ", sliceStartIndex=" + sliceStartIndex +
                        ", sliceEndIndex=" + sliceEndIndex +
                        '}';
            }

            public void setRootPath(String rootPath) {
                this.rootPath = rootPath;
            }

            public String getRootPath() {
                return this.rootPath;
            }
        }

    }

}
