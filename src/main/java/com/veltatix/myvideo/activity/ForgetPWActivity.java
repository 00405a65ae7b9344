/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, types the new
 * password twice and submits. Every tap goes through onClick. It first drops rapid repeat clicks,
 * then opens the login screen, toggles password visibility, asks the presenter to send a code, or
 * validates the form and asks the presenter to save. The presenter answers through the
 * ForgetPWView callbacks. A sent code starts a countdown that makes the obtain-code text
 * unclickable, and a successful save resets the stored user info and returns to login.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.ForgetPWView;
import com.veltatix.myvideo.activity.presenter.ForgetPWPresenter;
import com.veltatix.user.bean.YOneLoginInfoBean;
import com.veltatix.user.yone.YOneUserState;

import org.greenrobot.eventbus.EventBus;

public class ForgetPWActivity extends BaseMvpActivity<ForgetPWPresenter> implements ForgetPWView, View.OnClickListener {

    AppCompatButton btn_forget_savewd;
    AppCompatEditText et_changepw_phone;
    AppCompatEditText et_changepw_vcode;
    AppCompatEditText et_changepw_pwd;
    AppCompatEditText et_changepw_repwd;
    AppCompatImageView iv_changepw_pwd_show;
    AppCompatImageView iv_changepw_repwd_show;
    TextView tv_changepw_obtaincode;
    TextView tv_changepw_warn;



    /**
     * Countdown driving the obtain-code text. At most one runs at a time, because countDownStart
     * stops any earlier timer before it creates a new one.
     */
    CountDownTimer mTimer;

    @Override
    protected int bindLayout() {
        return R.layout.activity_forget_pw;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        et_changepw_phone = (AppCompatEditText)findViewById(R.id.et_changepw_phone);
        et_changepw_vcode = (AppCompatEditText)findViewById(R.id.et_changepw_vcode);
        et_changepw_pwd = (AppCompatEditText)findViewById(R.id.et_changepw_pwd);
        et_changepw_repwd = (AppCompatEditText)findViewById(R.id.et_changepw_repwd);

        iv_changepw_pwd_show = (AppCompatImageView)findViewById(R.id.iv_changepw_pwd_show);
        iv_changepw_repwd_show = (AppCompatImageView)findViewById(R.id.iv_changepw_repwd_show);

        tv_changepw_obtaincode = (TextView)findViewById(R.id.tv_changepw_obtaincode);
        tv_changepw_warn = (TextView)findViewById(R.id.tv_changepw_warn);

        btn_forget_savewd = (AppCompatButton)findViewById(R.id.btn_forget_savewd);

        // The title bar area works as a back button and simply closes this screen.
        View titleRel = findViewById(R.id.relativeLayout);
        titleRel.setOnClickListener((v)->{
            finish();
        });

        initListener();
    }

    private void initListener() {
        btn_forget_savewd.setOnClickListener(this);
        iv_changepw_pwd_show.setOnClickListener(this);
        iv_changepw_repwd_show.setOnClickListener(this);
        tv_changepw_obtaincode.setOnClickListener(this);
        View gologin = findViewById(R.id.tv_changpw_gologin);
        gologin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int clickId = view.getId();
        // Checked before the view id is dispatched, so a fast repeat tap on any registered view is
        // ignored, including the visibility icons.
        if (Utils.isFastClick()) {
            return;
        }
        if(clickId == R.id.tv_changpw_gologin) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);

        }else if(clickId == R.id.iv_changepw_pwd_show){
            // Only 0x00000090 | TYPE_CLASS_TEXT counts as the shown state. Any other input type is
            // treated as hidden, so the first tap switches to that value.
            if (et_changepw_pwd.getInputType() == (0x00000090 | InputType.TYPE_CLASS_TEXT) ) {
                et_changepw_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                iv_changepw_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd));
            } else {
                et_changepw_pwd.setInputType(0x00000090 | InputType.TYPE_CLASS_TEXT);
                iv_changepw_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd));
            }

        }else if(clickId == R.id.iv_changepw_repwd_show){
            // Same toggle as for the password field, applied to the confirmation field. Each field
            // and its icon keep their own state.
            if (et_changepw_repwd.getInputType() == (0x00000090 | InputType.TYPE_CLASS_TEXT) ) {
                et_changepw_repwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                iv_changepw_repwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd));
            } else {
                et_changepw_repwd.setInputType(0x00000090 | InputType.TYPE_CLASS_TEXT);
                iv_changepw_repwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd));
            }

        }else if(clickId == R.id.btn_forget_savewd){
            // Nothing is sent unless every field passes validation, and only the first password is
            // passed to the presenter.
            if (checkDataBeforeSave()) {
                mPresenter.saveNewPW(et_changepw_phone.getText().toString(),et_changepw_vcode.getText().toString(),et_changepw_pwd.getText().toString());
            }

        }else if(clickId == R.id.tv_changepw_obtaincode){
            // Only the length is checked: 11 or more characters passes. A 10-character entry shows
            // the phone-format toast and sends no code request.
            if(et_changepw_phone.getText().length() >= 11){
                mPresenter.verification(et_changepw_phone.getText().toString());
            }else{
                ToastUtils.showShort("请检查手机格式");
            }
        }
    }

    /**
     * Checks fields in order and stops at the first failure with a toast: phone at least 11
     * characters, code at least 4, each password at least 6, then equality. For example, "abc123"
     * and "abc124" pass every length check and reach the mismatch branch.
     */
    private boolean checkDataBeforeSave() {
        if(et_changepw_phone.getText().length() < 11){
            ToastUtils.showShort("请检查手机格式");
            return false;
        }
        if(et_changepw_vcode.getText().length() <= 3){
            ToastUtils.showShort("请检查验证码");
            return false;
        }
        if(et_changepw_pwd.getText().length() <6){
            ToastUtils.showShort("请检查设置的密码格式");
            return false;
        }
        if(et_changepw_repwd.getText().length() <6){
            ToastUtils.showShort("请检查设置的密码格式");
            return false;
        }
        // On a mismatch the warning shows for 2000 ms and is then hidden again by a delayed post
        // on the same view.
        if(!et_changepw_pwd.getText().toString().equals(et_changepw_repwd.getText().toString())){
            tv_changepw_warn.setVisibility(View.VISIBLE);
            tv_changepw_warn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_changepw_warn.setVisibility(View.INVISIBLE);
                }
            }, 2000);
            return false;
        }
        // Hides a warning left over from an earlier mismatch before allowing the save.
        tv_changepw_warn.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * time is in seconds. For 60 the timer runs 60000 ms and ticks every 1000 ms. Each tick shows
     * the remaining whole seconds by integer division and keeps the text unclickable.
     */
    private void countDownStart(int time) {
        stopTimer();
        mTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_changepw_obtaincode.setTextColor(ContextCompat.getColor(ForgetPWActivity.this, R.color.cl_999999));
                tv_changepw_obtaincode.setText("重新获取 (" + millisUntilFinished / 1000 + ")");
                tv_changepw_obtaincode.setClickable(false);
            }

            @Override
            public void onFinish() {
                tv_changepw_obtaincode.setText("重新获取");
                tv_changepw_obtaincode.setTextColor(ContextCompat.getColor(ForgetPWActivity.this, R.color.white));
                tv_changepw_obtaincode.setClickable(true);
            }
        }.start();
    }

    /**
     * cancel() alone does not fire onFinish, so it is called directly to restore the label, white
     * color and clickability before a new countdown replaces this timer.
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
    public void sendCodeSucess(int time) {
        // Starts a 60-second countdown on the obtain-code text.
        countDownStart(60);
    }

    @Override
    public void saveNewPWSucess() {
        // A freshly built bean replaces the stored user info. Then the login screen opens and this
        // one finishes, so Back does not return to the reset form.
        YOneLoginInfoBean bean = new YOneLoginInfoBean();

        YOneUserState.get().setUserInfo(bean);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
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
