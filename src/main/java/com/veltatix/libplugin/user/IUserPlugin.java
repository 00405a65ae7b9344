package com.veltatix.libplugin.user;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veltatix.net.custom.RequestCallback;

import java.security.InvalidParameterException;
import java.util.List;

/**
 * The user plugin of the legacy account: its login, the cloud draft box and cloud compile.
 */
public interface IUserPlugin {

    void showUnAvailablePop(Context context, List<UserAssetsInfo> delLists, OnEventListener listener);

    void showLoginPop(Context context, ILoginCallBack callBack);

    void showLoginOut(Context context, View view, ILoginCallBack callBack);

    void showLoginInConfirmPop(Context context, View view, ILoginCallBack callBack);

    void showCloudDraftManagePop(Context context, boolean isEmpty, IDraftManagerCallBack callback);

    void login(ILoginCallBack callBack);

    boolean isLogin();

    String getToken();

    String getUserId();

    void exitManagerState(Fragment fragment, int tab);

    void deleteDraft(Fragment fragment);

    void showCloudUploadConfirmPop(Activity activity, OnEventListener listener);

    void goToCompilingPage(Fragment fragment);

    void getProjectBatchInfo(List<String> projectList, RequestCallback<List<String>> callback);

    void upload(Object draftItem, boolean needProcess) throws InvalidParameterException;

    Fragment getEditingFragment(int tab);

    String getMsg(Context context, int type);

    interface ILoginCallBack {
        void onLoginSuccess(String token);

        void onLoginFailed(int code);
    }

    interface OnEventListener<T> {
        void onConfirm(T t);

        void onCancel();
    }

    interface IDraftManagerCallBack {
        void onDelete();

        void onUpload();
    }
}
