/*
 * Sends a password change request with the signed-in user's token and reports the outcome to the
 * attached view. The view's changePWSucess(1) is called only when the server answers with result
 * code "200"; every other outcome calls changePWError. initSDK only configures the server client
 * with the application context and is separate from the request.
 */
package com.veltatix.myvideo.activity.presenter;

import android.text.TextUtils;

import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.logic.utils.YOneServerClient;
import com.veltatix.myvideo.activity.iview.ChangePWView;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.user.yone.YOneUserState;

import java.util.HashMap;
import java.util.Map;

public class ChangePWPresenter extends Presenter<ChangePWView> {

    public void initSDK(){
        YOneServerClient.get().initConfig(Utils.getApp(),"");
    }

    public void changeNewPW(String oldPW,String newPW,String newPWSure){
        // Only the old and new passwords go into the request body, under the keys "password" and
        // "newPassword".
        Map<String,String> map = new HashMap<>(1);
        map.put("password",oldPW);
        map.put("newPassword",newPW);
        AppYOneNetAPi.changeNewPW(null, YOneUserState.get().getToken(), map,
                new YoneRequestCallback<String>() {
                    @Override
                    public void onSuccess(YoneBaseResponse<String> mResult) {
                        // A delivered response counts as success only when it is non-null and its
                        // result code is exactly "200"; any other code takes the error path and
                        // shows the server's message when a response object exists.
                        if(mResult != null && !TextUtils.isEmpty(mResult.getResultCode()) && mResult.getResultCode().equals("200")){
                            getView().changePWSucess(1);
                            ToastUtils.showShort("保持成功,请重新登录");
                        } else {
                            if (mResult != null) {
                                ToastUtils.showShort(mResult.getMsg());
                            }
                            getView().changePWError();
                        }
                    }

                    @Override
                    public void onError(YoneBaseResponse<String> errorResponse) {
                        // Transport or server failure shows the error message and tells the view,
                        // so the view sees the same error call as a rejected response.
                        ToastUtils.showShort(errorResponse.getMsg() );
                        getView().changePWError();
                    }
                });
    }


}
