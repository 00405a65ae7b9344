/*
 * Home screen that hosts two tabs, home and me, in a ViewPager, together with permission-gated SDK
 * setup and login-state checks. initView builds the fragments and tab views and selects tab 0.
 * When the storage, network, location and phone groups are granted, it runs SDK setup and
 * refreshes the home fragment. onResume repeats setup and the login check only when the static
 * hasStoragePermission flag from the previous pass was true, and it sends the user to activation
 * once the stored expiry time has passed. EventBus events open material selection or ask for
 * permissions, toggle the delete bar, and close this screen. The login callbacks either refresh
 * data or send the user back to login.
 */
package com.veltatix.myvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager.widget.ViewPager;

import com.cx.yone.edit.text.YoneAdjustProcessor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.veltatix.base.manager.AppManager;
import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.PermissionUtils;
import com.veltatix.base.utils.SpUtils;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.base.utils.YOneLogger;
import com.veltatix.engine.asset.AssetsManager;
import com.veltatix.engine.util.PathUtils;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.libplugin.user.YOneIUserPlugin;
import com.veltatix.logic.manager.PreferencesManager;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.adapter.MainViewPagerAdapter;
import com.veltatix.myvideo.activity.iview.MainView;
import com.veltatix.myvideo.activity.presenter.MainPresenter;
import com.veltatix.myvideo.event.CreateEvent;
import com.veltatix.myvideo.event.DeleteDraftEvent;
import com.veltatix.myvideo.event.DeleteShowEvent;
import com.veltatix.myvideo.event.ExitManagerActEvent;
import com.veltatix.myvideo.event.FinishMainActEvent;
import com.veltatix.myvideo.fragment.DraftFragment;
import com.veltatix.myvideo.fragment.HomeFragment;
import com.veltatix.myvideo.fragment.MeFragment;
import com.veltatix.myvideo.util.AppCrashHandler;
import com.veltatix.myvideo.util.YOneCommonUtil;
import com.veltatix.user.bean.YOneLoginInfoBean;
import com.veltatix.user.yone.YOneUserState;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainView, View.OnClickListener, YOneIUserPlugin.ILoginCallBack {
    /**
     * Static permission snapshot, written only at the end of onResume and read by onResume and
     * createEvent. It holds the previous check, so the first onResume in a fresh process sees
     * false.
     */
    public static boolean hasStoragePermission;
    /**
     * The tab indices double as positions in listFragments and in the ViewPager.
     */
    public static final int HOMETAB = 0;
    public static final int METAB = 1;
    /**
     * Used both by the tab reset loop and as the offscreen page limit, so both pages are kept
     * alive.
     */
    public static final int TAB_SIZE = 2;

    private SimpleDraweeView sdv_main_home, sdv_main_me;
    private ImageView iv_main_home, iv_main_me;
    ConstraintLayout cl_tab_main_home, cl_tab_main_me;
    private TextView tv_main_home, tv_main_me;
    HomeFragment homeFragment;
    MeFragment mMeFragment;
    private ViewPager mViewPager;
    private MainViewPagerAdapter mainPagerAdapter;
    private List<Fragment> listFragments;
    private View mRootView;
    FragmentFactory ff;
    /**
     * Tab text colours. They are loaded in initView before selectTab(0) uses them.
     */
    public int tvColorDef = 0;
    public int tvColorSel = 0;

    /**
     * Static so SDK setup runs once per process, even when this activity is recreated.
     */
    private static boolean hasInitSDK;

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        Log.e("yone-log", "alex.....首页......initView");
        YOneLogger.e("YOneLogger...alex..首页......initView");
        mViewPager = findViewById(R.id.vp_main);
        initFragments();
        // The adapter is created once with the fragment list; if one already exists it is only
        // notified of the change.
        if (mainPagerAdapter == null) {
            mainPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), listFragments);
            mViewPager.setAdapter(mainPagerAdapter);
        } else {
            mainPagerAdapter.notifyDataSetChanged();
        }
        mViewPager.setOffscreenPageLimit(TAB_SIZE);

        cl_tab_main_home = findViewById(R.id.cl_tab_main_home);
        cl_tab_main_me = findViewById(R.id.cl_tab_main_me);
        iv_main_home = findViewById(R.id.iv_main_home);
        sdv_main_home = findViewById(R.id.sdv_main_home);
        tv_main_home = findViewById(R.id.tv_main_home);
        iv_main_me = findViewById(R.id.iv_main_me);
        sdv_main_me = findViewById(R.id.sdv_main_me);
        tv_main_me = findViewById(R.id.tv_main_me);

        tvColorDef = ContextCompat.getColor(this, R.color.common_tab_unselect);
        tvColorSel = ContextCompat.getColor(this, R.color.common_tab_select);
        EventBus.getDefault().register(this);
        mRootView = findViewById(R.id.root_view);
        // Must come after the view lookups and the colour loading, because resetTab uses both.
        selectTab(0);
        initListener();

        // Checks all four groups here, so setup can run now instead of waiting for the onResume
        // flag.
        if (PermissionUtils.isGroupGranted("STORAGE", "NET", "LOCATION", "PHONE")) {
            doInitAfterAllPermissionsGranted();
            refreshFragmentData();
        }
        //拉取云端信息
        mPresenter.updateDesc(this);

        //只执行一次：清理草稿并记录版本
        SpUtils spUtils = new SpUtils(Utils.getApp(), "yone_core-version-once");
        // The key is empty only before it is first written. Draft cleanup therefore runs once, and
        // the version name stored afterwards makes later launches skip it.
        if (TextUtils.isEmpty(spUtils.getString("version-once"))) {
            //删除草稿目录
            mPresenter.onceDeleteMemory();
            //存储当前版本
            spUtils.putString("version-once", YOneCommonUtil.getVersionName(getApplicationContext()));
        }

        // Queries the adjusted times for 0 and 897222; the results are only logged.
        YOneLogger.e(".......doCaptionMusicN.....aiText.pStartTime:...." +
                "pStartTime:" + YoneAdjustProcessor.getInstance().queryAdjustTime(0L) +
                ".......pEndTime:" +YoneAdjustProcessor.getInstance().queryAdjustTime(897222L));

    }

    /**
     * Fragments are created fresh on each call. add(index, ...) inserts at HOMETAB and then METAB,
     * so the list order matches the tab constants.
     */
    private void initFragments() {
        mMeFragment = MeFragment.create();
        homeFragment = HomeFragment.create(null);
        ff = getSupportFragmentManager().getFragmentFactory();
        listFragments = new ArrayList<>();
        listFragments.add(HOMETAB, homeFragment);
        listFragments.add(METAB, mMeFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // A true "save_draft" extra asks the crash handler to save the draft; missing extras
            // or a false value do nothing.
            if (bundle != null && bundle.getBoolean("save_draft", false)) {
                AppCrashHandler.getInstance().saveDraft();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("MainActivity","onResume");
        // Uses the flag from the previous resume, so setup here runs only after an earlier pass
        // has already seen the permissions.
        if (hasStoragePermission) {
            initSDK();

            refreshFragmentData();
            // 登陆状态固化
            onLoginBack(YOneUserState.get().isLogin());
        }

        // The expiry is stored as a millisecond string, and an empty value skips the check. A
        // non-numeric value makes parseLong throw. Example: with an expiry of "1000", the current
        // time is larger, so ActivationActivity opens with locked set to true.
        if (!TextUtils.isEmpty(YOneUserState.get().getExpireTime()) && System.currentTimeMillis() >= Long.parseLong(YOneUserState.get().getExpireTime())) {
            Intent intent = new Intent(this, ActivationActivity.class);
            intent.putExtra("locked", true);
            startActivity(intent);
        }

        // Updated last, so the result of this resume takes effect on the next resume or
        // CreateEvent.
        hasStoragePermission = PermissionUtils.isGroupGranted("STORAGE", "NET", "LOCATION", "PHONE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cloud compile request code is handled; the result code and data are not read.
        // The user plugin may be null, and if present it receives the home fragment's editing
        // fragment.
        if (requestCode == DraftFragment.CLOUD_COMPILE_REQUEST) {
            IUserPlugin plugin = PluginManager.get().getUserPlugin();
            if (plugin != null) {
                plugin.goToCompilingPage(homeFragment.mEditingFragment);
            }
        }
    }

    private void initListener() {
        cl_tab_main_me.setOnClickListener(this);
        cl_tab_main_home.setOnClickListener(this);
        findViewById(R.id.l_tab_main_delete).setOnClickListener(this);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
    }

    @Override
    protected void requestData() {
    }

    /**
     * When the groups are already granted, setup runs directly and the callback is never invoked.
     * Otherwise the request's outcome goes to the callback.
     */
    private void requestPermission(PermissionUtils.FullCallback callback, String... permission) {
        if (PermissionUtils.isGroupGranted(permission)) {
            doInitAfterAllPermissionsGranted();
        } else {
            PermissionUtils.permission(permission)
                    .callback(callback)
                    .request();
        }
    }

    /**
     * 请求相关权限后，在更新UI
     */
    private void refreshFragmentData() {
        homeFragment.refreshFragmentData();
    }

    private void doInitAfterAllPermissionsGranted() {
        PathUtils.getFontFilePath();
        initSDK();

    }

    private void initSDK() {
        //避免多次初始化
        if (!hasInitSDK) {
            //适配旧数据
            PreferencesManager.get().adaptOldData(this);

            //关闭log输出
            LogUtils.getConfig().setLogSwitch(false);

            // The flag is set before the setup calls, so if one of them throws, later calls still
            // skip setup.
            hasInitSDK = true;

            mPresenter.initSDK();

            AssetsManager.get().init();

            mPresenter.initARScene();
        }
        // This call is outside the guard, so every initSDK call, including each qualifying
        // onResume, asks the presenter to log the user in again.
        mPresenter.loginUserInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posted each time this screen stops, and also when the me tab is picked.
        EventBus.getDefault().post(new ExitManagerActEvent());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Debounce: a click that comes too soon after the previous one is ignored.
        if (Utils.isFastClick()) {
            return;
        }
        if (id == R.id.cl_tab_main_home) {
            selectTab(0);
        } else if (id == R.id.cl_tab_main_me) {
            EventBus.getDefault().post(new ExitManagerActEvent());
            selectTab(1);
        } else if (id == R.id.l_tab_main_delete) {
            // Deleting is left to subscribers of DeleteDraftEvent; this screen only broadcasts it.
            EventBus.getDefault().post(new DeleteDraftEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createEvent(CreateEvent event) {
        //没有权限再次去请求
        if (!hasStoragePermission) {
            // Without the cached permission, a create request asks for the four groups instead of
            // opening material selection. After they are granted, setup runs, but the user has to
            // trigger create again.
            requestPermission(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> granted) {
                    // onGranted alone does not show that every group was granted, so all four are
                    // checked again.
                    if (PermissionUtils.isGroupGranted("STORAGE", "NET", "LOCATION", "PHONE")) {
                        doInitAfterAllPermissionsGranted();
                    } else {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(R.string.lack_of_authority);
                    }
                }

                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                    // Only permanently denied permissions produce a toast; an ordinary denial
                    // stays silent.
                    if (deniedForever.size() > 0) {
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(R.string.lack_of_authority);
                    }
                }
            }, "STORAGE", "NET", "LOCATION", "PHONE");
        } else {
            Bundle mBundle = new Bundle();
            //从哪个界面跳转标识为0
            mBundle.putInt("from_page", 0);
            AppManager.getInstance().jumpActivity(this, MaterialSelectActivity.class, mBundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDelteEvent(DeleteShowEvent event) {
        // The event's flag shows the delete bar or removes it from the layout entirely.
        if (event.show) {
            findViewById(R.id.l_tab_main_delete).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.l_tab_main_delete).setVisibility(View.GONE);
        }
    }

    private void selectTab(int index) {
        // Every tab is reset to unselected first and then the chosen one is marked, so exactly one
        // tab looks selected.
        for (int i = 0; i < TAB_SIZE; i++) {
            resetTab(i, false);
        }

        resetTab(index, true);
        // Passing false switches pages without the scroll animation.
        mViewPager.setCurrentItem(index, false);
    }

    private void resetTab(int index, boolean isSelect) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) switchTab(index, 1);
        // A selected tab hides the drawee image and shows the plain ImageView; an unselected tab
        // does the opposite.
        simpleDraweeView.setVisibility(isSelect ? View.GONE : View.VISIBLE);

        ImageView imageView = (ImageView) switchTab(index, 3);
        imageView.setVisibility(isSelect ? View.VISIBLE : View.GONE);

        TextView textView = (TextView) switchTab(index, 2);
        if (isSelect) {
            textView.setTextColor(tvColorSel);
        } else {
            textView.setTextColor(tvColorDef);
        }
    }

    /**
     * Picks the view set for the tab index, then returns a view by type: 1 for the drawee, 2 for
     * the text, 3 for the image, and anything else for the container. An index outside both tabs
     * falls back to the home views. Example: switchTab(1, 2) returns tv_main_me.
     */
    private View switchTab(int index, int type) {
        ConstraintLayout constraintLayout = cl_tab_main_home;
        SimpleDraweeView simpleDraweeView = sdv_main_home;
        ImageView imageView = iv_main_home;
        TextView textView = tv_main_home;
        switch (index) {
            case HOMETAB:
                constraintLayout = cl_tab_main_home;
                simpleDraweeView = sdv_main_home;
                imageView = iv_main_home;
                textView = tv_main_home;
                break;
            case METAB:
                constraintLayout = cl_tab_main_me;
                simpleDraweeView = sdv_main_me;
                imageView = iv_main_me;
                textView = tv_main_me;
                break;
            default:
        }

        switch (type) {
            case 1:
                return simpleDraweeView;
            case 2:
                return textView;
            case 3:
                return imageView;
            default:
                return constraintLayout;
        }
    }

    @Override
    public void onLoginBack(boolean success) {
        //有权限时刷新页面数据
        if (PermissionUtils.isGroupGranted("STORAGE", "LOCATION", "PHONE")) {
            // The refresh depends on storage, location and phone only; unlike the other checks in
            // this file, NET is not included.
            refreshFragmentData();
        }
        if (!success) {
            // A failure clears the user data and opens a screen through AppManager with type
            // "1004". This is the bundle value LoginActivity treats as an expired login.
            YOneUserState.get().setUserInfo(new YOneLoginInfoBean());

            Bundle bundle = new Bundle();
            bundle.putString("type", "1004");
            AppManager.startActivity(61591, bundle);
        }
    }

    @Override
    public void onLoginSuccess(String userId) {
        // Records the 24-hour login state for the current user ID as a string. Unlike
        // LoginActivity, it does not navigate anywhere.
        YOneCommonUtil.set24hLoginState(YOneUserState.get().getUserID() +"");
    }

    @Override
    public void onLoginFailed(String msg) {
        // 清空用户数据
        YOneUserState.get().setUserInfo(new YOneLoginInfoBean());

        // The failed login replaces this screen with LoginActivity.
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createEvent(FinishMainActEvent event) {
        // LoginActivity posts this event when it handles a "1004" launch, which closes this
        // screen.
        finish();
    }
}
