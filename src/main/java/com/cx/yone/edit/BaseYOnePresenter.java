/*
 * Base for menu presenters that take the edit context through updateYoneContext and listen on the
 * default EventBus while attached. attachView stores the menu and registers, and detach
 * unregisters. Subclasses override onMessageEvent to handle events on the main thread.
 */
package com.cx.yone.edit;

import com.cx.yone.logic.ctx.YOneEditContext;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.YOneCommonDialog;
import com.veltatix.myvideo.view.base.BaseConfirmMenuView;
import com.veltatix.myvideo.view.interf.AdjustViewContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseYOnePresenter<V extends BaseConfirmMenuView, S> implements AdjustViewContract.Presenter<V, S> {
    V mView;
    protected YOneEditContext mYoneContext;
    protected YOneCommonDialog dialog;

    @Override
    public void attachView(V view) {
        mView = view;
        // EventBus rejects a second registration of the same object, so each attachView must be
        // matched by detach before it is called again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public V getView() {
        return mView;
    }

    public void updateYoneContext(YOneEditContext yoneContext) {
        this.mYoneContext = yoneContext;
    }

    /**
     * Needs attachView first, because the dialog is built from the view's context.
     */
    protected YOneCommonDialog showCommonPop(YOneCommonDialog.EventListener confirmClickListener) {
        return YOneCommonDialog.create(getView().getContext(), confirmClickListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    public interface ICommonDialogProgressCallback {
        void doProgressCallback(int progress);
    }
}
