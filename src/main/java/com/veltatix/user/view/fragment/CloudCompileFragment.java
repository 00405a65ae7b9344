/*
 * Hosts the cloud compile page: a ViewPager with three task tabs, or a login button when no user
 * is logged in. initView registers with EventBus, finds the views and sets their visibility from
 * the login state. initData wires the login button and builds the pager. A manager observer
 * appends list sizes to the second and third tab titles. refreshData forwards to whichever child
 * page is current, and onDestroyView undoes the EventBus registration and the manager observer.
 */
package com.veltatix.user.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltatix.base.adapter.CommonFragmentAdapter;
import com.veltatix.base.model.BaseMvpFragment;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.StringUtils;
import com.veltatix.base.utils.ThreadUtils;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.user.R;
import com.veltatix.user.bean.VideoCompileBean;
import com.veltatix.user.manager.CloudCompileManager;
import com.veltatix.user.view.iview.CloudCompileView;
import com.veltatix.user.view.presenter.CloudCompilePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   :云剪草稿模块fragment,主页，（全部，合成中，已完成）
 */
public class CloudCompileFragment extends BaseMvpFragment<CloudCompilePresenter> implements CloudCompileView {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LinearLayout mBtnLogin;
    private CloudCompileManager.CompileUpDownloadDataObserver mCompileUnDownloadDataObserver;
    /**
     * Kept across view recreation; initViewPager only fills it when empty, so the three child
     * fragments are created once.
     */
    private List<BaseCloudCompileFragment> mFragmentList = new ArrayList<>();

    public static CloudCompileFragment create() {
        return new CloudCompileFragment();
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_draft_cloud_layout;
    }

    /**
     * Receives Integer events on the main thread, including the 1 posted by the login button, and
     * takes no action on them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer value) {
    }

    @Override
    protected void initView(View view) {
        // Registered with the view and unregistered in onDestroyView, so registration follows the
        // view lifecycle.
        EventBus.getDefault().register(this);
        mViewPager = view.findViewById(R.id.vp_pager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mBtnLogin = view.findViewById(R.id.btn_login);
        // Must run after the three findViewById calls because changeViewStatus touches all three
        // views.
        changeViewStatus();
    }
    @Override
    protected void initData() {
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts Integer 1 on the default bus; any Integer subscriber, this fragment's
                // onMessageEvent included, receives it.
                EventBus.getDefault().post(1);
            }
        });
        initViewPager();
    }

    public void goToCompilingPage() {
        // Switches to index 1, the compiling tab (second entry of mFragmentList), after a 200 ms
        // delay on the UI thread; mViewPager is null only before initView has run.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
            }
        },200);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The shared manager is released before this fragment's title observer is removed from it.
        CloudCompileManager.getInstance().release();
        // 取消监听
        CloudCompileManager.getInstance().unregisterUpDownloadDataObserver(mCompileUnDownloadDataObserver);
    }

    private void initViewPager() {
        // Tab titles come from this string array, not from the adapter, because the tabs are
        // rebuilt from it below.
        String[] tabs = getResources().getStringArray(R.array.tab_draft_compile);
        // 正在合成中和下载中的数据无论那个不为空，顶部tab的文案都要添加数字后缀
        CloudCompileManager.getInstance().registerUpDownloadDataObserver(mCompileUnDownloadDataObserver = new CloudCompileManager.CompileUpDownloadDataObserver() {
            // 合成中的数据更新了
            @Override
            public void onUploadDataChanged(List<VideoCompileBean> jobItems) {
                // Index 1 is the compiling tab; for example three compiling jobs give the base
                // title with "3" appended, and an empty list leaves the bare title.
                TabLayout.Tab tab = mTabLayout.getTabAt(1);
                if (tab != null) {
                    String compilingTabTitle = StringUtils.getString(R.string.tab_draft_compile_2);
                    if (!CommonUtils.isEmpty(jobItems)) {
                        compilingTabTitle = compilingTabTitle + jobItems.size();
                    }
                    tab.setText(compilingTabTitle);
                }
            }
            // 下载中的数据更新了
            @Override
            public void onDownloadDataChanged(List<VideoCompileBean> jobItems) {
                // Same rule for index 2, the completed tab, using the download list size.
                TabLayout.Tab tab = mTabLayout.getTabAt(2);
                if (tab != null) {
                    String downloadTabTitle = StringUtils.getString(R.string.tab_draft_compile_3);
                    if (!CommonUtils.isEmpty(jobItems)) {
                        downloadTabTitle = downloadTabTitle + jobItems.size();
                    }
                    tab.setText(downloadTabTitle);
                }
            }
        });
        // Guards against adding the children again when the view is recreated and this method runs
        // a second time.
        if (mFragmentList.isEmpty()) {
            mFragmentList.add(CloudCompileAllFragment.create()); // 全部
            mFragmentList.add(CloudCompilingFragment.create());    // 合成中
            mFragmentList.add(CloudCompileDownloadFragment.create());   // 已完成
        }
        CommonFragmentAdapter commonFragmentAdapter = new CommonFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(commonFragmentAdapter);
        // With three pages, a limit of 3 keeps every child alive, so their observers stay
        // registered while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        // 滑动或切换fragment时触发
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setupWithViewPager fills tabs from the adapter; they are then removed and re-added from
        // the string array, and the title observer relies on this order for indices 1 and 2.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.removeAllTabs();
        for (String tab : tabs) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tab));
        }
    }

    public void refreshData(boolean isRefresh) {
        // Called from outside; returns before initView has set up the views.
        if (mViewPager == null) {
            return;
        }
        // The login state is checked again on each refresh so the pager or login button matches
        // it.
        changeViewStatus();
        int current = mViewPager.getCurrentItem();
        // Only the visible child is refreshed, and only if the pager index exists in
        // mFragmentList.
        if (CommonUtils.isIndexAvailable(current, mFragmentList)) {
            mFragmentList.get(current).refreshData(isRefresh);
        }
    }

    private void changeViewStatus() {
        IUserPlugin userPlugin = PluginManager.get().getUserPlugin();
        // A missing user plugin counts as logged out.
        if (userPlugin != null && userPlugin.isLogin()) {
            mViewPager.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden views' layout space.
            mBtnLogin.setVisibility(View.INVISIBLE);
        } else {
            mViewPager.setVisibility(View.INVISIBLE);
            mTabLayout.setVisibility(View.INVISIBLE);
            mBtnLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLazyLoad() {

    }
}
