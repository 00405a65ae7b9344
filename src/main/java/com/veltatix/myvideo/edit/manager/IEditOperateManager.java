/*
 * Contract shared by both undo/redo managers. They record a snapshot, step back or forward by
 * returning the stored timeline row, register observers, and clear history.
 */
package com.veltatix.myvideo.edit.manager;

import com.veltatix.engine.db.TimelineEntity;
import com.veltatix.myvideo.edit.observer.EditOperateObserver;

public interface IEditOperateManager {

    TimelineEntity cancelOperate();

    TimelineEntity recoverOperate();

    void addOperate();

    void registerOperateObserver(EditOperateObserver observer);

    void unregisterOperateObserver(EditOperateObserver observer);

    void destroy();

    boolean haveOperate();
}
