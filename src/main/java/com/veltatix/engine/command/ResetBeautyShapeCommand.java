/*
 * Resets either the beauty or the shape effect on a video clip and restores a saved effect on
 * undo. Each call resolves the clip from the tag through VideoClipCommand.getItByTag and returns
 * early if it is null. doIt passes RedoParam's isShape choice and false to resetBeautyOrShapeFx.
 * Undo passes UndoParam's MeicamVideoFx to restoreBeautyShape. redoParam must be set before doIt,
 * since the constructor does not set it.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;

import java.io.Serializable;

/**
 * 重置美颜美型
 */
public class ResetBeautyShapeCommand implements Command, Serializable {
    /**
     * Key resolved to a MeicamVideoClip through VideoClipCommand.getItByTag in both doIt and undo.
     */
    private String tag;
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;

    public ResetBeautyShapeCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    public void setRedoParam(RedoParam param) {
        this.redoParam = param;
    }

    public RedoParam getRedoParam() {
        return this.redoParam;
    }

    public void setUndoParam(UndoParam param) {
        this.undoParam = param;
    }

    public UndoParam getUndoParam() {
        return this.undoParam;
    }

    @Override
    public void doIt() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        VideoClipCommand.resetBeautyOrShapeFx(videoClip, redoParam.isShape, false);
    }

    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Undo restores from a single MeicamVideoFx and does not consult redoParam, so the same
        // saved effect is used whichever of the two was reset.
        VideoClipCommand.restoreBeautyShape(videoClip, undoParam.videoFx);
    }

    /**
     * Holds only the beauty-or-shape switch, copied in by the constructor or a setter and read
     * directly by doIt.
     */
    public static class RedoParam implements Serializable {
        private boolean isShape;

        public RedoParam(boolean isShape) {
            this.isShape = isShape;
        }

        public void setParam(boolean isShape) {
            this.isShape = isShape;
        }

        public void setIsShape(boolean isShape) {
            this.isShape = isShape;
        }

        public boolean getIsShape() {
            return this.isShape;
        }
    }

    public static class UndoParam implements Serializable {
        private MeicamVideoFx videoFx;

        public UndoParam(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public void setParam(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public void setVideoFx(MeicamVideoFx videoFx) {
            this.videoFx = videoFx;
        }

        public MeicamVideoFx getVideoFx() {
            return this.videoFx;
        }
    }
}
