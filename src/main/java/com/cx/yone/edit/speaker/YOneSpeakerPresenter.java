/*
 * Relays events between this menu and the rest of the editor through MessageEvent. Event type 1037
 * moves the menu's selection to the event's position. Item clicks are sent as event 1064 when
 * selected and as 1062 otherwise. The remaining callbacks do nothing, and updateData returns true
 * for every input.
 */
package com.cx.yone.edit.speaker;

import android.content.Context;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;

import java.util.List;

/**
 * 语音合成
 */
public class YOneSpeakerPresenter extends BaseConfirmPresenter<YOneSpeakerMenu> {


    @Override
    public void getData(Context context) {

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only event type 1037 is handled; every other type is left to the base class.
        switch (event.getEventType()) {
            case 1037:
                int postion = event.getIntValue();
                getView().updateSelectPosition(postion);
                break;
        }
    }

    @Override
    public boolean updateData(int position, boolean isShowDeleteBtn) {
        return true;
    }

    @Override
    public void onItemClicked(IBaseInfo info, boolean isSelect) {
        if (isSelect) {
            MessageEvent.sendEvent(info, 1064);
        } else {
            MessageEvent.sendEvent(info, 1062);
        }
    }

    @Override
    public void confirm() {

    }

    @Override
    public void reset(List<IBaseInfo> allDataList) {

    }

    @Override
    public void applyToAll() {

    }

    @Override
    public void onProgressChanged(float value, String valueStr, boolean isEnd) {

    }

    @Override
    public void onStopTrackingTouch() {

    }
}
