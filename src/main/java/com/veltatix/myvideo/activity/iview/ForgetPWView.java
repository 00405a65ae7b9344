/*
 * Callbacks for password reset: code sent or failed, and new password saved.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;

public interface ForgetPWView extends IBaseView {
    void sendCodeSucess(int actionType);
    void sendCodeError();
    void saveNewPWSucess();
}
