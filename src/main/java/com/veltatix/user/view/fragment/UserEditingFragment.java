/*
 * Hosts three tabs in a ViewPager: the local drafts, the cloud drafts and the cloud compile list,
 * at the indexes TAB_DRAFT, TAB_CLOUD_DRAFT and TAB_CLOUD_COMPILE. The tab to start on comes from
 * the argument that create writes. The fragment is registered on the default EventBus for as long
 * as its view lives. An Integer event of 1 opens the user plugin's login popup, and a successful
 * login reloads both cloud tabs. refreshData and goToCompilingPage let the host reach the draft
 * tab and the compile tab.
 */
package com.veltatix.user.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltatix.base.adapter.CommonFragmentAdapter;
import com.veltatix.base.model.BaseFragment;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.myvideo.fragment.DraftFragment;
import com.veltatix.user.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user plugin's editing fragment on the home tab: tabs of the local drafts, the cloud drafts
 * and cloud compile (R.array.user_editing_tabs, in that order), opened at the tab given to create.
 * The cloud tabs' login button (EventBus 1) opens the legacy login.
 */
public class UserEditingFragment extends BaseFragment {
    private static final String ARG_TAB = "tab";
    public static final int TAB_DRAFT = 0;
    public static final int TAB_CLOUD_DRAFT = 1;
    public static final int TAB_CLOUD_COMPILE = 2;

    /**
     * Outlives view recreation, so the three child fragments are made once and reused; initView
     * fills the list only when it is empty.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private DraftFragment mDraftFragment;
    private CloudDraftFragment mCloudDraftFragment;
    private CloudCompileFragment mCloudCompileFragment;
    private ViewPager mViewPager;

    public static UserEditingFragment create(int tab) {
        UserEditingFragment fragment = new UserEditingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_user_editing;
    }

    @Override
    protected void initView(View view) {
        mViewPager = view.findViewById(R.id.vp_pager);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        EventBus.getDefault().register(this);
        if (mFragmentList.isEmpty()) {
            mDraftFragment = DraftFragment.create();
            mCloudDraftFragment = CloudDraftFragment.create();
            mCloudCompileFragment = CloudCompileFragment.create();
            mFragmentList.add(mDraftFragment);
            mFragmentList.add(mCloudDraftFragment);
            mFragmentList.add(mCloudCompileFragment);
        }
        // The titles array must hold at least as many entries as there are tabs (three), or
        // subList throws.
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.user_editing_tabs));
        mViewPager.setAdapter(new CommonFragmentAdapter(getChildFragmentManager(), mFragmentList,
                titles.subList(0, mFragmentList.size())));
        // A limit equal to the page count keeps all three pages alive while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setupWithViewPager(mViewPager);
        // Without arguments the pager opens on the local draft tab, but create always sets one.
        mViewPager.setCurrentItem(getArguments() != null ? getArguments().getInt(ARG_TAB) : TAB_DRAFT);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in initView, so each view lifetime registers exactly once.
        EventBus.getDefault().unregister(this);
    }

    /** 1: the cloud tabs' login button; the legacy login opens, and its success shows the cloud tabs. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer type) {
        IUserPlugin plugin = PluginManager.get().getUserPlugin();
        // Any other event value, a missing user plugin or a detached fragment ends here, and
        // nothing is shown.
        if (type != 1 || plugin == null || getContext() == null) {
            return;
        }
        plugin.showLoginPop(getContext(), new IUserPlugin.ILoginCallBack() {
            @Override
            public void onLoginSuccess(String token) {
                // Both cloud tabs reload directly, without the pull-refresh animation.
                mCloudDraftFragment.refreshData(false);
                mCloudCompileFragment.refreshData(false);
            }

            @Override
            public void onLoginFailed(int code) {
            }
        });
    }

    public void refreshData() {
        if (mDraftFragment != null) {
            mDraftFragment.refreshData();
        }
    }

    /** Shows the cloud compile tab (after a draft was sent to cloud compile). */
    public void goToCompilingPage() {
        // Guards against a call made before initView has set the pager.
        if (mViewPager != null && mFragmentList.size() > TAB_CLOUD_COMPILE) {
            mViewPager.setCurrentItem(TAB_CLOUD_COMPILE);
            mCloudCompileFragment.goToCompilingPage();
        }
    }
}
