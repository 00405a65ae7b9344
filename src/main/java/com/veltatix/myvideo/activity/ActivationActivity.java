/*
 * Shows an activation-code screen: the typed code goes to `activateCode` with the session token,
 * and a reply with code "200" and a positive expire time stores that time on `YOneUserState`. When
 * started with the `LOCKED` extra set to true, it becomes a lock screen. In that mode the back key
 * is swallowed, the back area is hidden, logout is offered, and a successful activation closes the
 * screen. `requestData` fetches custom info to show an email and to swap the bundled code image
 * for a downloaded one. A long press on the image saves whichever bitmap is current at that
 * moment.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.veltatix.base.model.BaseActivity;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.libplugin.user.YOnePluginManager;
import com.veltatix.logic.utils.AppYOneNetAPi;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.util.YOneCommonUtil;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.user.bean.ActiveBean;
import com.veltatix.user.bean.FrontBean;
import com.veltatix.user.bean.YOneLoginInfoBean;
import com.veltatix.user.yone.YOneUserState;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ActivationActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout btnBack;
    TextView iv_r, tv_activation_warn, tv_logout, textView4, tv_saveecode;
    AppCompatEditText et_activation;
    AppCompatButton btn_activation;
    /**
     * Starts as the bundled mipmap decoded in `initData`. It is replaced only when the code-image
     * download delivers a non-null bitmap.
     */
    private Bitmap saveCodeBitmap;
    private SimpleDraweeView image;
    /**
     * Read from the intent in `initView`. It decides whether back is blocked, whether logout is
     * shown and wired, and whether a successful activation finishes the screen.
     */
    boolean isLocked;
    /**
     * Intent extra key. When the extra is absent, the flag reads as false and the screen behaves
     * as a normal, leavable page.
     */
    public static final String LOCKED = "locked";

    @Override
    protected int bindLayout() {
        return R.layout.activity_activation;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Decoded here so that a long press before the download finishes, or after it fails, still
        // has a bitmap to save.
        saveCodeBitmap = BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_custom_s_ecode);
    }

    @Override
    protected void initView() {
        btnBack = findViewById(R.id.relativeLayout);
        iv_r = findViewById(R.id.iv_r);
        tv_logout = findViewById(R.id.tv_logout);
        et_activation = findViewById(R.id.et_activation);
        btn_activation = findViewById(R.id.btn_activation);
        tv_activation_warn = findViewById(R.id.tv_activation_warn);
        textView4 = findViewById(R.id.textView4);
        image = findViewById(R.id.imageView);
        tv_saveecode = findViewById(R.id.tv_saveecode);

        // This wires only the activation button. `tv_logout` gets its click listener just below,
        // and only in locked mode.
        initListener();
        findViewById(R.id.relativeLayout).setOnClickListener((v) -> finish());
        isLocked = getIntent().getBooleanExtra(LOCKED, false);
        if (isLocked) {
            iv_r.setText("您好，会员已过期，请联系团长激活使用");
            btnBack.setVisibility(View.GONE);
            tv_logout.setVisibility(View.VISIBLE);
            tv_logout.setOnClickListener(this);
        }
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Uses the field at tap time, so the result depends on whether the download in
                // `getCustomInfo` has already replaced the bundled image.
                YOneCommonUtil.saveCode(saveCodeBitmap);
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In locked mode the back key is consumed, so the user can leave only by activating or
            // logging out. Other keys, and back when unlocked, go to the default handling.
            if (isLocked) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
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



    @Override
    protected void requestData() {
        super.requestData();
        getCustomInfo();
    }

    private void getCustomInfo() {
        // Sent with an empty parameter map; the request carries only the token.
        HashMap<String, String> params = new HashMap<>();
        AppYOneNetAPi.getCustomInfo(null, YOneUserState.get().getToken(), params, new YoneRequestCallback<FrontBean>() {
            @Override
            public void onSuccess(YoneBaseResponse<FrontBean> result) {

                // A null result or body changes nothing, and neither does `onError`. In those
                // cases the email line and the bundled code image stay as they were.
                if (result != null && result.getObj() != null) {
                    if (!TextUtils.isEmpty(result.getObj().getEmail())) {
                        textView4.setText("邮箱：" + result.getObj().getEmail());
                    }
                    if (!TextUtils.isEmpty(result.getObj().getCodeImg())) {
                        YOneCommonUtil.downImage(Uri.parse(result.getObj().getCodeImg()), new BaseBitmapDataSubscriber() {
                            @Override
                            protected void onNewResultImpl(Bitmap bitmap) {
                                if (bitmap != null) {
                                    // Fresco releases the subscriber's bitmap after this callback
                                    // returns. A copy is therefore kept; the false argument makes
                                    // it immutable.
                                    saveCodeBitmap = bitmap.copy(bitmap.getConfig(), false);
                                }
                            }

                            @Override
                            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onError(YoneBaseResponse<FrontBean> result) {

            }
        });
    }

    private void initListener() {
        btn_activation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // 防止重复点击
        if (Utils.isFastClick()) {
            return;
        }
        if (viewId == R.id.btn_activation) {
            // An empty code returns silently, with no request and no warning.
            if (et_activation.getText() == null || TextUtils.isEmpty(et_activation.getText().toString())) {
                return;
            }
            AppYOneNetAPi.activateCode("", et_activation.getText().toString(), YOneUserState.get().getToken(), new YoneRequestCallback<ActiveBean>() {
                @Override
                public void onSuccess(YoneBaseResponse<ActiveBean> result) {
                    // Any reply without a result code, or with a code other than "200", shows the
                    // warning for 2000 ms and then hides it.
                    if (result == null || TextUtils.isEmpty(result.getResultCode()) || !result.getResultCode().equals("200")) {
                        tv_activation_warn.setVisibility(View.VISIBLE);
                        tv_activation_warn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_activation_warn.setVisibility(View.INVISIBLE);
                            }
                        }, 2000);
                    } else {
                        // Even with "200", the expire time must be positive. A value of 0 falls to
                        // the else branch, and that branch shows the warning without the 2000 ms
                        // auto-hide.
                        if (result.getObj().getExpireTime() > 0) {
                            YOneUserState.get().setExpireTime("" + result.getObj().getExpireTime());
                            ToastUtils.showShort("激活码激活成功");
                            tv_activation_warn.setVisibility(View.INVISIBLE);
                            // Unlocked, the screen stays open after success and only shows the
                            // toast.
                            if (isLocked) {
                                finish();
                            }
                        } else {
                            tv_activation_warn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(YoneBaseResponse<ActiveBean> result) {
                    // Transport or server errors get the same timed warning as a rejected code.
                    tv_activation_warn.setVisibility(View.VISIBLE);
                    tv_activation_warn.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_activation_warn.setVisibility(View.INVISIBLE);
                        }
                    }, 2000);
                }
            });
        } else if (viewId == R.id.tv_logout) {
            YOnePluginManager.get().getUserPlugin().loginout(new YOneIUserPlugin.ILoginoutCallBack() {
                @Override
                public void onLoginoutSuccess() {
                    // Session user info is cleared by storing an empty bean before the login
                    // screen opens. This screen then finishes, so back cannot return to it.
                    YOneUserState.get().setUserInfo(new YOneLoginInfoBean());
                    ToastUtils.showShort("退出成功");
                    Intent mIntent = new Intent(Utils.getApp(), LoginActivity.class);
                    startActivity(mIntent);
                    finish();
                }

                @Override
                public void onLoginoutFailed(String msg) {
                }
            });
        }
    }


}
