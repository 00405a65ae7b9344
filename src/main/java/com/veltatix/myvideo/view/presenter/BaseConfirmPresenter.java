/*
 * Holds the attached view and the EventBus registration shared by all confirm presenters.
 * Subclasses implement getData and onItemClicked and override only the hooks they use. attachView
 * must come before getView is used, and detach removes the bus registration that attachView made.
 */
package com.veltatix.myvideo.view.presenter;

import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.interf.AdjustViewContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Presenter of a confirm menu. While attached it hears the editor's MessageEvents on the main
 * thread (onMessageEvent). What a menu does not use does nothing.
 */
public abstract class BaseConfirmPresenter<V extends BaseConfirmMenuView> implements AdjustViewContract.Presenter<V, IBaseInfo> {
    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
        // The check stops a second attachView, for example with a new view, from registering
        // again, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detach() {
        // mView is not cleared, so getView still returns the last view after detach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public V getView() {
        return mView;
    }

    @Override
    public boolean updateData(int subType, boolean isReset) {
        // By default every tab change counts as handled.
        return true;
    }

    @Override
    public void applyToAll() {
    }

    @Override
    public void onProgressChanged(float value, String text, boolean fromUser) {
    }

    @Override
    public void reset(List<IBaseInfo> infoList) {
    }

    @Override
    public void onStopTrackingTouch() {
    }

    @Override
    public void confirm() {
    }

    /**
     * The clip a clip menu edits: the one under the timeline position on the uppermost video track
     * that has one there; null for none.
     */
    protected MeicamVideoClip getEditVideoClip() {
        EditorEngine engine = EditorEngine.getInstance();
        // Tracks are walked from the highest index down, so a clip on track 2 wins over one on
        // track 0 at the same position.
        for (int track = engine.getVideoTrackCount() - 1; track >= 0; track--) {
            MeicamVideoClip clip = engine.getEditVideoClip(engine.getCurrentTimelinePosition(), track);
            if (clip != null) {
                return clip;
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
