package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * 应用曲线变速
 */
public class SetCurveSpeedCommand implements Command, Serializable {

    /**
     * Vid
     */
    private String tag;
    /**
     * index
     */
    private int index;
    /**
     * Redo parameters
     */
    private RedoParam redoParam;
    /**
     * Undo parameters
     */
    private UndoParam undoParam;

    /**
     * Only the undo state is set here. setRedoParam must be called before doIt, since doIt
     * dereferences redoParam directly and would throw on null.
     */
    public SetCurveSpeedCommand(String tag, UndoParam undoParam) {
        this.tag = tag;
        this.undoParam = undoParam;
    }

    /**
     * Set Vid
     *
     * @param tag Vid
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * get Vid
     *
     * @return Vid
     */
    public String getTag() {
        return tag;
    }

    /**
     * set index
     *
     * @param index index
     */
    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * get index
     *
     * @return index
     */
    @Override
    public int getIndex() {
        return index;
    }

    /**
     * set Redo parameter
     *
     * @param redoParam Redo parameters
     */
    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    /**
     * get Redo parameters
     *
     * @return Redo parameters
     */
    public RedoParam getRedoParam() {
        return redoParam;
    }

    /**
     * set Undo parameters
     *
     * @param undoParam Undo parameters
     */
    public void setUndoParam(UndoParam undoParam) {
        this.undoParam = undoParam;
    }

    /**
     * get Undo parameters
     *
     * @return Undo parameters
     */
    public UndoParam getUndoParam() {
        return undoParam;
    }

    /**
     * execute
     */
    @Override
    public void doIt() {
        // A tag with no matching clip makes both doIt and undo silent no-ops.
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // curveSpeed and name are both Strings, so swapping them still compiles. Keep this order,
        // which matches undo. Redo always passes false for the save flag.
        VideoClipCommand.setCurveSpeed(videoClip, redoParam.curveSpeed, redoParam.name, false);
    }

    /**
     * Unexecute
     */
    @Override
    public void undo() {
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // Restores the curve data and name captured before the change and forwards needSaveOperate
        // as stored. That is an empty array when the constructor got no flags.
        VideoClipCommand.setCurveSpeed(videoClip, undoParam.curveSpeed, undoParam.name, undoParam.needSaveOperate);
    }

    /**
     * Redo parameters
     */
    public static class RedoParam implements Serializable {
        /**
         * curve speed operation data
         */
        private String curveSpeed;
        /**
         * curve speed name
         */
        private String name;

        /**
         * No flag is kept for redo, because doIt always passes false.
         */
        public RedoParam(String curveSpeed, String name) {
            this.curveSpeed = curveSpeed;
            this.name = name;
        }

        /**
         * set Redo parameter
         *
         * @param curveSpeed  curve speed operation data
         * @param name        curve speed name
         */
        public void setParam(String curveSpeed, String name) {
            this.curveSpeed = curveSpeed;
            this.name = name;
        }

        /**
         * set curve speed operation data
         *
         * @param curveSpeed  curve speed operation data
         */
        public void setCurveSpeed(String curveSpeed) {
            this.curveSpeed = curveSpeed;
        }

        /**
         * get curve speed operation data
         *
         * @return curve speed operation data
         */
        public String getCurveSpeed(){
            return curveSpeed;
        }

        /**
         * set curve speed name
         *
         * @param name   curve speed name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * get curve speed name
         *
         * @return curve speed name
         */
        public String getName() {
            return name;
        }
    }

    /**
     * Undo parameters
     */
    public static class UndoParam implements Serializable {
        /**
         * curve speed operation data
         */
        private String curveSpeed;
        /**
         * curve speed name
         */
        private String name;
        /**
         * need save operate data
         */
        private boolean[] needSaveOperate;

        /**
         * Omitting the trailing booleans yields an empty array, not null. An explicit array is
         * kept by reference, not copied.
         */
        public UndoParam(String curveSpeed, String name, boolean... needSaveOperate) {
            this.curveSpeed = curveSpeed;
            this.name = name;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set Undo parameter
         *
         * @param curveSpeed       curve speed operation data
         * @param name             curve speed name
         * @param needSaveOperate  need save operate data
         */
        public void setParam(String curveSpeed, String name, boolean... needSaveOperate) {
            this.curveSpeed = curveSpeed;
            this.name = name;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set curve speed operation data
         *
         * @param curveSpeed  curve speed operation data
         */
        public void setCurveSpeed(String curveSpeed) {
            this.curveSpeed = curveSpeed;
        }

        /**
         * get curve speed operation data
         *
         * @return curve speed operation data
         */
        public String getCurveSpeed(){
            return curveSpeed;
        }

        /**
         * set curve speed name
         *
         * @param name   curve speed name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * get curve speed name
         *
         * @return curve speed name
         */
        public String getName() {
            return name;
        }

        /**
         * set need save operate data
         *
         * @param needSaveOperate need save operate data
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            // Stores the given array itself, so null or later changes by the caller reach undo
            // unchanged.
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * get need save operate data
         *
         * @return need save operate data
         */
        public boolean[] getNeedSaveOperate() {
            return needSaveOperate;
        }
    }

}
