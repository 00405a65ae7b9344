/*
 * Keeps a timeline's captions, compound captions and animated stickers in one sorted list of clip
 * objects, each wrapping the timeline object that renders it. The add methods create the timeline
 * object through one of the private addNvs helpers, wrap or bind it, and route it through
 * addCaptionStick, which appends, spreads the track z value and re-sorts. The remove methods drop
 * entries from the list and, when asked, also from the timeline. parseToLocalData and
 * recoverFromLocalData turn the track into its local form and back. recoverFromTimelineData wraps
 * objects already on the timeline without creating new ones.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsTimelineCompoundCaption;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.adapter.TimelineDataParserAdapter;
import com.veltatix.engine.local.LClipInfo;
import com.veltatix.engine.local.LMeicamCaptionClip;
import com.veltatix.engine.local.LMeicamCompoundCaptionClip;
import com.veltatix.engine.local.LMeicamStickerCaptionTrack;
import com.veltatix.engine.local.LMeicamStickerClip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description Timeline中字幕装饰轨道的数据对象
 */
public class MeicamStickerCaptionTrack extends TrackInfo<NvsTimeline> implements Cloneable, TimelineDataParserAdapter<LMeicamStickerCaptionTrack> {
    /**
     * Starts at -1 and is copied to and from the local data unchanged; nothing else in this class
     * reads it.
     */
    protected int yoneTrackIndex = -1;/* 默认值 */
    /**
     * Saved and restored with the local data; recoverFromLocalData reads the saved value to choose
     * between addNormalCaption (below zero) and addSign (zero or above).
     */
    protected int yoneSign;

    /**
     * Passes the fixed type name "stickerCaptionTrack" to the base class, and starts yoneSign at
     * -1, the value that selects addNormalCaption when restoring normal captions.
     */
    MeicamStickerCaptionTrack(NvsTimeline nvsObject, int index) {
        super(nvsObject, "stickerCaptionTrack", index);
        yoneSign = -1;
    }

    @Override
    void setIndex(int index) {
        super.setIndex(index);
        for (ClipInfo<?> clipInfo : clipInfoList) {
            clipInfo.setTrackIndex(index);
        }
    }

    public int getYoneSign() {
        return yoneSign;
    }

    public void setYoneSign(int yoneSign) {
        this.yoneSign = yoneSign;
    }

    public int getYoneTrackIndex() {
        return yoneTrackIndex;
    }

    public void setYoneTrackIndex(int yoneTrackIndex) {
        this.yoneTrackIndex = yoneTrackIndex;
    }

    /**
     * Holds the clips in sortClips order; each clip's index equals its position after any add,
     * remove or reSort.
     */
    protected List<ClipInfo<?>> clipInfoList = new ArrayList<>();

    public List<ClipInfo<?>> getClipInfoList() {
        return clipInfoList;
    }

    /**
     * Replaces the list reference as given; the clips' indexes and order are not updated here.
     */
    void setClipInfoList(List<ClipInfo<?>> clipInfoList) {
        this.clipInfoList = clipInfoList;
    }

    /**
     * Linear scan that returns the first clip whose in-point equals the argument exactly, or null.
     * Java overload choice matters: a long argument comes here, while an int argument goes to the
     * position lookup below.
     */
    public ClipInfo<?> getCaptionStickerClip(long inPoint) {
        for (ClipInfo<?> clipInfo : clipInfoList) {
            if (clipInfo.getInPoint() == inPoint) {
                return clipInfo;
            }
        }
        return null;
    }

    /**
     * Position lookup guarded by CommonUtils.isIndexAvailable, so an out-of-range index gives
     * null, not an exception.
     */
    public ClipInfo<?> getCaptionStickerClip(int index) {
        if (CommonUtils.isIndexAvailable(index, clipInfoList)) {
            return clipInfoList.get(index);
        }
        return null;
    }

    /**
     * Finds the first clip at that in-point and returns it only if the removal below reports
     * success; otherwise returns null.
     */
    public ClipInfo<?> removeStickerCaptionClip(long inPoint, boolean removeNvsObject) {
        ClipInfo<?> clipInfo = getCaptionStickerClip(inPoint);
        if (clipInfo != null) {
            boolean ret = removeStickerCaptionClip(clipInfo, removeNvsObject);
            if (ret) {
                return clipInfo;
            }
        }
        return null;
    }
    /**
     * A null clip returns false. With removeNvsObject false only the list changes; with true, the
     * list and the timeline both change.
     */
    public boolean removeStickerCaptionClip(ClipInfo<?> clipInfo, boolean removeNvsObject) {
        if(clipInfo == null){
            return false;
        }
        if(!removeNvsObject){
            //用于只删除本地实例不删除剪辑sdk对象
            boolean result = clipInfoList.remove(clipInfo);
            if(!result){
                //删除失败的情况下，尝试使用相同入点或相同CreateTag的方式删除实例
                for (int i=0;i<clipInfoList.size();i++) {
                    ClipInfo<?> clip = clipInfoList.get(i);
                    // The fallback accepts either the same in-point or the same create tag, and
                    // removes only the first such clip. For example, two clips starting at
                    // 2,000,000 leave the later one in place.
                    if(clip.getInPoint() == clipInfo.getInPoint() || clip.sameCreateTag(clipInfo.getCreateTag())){
                        clipInfoList.remove(i);
                        result = true;
                        break;
                    }
                }
            }
            if(result){
                sortClips();
            }else {
                // Nothing matched, so the list is left unchanged and false is returned.
                LogUtils.e("not find the target clip "+clipInfo);
            }
            return result;
        }
        NvsTimeline timeline = getObject();
        // Without a timeline nothing is removed, not even from the list.
        if (timeline == null) {
            LogUtils.e("removeStickerCaptionClip MeicamTimeline=null");
            return false;
        }
        boolean result = false;
        int size = getClipCount();
        // Walks backward so that removing index i does not shift the clips still to be visited.
        // Here both in-point and create tag must match, and every matching clip is removed, not
        // just the first.
        for (int i=size-1;i>=0;i--) {
            ClipInfo<?> clip = clipInfoList.get(i);
            if (clip.getInPoint() == clipInfo.getInPoint() && clip.sameCreateTag(clipInfo.getCreateTag())) {
                clipInfoList.remove(i);
                // The cast follows the clip's own type, so each kind is removed through its own
                // timeline call.
                if (clip instanceof MeicamCaptionClip) {
                    timeline.removeCaption((NvsTimelineCaption) clip.getObject());
                } else if (clip instanceof MeicamStickerClip) {
                    timeline.removeAnimatedSticker((NvsTimelineAnimatedSticker) clip.getObject());
                } else if (clip instanceof MeicamCompoundCaptionClip) {
                    timeline.removeCompoundCaption((NvsTimelineCompoundCaption) clip.getObject());
                }
                result = true;
            }
        }
        // Runs even when nothing was removed, so indexes are always renumbered after this call.
        sortClips();
        return result;
    }
    public boolean removeStickerCaptionClip(ClipInfo<?> clipInfo) {
        return removeStickerCaptionClip(clipInfo,true);
    }

    /**
     * With addNvsObject false, the clip is only appended to the list, keeping whatever timeline
     * object it already holds. With true, a new timeline object is built for it. An unknown clip
     * type returns null and leaves the list unchanged.
     */
    public ClipInfo<?> addCaptionSticker(ClipInfo<?> clipInfo, boolean addNvsObject) {
        if (!addNvsObject) {
            // 仅添加实例
            clipInfo.setTrackIndex(getIndex());
            addCaptionStick(clipInfo);
            return clipInfo;
        }else{
            // 根据clipInfo实例创建对应的 NvsObject，并添加数据
            if (clipInfo instanceof MeicamCaptionClip) {
                return addModularCaption((MeicamCaptionClip) clipInfo);
            } else if (clipInfo instanceof MeicamStickerClip) {
                return addSticker((MeicamStickerClip) clipInfo);
            } else if (clipInfo instanceof MeicamCompoundCaptionClip) {
                return addCompoundCaption((MeicamCompoundCaptionClip) clipInfo);
            }
        }
        return null;
    }

    /**
     * 根据实例信息添加字幕（模块字幕或普通字幕）
     */
    public MeicamCaptionClip addModularCaption(MeicamCaptionClip meicamCaptionClip) {
        if(meicamCaptionClip == null){
            return null;
        }
        NvsTimelineCaption nvsCaption = null;
        if("modular".equals(meicamCaptionClip.getCaptionType())){
            nvsCaption = addNvsModularCaption(meicamCaptionClip.getText(),meicamCaptionClip.getInPoint(),meicamCaptionClip.getOutPoint());
        }else{
            nvsCaption = addNvsNormalCaption(meicamCaptionClip.getText(),meicamCaptionClip.getInPoint(),meicamCaptionClip.getOutPoint());
        }
        if(nvsCaption == null){
            return null;
        }
        meicamCaptionClip.setObject(nvsCaption);
        meicamCaptionClip.setTrackIndex(getIndex());
        meicamCaptionClip.bindToTimeline();
        addCaptionStick(meicamCaptionClip);
        return meicamCaptionClip;
    }

    /**
     * Add a modular caption
     */
    public MeicamCaptionClip addModularCaption(String text, long startTime, long endTime) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("Timeline is null");
            return null;
        }
        NvsTimelineCaption nvsTimelineCaption = addNvsModularCaption(text, startTime, endTime);
        if (nvsTimelineCaption == null) {
            return null;
        }
        return addMeicamModularCaption(nvsTimelineCaption);
    }

    /**
     * 添加普通字幕并生成实例，随后将该字幕对象从时间线上移除
     */
    public MeicamCaptionClip addSign(String text, long startTime, long endTime) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("Timeline is null");
            return null;
        }
        NvsTimelineCaption nvsTimelineCaption = addNvsNormalCaption(text, startTime, endTime);
        if (nvsTimelineCaption == null) {
            return null;
        }
        MeicamCaptionClip modularCaptionClip = addMeicamModularCaption(nvsTimelineCaption);
        nvsTimeline.removeCaption(nvsTimelineCaption);
        return modularCaptionClip;
    }

    /**
     * Add a normal caption
     */
    public MeicamCaptionClip addNormalCaption(String text, long startTime, long endTime) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("Timeline is null");
            return null;
        }
        NvsTimelineCaption nvsTimelineCaption = addNvsNormalCaption(text, startTime, endTime);
        if (nvsTimelineCaption == null) {
            return null;
        }
        return addMeicamModularCaption(nvsTimelineCaption);
    }

    /**
     * Clip affinity is turned off on the timeline object before wrapping. Text, in-point and
     * out-point are taken from the timeline object, and loadData then reads its remaining
     * properties.
     */
    public MeicamCaptionClip addMeicamModularCaption(NvsTimelineCaption nvsTimelineCaption) {
        if (nvsTimelineCaption == null) {
            return null;
        }
        nvsTimelineCaption.setClipAffinityEnabled(false);
        MeicamCaptionClip captionClip = new MeicamCaptionClip(nvsTimelineCaption, nvsTimelineCaption.getText(),
                nvsTimelineCaption.getInPoint(), nvsTimelineCaption.getOutPoint());
        captionClip.loadData();
        captionClip.setTrackIndex(getIndex());
        addCaptionStick(captionClip);
        return captionClip;
    }

    private NvsTimelineCaption addNvsModularCaption(String text, long startTime, long endTime) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("addNvsModularCaption MeicamTimeline=null");
            return null;
        }
        // The timeline call expects a duration, so endTime - startTime is passed; an end before
        // the start gives a negative duration.
        return nvsTimeline.addModularCaption(text, startTime, endTime - startTime);
    }

    private NvsTimelineCaption addNvsNormalCaption(String text, long startTime, long endTime) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("addNvsModularCaption MeicamTimeline=null");
            return null;
        }
        return nvsTimeline.addCaption(text, startTime, endTime - startTime, null);
    }

    /**
     * A null compound caption from the helper is handled by addMeicamCompoundCaption, which then
     * returns null.
     */
    public MeicamCompoundCaptionClip addCompoundCaption(long startTime, long endTime, String compoundCaptionId) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("Timeline is null");
            return null;
        }
        NvsTimelineCompoundCaption compoundCaption = addNvsCompoundCaption(startTime, endTime, compoundCaptionId);
        return addMeicamCompoundCaption(compoundCaption);
    }

    /**
     * Rebuilds the item list from scratch, with one item per caption slot. Each item's color is
     * stored as an r, g, b, a float array and its font is taken from that slot.
     */
    public MeicamCompoundCaptionClip addMeicamCompoundCaption(NvsTimelineCompoundCaption nvsTimelineCompoundCaption) {
        if (nvsTimelineCompoundCaption == null) {
            return null;
        }
        nvsTimelineCompoundCaption.setClipAffinityEnabled(false);
        MeicamCompoundCaptionClip compoundCaptionClip = new MeicamCompoundCaptionClip(nvsTimelineCompoundCaption, nvsTimelineCompoundCaption.getInPoint(),
                nvsTimelineCompoundCaption.getOutPoint(), nvsTimelineCompoundCaption.getCaptionStylePackageId());
        compoundCaptionClip.setTrackIndex(getIndex());
        int captionCount = nvsTimelineCompoundCaption.getCaptionCount();
        compoundCaptionClip.getCompoundCaptionItems().clear();
        for (int i = 0; i < captionCount; i++) {
            MeicamCompoundCaptionItem item = new MeicamCompoundCaptionItem(i, nvsTimelineCompoundCaption.getText(i));
            NvsColor nvsColor = nvsTimelineCompoundCaption.getTextColor(i);
            item.setTextColor(new float[]{nvsColor.r, nvsColor.g, nvsColor.b, nvsColor.a});
            item.setFont(nvsTimelineCompoundCaption.getFontFamily(i));
            compoundCaptionClip.getCompoundCaptionItems().add(item);
        }
        addCaptionStick(compoundCaptionClip);
        return compoundCaptionClip;
    }

    /**
     * 根据已有实例还原复合字幕
     */
    public MeicamCompoundCaptionClip addCompoundCaption(MeicamCompoundCaptionClip meicamCompoundCaptionClip) {
        if(meicamCompoundCaptionClip == null){
            return null;
        }
        NvsTimelineCompoundCaption nvsObject = addNvsCompoundCaption(meicamCompoundCaptionClip.getInPoint(),meicamCompoundCaptionClip.getOutPoint(),meicamCompoundCaptionClip.getStyleDesc());
        if (nvsObject == null) {
            return null;
        }
        meicamCompoundCaptionClip.setObject(nvsObject);
        meicamCompoundCaptionClip.setTrackIndex(getIndex());
        meicamCompoundCaptionClip.bindToTimeline();
        addCaptionStick(meicamCompoundCaptionClip);
        return meicamCompoundCaptionClip;
    }

    private NvsTimelineCompoundCaption addNvsCompoundCaption(long startTime, long endTime, String compoundCaptionId) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("Timeline is null");
            return null;
        }
        return nvsTimeline.addCompoundCaption(startTime, endTime - startTime, compoundCaptionId);
    }

    /**
     * The clip stores the requested start and end times, not values read back from the created
     * sticker.
     */
    public MeicamStickerClip addSticker(long startTime, long endTime, String packageId, boolean isCustomSticker, String customAnimatedStickerImagePath) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("Timeline is null");
            return null;
        }
        NvsTimelineAnimatedSticker nvsSticker = addNvsSticker(startTime, endTime, packageId, isCustomSticker, customAnimatedStickerImagePath);
        if (nvsSticker == null) {
            return null;
        }
        nvsSticker.setClipAffinityEnabled(false);
        MeicamStickerClip stickerClip = new MeicamStickerClip(nvsSticker, startTime, endTime, packageId, isCustomSticker, customAnimatedStickerImagePath);
        stickerClip.setTrackIndex(getIndex());
        addCaptionStick(stickerClip);
        return stickerClip;
    }

    /**
     * 根据已有的贴纸对象添加装饰实例
     */
    public MeicamStickerClip addMeicamSticker(NvsTimelineAnimatedSticker nvsTimelineAnimatedSticker) {
        if (nvsTimelineAnimatedSticker == null) {
            return null;
        }
        nvsTimelineAnimatedSticker.setClipAffinityEnabled(false);
        MeicamStickerClip stickerClip = new MeicamStickerClip(nvsTimelineAnimatedSticker, nvsTimelineAnimatedSticker.getInPoint(),
                nvsTimelineAnimatedSticker.getOutPoint(), nvsTimelineAnimatedSticker.getAnimatedStickerPackageId(), false, null);
        stickerClip.setTrackIndex(getIndex());
        addCaptionStick(stickerClip);
        return stickerClip;
    }

    /**
     * Recreates the timeline sticker from the clip's saved fields, so custom stickers keep their
     * image path.
     */
    public MeicamStickerClip addSticker(MeicamStickerClip meicamSticker) {
        if(meicamSticker == null){
            return null;
        }
        NvsTimelineAnimatedSticker nvsObject = addNvsSticker(meicamSticker.getInPoint(),meicamSticker.getOutPoint(),meicamSticker.getPackageId(),meicamSticker.getIsCustomSticker(),meicamSticker.getCustomAnimatedStickerImagePath());
        if (nvsObject == null) {
            return null;
        }
        meicamSticker.setObject(nvsObject);
        meicamSticker.setTrackIndex(getIndex());
        meicamSticker.bindToTimeline();
        addCaptionStick(meicamSticker);
        return meicamSticker;
    }

    private NvsTimelineAnimatedSticker addNvsSticker(long startTime, long endTime, String packageId, boolean isCustomSticker, String customAnimatedStickerImagePath) {
        NvsTimeline nvsTimeline = getObject();
        if (nvsTimeline == null) {
            LogUtils.e("addNvsSticker MeicamTimeline=null");
            return null;
        }
        // Custom stickers need the extra image path argument; others are created from the package
        // id alone.
        if (isCustomSticker) {
            return nvsTimeline.addCustomAnimatedSticker(startTime, endTime - startTime, packageId, customAnimatedStickerImagePath);
        } else {
            return nvsTimeline.addAnimatedSticker(startTime, endTime - startTime, packageId);
        }
    }

    /**
     * Every add path ends here, so the list stays ordered and indexed after any insertion.
     */
    private void addCaptionStick(ClipInfo<?> clipInfo) {
        clipInfoList.add(clipInfo);
        // Every clip takes the track's z value; the sort below gives each its list position as index.
        if (!clipInfoList.isEmpty()) {
            float zValue = getzValue();
            for (int index = 0; index < clipInfoList.size(); index++) {
                ClipInfo<?> clipInfo1 = clipInfoList.get(index);
                clipInfo1.setZValue(zValue);
                clipInfo1.setIndex(index);
            }
        }
        sortClips();
    }

    private void sortClips() {
        // Order comes from ClipInfo's natural ordering. The loop then renumbers indexes to match
        // positions, e.g. three clips become indexes 0, 1 and 2 whatever they held before.
        Collections.sort(clipInfoList);
        for (int index = 0; index < clipInfoList.size(); index++) {
            clipInfoList.get(index).setIndex(index);
        }
    }

    @Override
    public int getClipCount() {
        return clipInfoList.size();
    }

    @Override
    public LMeicamStickerCaptionTrack parseToLocalData() {
        LMeicamStickerCaptionTrack localData = new LMeicamStickerCaptionTrack(getIndex());
        for (ClipInfo<?> item:clipInfoList) {
           localData.getClipInfoList().add(item.parseToLocalData());
        }
        localData.setYoneTrackIndex(yoneTrackIndex);
        localData.setYoneSign(yoneSign);
        setCommondData(localData);
        return localData;
    }

    @Override
    public void recoverFromLocalData(LMeicamStickerCaptionTrack data) {
        setShow(data.isShow());
        setVolume(data.getVolume());
        setYoneTrackIndex(data.getYoneTrackIndex());
        setYoneSign(data.getYoneSign());
        List<LClipInfo> list = data.getClipInfoList();
        for (LClipInfo clipInfo : list) {
            // Clips carrying this attachment are cover captions and are left out of this restore.
            if(clipInfo.getAttachment("attachment_key_is_cover_caption")!=null){
                //封面字幕不在此还原
                continue;
            }
            if (clipInfo instanceof LMeicamCaptionClip) {
                LMeicamCaptionClip localData = ((LMeicamCaptionClip) clipInfo);
                MeicamCaptionClip captionClip = null;
                if("normal".equals(localData.getCaptionType())){
                    // Reads the sign from the incoming data, which setYoneSign above has just
                    // copied into this track.
                    if (data.getYoneSign() < 0) {
                        captionClip = addNormalCaption(localData.getText(), localData.getInPoint(), localData.getOutPoint());
                    } else {
                        captionClip = addSign(localData.getText(), localData.getInPoint(), localData.getOutPoint());
                    }
                }else{
                    // Any saved type other than "normal" is restored as a modular caption.
                    captionClip = addModularCaption(localData.getText(),localData.getInPoint(),localData.getOutPoint());
                }
                if(captionClip!=null){
                    captionClip.recoverFromLocalData(localData);
                }
            } else if (clipInfo instanceof LMeicamStickerClip) {
                LMeicamStickerClip localData = ((LMeicamStickerClip) clipInfo);
                MeicamStickerClip stickerClip = addSticker(localData.getInPoint(),localData.getOutPoint(),localData.getPackageId(),localData.isCustomSticker(),localData.getCustomanimatedStickerImagePath());
                if (stickerClip != null) {
                    stickerClip.recoverFromLocalData(localData);
                }
            } else if (clipInfo instanceof LMeicamCompoundCaptionClip) {
                LMeicamCompoundCaptionClip localData = ((LMeicamCompoundCaptionClip) clipInfo);
                MeicamCompoundCaptionClip captionClip = addCompoundCaption(localData.getInPoint(),localData.getOutPoint(),localData.getStyleDesc());
                if (captionClip != null) {
                    captionClip.recoverFromLocalData(localData);
                }
            }
        }
    }

    @Override
    public void recoverFromTimelineData(NvsObject data) {
        if (data instanceof NvsTimelineCaption) {
           NvsTimelineCaption captionSticker = (NvsTimelineCaption) data;
            MeicamCaptionClip captionClip = addMeicamModularCaption(captionSticker);
            if (captionClip != null) {
                // The caption type is taken from the timeline caption itself, so later saves
                // record "modular" or "normal" correctly.
                if(captionSticker.isModular()){
                    captionClip.setCaptionType("modular");
                }else{
                    captionClip.setCaptionType("normal");
                }
                captionClip.recoverFromTimelineData(captionSticker);
            }
        } else if (data instanceof NvsTimelineAnimatedSticker) {
            NvsTimelineAnimatedSticker animatedSticker = (NvsTimelineAnimatedSticker) data;
            MeicamStickerClip stickerClip = addMeicamSticker(animatedSticker);
            if (stickerClip != null) {
                stickerClip.recoverFromTimelineData(animatedSticker);
            }
        } else if (data instanceof NvsTimelineCompoundCaption) {
            NvsTimelineCompoundCaption compoundCaption = (NvsTimelineCompoundCaption) data;
            MeicamCompoundCaptionClip captionClip = addMeicamCompoundCaption(compoundCaption);
            if (captionClip != null) {
                captionClip.recoverFromTimelineData(compoundCaption);
            }
        }
    }

    /**
     * Public entry to re-sort and renumber after clip times change elsewhere; skipped when
     * CommonUtils reports the list empty.
     */
    public void reSort() {
        if (!CommonUtils.isEmpty(clipInfoList)) {
            sortClips();
        }
    }

}
