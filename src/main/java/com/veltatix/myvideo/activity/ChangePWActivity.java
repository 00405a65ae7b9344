/*
 * Lets a signed-in user change their password from a form with the old password, a new one and a
 * repeat of it. Save runs local checks and then calls the presenter's `changeNewPW`. On success,
 * `changePWSucess` clears the stored user info, opens the login screen, posts a
 * `FinishMainActEvent` and closes this screen. Two eye icons toggle plain-text display for the new
 * and repeat fields independently.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.ChangePWView;
import com.veltatix.myvideo.activity.presenter.ChangePWPresenter;
import com.veltatix.myvideo.event.FinishMainActEvent;
import com.veltatix.user.bean.YOneLoginInfoBean;
import com.veltatix.user.yone.YOneUserState;

import org.greenrobot.eventbus.EventBus;

public class ChangePWActivity extends BaseMvpActivity<ChangePWPresenter> implements ChangePWView, View.OnClickListener {
    AppCompatEditText et_changepw_oldpw, et_changepw_pwd, et_changepw_repwd;
    AppCompatImageView iv_changepw_pwd_show, iv_changepw_repwd_show;
    TextView tv_changepw_warn;
    AppCompatButton btn_changepw_save;

    @Override
    protected int bindLayout() {
        return R.layout.activity_change_pw;
    }

    @Override
    protected void initView() {
        findViewById(R.id.relativeLayout).setOnClickListener((v) -> finish());
        et_changepw_oldpw = findViewById(R.id.et_changepw_oldpw);
        et_changepw_pwd = findViewById(R.id.et_changepw_pwd);
        et_changepw_repwd = findViewById(R.id.et_changepw_repwd);
        iv_changepw_pwd_show = findViewById(R.id.iv_changepw_pwd_show);
        iv_changepw_repwd_show = findViewById(R.id.iv_changepw_repwd_show);
        tv_changepw_warn = findViewById(R.id.tv_changepw_warn);
        btn_changepw_save = findViewById(R.id.btn_changepw_save);
        initListener();
    }

    private void initListener() {
        // The save button and both eye icons share the single `onClick` below, which dispatches on
        // view id.
        btn_changepw_save.setOnClickListener(this);
        iv_changepw_pwd_show.setOnClickListener(this);
        iv_changepw_repwd_show.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 防止重复点击
        if (Utils.isFastClick()) {
            return;
        }
        if (viewId == R.id.iv_changepw_pwd_show) {
            // The field toggles between text|visible-password and text|password.
            // Only the exact visible value counts as shown, so any other starting input type makes
            // the first tap reveal the password.
            if (et_changepw_pwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                et_changepw_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The icon always follows the state just applied: not-show after hiding, show
                // after revealing.
                iv_changepw_pwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd));
            } else {
                et_changepw_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                iv_changepw_pwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd));
            }
        } else if (viewId == R.id.iv_changepw_repwd_show) {
            // Same toggle for the repeat field, which keeps its own state apart from the
            // new-password field.
            if (et_changepw_repwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                et_changepw_repwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                iv_changepw_repwd_show.setImageDrawable(getDrawable(R.drawable.login_not_show_pwd));
            } else {
                et_changepw_repwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                iv_changepw_repwd_show.setImageDrawable(getDrawable(R.drawable.login_show_pwd));
            }
        } else if (viewId == R.id.btn_changepw_save) {
            if (checkDataBeforeSave()) {
                // Runs only after every check passes. The repeat value is still sent to the
                // presenter.
                mPresenter.changeNewPW(et_changepw_oldpw.getText().toString(), et_changepw_pwd.getText().toString(), et_changepw_repwd.getText().toString());
            }
        }
    }

    private boolean checkDataBeforeSave() {
        // Checks run in order, and the first failure toasts and stops. For example, an old
        // password of five characters fails here before the new ones are looked at.
        if (et_changepw_oldpw.getText().length() < 6) {
            ToastUtils.showShort("请检查原始密码格式");
            return false;
        }
        if (et_changepw_pwd.getText().length() < 6) {
            ToastUtils.showShort("请检查设置的密码格式");
            return false;
        }
        // Shares the toast text with the new-password check, so the message does not say which of
        // the two fields is short.
        if (et_changepw_repwd.getText().length() < 6) {
            ToastUtils.showShort("请检查设置的密码格式");
            return false;
        }
        // Exact, case-sensitive comparison. A mismatch shows only the inline warning for 2000 ms,
        // with no toast.
        if (!et_changepw_pwd.getText().toString().equals(et_changepw_repwd.getText().toString())) {
            tv_changepw_warn.setVisibility(View.VISIBLE);
            tv_changepw_warn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_changepw_warn.setVisibility(View.INVISIBLE);
                }
            }, 2000);
            return false;
        }
        // Clears a warning that may still be showing from a mismatch less than 2000 ms earlier.
        tv_changepw_warn.setVisibility(View.INVISIBLE);
        return true;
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


    /**
     * 修改密码成功
     */
    @Override
    public void changePWSucess(int errorCode) {
        ToastUtils.showLong("保存成功，请重新登录");
        // Stores an empty bean so the old session no longer applies once the login screen opens.
        YOneUserState.get().setUserInfo(new YOneLoginInfoBean());
        Intent mIntent = new Intent(this, LoginActivity.class);
        startActivity(mIntent);
        // Posted after the login screen starts, carrying this activity's local class name in the
        // event.
        EventBus.getDefault().post(new FinishMainActEvent(this.getLocalClassName()));
        finish();
    }

    @Override
    public void changePWError() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


}
