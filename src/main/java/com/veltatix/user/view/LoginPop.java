/*
 * Bottom-anchored login dialog: the constructor inflates the layout, wires every widget to this
 * class as click listener and to one shared text watcher, and wraps the view in an AlertDialog.
 * Typing in either field re-evaluates the clear and reveal icons and the login button's enabled
 * state. Tapping login checks the network, AES-encrypts the password and hands both fields to
 * UserUtil.startLogin with the sub-account flag from the switch. The result goes to the callback
 * given to the constructor or setLoginCallBack; then success closes and clears the dialog, while
 * some failures reveal an inline error hint.
 */
package com.veltatix.user.view;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.veltatix.base.utils.KeyboardUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.NetUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.third.pop.util.ViewUtil;
import com.veltatix.user.R;
import com.veltatix.user.UserUtil;
import com.veltatix.user.encrypt.AES;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 登录弹框
 */
public class LoginPop implements View.OnClickListener {
    /**
     * Built once in the constructor; show and dismiss both delegate to it.
     */
    private AlertDialog mDialogProxy;
    private Context mContext;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private TextView mTvUpload;
    private Switch mSwitch;
    private View mErrorHintView;
    private ImageView imageAccountClear;
    private ImageView imagePasswordHide;
    private View mIconClose;
    /**
     * Caller's callback, which may be null; login results are forwarded to it before this class
     * updates its own views.
     */
    private IUserPlugin.ILoginCallBack mLoginCallBack;
    /**
     * 是否设置为子账号
     */
    private boolean mIsSubAccount = false;
    /**
     * Whether the password is shown as plain text; false at start, so the first tap on the reveal
     * icon switches to plain text.
     */
    private boolean isPsdVisible = false;

    public LoginPop(Context context, IUserPlugin.ILoginCallBack callBack) {
        mContext = context;
        if (mDialogProxy == null) {
            View view = createView();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing by any route, including the close icon or a successful login, hides
                    // the soft keyboard still attached to the form.
                    KeyboardUtils.hideSoftInput(view);
                }
            });
            mDialogProxy = builder.create();
            // The window only exists after create(), so background and gravity are set afterwards;
            // bottom gravity pins the dialog to the screen's lower edge.
            Window window = mDialogProxy.getWindow();
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_empty));
            window.setGravity(Gravity.BOTTOM);
        }
        setLoginCallBack(callBack);
    }

    /**
     * Returns this so the call can be chained; the result handler reads the field when it fires,
     * so a later call also redirects results of a login already running.
     */
    public LoginPop setLoginCallBack(IUserPlugin.ILoginCallBack callBack) {
        mLoginCallBack = callBack;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Looks up every widget into fields before initListener runs, because the listeners and the
     * text watcher dereference those fields.
     */
    private View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, null);
        mEtAccount = (EditText)view.findViewById(R.id.et_account);
        mEtPassword = (EditText)view.findViewById(R.id.et_password);
        mTvUpload = (TextView)view.findViewById(R.id.tv_upload);
        mSwitch = (Switch)view.findViewById(R.id.checkbox);
        mErrorHintView = view.findViewById(R.id.tv_error_hint);
        imageAccountClear = view.findViewById(R.id.image_account_clear);
        imagePasswordHide = view.findViewById(R.id.image_password_hide);
        mIconClose = view.findViewById(R.id.user_login_close);
        // Selected is separate from checked; the checked state stays false here, matching the
        // default of mIsSubAccount.
        mSwitch.setSelected(true);
        // Both track drawables are built once and captured by the listener below, which swaps
        // between them on every toggle; the off one carries the sub-account label and is shown
        // first.
        SwitchTrackTextDrawable drawableOff = new SwitchTrackTextDrawable(getContext(), "", getContext().getResources().getString(R.string.user_account_sub));
        SwitchTrackTextDrawable drawableOn = new SwitchTrackTextDrawable(getContext(), getContext().getResources().getString(R.string.user_account_main), "");
        mSwitch.setTrackDrawable(drawableOff);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.d("isChecked = " + isChecked);
                // Checked means sub-account login; the flag is read only when the login button is
                // tapped.
                mIsSubAccount = isChecked;
                if (isChecked) {
                    mSwitch.setTrackDrawable(drawableOn);
                } else {
                    mSwitch.setTrackDrawable(drawableOff);
                }
            }
        });
        mTvUpload.setText(getContext().getResources().getString(R.string.user_login));
        initListener();
        View tvAccount = view.findViewById(R.id.tv_account);
        View tvPassword = view.findViewById(R.id.tv_password);
        int tvAccountWidth;
        // Both field labels get the same width, narrower for Chinese than for other languages, so
        // the two input fields start at the same position.
        if (Utils.isZh()) {
            tvAccountWidth = (int)getContext().getResources().getDimension(R.dimen.dp_px_150);
        } else {
            tvAccountWidth = (int)getContext().getResources().getDimension(R.dimen.dp_px_180);
        }
        ViewGroup.LayoutParams params = tvAccount.getLayoutParams();
        params.width = tvAccountWidth;
        tvAccount.setLayoutParams(params);
        params = tvPassword.getLayoutParams();
        params.width = tvAccountWidth;
        tvPassword.setLayoutParams(params);
        return view;
    }

    /**
     * Clears both fields after closing so a reused instance reopens empty; the text watcher fires
     * on each clear, which hides the icons and disables the login button again.
     */
    public void dismiss() {
        mDialogProxy.dismiss();
        if (mEtAccount != null) {
            mEtAccount.setText("");
        }
        if (mEtPassword != null) {
            mEtPassword.setText("");
        }
    }

    public void show() {
        mDialogProxy.show();
    }

    private void initListener() {
        // One watcher serves both fields, since it re-checks both on every change.
        mEtAccount.addTextChangedListener(mTextWatcher);
        mEtPassword.addTextChangedListener(mTextWatcher);
        mTvUpload.setOnClickListener(this);
        imageAccountClear.setOnClickListener(this);
        imagePasswordHide.setOnClickListener(this);
        mIconClose.setOnClickListener(this);
        // Enlarges the tap area of the two small icons by a 15-unit dimension through ViewUtil.
        ViewUtil.expandTouchArea(imageAccountClear, getContext().getResources().getDimensionPixelSize(R.dimen.dp_px_15));
        ViewUtil.expandTouchArea(imagePasswordHide, getContext().getResources().getDimensionPixelSize(R.dimen.dp_px_15));
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each icon appears only while its field has text, and visibility is set only when it
            // actually changes.
            if (TextUtils.isEmpty(mEtAccount.getText())) {
                if (imageAccountClear.getVisibility() == View.VISIBLE) {
                    imageAccountClear.setVisibility(View.GONE);
                }
            } else if (imageAccountClear.getVisibility() != View.VISIBLE) {
                imageAccountClear.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mEtPassword.getText())) {
                if (imagePasswordHide.getVisibility() == View.VISIBLE) {
                    imagePasswordHide.setVisibility(View.GONE);
                }
            } else if (imagePasswordHide.getVisibility() != View.VISIBLE) {
                imagePasswordHide.setVisibility(View.VISIBLE);
            }
            changeUploadView();
        }
    };

    private boolean netAvailable() {
        return NetUtils.isNetworkAvailable(getContext());
    }



    /**
     * Accepts exactly 11 ISO digits: "12345678901" passes, while a 10-digit string or one with a
     * leading '+' fails.
     */
    private boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (phone.length() != 11) {
            return false;
        } else {
            for (int i = 0; i < 11; i++) {
                if (!PhoneNumberUtils.isISODigit(phone.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isEmail(String strEmail) {
        if (null == strEmail || "".equals(strEmail)) {
            return false;
        }
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * Enables the login button as soon as the password holds text; the account only needs a
     * non-null Editable here, and onClick re-checks both fields before logging in.
     */
    private void changeUploadView() {
        Editable accountEditable = mEtAccount.getText();
        Editable pasdEditable = mEtPassword.getText();
        if (accountEditable != null && pasdEditable != null && !TextUtils.isEmpty(pasdEditable.toString())) {
            // Background and enabled state change together and only on a transition, so repeated
            // keystrokes do not reset the drawable.
            if (!mTvUpload.isEnabled()) {
                mTvUpload.setBackgroundResource(R.drawable.bg_round_clickable);
                mTvUpload.setEnabled(true);
            }
        } else {
            if (mTvUpload.isEnabled()) {
                mTvUpload.setBackgroundResource(R.drawable.bg_round_default);
                mTvUpload.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_upload) {
            // Offline taps stop here with a toast and leave the error hint as it was; otherwise
            // the hint is cleared before a new attempt.
            if (!netAvailable()) {
                ToastUtils.showShort(getContext().getResources().getString(R.string.user_login_net_error));
                return;
            } else {
                mErrorHintView.setVisibility(View.INVISIBLE);
            }
            String account = mEtAccount.getText().toString();
            String password = mEtPassword.getText().toString();
            // With either field empty nothing is sent and the tap has no effect.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                String appkey = "YOUR_APP_KEY";
                // Only the AES-encrypted password leaves this class; the account is passed as
                // typed.
                String encryptPsd = AES.getInstance().aesEncrypt(password);
                UserUtil.startLogin(account, encryptPsd, mIsSubAccount, appkey, new IUserPlugin.ILoginCallBack() {
                    @Override
                    public void onLoginSuccess(String userId) {
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onLoginSuccess(userId);
                        }
                        // dismiss also clears both fields, so the form is empty if the same
                        // instance is shown again.
                        dismiss();
                        ToastUtils.make().setGravity(Gravity.CENTER, -1, -1).setDurationIsLong(false).show(R.string.user_login_success);
                    }

                    @Override
                    public void onLoginFailed(int errCode) {
                        if (mLoginCallBack != null) {
                            mLoginCallBack.onLoginFailed(errCode);
                        }
                        // Only error codes 2002 and 2003 show the inline hint; every other failure
                        // reaches just the caller's callback, and in all failure cases the dialog
                        // stays open.
                        if (errCode == 2002 || errCode == 2003) {
                            mErrorHintView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return;
            }
        } else if (id == R.id.user_login_close) {
            dismiss();
        } else if (id == R.id.image_account_clear) {
            mEtAccount.setText("");
        } else if (id == R.id.image_password_hide) {
            // Switches between the plain and masked transformation and swaps the icon to match,
            // keeping isPsdVisible in step.
            if (!isPsdVisible) {
                imagePasswordHide.setImageResource(R.mipmap.icon_password_hide_selected);
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isPsdVisible = true;
            } else {
                imagePasswordHide.setImageResource(R.mipmap.icon_password_hide_normal);
                mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPsdVisible = false;
            }
        }

    }
}
