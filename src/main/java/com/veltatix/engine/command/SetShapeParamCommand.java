package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * 应用美型
 */
public class SetShapeParamCommand implements Command, Serializable {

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
     * Only the undo state is set here. setRedoParam must be called before doIt, which dereferences
     * redoParam unchecked.
     */
    public SetShapeParamCommand(String tag, UndoParam undoParam) {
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
        // If no clip has this tag, neither doIt nor undo changes anything.
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // faceID, packageID and degreeName are all Strings, so a mix-up in their order compiles
        // silently. This order must match the one in undo. Redo always passes false for the save
        // flag.
        VideoClipCommand.applyShapeVideoFx(videoClip, redoParam.faceID, redoParam.packageID, redoParam.degreeName, redoParam.value, false);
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
        // Restores all four values captured before the change, so undo targets the same face
        // feature and package as redo did, and forwards needSaveOperate unchanged.
        VideoClipCommand.applyShapeVideoFx(videoClip, undoParam.faceID, undoParam.packageID, undoParam.degreeName, undoParam.value, undoParam.needSaveOperate);
    }

    /**
     * Redo parameters
     */
    public static class RedoParam implements Serializable {
        /**
         * 面部特征ID
         */
        private String faceID;
        /**
         * 美型资源包ID
         */
        private String packageID;
        /**
         * 美型度属性名称
         */
        private String degreeName;
        /**
         * 美型度属性值
         */
        private float value;

        /**
         * Holds no save flag, because doIt always passes false.
         */
        public RedoParam(String faceID, String packageID, String degreeName, float value) {
            this.faceID = faceID;
            this.packageID = packageID;
            this.degreeName = degreeName;
            this.value = value;
        }

        /**
         * set Redo parameter
         *
         * @param faceID     face ID
         * @param packageID  package ID
         * @param degreeName degree name
         * @param value      value
         */
        public void setParam(String faceID, String packageID, String degreeName, float value) {
            this.faceID = faceID;
            this.packageID = packageID;
            this.degreeName = degreeName;
            this.value = value;
        }

        /**
         * set face ID
         *
         * @param faceID face ID
         */
        public void setFaceID(String faceID) {
            this.faceID = faceID;
        }

        /**
         * get face ID
         *
         * @return face ID
         */
        public String getFaceID() {
            return faceID;
        }

        /**
         * set package ID
         *
         * @param packageID package ID
         */
        public void setPackageID(String packageID) {
            this.packageID = packageID;
        }

        /**
         * get package ID
         *
         * @return package ID
         */
        public String getPackageID() {
            return packageID;
        }

        /**
         * set degree name
         *
         * @param degreeName degree name
         */
        public void setDegreeName(String degreeName) {
            this.degreeName = degreeName;
        }

        /**
         * get degree name
         *
         * @return degree name
         */
        public String getDegreeName() {
            return degreeName;
        }

        /**
         * set value
         *
         * @param value value
         */
        public void setValue(float value) {
            this.value = value;
        }

        /**
         * get value
         *
         * @return value
         */
        public float getValue() {
            return value;
        }
    }

    /**
     * Undo parameters
     */
    public static class UndoParam implements Serializable {
        /**
         * 面部特征ID
         */
        private String faceID;
        /**
         * 美型资源包ID
         */
        private String packageID;
        /**
         * 美型度属性名称
         */
        private String degreeName;
        /**
         * 美型度属性值
         */
        private float value;
        /**
         * need save operate data
         */
        private boolean[] needSaveOperate;

        /**
         * Omitting the trailing booleans yields an empty array, not null. An explicit array is
         * stored by reference, not copied.
         */
        public UndoParam(String faceID, String packageID, String degreeName, float value, boolean... needSaveOperate) {
            this.faceID = faceID;
            this.packageID = packageID;
            this.degreeName = degreeName;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set Undo parameters
         *
         * @param faceID           face ID
         * @param packageID        package ID
         * @param degreeName       degree name
         * @param value            value
         * @param needSaveOperate  need save operate data
         */
        public void setParam(String faceID, String packageID, String degreeName, float value, boolean... needSaveOperate) {
            this.faceID = faceID;
            this.packageID = packageID;
            this.degreeName = degreeName;
            this.value = value;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set face ID
         *
         * @param faceID face ID
         */
        public void setFaceID(String faceID) {
            this.faceID = faceID;
        }

        /**
         * get face ID
         *
         * @return face ID
         */
        public String getFaceID() {
            return faceID;
        }

        /**
         * set package ID
         *
         * @param packageID package ID
         */
        public void setPackageID(String packageID) {
            this.packageID = packageID;
        }

        /**
         * get package ID
         *
         * @return package ID
         */
        public String getPackageID() {
            return packageID;
        }

        /**
         * set degree name
         *
         * @param degreeName degree name
         */
        public void setDegreeName(String degreeName) {
            this.degreeName = degreeName;
        }

        /**
         * get degree name
         *
         * @return degree name
         */
        public String getDegreeName() {
            return degreeName;
        }

        /**
         * set value
         *
         * @param value value
         */
        public void setValue(float value) {
            this.value = value;
        }

        /**
         * get value
         *
         * @return value
         */
        public float getValue() {
            return value;
        }

        /**
         * set need save operate data
         *
         * @param needSaveOperate need save operate data
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            // Stores the given array directly. null or later edits by the caller are what undo
            // will forward.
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
