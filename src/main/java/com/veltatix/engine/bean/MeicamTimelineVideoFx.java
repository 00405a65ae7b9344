/*
 * Holds a timeline-level video effect, reusing MeicamVideoFx and marking its class type as
 * "timelineVideoFx". Its local form adds the in and out points to the common data.
 */
package com.veltatix.engine.bean;

import com.meicam.sdk.NvsVideoFx;
import com.veltatix.engine.local.LMeicamTimelineVideoFx;
import com.veltatix.engine.local.LMeicamVideoFx;

public class MeicamTimelineVideoFx extends MeicamVideoFx {

    public MeicamTimelineVideoFx(NvsVideoFx vf, String classId, String effectType, String desc) {
        super(vf, classId, effectType, desc);
        classType = "timelineVideoFx";
    }

    @Override
    public void setIntensity(float intensity) {
        // Only stores the field; no engine call is made here.
        this.intensity = intensity;
    }

    @Override
    public LMeicamTimelineVideoFx parseToLocalData() {
        LMeicamTimelineVideoFx videoFx = new LMeicamTimelineVideoFx();
        setCommonData(videoFx);
        videoFx.setInPoint(getInPoint());
        videoFx.setOutPoint(getOutPoint());
        return videoFx;
    }

    @Override
    public void recoverFromLocalData(LMeicamVideoFx data) {
        super.recoverFromLocalData(data);
        setCommonRecoverData(data);
        // The cast requires data to be an LMeicamTimelineVideoFx; any other subtype throws
        // ClassCastException.
        LMeicamTimelineVideoFx videoFx = (LMeicamTimelineVideoFx) data;
        setInPoint(videoFx.getInPoint());
        setOutPoint(videoFx.getOutPoint());
    }

}
