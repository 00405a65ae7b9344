/*
 * Groups the timeline-level filter and adjustment effects that share one time span of an
 * NvsTimeline. Adding an effect creates it on the timeline through addNvsTimelineVideoFx, wraps it
 * in a MeicamTimelineVideoFxClip that takes this clip's span, track index and index, and stores
 * the wrapper in filterAndAdjustClipInfos. The span setters, setZValue and loadData pass each
 * change to every stored effect. parseToLocalData saves the whole map, while recoverFromLocalData
 * restores only the text, span, index and z value of the group.
 */
package com.veltatix.engine.bean;

import android.text.TextUtils;

import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineVideoFx;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.adapter.TimelineDataParserAdapter;
import com.veltatix.engine.local.LMeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.local.LMeicamTimelineVideoFxClip;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class MeicamTimelineVideoFilterAndAdjustClip extends ClipInfo<NvsTimeline> implements Serializable,
        TimelineDataParserAdapter<LMeicamTimelineVideoFilterAndAdjustClip> {
    /**
     * Keys depend on the subtype. An adjust effect is stored under its fxId or desc. A filter is
     * stored under the subType string in the string and engine-object overloads, but under the
     * literal "timelineFilter" in the copy overload.
     */
    protected Map<String, MeicamTimelineVideoFxClip> filterAndAdjustClipInfos = new HashMap<>();
    /**
     * Fixed for the life of the instance as "regulate-" followed by a random UUID. It is stamped
     * on adjust effects only, never on the filter.
     */
    private final String indicate;
    private String text;

    /**
     * The fields are assigned directly, so the overridden setters do not run, and the map is still
     * empty here anyway. For example, inPoint 1000 and duration 500 give outPoint 1500.
     */
    public MeicamTimelineVideoFilterAndAdjustClip(NvsTimeline obj, String type, long inPoint, long duration) {
        super(obj, type);
        outPoint = inPoint + duration;
        this.inPoint = inPoint;
        indicate = "regulate-" + UUID.randomUUID();
    }

    public Map<String, MeicamTimelineVideoFxClip> getFilterAndAdjustClipInfos() {
        return filterAndAdjustClipInfos;
    }

    public String getText() {
        return text;
    }

    public void setDisplayText(String text) {
        this.text = text;
    }

    public String getIndicate() {
        return indicate;
    }

    /**
     * Clones an existing effect onto the timeline with the same type, span and desc, then copies
     * its data. It returns null if the source is null or the timeline does not create the effect.
     * The put replaces any entry already stored under the same key.
     */
    public MeicamTimelineVideoFxClip addAdjustTimelineFx(MeicamTimelineVideoFxClip meicamTimelineVideoFx, String subType) {
        if (meicamTimelineVideoFx == null)
            return null;
        NvsTimelineVideoFx nvsTimelineVideoFx = addNvsTimelineVideoFx(meicamTimelineVideoFx.getClipType(), meicamTimelineVideoFx.getInPoint(), meicamTimelineVideoFx.getOutPoint() - meicamTimelineVideoFx.getInPoint(),
                meicamTimelineVideoFx.getDesc());
        if (nvsTimelineVideoFx == null)
            return null;
        MeicamTimelineVideoFxClip meicamTimelineFx = new MeicamTimelineVideoFxClip(
                nvsTimelineVideoFx, meicamTimelineVideoFx.getClipType(), meicamTimelineVideoFx.getInPoint(), meicamTimelineVideoFx.getOutPoint() - meicamTimelineVideoFx.getInPoint(),
                meicamTimelineVideoFx.getDesc());
        meicamTimelineFx.copyData(meicamTimelineVideoFx);
        // For example, subType "timelineAdjust" with desc "X" gives key "X". Any other subType
        // gives "timelineFilter".
        String id = "timelineAdjust".equals(subType) ? meicamTimelineVideoFx.getDesc() : "timelineFilter";
        filterAndAdjustClipInfos.put(id, meicamTimelineFx);

        return meicamTimelineFx;
    }

    /**
     * Works as get-or-create: if an entry exists it is returned without touching the timeline. An
     * empty fxId returns null before the lookup, even for a filter. An empty clipType blocks only
     * creation, not the lookup.
     */
    public MeicamTimelineVideoFxClip addAdjustTimelineFx(String clipType, String subType, String fxId) {
        if (TextUtils.isEmpty(fxId)) {
            LogUtils.e("param error: fxId or resolution is null");
            return null;
        }

        boolean isAdjust = "timelineAdjust".equals(subType);
        // Must use the same key rule as the put below, or repeated calls would create duplicate
        // effects.
        MeicamTimelineVideoFxClip meicamTimelineFx = isAdjust ? filterAndAdjustClipInfos.get(fxId) : filterAndAdjustClipInfos.get(subType);
        if (meicamTimelineFx != null) {
            return meicamTimelineFx;
        }

        if (TextUtils.isEmpty(clipType)) {
            return null;
        }
        // The new effect covers this clip's whole span, from inPoint to outPoint.
        NvsTimelineVideoFx nvsTimelineVideoFx = addNvsTimelineVideoFx(clipType, inPoint, outPoint - inPoint, fxId);
        if (nvsTimelineVideoFx == null) {
            return null;
        }
        nvsTimelineVideoFx.setBooleanVal("Video Mode", true);
        meicamTimelineFx = buildMeicamTimelineFx(nvsTimelineVideoFx, clipType, fxId);
        meicamTimelineFx.setSubType(isAdjust ? "timelineAdjust" : "timelineFilter");
        if (isAdjust) {
            meicamTimelineFx.setIndicate(indicate);
        }
        String id = isAdjust ? fxId : subType;
        filterAndAdjustClipInfos.put(id, meicamTimelineFx);

        return meicamTimelineFx;
    }

    /**
     * @param nvsTimelineVideoFx 明确的调体对象
     * @param clipType           调节的类型
     * @param fxId               用于区分滤镜内的不同特效
     */
    public void addAdjustTimelineFx(NvsTimelineVideoFx nvsTimelineVideoFx, String clipType, String subType, String fxId) {
        // Wraps an effect that is already on the timeline instead of creating one. When fxId and
        // clipType are non-empty and no entry exists, nvsTimelineVideoFx must be non-null, because
        // it is used without a check.
        if (TextUtils.isEmpty(fxId)) {
            LogUtils.e("param error: fxId or resolution is null");
            return;
        }
        boolean isAdjust = "timelineAdjust".equals(subType);
        MeicamTimelineVideoFxClip meicamTimelineFx = isAdjust ? filterAndAdjustClipInfos.get(fxId) : filterAndAdjustClipInfos.get(subType);
        if (meicamTimelineFx != null) {
            return;
        }

        if (TextUtils.isEmpty(clipType)) {
            return;
        }
        nvsTimelineVideoFx.setBooleanVal("Video Mode", true);
        meicamTimelineFx = buildMeicamTimelineFx(nvsTimelineVideoFx, clipType, fxId);
        if (isAdjust) {
            meicamTimelineFx.setIndicate(indicate);
        }
        meicamTimelineFx.setSubType(isAdjust ? "timelineAdjust" : "timelineFilter");
        String id = isAdjust ? fxId : subType;
        filterAndAdjustClipInfos.put(id, meicamTimelineFx);
        // Runs after the wrapper is built and stored, so whatever it sets is applied on top of the
        // defaults from buildMeicamTimelineFx.
        meicamTimelineFx.recoverFromTimelineData(nvsTimelineVideoFx);
    }

    /**
     * The wrapper takes this clip's span rather than the engine effect's own span. It also starts
     * at intensity 1 and copies this clip's track index and index.
     */
    private MeicamTimelineVideoFxClip buildMeicamTimelineFx(NvsTimelineVideoFx nvsTimelineVideoFx, String clipType, String fxId) {
        MeicamTimelineVideoFxClip meicamTimelineFx = new MeicamTimelineVideoFxClip(nvsTimelineVideoFx, clipType, inPoint, outPoint - inPoint, fxId);
        meicamTimelineFx.setIntensity(1);
        meicamTimelineFx.setTrackIndex(getTrackIndex());
        meicamTimelineFx.setIndex(getIndex());
        return meicamTimelineFx;
    }

    @Override
    public void setInPoint(long inPoint) {

        // Every stored effect is moved first, then the base. This keeps all effects aligned to the
        // group's start.
        Iterator<Map.Entry<String, MeicamTimelineVideoFxClip>> iterator = filterAndAdjustClipInfos.entrySet().iterator();
        Map.Entry<String, MeicamTimelineVideoFxClip> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            MeicamTimelineVideoFxClip fx = entry.getValue();
            fx.setInPoint(inPoint);
        }
        super.setInPoint(inPoint);
    }

    @Override
    public void setOutPoint(long outPoint) {

        // Same fan-out as setInPoint, applied to the end point.
        Iterator<Map.Entry<String, MeicamTimelineVideoFxClip>> iterator = filterAndAdjustClipInfos.entrySet().iterator();
        Map.Entry<String, MeicamTimelineVideoFxClip> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            MeicamTimelineVideoFxClip fx = entry.getValue();
            fx.setOutPoint(outPoint);
        }
        super.setOutPoint(outPoint);
    }

    @Override
    void loadData() {
        // The base loads first, then each stored effect loads its own data.
        super.loadData();
        Iterator<Map.Entry<String, MeicamTimelineVideoFxClip>> iterator = filterAndAdjustClipInfos.entrySet().iterator();
        Map.Entry<String, MeicamTimelineVideoFxClip> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            MeicamTimelineVideoFxClip fx = entry.getValue();
            fx.loadData();
        }

    }

    @Override
    public void recoverFromTimelineData(NvsObject obj) {

    }

    /**
     * This is a plain key lookup. A filter is stored under its subtype, so fxId must be that key
     * (for example "timelineFilter") to find it.
     */
    public MeicamTimelineVideoFxClip getAdjustTimelineFx(String fxId) {
        if (TextUtils.isEmpty(fxId)) {
            LogUtils.e("param error: fxId or resolution is null");
            return null;
        }
        return filterAndAdjustClipInfos.get(fxId);
    }

    private NvsTimelineVideoFx addNvsTimelineVideoFx(String clipType, long inPoint, long duration, String fxId) {
        NvsTimelineVideoFx nvsTimelineVideoFx;
        // "builtin" selects the built-in effect call. Every other clipType, including null, is
        // treated as packaged.
        if ("builtin".equals(clipType)) {
            nvsTimelineVideoFx = getObject().addBuiltinTimelineVideoFx(inPoint, duration, fxId);
        } else {
            nvsTimelineVideoFx = getObject().addPackagedTimelineVideoFx(inPoint, duration, fxId);
        }
        if (nvsTimelineVideoFx != null) {
            // The z value is set to the track index so the engine layers the effect by track.
            nvsTimelineVideoFx.setZValue(getTrackIndex());
        }
        return nvsTimelineVideoFx;
    }

    /**
     * Removes the engine effect of every entry from the timeline but leaves the map entries in
     * place. It returns true in every case.
     */
    public boolean removeFilterAndAdjustClipFx() {
        Iterator<Map.Entry<String, MeicamTimelineVideoFxClip>> iterator = filterAndAdjustClipInfos.entrySet().iterator();
        Map.Entry<String, MeicamTimelineVideoFxClip> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            MeicamTimelineVideoFxClip fx = entry.getValue();
            NvsTimelineVideoFx obj = fx.getObject();
            if (obj != null) {
                getObject().removeTimelineVideoFx(obj);
            } else {
                LogUtils.e("removeFilterAndAdjustClipFx failed,getObject() is null!");
            }
        }
        return true;
    }

    /**
     * Removes from both the timeline and the map only when the wrapper and its engine object
     * exist. Otherwise it returns false and the map is unchanged.
     */
    public boolean removeFilterAndAdjustClipFx(String id) {
        MeicamTimelineVideoFxClip fx = filterAndAdjustClipInfos.get(id);
        if (fx != null) {
            NvsTimelineVideoFx obj = fx.getObject();
            if (obj != null) {
                getObject().removeTimelineVideoFx(obj);
                filterAndAdjustClipInfos.remove(id);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setZValue(float value) {
        // The base is updated first, then each non-null stored effect.
        super.setZValue(value);
        if (!filterAndAdjustClipInfos.isEmpty()) {
            Iterator<Map.Entry<String, MeicamTimelineVideoFxClip>> iterator = filterAndAdjustClipInfos.entrySet().iterator();
            Map.Entry<String, MeicamTimelineVideoFxClip> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                MeicamTimelineVideoFxClip timelineVideoFx = entry.getValue();
                if (timelineVideoFx != null) {
                    timelineVideoFx.setZValue(value);
                }
            }
        }
    }

    @Override
    public void recoverFromLocalData(LMeicamTimelineVideoFilterAndAdjustClip data) {
        // setInPoint and setOutPoint also move any effects already in the map. The effects
        // themselves are not rebuilt here.
        setDisplayText(data.getText());
        setInPoint(data.getInPoint());
        setOutPoint(data.getOutPoint());
        setIndex(data.getIndex());
        setZValue(data.getzValue());
    }

    @Override
    public LMeicamTimelineVideoFilterAndAdjustClip parseToLocalData() {
        LMeicamTimelineVideoFilterAndAdjustClip clip = new LMeicamTimelineVideoFilterAndAdjustClip();
        // The saved map uses the same keys as filterAndAdjustClipInfos, so the key rules above
        // carry over to the local data.
        HashMap<String, LMeicamTimelineVideoFxClip> map = new HashMap<>();
        for (Map.Entry<String, MeicamTimelineVideoFxClip> timelineVideoFxClipEntry : filterAndAdjustClipInfos.entrySet()) {
            LMeicamTimelineVideoFxClip lTimeline = timelineVideoFxClipEntry.getValue().parseToLocalData();
            map.put(timelineVideoFxClipEntry.getKey(), lTimeline);
        }
        clip.setText(getText());
        clip.setFilterAndAdjustClipInfos(map);
        clip.setType(getType());
        setCommonData(clip);
        return clip;
    }
}
