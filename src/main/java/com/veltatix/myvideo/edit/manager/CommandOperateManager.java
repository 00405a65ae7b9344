/*
 * Keeps an undo/redo history of editor command states. addOperate asks CommandManager to serialize
 * its commands, stores that JSON as a TimelineEntity row under a random UUID, pushes the id onto
 * the cancel stack and empties the recover stack. cancelOperate moves the top id from the cancel
 * stack to the recover stack, and recoverOperate moves it back; each returns the row loaded by
 * that id. Two flags track each stack's emptiness so that undo and redo mostly notify observers
 * when that state changes. One shared instance is built lazily through Holder.
 */
package com.veltatix.myvideo.edit.manager;

import android.text.TextUtils;

import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.command.CommandManager;
import com.veltatix.engine.db.DbManager;
import com.veltatix.engine.db.TimelineDataDao;
import com.veltatix.engine.db.TimelineEntity;
import com.veltatix.myvideo.edit.OperateData;
import com.veltatix.myvideo.edit.observer.EditOperateObservable;
import com.veltatix.myvideo.edit.observer.EditOperateObserver;

import java.util.ArrayDeque;
import java.util.UUID;

public class CommandOperateManager implements IEditOperateManager {
    private final ArrayDeque<OperateData> mCancelStack = new ArrayDeque<>();
    private final ArrayDeque<OperateData> mRecoverStack = new ArrayDeque<>();

    /**
     * The last emptiness state sent to observers for each stack. It is checked before notifying so
     * that repeated calls do not resend the same state.
     */
    private boolean isCancelStackEmpty = true;
    private boolean isRecoverStackEmpty = false;
    private final TimelineDataDao mTimelineDao = DbManager.get().getTimelineDao();
    private final EditOperateObservable mOperateObservable = new EditOperateObservable();

    private CommandOperateManager() {
    }

    public static IEditOperateManager get() {
        return Holder.INSTANCE;
    }

    @Override
    public TimelineEntity cancelOperate() {
        // Nothing to undo, so this returns null. Observers hear about it only if they were last
        // told the stack had entries.
        if (mCancelStack.isEmpty()) {
            if (!isCancelStackEmpty) {
                isCancelStackEmpty = true;
                notifyCancel();
            }
            return null;
        }
        // For example, with a cancel stack of [B, A] where B is on top, B is popped and pushed
        // onto the recover stack, and B's row is returned, leaving [A].
        OperateData preOperateData = mCancelStack.pop();
        if (mCancelStack.isEmpty()) {
            if (!isCancelStackEmpty) {
                isCancelStackEmpty = true;
                notifyCancel();
            }
        }
        if (null == preOperateData) {
            return null;
        }
        mRecoverStack.push(preOperateData);
        // Observers are told only when the recover stack goes from empty to non-empty.
        if (isRecoverStackEmpty) {
            isRecoverStackEmpty = false;
            notifyRecover();
        }
        return getTimelineData(preOperateData);
    }

    private void notifyCancel() {
        mOperateObservable.onUndo(isCancelStackEmpty);
    }

    private void notifyRecover() {
        mOperateObservable.onRecover(isRecoverStackEmpty);
    }

    @Override
    public TimelineEntity recoverOperate() {
        // The recover stack holds only ids moved there by cancelOperate, and addOperate clears it.
        if (mRecoverStack.isEmpty()) {
            return null;
        }
        OperateData preOperateData = mRecoverStack.pop();
        if (mRecoverStack.isEmpty()) {
            if (!isRecoverStackEmpty) {
                isRecoverStackEmpty = true;
                notifyRecover();
            }
        }
        if (null == preOperateData) {
            return null;
        }
        mCancelStack.push(preOperateData);
        if (isCancelStackEmpty) {
            isCancelStackEmpty = false;
            notifyCancel();
        }
        return getTimelineData(preOperateData);
    }



    @Override
    public void addOperate() {
        // Returns null when CommandManager has no serialized commands; nothing is then recorded
        // and no observer is called.
        OperateData operateData = createOperateData();
        if (null == operateData) {
            return;
        }
        mCancelStack.push(operateData);
        // Both notifications are sent every time, even when the flags were already in these
        // states.
        isCancelStackEmpty = false;
        notifyCancel();
        // A new operation discards everything that could have been redone.
        mRecoverStack.clear();
        isRecoverStackEmpty = true;
        notifyRecover();
    }

    private OperateData createOperateData() {
        String jsonData = CommandManager.getInstance().saveCommand();
        if (TextUtils.isEmpty(jsonData)){
            return null;
        }
        TimelineEntity entity = new TimelineEntity();
        entity.setId(UUID.randomUUID().toString());
        entity.setJson(jsonData);

        // If the insert fails, the row is updated only when one with this id can already be read;
        // any second failure is only logged.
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
        // The id is returned even when both writes failed. Later lookups of it then depend on what
        // the DAO holds.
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
        // Clears both histories, deletes the stored rows through deleteAsset, and then clears
        // CommandManager's cache. Observers stay registered.
        mCancelStack.clear();
        mRecoverStack.clear();
        try {
            if (null != mTimelineDao) {
                mTimelineDao.deleteAsset();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        CommandManager.getInstance().deleteCache();
    }

    @Override
    public boolean haveOperate() {
        // True while at least one entry can be undone.
        return mCancelStack.size() > 0;
    }

    /**
     * The JVM initializes Holder on the first call to get(), so the singleton is built lazily and
     * only once.
     */
    private static final class Holder {
        private static final IEditOperateManager INSTANCE = new CommandOperateManager();
    }
}
