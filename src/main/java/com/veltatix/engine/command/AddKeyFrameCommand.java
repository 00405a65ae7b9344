/*
 * Adds key frames to an IKeyFrameProcessor found by tag, and undoes the edit by removing key
 * frames named by keys at a given time. KeyFrameHolderCommand.getItByTag resolves the holder on
 * each doIt and undo, and a null result makes the call do nothing. The redo data carries a
 * parameter list with a time and an offset time. The undo data carries a key array with its own
 * time and flags. Because the constructor takes only the undo data, setRedoParam has to come
 * before doIt.
 */
package com.veltatix.engine.command;

import com.veltatix.engine.bean.MeicamFxParam;
import com.veltatix.engine.interf.IKeyFrameProcessor;

import java.io.Serializable;
import java.util.List;

public class AddKeyFrameCommand implements Command, Serializable {
    /**
     * Stored for the Command interface only; doIt and undo never read it.
     */
    private int index;
    private RedoParam redoParam;
    private UndoParam undoParam;
    private String tag;

    public AddKeyFrameCommand(String tag, UndoParam undoParam){
        this.tag = tag;
        this.undoParam = undoParam;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setRedoParam(RedoParam redoParam) {
        this.redoParam = redoParam;
    }

    public RedoParam getRedoParam() {
        return redoParam;
    }

    public void setUndoParam(UndoParam undoParam){
        this.undoParam = undoParam;
    }
    public UndoParam getUndoParam(){
        return undoParam;
    }
    @Override
    public void doIt() {
        IKeyFrameProcessor keyFrameHolder = KeyFrameHolderCommand.getItByTag(tag);
        if (keyFrameHolder == null){
            return;
        }
        // Passes params, atTime and offsetTime in that order, with a fixed false. The list is
        // passed as held, so changes made to it after setRedoParam reach the next doIt. A missing
        // redoParam throws NullPointerException here.
        KeyFrameHolderCommand.addKeyFrame(keyFrameHolder ,redoParam.params, redoParam.atTime, redoParam.offsetTime, false);
    }

    @Override
    public void undo() {
        IKeyFrameProcessor keyFrameHolder = KeyFrameHolderCommand.getItByTag(tag);
        if (keyFrameHolder == null){
            return;
        }
        // Undo uses its own atTime, not redoParam's. With a redo atTime of 500 and an undo atTime
        // of 400, doIt passes 500 and undo passes 400, since nothing here ties the two together.
        KeyFrameHolderCommand.removeKeyFrame(keyFrameHolder ,undoParam.key ,undoParam.atTime, undoParam.needSaveOperate);
    }

    public static class RedoParam implements Serializable {

        /**
         * Elements are MeicamFxParam of any value type. Serializing the command writes the list
         * and its elements, so the list's runtime class and each element must be serializable.
         */
        private List<MeicamFxParam<?>> params;
        private long atTime;
        private long offsetTime;

        public RedoParam(List<MeicamFxParam<?>> params, long atTime, long offsetTime){
            this.params = params;
            this.atTime = atTime;
            this.offsetTime = offsetTime;
        }

        public void setParam(List<MeicamFxParam<?>> params, long atTime, long offsetTime){
            this.params = params;
            this.atTime = atTime;
            this.offsetTime = offsetTime;
        }

        public void setParams(List<MeicamFxParam<?>> params){
            this.params = params;
        }

        public List<MeicamFxParam<?>> getParams(){
            return params;
        }

        public void setAtTime(long atTime){
            this.atTime = atTime;
        }

        public long getAtTime(){
            return atTime;
        }

        public void setOffsetTime(long offsetTime){
            this.offsetTime = offsetTime;
        }

        public long getOffsetTime(){
            return offsetTime;
        }

    }
    public static class UndoParam implements Serializable {

        private String[] key;
        private long atTime;
        private boolean[] needSaveOperate;

        /**
         * new UndoParam(keys, 500) stores an empty flag array, not null. The key array and the
         * flag array are both kept by reference.
         */
        public UndoParam(String[] key, long atTime, boolean... needSaveOperate){
            this.key = key;
            this.atTime = atTime;
            this.needSaveOperate = needSaveOperate;
        }

        public void setParam(String[] key, long atTime, boolean... needSaveOperate){
            this.key = key;
            this.atTime = atTime;
            this.needSaveOperate = needSaveOperate;
        }

        public void setKey(String[] key){
            this.key = key;
        }

        public String[] getKey(){
            return key;
        }

        public void setAtTime(long atTime){
            this.atTime = atTime;
        }

        public long getAtTime(){
            return atTime;
        }

        public void setNeedSaveOperate(boolean[] needSaveOperate){
            this.needSaveOperate = needSaveOperate;
        }

        public boolean[] getNeedSaveOperate(){
            return needSaveOperate;
        }

    }
}
