/*
 * Bottom popup that collects an account and a password and sends a login request through
 * AppNetAPi.loginCloudClip. Both text fields share one TextWatcher, which re-evaluates the upload
 * button after each edit and enables it only for an 11-digit account with a non-empty password.
 * Each request callback dismisses the popup. A response with code 0 and data goes to
 * onLoginSuccess, while other codes and request errors go to onLoginFailed with the response
 * message, together with a failure toast.
 */
package com.veltatix.myvideo.view.pop;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltatix.base.utils.KeyboardUtils;
import com.veltatix.base.utils.ScreenUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.logic.utils.AppNetAPi;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.LoginParams;
import com.veltatix.myvideo.bean.LoginResponse;
import com.veltatix.net.custom.BaseResponse;
import com.veltatix.net.custom.RequestCallback;
import com.veltatix.third.pop.XPopup;
import com.veltatix.third.pop.core.BottomPopupView;

/**
 * @Desc 登录上传对话框
 */
public class LoginUploadPop extends BottomPopupView {

    private EditText mEtAccount;
    private EditText mEtPassword;
    private TextView mTvUpload;
    private EventListener mListener;
    /**
     * Only afterTextChanged does anything: it re-runs changeUploadView after each edit in either
     * field.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            changeUploadView();
        }
    };

    public static LoginUploadPop create(Context context, EventListener listener) {
        LoginUploadPop aliAuthDlg = (LoginUploadPop) new XPopup.Builder(context)
                .asCustom(new LoginUploadPop(context).setEventListener(listener));
        return aliAuthDlg;
    }

    public LoginUploadPop(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_login_ali;
    }

    @Override
    protected int getPopupWidth() {
        // The popup takes 95% of the screen width. For example, a 1080 px screen gives 1080 * 19 /
        // 20 = 1026 px.
        return (int) (ScreenUtils.getScreenWidth() * 19 / 20f);
    }


    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Hides the soft keyboard so it does not stay up after the popup closes.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        mTvUpload = findViewById(R.id.tv_upload);
        // The button starts disabled, so the first valid input makes changeUploadView switch it to
        // the clickable background.
        mTvUpload.setEnabled(false);
        initListener();
    }

    private void initListener() {
        mEtAccount.addTextChangedListener(mTextWatcher);
        mEtPassword.addTextChangedListener(mTextWatcher);
        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable userNameEdit = mEtAccount.getText();
                Editable userPassEdit = mEtPassword.getText();
                // The tap does not recheck the account format; it relies on the button being
                // enabled only after changeUploadView accepted both fields.
                if (userNameEdit == null || userPassEdit == null) {
                    return;
                }
                LoginParams login = new LoginParams();
                login.loginName = userNameEdit.toString();
                login.password = userPassEdit.toString();
                AppNetAPi.loginCloudClip(null, login, new RequestCallback<LoginResponse>() {
                    @Override
                    public void onSuccess(BaseResponse<LoginResponse> response) {
                        // The popup dismisses first, even on failure, and the listener is reached
                        // only if one is set.
                        dismiss();
                        if (mListener != null) {
                            // Code 0 with null data reports nothing, so neither listener method
                            // runs.
                            if (response.getCode() == 0) {
                                LoginResponse login = response.getData();
                                if (login != null) {
                                    mListener.onLoginSuccess(login);
                                }
                            } else {
                                // For a non-zero code the toast appears only when a listener is
                                // set, whereas onError shows it in every case.
                                ToastUtils.make().setDurationIsLong(false).showCustomView(R.layout.toast_upload_fail);
                                mListener.onLoginFailed(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(BaseResponse<LoginResponse> response) {
                        dismiss();
                        ToastUtils.make().setDurationIsLong(false).showCustomView(R.layout.toast_upload_fail);
                        if (mListener != null) {
                            mListener.onLoginFailed(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * True only for exactly 11 ISO digits. For example, "12345678901" passes, while "1234567890"
     * (10 characters) and "1234567890a" fail.
     */
    private boolean isPhoneNumber(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (account.length() == 11) {
            for (int i = 0; i < 11; i++) {
                //利用api提供的PhoneNumberUtils类判断输入值是否均为数字
                if (!PhoneNumberUtils.isISODigit(account.charAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Background and enabled state change only when validity flips, so edits that keep the same
     * validity leave the drawable alone.
     */
    private void changeUploadView() {
        Editable userNameEdit = mEtAccount.getText();
        Editable userPassEdit = mEtPassword.getText();
        boolean userNameValid = userNameEdit != null && isPhoneNumber(userNameEdit.toString());
        boolean userPassValid = userPassEdit != null && !TextUtils.isEmpty(userPassEdit.toString());
        if (userNameValid && userPassValid) {
            if (!mTvUpload.isEnabled()) {
                mTvUpload.setBackgroundResource(R.drawable.bg_upload_clickable);
                mTvUpload.setEnabled(true);
            }
        } else {
            if (mTvUpload.isEnabled()) {
                mTvUpload.setBackgroundResource(R.drawable.bg_upload_default);
                mTvUpload.setEnabled(false);
            }
        }
    }


    public LoginUploadPop setEventListener(EventListener listener) {
        mListener = listener;
        return this;
    }

    public interface EventListener {

        void onLoginSuccess(LoginResponse loginResponse);

        void onLoginFailed(String errorMessage);
    }
}
