package com.meicam.sdk;

/**
 * Stand-in for the video SDK: an effect over a time range of a whole timeline
 * (NvsTimeline.addBuiltinTimelineVideoFx or addPackagedTimelineVideoFx).
 */
public class NvsTimelineVideoFx extends NvsFx {
    NvsTimelineVideoFx(boolean packaged, String name, long inPoint, long duration) {
        super(packaged, name, inPoint, duration);
    }

    @Override
    public String toString() {
        return "timeline fx " + range() + " " + describe();
    }
}
