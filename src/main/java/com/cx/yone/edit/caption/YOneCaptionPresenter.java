/*
 * Presenter for the caption menu. Item clicks are published as message events, event 1037 moves
 * the menu's selection to its int value, and confirm hands off to the menu's captionConfirm. The
 * remaining presenter hooks do nothing.
 */
package com.cx.yone.edit.caption;

import android.content.Context;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;

import java.util.List;

public class YOneCaptionPresenter extends BaseConfirmPresenter<YOneCaptionMenu> {

    @Override
    public void applyToAll() {

    }

    @Override
    public void reset(List<IBaseInfo> filterList) {

    }

    @Override
    public boolean updateData(int position, boolean isStroke) {
        return true;
    }

    @Override
    public void onItemClicked(IBaseInfo newEditInfo, boolean manual) {
        // Manual selections send event 1064 and others send 1062, with the item as payload.
        if (manual) {
            MessageEvent.sendEvent(newEditInfo, 1064);
        } else {
            MessageEvent.sendEvent(newEditInfo, 1062);
        }
    }

    @Override
    public void getData(Context context) {
    }

    @Override
    public void onProgressChanged(float progress, String action, boolean isShowVideo) {

    }

    @Override
    public void onStopTrackingTouch() {

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        // Base handling runs first, and other event types are ignored here.
        super.onMessageEvent(event);
        switch (event.getEventType()) {
            case 1037:
                int currentPosition = event.getIntValue();
                getView().updateSelectPosition(currentPosition);
                break;
        }
    }

    @Override
    public void confirm() {
        // Requires an attached view.
        getView().captionConfirm();
    }
}
