/*
 * Keeps an undo/redo history of full editor timeline snapshots taken from EditorEngine and stored
 * by UUID in the timeline table. The newest state sits in mCurrentData and is on neither stack.
 * Undo pushes the current state onto the recover stack and pops the previous state from the cancel
 * stack to become current. Redo does the reverse. For example, after adding A, B and C, the cancel
 * stack is [B, A] and C is current. cancelOperate then leaves the recover stack as [C] and returns
 * B. One shared instance is built lazily through Holder.
 */
package com.veltatix.myvideo.edit.manager;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.db.DbManager;
import com.veltatix.engine.db.TimelineDataDao;
import com.veltatix.engine.db.TimelineEntity;
import com.veltatix.myvideo.edit.OperateData;
import com.veltatix.myvideo.edit.observer.EditOperateObservable;
import com.veltatix.myvideo.edit.observer.EditOperateObserver;

import java.util.ArrayDeque;
import java.util.UUID;

public class EditOperateManager implements IEditOperateManager {
    private final ArrayDeque<OperateData> mCancelStack = new ArrayDeque<>();
    private final ArrayDeque<OperateData> mRecoverStack = new ArrayDeque<>();
    /**
     * This is null before the first addOperate and after destroy. While it is null, undo and redo
     * both return null.
     */
    private OperateData mCurrentData;

    private boolean isCancelStackEmpty = true;
    private boolean isRecoverStackEmpty = false;
    private final TimelineDataDao mTimelineDao = DbManager.get().getTimelineDao();
    private final EditOperateObservable mOperateObservable = new EditOperateObservable();

    private EditOperateManager() {
    }

    public static IEditOperateManager get() {
        return Holder.INSTANCE;
    }

    @Override
    public TimelineEntity cancelOperate() {
        if (null == mCurrentData) {
            return null;
        }
        // With no earlier state to fall back to, undo returns null. Observers hear about it only
        // if they had been told undo was possible.
        if (mCancelStack.isEmpty()) {
            if (!isCancelStackEmpty) {
                isCancelStackEmpty = true;
                notifyCancel();
            }
            return null;
        }
        // The current state must be saved onto the recover stack before it is replaced by the
        // popped entry; otherwise redo could not return to it.
        mRecoverStack.push(mCurrentData);
        if (isRecoverStackEmpty) {
            isRecoverStackEmpty = false;
            notifyRecover();
        }
        mCurrentData = mCancelStack.pop();
        if (mCancelStack.isEmpty()) {
            if (!isCancelStackEmpty) {
                isCancelStackEmpty = true;
                notifyCancel();
            }
        }
        return getTimelineData(mCurrentData);
    }

    private void notifyCancel() {
        mOperateObservable.onUndo(isCancelStackEmpty);
    }

    private void notifyRecover() {
        mOperateObservable.onRecover(isRecoverStackEmpty);
    }

    @Override
    public TimelineEntity recoverOperate() {
        // Mirrors cancelOperate. The current state goes onto the cancel stack before the next redo
        // state replaces it.
        if (mRecoverStack.isEmpty() || mCurrentData == null) {
            return null;
        }
        mCancelStack.push(mCurrentData);
        if (isCancelStackEmpty) {
            isCancelStackEmpty = false;
            notifyCancel();
        }
        mCurrentData = mRecoverStack.pop();
        if (mRecoverStack.isEmpty()) {
            if (!isRecoverStackEmpty) {
                isRecoverStackEmpty = true;
                notifyRecover();
            }
        }
        return getTimelineData(mCurrentData);
    }



    @Override
    public void addOperate() {
        // The first add only sets the current state, so undo becomes possible only from the second
        // add onward.
        if (null != mCurrentData) {
            mCancelStack.push(mCurrentData);
        }
        mCurrentData = createOperateData();
        // Observers are told only when the cancel stack stops being empty. The flag is then set
        // from the stack's real state.
        if (isCancelStackEmpty && !mCancelStack.isEmpty()) {
            isCancelStackEmpty = false;
            notifyCancel();
        }
        isCancelStackEmpty = mCancelStack.isEmpty();
        mRecoverStack.clear();
        // The flag starts false, so the first add always sends onRecover(true), even though the
        // recover stack was already empty.
        if (!isRecoverStackEmpty) {
            isRecoverStackEmpty = true;
            notifyRecover();
        }
    }

    /**
     * Unlike the command-based manager, this has no check for empty data and always returns a new
     * OperateData. It writes in the same way: insert first, then update an existing row if the
     * insert throws.
     */
    private OperateData createOperateData() {
        TimelineEntity entity = new TimelineEntity();
        entity.setId(UUID.randomUUID().toString());
        entity.setJson(EditorEngine.getInstance().getCurrentTimelineData());

        try {
            mTimelineDao.insertAsset(entity);
        } catch (Exception e) {
            try {
                if (mTimelineDao.getTimelineData(entity.getId()) != null) {
                    mTimelineDao.updateAsset(entity);
                }
            } catch (Exception ex) {
                LogUtils.e(ex);
            }
        }
        return new OperateData().setId(entity.getId());
    }

    /**
     * Returns null for a null entry or when the DAO throws.
     */
    private TimelineEntity getTimelineData(OperateData operateData) {
        if (null != operateData) {
            try {
                return mTimelineDao.getTimelineData(operateData.getId());
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        return null;
    }

    @Override
    public void registerOperateObserver(EditOperateObserver observer) {
        if (null != observer) {
            try {
                mOperateObservable.registerObserver(observer);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void unregisterOperateObserver(EditOperateObserver observer) {
        if (null != observer) {
            try {
                mOperateObservable.unregisterObserver(observer);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    @Override
    public void destroy() {
        // Clears both stacks and the current state and deletes the stored rows. Undo and redo
        // return null until addOperate runs again. Observers stay registered.
        mCancelStack.clear();
        mRecoverStack.clear();
        mCurrentData = null;
        try {
            if (null != mTimelineDao) {
                mTimelineDao.deleteAsset();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public boolean haveOperate() {
        // Counts only the cancel stack, so a lone current snapshot does not count as an undoable
        // operation.
        return mCancelStack.size() > 0;
    }

    private static final class Holder {
        private static final IEditOperateManager INSTANCE = new EditOperateManager();
    }
}
