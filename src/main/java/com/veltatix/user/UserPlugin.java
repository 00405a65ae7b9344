/*
 * Implements the user plugin interface by routing each call to popup views, cloud-draft fragments,
 * the login helpers in UserUtil or the shared UserState singleton. Login, logout and confirm
 * popups report outcomes through ILoginCallBack, and both logout paths call UserUtil.logOut before
 * reporting their code. Network calls take the token from UserState's memory, so
 * getProjectBatchInfo and upload send whatever token the last successful login stored in this
 * process. Fragment methods act only when the passed fragment has the expected concrete type and
 * do nothing otherwise.
 */
package com.veltatix.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.draft.data.DraftData;
import com.veltatix.engine.EngineNetApi;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.libplugin.user.UserAssetsInfo;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.third.pop.core.BasePopupView;
import com.veltatix.user.bean.ProjectBatchBean;
import com.veltatix.user.view.AssetsUnAvailablePop;
import com.veltatix.user.view.LoginPop;
import com.veltatix.user.view.LogoutPop;
import com.veltatix.user.view.ManageCloudDraftPop;
import com.veltatix.user.view.UploadConfirmPop;
import com.veltatix.user.view.fragment.CloudCompileFragment;
import com.veltatix.user.view.fragment.CloudDraftFragment;
import com.veltatix.user.view.fragment.UserEditingFragment;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class UserPlugin implements IUserPlugin {
    /**
     * Holds the assets-unavailable popup last shown, so the next call can dismiss it first and at
     * most one stays on screen through this path.
     */
    private BasePopupView mAssetsUnAvailablePop;

    @Override
    public void showUnAvailablePop(Context context, List<UserAssetsInfo> delLists, OnEventListener listener) {
        // Dismissing before creating keeps two such popups from stacking when unavailable assets
        // are reported again while one is still open.
        if (mAssetsUnAvailablePop != null) {
            mAssetsUnAvailablePop.dismiss();
        }
        mAssetsUnAvailablePop = AssetsUnAvailablePop.create(context, delLists, listener).show();
    }

    @Override
    public void showLoginPop(Context context, ILoginCallBack callBack) {
        new LoginPop(context, callBack).show();
    }

    @Override
    public void showLoginOut(Context context, View view, ILoginCallBack callBack) {
        // Confirming clears login flag, token and saved account details, then reports code 3
        // through onLoginFailed, distinct from code 2 used by UserUtil.login and code 4 used by
        // the confirm-login popup.
        LogoutPop.show(context, view, context.getResources().getString(R.string.user_logout), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.logOut();
                if (callBack != null) {
                    callBack.onLoginFailed(3);
                }
            }
        });
    }

    @Override
    public void showLoginInConfirmPop(Context context, View view, ILoginCallBack callBack) {
        // Reuses the logout popup with the confirm-login text; confirming also logs out, but
        // reports code 4 so the caller can tell it apart from a plain logout's 3.
        LogoutPop.show(context, view, context.getResources().getString(R.string.user_confirm_login), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtil.logOut();
                if (callBack != null) {
                    callBack.onLoginFailed(4);
                }
            }
        });
    }

    @Override
    public void showCloudDraftManagePop(Context context, boolean isEmpty, IDraftManagerCallBack callback) {
        // Forwards the popup's delete and upload choices to the caller; with a null callback both
        // choices do nothing.
        ManageCloudDraftPop
                .create(context, isEmpty, new ManageCloudDraftPop.ManageListener() {
                    @Override
                    public void onDelete() {
                        if (callback != null) {
                            callback.onDelete();
                        }
                    }

                    @Override
                    public void onUpload() {
                        if (callback != null) {
                            callback.onUpload();
                        }
                    }
                })
                .show();
    }

    @Override
    public void login(ILoginCallBack callBack) {
        UserUtil.login(callBack);
    }

    @Override
    public boolean isLogin() {
        return UserUtil.isLogin();
    }

    /**
     * Returns the in-memory token, which stays null in a new process until a login succeeds, even
     * when a token is saved in preferences (see UserState.getTempToken).
     */
    @Override
    public String getToken() {
        return UserState.get().getToken();
    }

    @Override
    public String getUserId() {
        // Built from saved preferences rather than memory, so it can be non-null while isLogin
        // returns false.
        return UserState.get().getUserID();
    }

    @Override
    public void exitManagerState(Fragment fragment, int tab) {
        if (fragment instanceof CloudDraftFragment) {
            ((CloudDraftFragment) fragment).exitManagerState(tab);
        }
    }

    @Override
    public void deleteDraft(Fragment fragment) {
        if (fragment instanceof CloudDraftFragment) {
            ((CloudDraftFragment) fragment).deleteDraft();
        }
    }

    @Override
    public void showCloudUploadConfirmPop(Activity activity, OnEventListener listener) {
        UploadConfirmPop.create(activity, listener).show();
    }

    @Override
    public void goToCompilingPage(Fragment fragment) {
        if (fragment instanceof CloudCompileFragment) {
            ((CloudCompileFragment) fragment).goToCompilingPage();
        } else if (fragment instanceof UserEditingFragment) {
            ((UserEditingFragment) fragment).goToCompilingPage();
        }
    }

    @Override
    public void getProjectBatchInfo(List<String> projectList, RequestCallback<List<String>> callback) {
        // Sends the in-memory token with the project ids and reduces the reply to the list of ids
        // the server returns.
        EngineNetApi.getProjectBatchInfo(getToken(), projectList, new RequestCallback<ProjectBatchBean>() {
            @Override
            public void onSuccess(BaseResponse<ProjectBatchBean> result) {
                // When the result or its data is null, neither callback method is called.
                if (result != null && result.getData() != null) {
                    List<ProjectBatchBean.BatchBean> dataList = result.getData().getProjectList();
                    BaseResponse<List<String>> response = new BaseResponse<>();
                    // For a null or empty project list the response goes out with no data set;
                    // otherwise null entries and empty ids are skipped, so ids "a", "" and "b"
                    // give the list ["a", "b"].
                    if (!CommonUtils.isEmpty(dataList)) {
                        List<String> data = new ArrayList<>();
                        for (ProjectBatchBean.BatchBean bean : dataList) {
                            if (bean != null) {
                                String id = bean.getId();
                                if (!TextUtils.isEmpty(id)) {
                                    data.add(id);
                                }
                            }
                        }
                        response.setData(data);
                    }
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onError(BaseResponse<ProjectBatchBean> result) {
                if (callback != null) {
                    // The server's error response is not passed on; the caller always receives a
                    // fresh empty response.
                    callback.onError(new BaseResponse<>());
                }
            }
        });
    }

    @Override
    public void upload(Object draftItem, boolean needProcess) throws InvalidParameterException {
        // Only DraftData items reach the upload manager, together with the in-memory token; any
        // other type, including null, throws.
        if (draftItem instanceof DraftData) {
            CloudDraftManager.getInstance().uploadDraft((DraftData) draftItem, getToken(), needProcess);
        } else {
            throw new InvalidParameterException("The item mast be class of com.veltatix.draft.data.DraftData !");
        }
    }

    @Override
    public Fragment getEditingFragment(int tab) {
        return UserEditingFragment.create(tab);
    }

    @Override
    public String getMsg(Context context, int type) {
        String msg = "";
        // Types 1 and 2 (purchased and custom assets) give the need-login hint when not logged in;
        // types 0 and 3 to 5 ignore login state.
        if (!isLogin() && (type == 1 || type == 2)) {
            return context.getResources().getString(R.string.user_hint_need_login);
        }
        switch (type) {
            case 0: //界面仓库 网络问题
                msg = context.getResources().getString(R.string.user_hint_assets_net_error_no_assets);
                break;
            case 1: //已购
                msg = context.getResources().getString(R.string.user_hint_no_purchased_assets);
                break;
            case 2://定制
                msg = context.getResources().getString(R.string.user_hint_no_custom_assets);
                break;
            case 3: //界面仓库 网络问题
                msg = context.getResources().getString(R.string.user_hint_assets_net_error_refresh);
                break;
            case 4: //提交失败
                msg = context.getResources().getString(R.string.user_hint_commit_failed);
                break;
            case 5: //提交成功
                msg = context.getResources().getString(R.string.user_hint_commit_success);
                break;
        }

        // A type outside 0 to 5 returns the empty string set at the start.
        return msg;
    }
}
