package com.veltatix.myvideo.view.presenter;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.interf.AdjustViewContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter of a confirm menu. While attached it hears the editor's MessageEvents on the main
 * thread (onMessageEvent).
 */
public abstract class BaseConfirmPresenter<V extends BaseConfirmMenuView> implements AdjustViewContract.Presenter<V, IBaseInfo> {
    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public V getView() {
        return mView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
