/*
 * Handles password recovery against the account server. initSDK configures the shared server
 * client, verification asks for a code to be sent to a phone number, and saveNewPW submits the
 * phone, code and new password. Results go back to the view or appear as toasts, and a result code
 * of "200" is the only one treated as success.
 */
package com.veltatix.myvideo.activity.presenter;

import android.text.TextUtils;

import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.activity.iview.ForgetPWView;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class ForgetPWPresenter extends Presenter<ForgetPWView> {

    public void initSDK() {
        // Configures the shared server client with the application context and an empty second
        // argument.
        YOneServerClient.get().initConfig(Utils.getApp(), "");
    }


    public void verification(String phone) {
        Map<String, String> params = new HashMap<>(1);
        params.put("phone", phone);
        // Only a non-null response with result code "200" notifies the view, passing 1. Any other
        // successful response leaves the view untouched, while a transport error calls
        // sendCodeError.
        AppYOneNetAPi.verificationCode(null, params, new YoneRequestCallback<String>() {

            @Override
            public void onSuccess(YoneBaseResponse<String> response) {
                if (response != null && response.getResultCode().equals("200")) {
                    getView().sendCodeSucess(1);
                }
            }

            @Override
            public void onError(YoneBaseResponse<String> response) {
                getView().sendCodeError();
            }
        });
    }


    public void saveNewPW(String phone, String code, String password) {
        Map<String, String> params = new HashMap<>(1);
        params.put("phone", phone);
        params.put("password", password);
        params.put("phoneCode", code);
        // The server receives the code under the key "phoneCode". On success the view is told
        // first and then a toast confirms the save and asks the user to log in. Any other result
        // shows the server's message.
        AppYOneNetAPi.saveNewPW(null, params, new YoneRequestCallback<String>() {

            @Override
            public void onSuccess(YoneBaseResponse<String> response) {
                if (response != null && !TextUtils.isEmpty(response.getResultCode()) &&  response.getResultCode().equals("200")) {
                    getView().saveNewPWSucess();
                    ToastUtils.showShort("保存成功,请登录");
                } else {
                    ToastUtils.showShort(response.getMsg());
                }
            }

            @Override
            public void onError(YoneBaseResponse<String> response) {
                ToastUtils.showShort(response.getMsg());
            }
        });
    }
}
