/*
 * Undo/redo step for adding a compound caption from a style package and times rather than a ready
 * clip. doIt asks the track to create it from inPoint, outPoint and captionPackageId with
 * recording off. undo removes the clip on the track that starts at undoParam.inPoint, with the
 * stored flags. Only ids and times are stored, so the caption is rebuilt on every redo, and a
 * missing track makes either call a no-op.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

/**
 * Adds a compound caption (style package, times) to the caption-and-sticker track its tag names;
 * undo takes off the caption starting at the in point it was added at.
 */
public class CompCaptionAddCommand1 extends TaggedCommand<CompCaptionAddCommand1.UndoParam, CompCaptionAddCommand1.RedoParam> {
    public CompCaptionAddCommand1(String tag, UndoParam undoParam) {
        super(tag, undoParam);
    }

    @Override
    public void doIt() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track != null) {
            // Recording is off so that re-adding on redo does not open a new step.
            CaptionStickerTrackCommand.addCompoundCaption(track, redoParam.inPoint, redoParam.outPoint, redoParam.captionPackageId, false);
        }
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track != null) {
            // Undo and redo carry separate in points; undo takes the caption back only when its
            // inPoint is where the added caption starts.
            CaptionStickerTrackCommand.removeClip(track, undoParam.inPoint, undoParam.needSaveOperate);
        }
    }

    public static class UndoParam implements Serializable {
        private final long inPoint;
        /**
         * Passed unchanged to CaptionStickerTrackCommand.removeClip.
         */
        private final boolean[] needSaveOperate;

        public UndoParam(long inPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.needSaveOperate = needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        private final long inPoint;
        /** Passed on as CaptionStickerTrackCommand.addCompoundCaption got it (the track takes it as the end). */
        private final long outPoint;
        private final String captionPackageId;

        /**
         * The values go straight to addCompoundCaption, with no checks here.
         */
        public RedoParam(long inPoint, long outPoint, String captionPackageId) {
            this.inPoint = inPoint;
            this.outPoint = outPoint;
            this.captionPackageId = captionPackageId;
        }
    }
}
