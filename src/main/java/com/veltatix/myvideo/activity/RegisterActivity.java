/*
 * Runs the phone registration screen: it collects phone, SMS code, password, repeated password and
 * activation code, checks them locally and hands the request to RegisterPresenter, whose callbacks
 * (sendCodeSucess, sendCodeError, onRegisterSuccess, onRegisterFailed) come back to this activity
 * through RegisterView. A single onClick dispatches every tap by view id. Asking for a code goes
 * through the presenter's verification call, and a successful send starts a countdown that locks
 * the resend label. Registration is allowed only when the agreement is ticked, the network is
 * available and checkDataBeforeSave passes. getRegisterData supplies the field values as a map.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.utils.NetUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.RegisterView;
import com.veltatix.myvideo.activity.presenter.RegisterPresenter;
import com.veltatix.myvideo.util.YOneCommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/** 用于用户注册. */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter>
        implements RegisterView, View.OnClickListener, YOneIUserPlugin.IRegisterCallBack {
    /**
     * Agreement tick state. It starts false, the simulated click in initListener flips it to true,
     * and registration is refused while it is false.
     */
    boolean isAgreement = false;
    public static final String APIKEYGET_URL = "https://open.bigmodel.cn/usercenter/apikeys";

    /** 返回按钮iv_back. */
    ImageView iv_back;

    /** 手机号et_register_phone. */
    AppCompatEditText et_register_phone;

    /** 短信验证码et_register_vcode. */
    AppCompatEditText et_register_vcode;

    /** 密码et_register_pwd. */
    AppCompatEditText et_register_pwd;

    /** 重复密码et_register_repwd. */
    AppCompatEditText et_register_repwd;

    /** 激活码et_register_activationcode. */
    AppCompatEditText et_register_activationcode;

    /** 显示密码iv_register_pwd_show. */
    AppCompatImageView iv_register_pwd_show;

    /** 显示重复密码iv_register_repwd_show. */
    AppCompatImageView iv_register_repwd_show;

    /** 用户协议勾选iv_account_read_state. */
    AppCompatImageView iv_account_read_state;

    /** 验证码：获取验证码tv_register_obtaincode. */
    TextView tv_register_obtaincode;

    /** 注册btn_register_register. */
    AppCompatButton btn_register_register;

    /** 用户协议、隐私政策提示tv_register_read_hint1，通过它实现协议链接跳转. */
    AppCompatTextView tv_register_read_hint1;
    /**
     * Current resend countdown. It is kept so that a new countdown can cancel the old one through
     * stopTimer.
     */
    CountDownTimer mTimer;

    @Override
    protected int bindLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        et_register_phone = findViewById(R.id.et_register_phone);
        et_register_vcode = findViewById(R.id.et_register_vcode);
        et_register_pwd = findViewById(R.id.et_register_pwd);
        et_register_repwd = findViewById(R.id.et_register_repwd);
        et_register_activationcode = findViewById(R.id.et_register_activationcode);
        iv_register_pwd_show = findViewById(R.id.iv_register_pwd_show);
        iv_register_repwd_show = findViewById(R.id.iv_register_repwd_show);
        iv_account_read_state = findViewById(R.id.iv_account_read_state);
        tv_register_obtaincode = findViewById(R.id.tv_register_obtaincode);
        btn_register_register = findViewById(R.id.btn_register_register);
        tv_register_read_hint1 = findViewById(R.id.tv_register_read_hint1);

        int colorrgb1 = getResources().getColor(R.color.color_ffd1d1d1);
        int colorrgb2 = getResources().getColor(R.color.color_ffd1d1d1);
        // The colour ints are written as decimal numbers into the font tags, and both agreement
        // links are anchors. The markup and the hint view go to YOneCommonUtil.interceptHyperLink.
        String htmlCod =
                "<font color="
                        + colorrgb1
                        + ">"
                        + "我已阅读并同意"
                        + "<font color="
                        + colorrgb2
                        + ">"
                        + "<a href=https://terms.example/agreement.html>"
                        + "《用户协议》"
                        + "</a >和</font>"
                        + "<font color="
                        + colorrgb2
                        + ">"
                        + "<a href=https://terms.example/privacy.html>"
                        + "《隐私政策》"
                        + "</a ></font>"
                        + "</font>";
        YOneCommonUtil.interceptHyperLink(tv_register_read_hint1, htmlCod);
        // Listeners are attached only after every view has been found, because initListener uses
        // all of them and clicks one.
        initListener();
    }

    /**
     * Makes this activity the click handler for each clickable view. It then performs a click on
     * the agreement icon, which runs through onClick once, so isAgreement goes from false to true
     * and the selected icon is shown.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
        iv_register_pwd_show.setOnClickListener(this);
        iv_register_repwd_show.setOnClickListener(this);
        iv_account_read_state.setOnClickListener(this);
        btn_register_register.setOnClickListener(this);
        tv_register_obtaincode.setOnClickListener(this);
        findViewById(R.id.tv_register_login).setOnClickListener(this);
        // 默认勾选
        iv_account_read_state.performClick();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeated taps that Utils.isFastClick reports are dropped before any branch runs.
        if (Utils.isFastClick()) {
            return;
        }
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_register_login) {
            // Closes this screen after opening login, so back does not lead here.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (id == R.id.iv_register_pwd_show) {
            // Toggles by exact comparison with the visible-password type. Any other value, such as
            // the hidden-password combination, is switched to visible, so each tap alternates the
            // text and the eye icon.
            if (et_register_pwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                et_register_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                iv_register_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd));
            } else {
                et_register_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                iv_register_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd));
            }
        } else if (id == R.id.iv_register_repwd_show) {
            // Same toggle for the repeat field, with its own icon.
            if (et_register_repwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                et_register_repwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                iv_register_repwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd));
            } else {
                et_register_repwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                iv_register_repwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd));
            }
        } else if (id == R.id.iv_account_read_state) {
            // The ^= flips the flag first, and the if tests the new value. false becomes true and
            // shows the selected icon. true becomes false and shows the unselected one.
            if (isAgreement ^= true) {
                iv_account_read_state.setImageDrawable(getDrawable(R.mipmap.ic_menu_cut_select));
            } else {
                iv_account_read_state.setImageDrawable(getDrawable(R.mipmap.ic_menu_cut_unselect));
            }
        } else if (id == R.id.btn_register_register) {
            // Checks run in this order: agreement, then network, then field validation. The
            // presenter is called with this activity only when all three pass, and each failure
            // shows its own toast.
            if (!isAgreement) {
                ToastUtils.showShort(getString(R.string.toast_d_login_noagree));
            } else if (!NetUtils.isNetworkAvailable(Utils.getApp().getApplicationContext())) {
                ToastUtils.showShort(getString(R.string.toast_d_login_nonetwork));
            } else if (checkDataBeforeSave()) {
                mPresenter.register(this);
            }
        } else if (id == R.id.tv_register_obtaincode) {
            // Only the length is checked, at least 11 characters. For example, a 10-character
            // entry shows the format toast and sends nothing.
            if (et_register_phone.getText().length() >= 11) {
                mPresenter.verification(et_register_phone.getText().toString());
            } else {
                ToastUtils.showShort("请检查手机格式");
            }
        }
    }

    /**
     * Stops at the first failing rule and shows one toast. The phone needs at least 11 characters
     * and the code at least 4, so "123" is rejected. The password needs at least 6 characters, and
     * both password fields must be equal as strings.
     */
    private boolean checkDataBeforeSave() {
        if (et_register_phone.getText().length() < 11) {
            ToastUtils.showShort("请检查手机格式");
            return false;
        }
        if (et_register_vcode.getText().length() <= 3) {
            ToastUtils.showShort("请检查验证码");
            return false;
        }
        if (et_register_pwd.getText().length() < 6) {
            ToastUtils.showShort("请检查设置的密码格式");
            return false;
        }
        if (!et_register_pwd.getText().toString().equals(et_register_repwd.getText().toString())) {
            ToastUtils.showShort("两次输入密码不相同");
            return false;
        }
        return true;
    }

    @Override
    public Map<String, String> getRegisterData() {
        Map<String, String> map = new HashMap<>(5);
        if (et_register_phone.getText() != null) {
            map.put("phone", et_register_phone.getText().toString());
        }
        if (et_register_vcode.getText() != null) {
            map.put("phoneCode", et_register_vcode.getText().toString());
        }
        if (et_register_pwd.getText() != null) {
            map.put("password", et_register_pwd.getText().toString());
        }
        if (et_register_phone.getText() != null) {
            // nickName与手机号一致
            map.put("nickName", et_register_phone.getText().toString());
        }
        if (et_register_activationcode.getText() != null) {
            map.put("activationCode", et_register_activationcode.getText().toString());
        }
        return map;
    }

    /**
     * second is turned into milliseconds, so 60 gives 60000 ms with a tick every 1000 ms.
     * stopTimer runs first so that at most one countdown drives the label.
     */
    private void countDownStart(int second) {
        stopTimer();
        mTimer =
                new CountDownTimer(second * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_register_obtaincode.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.cl_999999));
                        // Integer division shows whole seconds left. For example, 42500 ms
                        // remaining shows "(42)".
                        tv_register_obtaincode.setText("重新获取" + " (" + (millisUntilFinished / 1000) + ")");
                        // The label stays unclickable during the countdown, so no new code can be
                        // requested until onFinish re-enables it.
                        tv_register_obtaincode.setClickable(false);
                    }

                    @Override
                    public void onFinish() {
                        tv_register_obtaincode.setText("重新获取");
                        tv_register_obtaincode.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                        tv_register_obtaincode.setClickable(true);
                    }
                };
        mTimer.start();
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called here directly to restore the
     * label's text, colour and clickability.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.onFinish();
        }
    }

    @Override
    public void sendCodeError() {
        ToastUtils.showShort("短信发送失败");
    }

    @Override
    public void sendCodeSucess(int codeSendPeriod) {
        // A successful send locks the resend label for 60 seconds.
        countDownStart(60);
    }

    @Override
    public void onRegisterSuccess(String msg) {
        ToastUtils.showShort("注册成功");
        // Closes the screen after the success toast.
        finish();
    }

    @Override
    public void onRegisterFailed(String msg) {
        // The failure message passed in is shown unchanged.
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
