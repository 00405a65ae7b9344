/*
 * Presenter for the cut menu. Almost every confirm-menu hook is a no-op, and updateData always
 * reports true. Its only work is relaying item clicks as message events, using type 1064 or 1062
 * depending on currentSelected. It also reacts to incoming event type 1037 by moving the menu's
 * selected position to the event's int value.
 */
package com.cx.yone.edit.cut;

import android.content.Context;

import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.view.presenter.BaseConfirmPresenter;

import java.util.List;

public class YOneCutPresenter extends BaseConfirmPresenter<YOneCutMenu> {

    @Override
    public void onProgressChanged(float ratio, String title, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch() {
    }

    @Override
    public void getData(Context context) {
    }

    @Override
    public void reset(List<IBaseInfo> baseInfos) {
    }

    @Override
    public void confirm() {
    }

    @Override
    public void applyToAll() {
    }

    @Override
    public void onItemClicked(IBaseInfo baseInfo, boolean currentSelected) {
        if (currentSelected) {
            MessageEvent.sendEvent(baseInfo, 1064);
        } else {
            MessageEvent.sendEvent(baseInfo, 1062);
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // The position stays 0 unless the event is type 1037. In that case it takes the event's
        // int value and is passed to the view.
        int position = 0;
        switch (event.getEventType()) {
            case 1037:
                position = event.getIntValue();
                getView().updateSelectPosition(position);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean updateData(int position, boolean currentSelected) {
        return true;
    }
}
