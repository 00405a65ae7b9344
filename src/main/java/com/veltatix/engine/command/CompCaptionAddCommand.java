/*
 * Undo/redo step for adding a ready-made compound caption clip. doIt adds redoParam.captionClip to
 * the track with recording off. undo removes whatever clip on that track starts at
 * undoParam.inPoint, using the stored flags. The track is looked up by tag each time, and a
 * missing track makes the call a no-op.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamCompoundCaptionClip;
import com.veltatix.engine.bean.MeicamStickerCaptionTrack;

import java.io.Serializable;

/**
 * Adds a compound caption (a given one) to the caption-and-sticker track its tag names; undo takes
 * off the caption starting at the in point it was added at.
 */
public class CompCaptionAddCommand extends TaggedCommand<CompCaptionAddCommand.UndoParam, CompCaptionAddCommand.RedoParam> {
    public CompCaptionAddCommand(String tag, UndoParam undoParam) {
        super(tag, undoParam);
    }

    @Override
    public void doIt() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track != null) {
            // Each replay decodes the command afresh, so the clip added is a new decoded copy
            // every time.
            CaptionStickerTrackCommand.addCompoundCaption(track, redoParam.captionClip, false);
        }
    }

    @Override
    public void undo() {
        MeicamStickerCaptionTrack track = CaptionStickerTrackCommand.getItByTag(tag);
        if (track != null) {
            // Removal goes by in point, so it takes back this caption only if the caption starts
            // at inPoint.
            CaptionStickerTrackCommand.removeClip(track, undoParam.inPoint, undoParam.needSaveOperate);
        }
    }

    public static class UndoParam implements Serializable {
        private final long inPoint;
        private final boolean[] needSaveOperate;

        public UndoParam(long inPoint, boolean... needSaveOperate) {
            this.inPoint = inPoint;
            this.needSaveOperate = needSaveOperate;
        }
    }

    public static class RedoParam implements Serializable {
        /**
         * The clip object itself is saved with the command through Java serialization, so its
         * class takes part in that serialization.
         */
        private final MeicamCompoundCaptionClip captionClip;

        public RedoParam(MeicamCompoundCaptionClip captionClip) {
            this.captionClip = captionClip;
        }
    }
}
