/*
 * Phone-and-password login screen that stores the entered credentials in the user state, calls the
 * presenter, and moves to the main screen once the login callback reports success. initView first
 * handles a forced re-login launch by clearing the stored user and closing the main screen through
 * an event. If the user is already logged in it goes straight to MainActivity. Otherwise it wires
 * the views, the agreement text and the privacy prompt. Text watchers enable the login button, but
 * a click still checks the agreement toggle, the network and the field lengths before the
 * presenter is called. EventBus registration in initView is paired with unregistering in
 * onDestroy.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.utils.NetUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.LoginView;
import com.veltatix.myvideo.activity.presenter.LoginPresenter;
import com.veltatix.myvideo.event.FinishLoginEvent;
import com.veltatix.myvideo.event.FinishMainActEvent;
import com.veltatix.myvideo.util.YOneCommonUtil;
import com.veltatix.myvideo.view.PrivacyPolicyPop;
import com.veltatix.myvideo.view.pop.YOnePostResultDlg;
import com.veltatix.net.event.YOnePostMsgEvent;
import com.veltatix.user.bean.YOneLoginInfoBean;
import com.veltatix.user.yone.YOneUserState;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView, View.OnClickListener, YOneIUserPlugin.ILoginCallBack {

    AppCompatButton btn_login_pwd;
    AppCompatEditText et_accont_phone, et_account_pwd;
    AppCompatImageView iv_account_read_state, iv_account_pwd_show;
    AppCompatTextView tv_account_read_hint1, tv_register, tv_forget_pw, tv_custom_service;
    /**
     * Agreement checkbox state. It starts false and each tap on iv_account_read_state flips it, so
     * the performClick at the end of initListener leaves it true.
     */
    boolean isAgreement;
    ConstraintLayout root_view;
    
    /**
     * Created lazily on the first posted message and reused afterwards, so repeated events update
     * one dialog instead of stacking new ones.
     */
    private YOnePostResultDlg yOnePostResultDlg;
    
    @Override
    protected int bindLayout() {
        return R.layout.activity_login_pw;
    }
    
    @Override
    protected void initView() {
        // Registered before anything else so FinishLoginEvent and message events reach this screen
        // during setup; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // MainActivity.onLoginBack launches this path with a bundle whose type is "1004" when a
        // login check fails.
        Bundle bundle = getIntent().getBundleExtra("scheme");
        // The null checks let a plain launch without extras pass through; only the exact string
        // "1004" triggers the reset.
        if(null != bundle && bundle.getString("type") != null && bundle.getString("type").equals("1004")) {
            //token失效
            ToastUtils.showLong("token失效，请重新登录");
            //清空YOne用户数据
            YOneUserState.get().setUserInfo(new YOneLoginInfoBean());
            // Tells the main screen to finish so the user cannot go back to it with the cleared
            // session; the local class name is passed with the event.
            EventBus.getDefault().post(new FinishMainActEvent(getLocalClassName()));
        }
        // When already logged in, analytics is started and the user goes straight to MainActivity.
        // finish() does not return, so the view binding below still runs while the activity
        // closes.
        if (YOneUserState.get().isLogin()) {
            initUmeng();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        root_view = findViewById(R.id.root_view);
        et_accont_phone = findViewById(R.id.et_accont_phone);
        et_account_pwd = findViewById(R.id.et_account_pwd);
        iv_account_read_state = findViewById(R.id.iv_account_read_state);
        iv_account_pwd_show = findViewById(R.id.iv_account_pwd_show);
        btn_login_pwd = findViewById(R.id.btn_login_pwd);
        tv_account_read_hint1 = findViewById(R.id.tv_account_read_hint1);
        tv_register = findViewById(R.id.tv_register);
        tv_forget_pw = findViewById(R.id.tv_forget_pw);
        tv_custom_service = findViewById(R.id.tv_custom_service);

        // 用户协议HTML
        int colorBlack = getResources().getColor(R.color.color_ffd1d1d1);
        int colorBlue = getResources().getColor(R.color.color_ffd1d1d1);
        // Builds an HTML snippet: the lead-in text followed by two anchors, one for the service
        // agreement and one for the privacy policy. The colours are embedded as the decimal ints
        // returned by getColor.
        String htmlHyperLink =
                "<font color=" + colorBlack + ">" + "我已阅读并同意" + "<font color=" + colorBlue + ">"
                        + "<a href=" + "https://app.example/agreement.html"
                        + ">" + "《用户服务协议及权益保障通知》" + "</a >" + "和" + "</font>" + "<font color="
                        + colorBlue + ">" + "<a href=" + "https://app.example/privacy.html"
                        + ">" + "《易剪辑隐私政策》" + "</a >" +"</font>" + "</font>" ;

        // Rendering and link handling are left to YOneCommonUtil; this screen only supplies the
        // text view and the markup.
        YOneCommonUtil.interceptHyperLink(tv_account_read_hint1, htmlHyperLink);
        // Tapping the relativeLayout container closes the screen.
        findViewById(R.id.relativeLayout).setOnClickListener(v -> finish());

        initListener();

        // Runs last so root_view is already bound when its post is queued.
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // Posting to root_view defers the popup until the view's message queue runs it, after
        // setup has finished.
        root_view.post(() -> {
            // Analytics starts only after consent. It starts at once when agreement was stored
            // earlier, or otherwise from the callback passed to the privacy popup.
            if (!PreferencesManager.get().isAgreePrivacy()) {
                PrivacyPolicyPop.create(this,() -> {
                    initUmeng();
                }).show();
            } else {
                initUmeng();
            }
        });
    }

    private void initUmeng() {
        // Initialises analytics with the application context and the key from resources. It is
        // reached from both the privacy path and the already-logged-in path, so it can run more
        // than once in one launch.
        UMConfigure.init(Utils.getApp(), getString(R.string.um_key), "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void initListener() {
        tv_register.setOnClickListener(this);
        tv_forget_pw.setOnClickListener(this);
        btn_login_pwd.setOnClickListener(this);
        iv_account_read_state.setOnClickListener(this);
        iv_account_pwd_show.setOnClickListener(this);
        tv_custom_service.setOnClickListener(this);
        et_accont_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enable rule from the phone field: at least 11 characters in the phone and at
                // least 6 in the password. Example: a 10-character phone keeps the button disabled
                // even with an 8-character password.
                boolean can = s.length() >= 11 && et_account_pwd.getText().length() >= 6;
                btn_login_pwd.setEnabled(can);
                if (can) {
                    // Black text marks an enabled button and white text a disabled one.
                    btn_login_pwd.setTextColor(Color.BLACK);
                } else {
                    btn_login_pwd.setTextColor(Color.WHITE);
                }
            }
        });
        et_account_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Here s is the password field's own text, so the rule comes down to a password of
                // at least 6 characters and does not read the phone field. Example: typing the
                // sixth password character enables the button even while the phone is empty, and
                // the click-time check then rejects the short phone.
                boolean can = s.length() >= 1 && et_account_pwd.getText().length() >= 6;
                if (can) {
                    btn_login_pwd.setTextColor(Color.BLACK);
                } else {
                    btn_login_pwd.setTextColor(Color.WHITE);
                }
                btn_login_pwd.setEnabled(can);

            }
        });
        // Simulates a tap on the agreement icon. This flips isAgreement from false to true and
        // shows the selected image, so the agreement starts accepted.
        iv_account_read_state.performClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Debounce: a click that comes too soon after the previous one is dropped before any
        // branch runs.
        if (Utils.isFastClick()) {
            return;
        }
        if (id == R.id.tv_register) {
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_forget_pw) {
            Intent intent = new Intent(this, ForgetPWActivity.class);
            startActivity(intent);
        } else if (id == R.id.btn_login_pwd) {
            // The watchers can enable the button while the agreement is off, so the agreement is
            // checked again here.
            if (!isAgreement) {
                ToastUtils.showShort(this.getString(R.string.toast_d_login_noagree));
                return;
            }
            if(!NetUtils.isNetworkAvailable(Utils.getApp().getApplicationContext())) {
                ToastUtils.showShort(this.getString(R.string.toast_d_login_nonetwork));
                return;
            }

            // The trimmed phone and password are stored in the user state before the presenter
            // call, and this activity is passed so the ILoginCallBack methods below receive the
            // result.
            if (checkDataBeforeSave()) {
                YOneUserState.get().setUserInfoForToken(et_accont_phone.getText().toString().trim(),
                        et_account_pwd.getText().toString().trim());
                mPresenter.loginForToken(this);
            }
        } else if (id == R.id.iv_account_read_state) {
            // Each tap toggles the flag and swaps the icon to match.
            isAgreement = !isAgreement;
            if (isAgreement) {
                iv_account_read_state.setImageDrawable(getDrawable(R.mipmap.ic_menu_cut_select));
            } else {
                iv_account_read_state.setImageDrawable(getDrawable(R.mipmap.ic_menu_cut_unselect));
            }
        } else if (id == R.id.iv_account_pwd_show) {
            // The input type is compared with the exact visible-password combination. Any other
            // value falls to the else branch and makes the text visible.
            if (et_account_pwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                et_account_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                iv_account_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd));
            } else {
                et_account_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                iv_account_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd));
            }
        } else if (id == R.id.tv_custom_service) {
            Intent intent = new Intent(this, CustomerServiceActivity.class);
            startActivity(intent);
        }
    }

    private boolean checkDataBeforeSave() {
        // The phone only has to be at least 11 characters long. No digit or format check is done,
        // and the length counts the raw, untrimmed text.
        if (et_accont_phone.getText().length() < 11) {
            ToastUtils.showShort("请检查手机格式");
            return false;
        }
        // Only an empty password is rejected here; the six-character minimum comes from the
        // watchers.
        if (et_account_pwd.getText().length() <= 0) {
            ToastUtils.showShort("密码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void onLoginBack(boolean success) {
        // A failure wipes the stored user info with an empty bean. A success needs no action here
        // because onLoginSuccess handles navigation.
        if (!success) {
            YOneUserState.get().setUserInfo(new YOneLoginInfoBean());
        }
    }

    @Override
    public void onLoginSuccess(String userId) {
        // 通知登陆逻辑处理，登陆成功
        YOneCommonUtil.set24hLoginState(YOneUserState.get().getUserID() +"");

        // Navigation happens only on success, so a failed login leaves the user on this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        // Clears the credentials stored before loginForToken, so a failed attempt leaves no
        // partial user behind.
        YOneUserState.get().setUserInfo(new YOneLoginInfoBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgPostDialogEvent(YOnePostMsgEvent event) {
        // Null guard; the event's msg is passed on unchanged.
        if (event != null) {
            showYoneMsgPostDig(event.msg);
        }
    }

    private void showYoneMsgPostDig(String msg) {
        if (yOnePostResultDlg == null) {
            yOnePostResultDlg = new YOnePostResultDlg(LoginActivity.this);
        }
        // The title is refreshed with the current user ID on every event, even while the dialog is
        // visible. The message is shown only when the dialog is not already showing.
        yOnePostResultDlg.setMsgTitle(YOneUserState.get().getUserID() + "");
        if (!yOnePostResultDlg.isShowing()) {
            yOnePostResultDlg.showMsg(msg);
        }
    }
    @Override
    protected void initData(final Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createEvent(FinishLoginEvent event) {
        // Any component can close this screen by posting FinishLoginEvent.
        finish();
    }
}
