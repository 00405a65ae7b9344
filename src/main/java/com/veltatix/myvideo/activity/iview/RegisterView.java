/*
 * Registration view contract: code-send success and error callbacks, and a getter supplying
 * registration data as string pairs.
 */
package com.veltatix.myvideo.activity.iview;

import com.veltatix.base.model.IBaseView;

import java.util.Map;

public interface RegisterView extends IBaseView {
    void sendCodeSucess(int actionType);
    void sendCodeError();
    Map<String, String> getRegisterData();
}
