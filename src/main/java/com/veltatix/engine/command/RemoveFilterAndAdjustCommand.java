/*
 * Undo/redo step for removing a filter-and-adjust clip from a timeline video fx track. doIt
 * removes redoParam.clip with recording off, and undo adds undoParam.clip back with the stored
 * flags. Both clips travel inside the serialized command, so each replay works on freshly decoded
 * copies, not on objects from the live track. A missing track makes either call a no-op.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxTrack;

import java.io.Serializable;

/**
 * Takes a filter-and-adjust clip off the track its tag names; undo puts the copy taken before
 * back (see TimelineVideoFxTrackCommand).
 */
public class RemoveFilterAndAdjustCommand extends TaggedCommand<RemoveFilterAndAdjustCommand.UndoParam, RemoveFilterAndAdjustCommand.RedoParam> {
    public RemoveFilterAndAdjustCommand(String tag, UndoParam undoParam) {
        super(tag, undoParam);
    }

    @Override
    public void doIt() {
        MeicamTimelineVideoFxTrack track = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (track != null) {
            // Which clip on the track is removed depends on how removeFilterAndAdjustClip matches
            // this decoded copy.
            TimelineVideoFxTrackCommand.removeFilterAndAdjustClip(track, redoParam.clip, false);
        }
    }

    @Override
    public void undo() {
        MeicamTimelineVideoFxTrack track = TimelineVideoFxTrackCommand.getItByTag(tag);
        if (track != null) {
            // Adds back the copy taken before removal, with the flags given when the step was
            // recorded.
            TimelineVideoFxTrackCommand.addFilterAndAdjustClip(track, undoParam.clip, undoParam.needSaveOperate);
        }
    }

    public static class UndoParam implements Serializable {
        /**
         * The clip as it was before removal, saved whole so that undo can add it back.
         */
        private final MeicamTimelineVideoFilterAndAdjustClip clip;
        private final boolean[] needSaveOperate;

        public UndoParam(MeicamTimelineVideoFilterAndAdjustClip clip, boolean... needSaveOperate) {
            this.clip = clip;
            this.needSaveOperate = needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private final MeicamTimelineVideoFilterAndAdjustClip clip;

        public RedoParam(MeicamTimelineVideoFilterAndAdjustClip clip) {
            this.clip = clip;
        }
    }
}
