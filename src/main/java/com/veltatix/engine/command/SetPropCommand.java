package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamVideoClip;

import java.io.Serializable;

/**
 * 应用道具
 */
public class SetPropCommand implements Command, Serializable {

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
     * The constructor sets only the undo state. doIt reads redoParam without a check, so
     * setRedoParam must come first.
     */
    public SetPropCommand(String tag, UndoParam undoParam) {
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
        // A missing clip for this tag makes the command do nothing.
        MeicamVideoClip videoClip = VideoClipCommand.getItByTag(tag);
        if (videoClip == null) {
            return;
        }
        // assetsPath and packageId are both Strings, so a swapped order compiles without error.
        // Keep the order used in undo. Redo always passes false for the save flag.
        VideoClipCommand.setProp(videoClip, redoParam.assetsPath, redoParam.packageId, false);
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
        // Restores the prop path and package ID captured before the change and forwards
        // needSaveOperate as stored.
        VideoClipCommand.setProp(videoClip, undoParam.assetsPath, undoParam.packageId, undoParam.needSaveOperate);
    }

    /**
     * Redo parameters
     */
    public static class RedoParam implements Serializable {
        /**
         * 道具资源包的路径
         */
        private String assetsPath;
        /**
         * 道具adjust的packageId
         */
        private String packageId;

        public RedoParam(String assetsPath, String packageId) {
            this.assetsPath = assetsPath;
            this.packageId = packageId;
        }

        /**
         * set Redo parameter
         *
         * @param assetsPath assets path
         * @param packageId  package ID
         */
        public void setParam(String assetsPath, String packageId) {
            this.assetsPath = assetsPath;
            this.packageId = packageId;
        }

        /**
         * set assets path
         *
         * @param assetsPath assets path
         */
        public void setAssetsPath(String assetsPath) {
            this.assetsPath = assetsPath;
        }

        /**
         * get assets path
         *
         * @return assets path
         */
        public String getAssetsPath() {
            return assetsPath;
        }

        /**
         * set package ID
         *
         * @param packageId package ID
         */
        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        /**
         * get package ID
         *
         * @return package ID
         */
        public String getPackageId() {
            return packageId;
        }
    }

    /**
     * Undo parameters
     */
    public static class UndoParam implements Serializable {
        /**
         * 道具资源包的路径
         */
        private String assetsPath;
        /**
         * 道具adjust的packageId
         */
        private String packageId;
        /**
         * need save operate data
         */
        private boolean[] needSaveOperate;

        /**
         * Without trailing flags the array is empty rather than null. An explicit array is kept by
         * reference.
         */
        public UndoParam(String assetsPath, String packageId, boolean... needSaveOperate) {
            this.assetsPath = assetsPath;
            this.packageId = packageId;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set Undo parameters
         *
         * @param assetsPath  assets path
         * @param packageId   package ID
         * @param needSaveOperate need save operate data
         */
        public void setParam(String assetsPath, String packageId, boolean... needSaveOperate) {
            this.assetsPath = assetsPath;
            this.packageId = packageId;
            this.needSaveOperate = needSaveOperate;
        }

        /**
         * set assets path
         *
         * @param assetsPath assets path
         */
        public void setAssetsPath(String assetsPath) {
            this.assetsPath = assetsPath;
        }

        /**
         * get assets path
         *
         * @return assets path
         */
        public String getAssetsPath() {
            return assetsPath;
        }

        /**
         * set package ID
         *
         * @param packageId package ID
         */
        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        /**
         * get package ID
         *
         * @return package ID
         */
        public String getPackageId() {
            return packageId;
        }

        /**
         * set need save operate data
         *
         * @param needSaveOperate need save operate data
         */
        public void setNeedSaveOperate(boolean[] needSaveOperate) {
            // The array is stored as given, with no copy and no null check.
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
