/*
 * Shows the signed-in user's profile screen and routes each row tap to another screen. On every
 * resume it reads the shared YOneUserState singleton to fill in the name, the account, the VIP
 * badge and the activation expiry. Views are found in initView and get this fragment as their
 * click listener, so onClick only runs after that. Signing out goes through the presenter's
 * loginout callback, which clears the stored user and opens the login screen. Log feedback packs
 * the log directory into a tar on a background thread and uploads it, and reports an empty result
 * through an EventBus event.
 */
package com.veltatix.myvideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.cx.yone.edit.text.processor.TarNZipUtil;
import com.cx.yone.net.YoneNetApi;
import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.base.utils.LogPathUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.ActivationActivity;
import com.veltatix.myvideo.activity.ChangePWActivity;
import com.veltatix.myvideo.activity.CustomerServiceActivity;
import com.veltatix.myvideo.activity.LoginActivity;
import com.veltatix.myvideo.activity.VersionActivity;
import com.veltatix.myvideo.activity.WebViewActivity;
import com.veltatix.myvideo.activity.college.CollegeActivity;
import com.veltatix.myvideo.fragment.iview.MeView;
import com.veltatix.myvideo.fragment.presenter.MePresenter;
import com.veltatix.myvideo.util.YOneDateUtils;
import com.veltatix.net.custom.YoneBaseResponse;
import com.veltatix.net.custom.YoneRequestCallback;
import com.veltatix.net.event.YOnePostMsgEvent;
import com.veltatix.user.bean.YOneLoginInfoBean;
import com.veltatix.user.yone.YOneUserState;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseMvpFragment<MePresenter> implements MeView, View.OnClickListener {

    /**
     * View references are bound in initView and stay null until then. resetUser and initListener
     * both dereference them, so they rely on initView having run first.
     */
    ImageView iv_me_vip;
    TextView tv_me_name;
    TextView tv_r_active_date;
    TextView tv_me_openvip;
    TextView tv_account;
    ConstraintLayout cl_me_vipcenter;
    RelativeLayout r_active_date;
    RelativeLayout r_changepw;
    RelativeLayout r_cummonservice;
    RelativeLayout r_versiondata;
    RelativeLayout r_advise;
    RelativeLayout r_sign_out;
    RelativeLayout r_user_agreement;
    RelativeLayout r_privacy;
    RelativeLayout r_college;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so state changed elsewhere, such as by logging in, shows up
        // when this screen comes back.
        resetUser();
    }

    private void resetUser() {
        // A non-numeric expire time makes Long.parseLong throw. The catch swallows the exception,
        // so any view not yet updated keeps its previous text.
        try {
            if (YOneUserState.get().isLogin()) {
                tv_me_name.setText(YOneUserState.get().getPhone());
                tv_account.setText("账号：" + YOneUserState.get().getPhone());
                // The expire time is a millisecond timestamp string. An empty value, or one at or
                // before the current time, shows the non-VIP badge. For example, expire 5000 with
                // current time 6000 takes this branch, while expire 9000 takes the VIP branch.
                if (TextUtils.isEmpty(YOneUserState.get().getExpireTime())
                        || System.currentTimeMillis() >= Long.parseLong(YOneUserState.get().getExpireTime())) {
                    iv_me_vip.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_yone_me_unvip, getContext().getTheme()));
                } else {
                    iv_me_vip.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_yone_me_vip, getContext().getTheme()));
                }
                // With no expire time only the label prefix is shown. Otherwise the timestamp is
                // formatted as year/month/day and appended to the prefix.
                if (TextUtils.isEmpty(YOneUserState.get().getExpireTime())) {
                    tv_r_active_date.setText("激活日期至：");
                } else {
                    tv_r_active_date.setText("激活日期至：" + YOneDateUtils.timeStampDate(Long.parseLong(YOneUserState.get().getExpireTime()), "yyyy/MM/dd"));
                }
            } else {
                // In the logged-out state the three labels go back to their bare prefixes, with no
                // phone number and no date.
                tv_me_name.setText("登录/注册");
                tv_account.setText("账号：");
                tv_r_active_date.setText("激活日期至：");
            }
        } catch (Exception e) {

        }

    }


    /**
     * Factory that attaches an empty argument bundle; no values are stored in it.
     */
    public static MeFragment create() {
        final MeFragment meFragment = new MeFragment();
        final Bundle args = new Bundle();
        meFragment.setArguments(args);
        return meFragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with unregister in onDestroy, so the subscription spans the
        // whole fragment lifetime, not just the view. EventBus rejects register on a class with no
        // @Subscribe method, and onMessageEvent provides one.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(Integer message) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initView(View view) {
        tv_me_name = view.findViewById(R.id.tv_me_name);
        r_changepw = view.findViewById(R.id.r_changepw);
        r_versiondata = view.findViewById(R.id.r_versiondata);
        r_sign_out = view.findViewById(R.id.r_sign_out);
        iv_me_vip = view.findViewById(R.id.iv_me_vip);
        tv_account = view.findViewById(R.id.tv_account);
        tv_r_active_date = view.findViewById(R.id.tv_r_active_date);
        r_active_date = view.findViewById(R.id.r_active_date);
        r_advise=view.findViewById(R.id.r_advise);
        cl_me_vipcenter = view.findViewById(R.id.cl_me_vipcenter);
        tv_me_openvip = view.findViewById(R.id.tv_me_openvip);
        r_cummonservice = view.findViewById(R.id.r_cummonservice);
        r_user_agreement = view.findViewById(R.id.r_user_agreement);
        r_privacy = view.findViewById(R.id.r_privacy);
        r_college = view.findViewById(R.id.r_college);

        // Listeners are attached only after every field above is assigned, because initListener
        // dereferences each of them.
        initListener();
    }

    private void initListener() {

        tv_me_name.setOnClickListener(this);
        r_changepw.setOnClickListener(this);
        r_versiondata.setOnClickListener(this);
        r_sign_out.setOnClickListener(this);
        r_cummonservice.setOnClickListener(this);
        r_active_date.setOnClickListener(this);
        r_advise.setOnClickListener(this);
        tv_me_openvip.setOnClickListener(this);
        cl_me_vipcenter.setOnClickListener(this);
        r_user_agreement.setOnClickListener(this);
        r_privacy.setOnClickListener(this);
        r_college.setOnClickListener(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected void initData() {
        getArguments();
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Each branch matches one of the views registered in
        // initListener.
        int id = v.getId();
        if (id == R.id.tv_me_name) {
            // The name label doubles as the login entry; when the user is already logged in, the
            // tap does nothing.
            if (!YOneUserState.get().isLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if (id == R.id.r_changepw) {
            startActivity(new Intent(getActivity(), ChangePWActivity.class));
        } else if (id == R.id.r_versiondata) {
            startActivity(new Intent(getActivity(), VersionActivity.class));
        } else if (id == R.id.r_sign_out) {
            // Sign-out goes through the presenter. Only the success callback clears the stored
            // user and leaves this screen; a failure just shows a toast.
            mPresenter.loginout(new YOneIUserPlugin.ILoginoutCallBack() {
                @Override
                public void onLoginoutSuccess() {
                    resetUser();
                    // Replacing the user info with an empty bean clears the session held by
                    // YOneUserState.
                    YOneUserState.get().setUserInfo(new YOneLoginInfoBean());
                    ToastUtils.showShort("退出成功");
                    Intent intent = new Intent(Utils.getApp(), LoginActivity.class);
                    FragmentActivity activity = getActivity();
                    // The callback can arrive after the fragment has been detached. In that case
                    // there is no activity to start the login screen from, and the method stops
                    // after the toast.
                    if (activity == null) {
                        return;
                    }
                    activity.startActivity(intent);
                    // Finishing the host activity removes the signed-out screen from the back
                    // stack.
                    activity.finish();
                }

                @Override
                public void onLoginoutFailed(String message) {
                    ToastUtils.showShort("退出失败，请稍后再试");
                }
            });
        } else if (id == R.id.r_cummonservice) {
            startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
        } else if (id == R.id.r_active_date) {
            startActivity(new Intent(getActivity(), ActivationActivity.class));
        } else if (id == R.id.cl_me_vipcenter) {
            // The VIP center card and the open-VIP label open the same customer service screen as
            // the service row.
            startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
        } else if (id == R.id.tv_me_openvip) {
            startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
        } else if (id == R.id.r_user_agreement) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            // The page address travels in the "uri" extra. The privacy row below builds the same
            // intent with a different address.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putString("uri", "https://docs.example/legal/agreement.html");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.r_privacy) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putString("uri", "https://docs.example/legal/privacy.html");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.r_college) {
            startActivity(new Intent(getContext(), CollegeActivity.class));
        } else if (id == R.id.r_advise) {
            //上传日志
            ThreadUtils.getSinglePool().execute(() -> {
                // This whole block runs on the single-thread pool, off the main thread, so packing
                // files does not block the UI. A second tap queues behind the first.
                LogPathUtils.getLogDir();
                String marsLogPath = LogPathUtils.getMarsLogDir();
                File src = new File(marsLogPath);
                // The log directory is packed using its path, its parent and its name. A null or
                // non-existent result means nothing was produced.
                File fileToTar = TarNZipUtil.fileToTar(src.getPath(), src.getParent(), src.getName());
                if (fileToTar == null || !fileToTar.exists()) {
                    // Because this runs on a background thread, the message is posted as an event
                    // instead of shown directly. Whatever subscribes to YOnePostMsgEvent displays
                    // it.
                    EventBus.getDefault().post(new YOnePostMsgEvent("当前日志过少，请有操作后再尝试"));
                    return;
                }

                // The upload result is only logged; the user sees nothing on success or on error.
                YoneNetApi.uploadLoggerFile(null, fileToTar, new YoneRequestCallback<Void>() {
                    @Override
                    public void onSuccess(YoneBaseResponse<Void> response) {
                        YOneLogger.d("----TarZipUploadProcessor: onSuccess" + response.toString());
                    }

                    @Override
                    public void onError(YoneBaseResponse<Void> response) {
                        YOneLogger.e("----TarZipUploadProcessor: upload error," + response.toString());
                    }
                });


            });
        }

    }


}
