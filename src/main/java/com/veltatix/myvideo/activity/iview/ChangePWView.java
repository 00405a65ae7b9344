/*
 * Callbacks reporting a password change: success with an action type, or error.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;

public interface ChangePWView extends IBaseView {
    void changePWSucess(int actionType);
    void changePWError();
}
