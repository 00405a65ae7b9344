/*
 * Hosts three paged draft lists behind a login check and drives a bottom action bar shared by them
 * for delete and download. initView registers with EventBus and sets visibility from the login
 * state. initData then builds the pager and registers a DataObserver that writes counts into the
 * labels of tabs 1 and 2, while the page at index 0 reports its own count through a listener.
 * Entering and leaving manager state reaches every page, but delete, download, refresh and
 * selection checks go only to the page the ViewPager is showing. onDestroyView must undo both
 * registrations.
 */
package com.veltatix.user.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltatix.base.adapter.CommonFragmentAdapter;
import com.veltatix.base.model.BaseFragment;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.draft.data.DraftData;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.user.CloudDraftManager;
import com.veltatix.user.R;
import com.veltatix.user.bean.CloudDraftData;
import com.veltatix.user.manager.observer.DataObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 草稿箱的主界面
 */
public class CloudDraftFragment extends BaseFragment {

    /**
     * Kept so onDestroyView can unregister the same observer instance from CloudDraftManager.
     */
    private DataObserver mDataObserver;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Created on the first showDeleteView call and reused after that; it stays null until then,
     * which switchDownloadState and closeDeleteView check.
     */
    private CloudBottomDeleteFragment mBottomDeleteView;
    /**
     * Index 0 holds CloudUploadFragment, 1 CloudUploadingFragment and 2 CloudDownloadFragment; the
     * tab relabelling in this class relies on the same indexes.
     */
    private List<BaseCloudUpDownloadFragment> mFragmentList = new ArrayList<>();
    private LinearLayout mBtnLogin;

    public static CloudDraftFragment create() {
        return new CloudDraftFragment();
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_draft_cloud_layout;
    }

    @Override
    protected void initView(View view) {
        // EventBus throws if the same subscriber registers twice, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mViewPager = view.findViewById(R.id.vp_pager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mBtnLogin = view.findViewById(R.id.btn_login);

        // Runs here because the three views it toggles were just looked up; calling it earlier
        // would hit null fields.
        changeViewStatus();
    }

    @Override
    protected void initData() {
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the Integer 1 on the default bus; onMessageEvent in this class does
                // nothing with it.
                EventBus.getDefault().post(1);
            }
        });

        // Must run before the observer below is registered, because that observer relabels tabs
        // that initViewPager creates; getTabAt returns null for a missing tab, and the null checks
        // absorb that.
        initViewPager();

        mDataObserver = new DataObserver() {
            @Override
            public void onDownloadDataChanged(List<CloudDraftData> downloadDataList) {
                TabLayout.Tab tab = mTabLayout.getTabAt(2);
                if (tab != null){
                    String tabStr = "下载中";
                    if (!CommonUtils.isEmpty(downloadDataList)){
                        // Appends the count directly, so a two-item list gives the base label
                        // followed by 2; an empty or null list leaves the bare label.
                        tabStr = tabStr + downloadDataList.size();
                    }
                    tab.setText(tabStr);
                }
            }

            @Override
            public void onUploadDataChanged(List<DraftData> draftDataList) {
                // Tab 1 pairs with the page at index 1, and tab 2 above with index 2.
                TabLayout.Tab tab = mTabLayout.getTabAt(1);
                if (tab != null){
                    String tabStr = "上传中";
                    if (!CommonUtils.isEmpty(draftDataList)){
                        tabStr = tabStr + draftDataList.size();
                    }
                    tab.setText(tabStr);
                }
            }
        };
        CloudDraftManager.getInstance().registerDataObserver(mDataObserver);

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Removes the same observer instance registered in initData, so callbacks stop writing to
        // this view's tabs once they are gone.
        CloudDraftManager.getInstance().unRegisterDataObserver(mDataObserver);
    }

    private void initViewPager() {
        String[] tabArray = getResources().getStringArray(R.array.tab_draft_up_download);
        //创建三个fragment并添加到集合
        CloudUploadFragment uploadFragment = CloudUploadFragment.create(new CloudUploadFragment.OnDataUpdateListener() {
            @Override
            public void onDataUpDate(int num) {
                // Tab 0 gets the total row count each time the uploaded page loads data.
                mTabLayout.getTabAt(0).setText("已上传" + num);
            }

            @Override
            public void onDataSelected() {
                // A selection change on the uploaded page recomputes whether the bottom bar offers
                // download.
                switchDownloadState();
            }
        });

        CloudUploadingFragment uploadingFragment = CloudUploadingFragment.create();
        CloudDownloadFragment downloadedFragment = CloudDownloadFragment.create();

        // A new view finds the pages its child fragment manager kept, so the list keeps them too.
        if (mFragmentList.isEmpty()) {
            mFragmentList.add(uploadFragment);
            mFragmentList.add(uploadingFragment);
            mFragmentList.add(downloadedFragment);
        }
        // A new adapter is built for each view over the same list, on the child fragment manager,
        // so the pages live and die with this fragment.
        CommonFragmentAdapter mAdapter = new CommonFragmentAdapter(getChildFragmentManager(), mFragmentList);

        mViewPager.setAdapter(mAdapter);
        //设置缓存页面的数量
        mViewPager.setOffscreenPageLimit(3);
        //添加页面改变事件监听器
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page switch changes which page's selection the bottom bar reflects, so the
                // download option is recomputed.
                switchDownloadState();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //将TabLayout和ViewPager进行关联，让两者联动起来
        mTabLayout.setupWithViewPager(mViewPager);

        //设置Tablayout的tab
        mTabLayout.removeAllTabs();
        // setupWithViewPager filled the tabs from adapter titles; they were cleared above and are
        // rebuilt with one tab per array entry, so the array needs its entries in page order.
        for (String tab : tabArray) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tab));
        }
    }

    /**
     * 外部调用刷新数据
     */
    public void refreshData(boolean autoRefresh) {
        // A null pager means initView has not run yet, so an early external call does nothing.
        if (mViewPager == null) {
            return;
        }
        int curIndex = mViewPager.getCurrentItem();
        // Only the visible page reloads; the other pages keep their data.
        if (CommonUtils.isIndexAvailable(curIndex, mFragmentList)) {
            mFragmentList.get(curIndex).refreshData(autoRefresh);
        }

        // Also rechecks login, so a call after sign-in shows the pager and hides the login button.
        changeViewStatus();
    }

    /**
     * 进入删除下载管理
     *
     * @param bottomLayoutId
     */
    public void goManagerState(int bottomLayoutId) {
        // Each bottom-bar action goes to the page visible when the user taps it, not the page
        // visible when manager state began.
        showDeleteView(bottomLayoutId, false, new CloudBottomDeleteFragment.OnEventListener() {
            @Override
            public void onDelete() {
                int curIndex = mViewPager.getCurrentItem();
                if (CommonUtils.isIndexAvailable(curIndex, mFragmentList)) {
                    mFragmentList.get(curIndex).onDelete();
                }
            }

            @Override
            public void onDownload() {
                int curIndex = mViewPager.getCurrentItem();
                if (CommonUtils.isIndexAvailable(curIndex, mFragmentList)) {
                    mFragmentList.get(curIndex).onDownload();
                }
            }

        });
        // Every page enters manager state, not just the visible one, so switching tabs keeps
        // selection mode.
        for (BaseCloudUpDownloadFragment downloadFragment : mFragmentList) {
            downloadFragment.goManagerState();
        }
    }

    /**
     * 退出删除下载管理
     *
     * @param bottomLayoutId
     */
    public void exitManagerState(int bottomLayoutId) {
        // Posts Integer 0 on the default bus before hiding the bottom bar and taking every page
        // out of manager state.
        EventBus.getDefault().post(0);
        closeDeleteView(bottomLayoutId);
        for (BaseCloudUpDownloadFragment downloadFragment : mFragmentList) {
            downloadFragment.exitManagerState();
        }
    }

    public void deleteDraft() {
        for (BaseCloudUpDownloadFragment downloadFragment : mFragmentList) {
            downloadFragment.deleteDraft();
        }
    }

    public void showDeleteView(int bottomLayoutId, boolean showDownload, CloudBottomDeleteFragment.OnEventListener listener) {
        if (getContext() == null) {
            return;
        }
        if (mBottomDeleteView == null) {
            // Only the first call's showDownload and listener are captured, and later calls reuse
            // this instance as built. After forwarding either action it calls exitManagerState, so
            // one tap both acts and closes the bar.
            mBottomDeleteView = CloudBottomDeleteFragment.create(showDownload, new CloudBottomDeleteFragment.OnEventListener() {
                @Override
                public void onDelete() {
                    if (listener != null) {
                        listener.onDelete();
                    }
                    exitManagerState(bottomLayoutId);
                }

                @Override
                public void onDownload() {
                    if (listener != null) {
                        listener.onDownload();
                    }
                    exitManagerState(bottomLayoutId);
                }
            });
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The container belongs to the host activity, not this fragment's view, so it is looked up
        // through the activity and made visible before the bar is placed in it.
        View bottomLayout = activity.findViewById(bottomLayoutId);
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(bottomLayout.getId(), mBottomDeleteView);
        // Lets the commit go through after state has been saved instead of throwing, at the cost
        // that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 切换删除还是删除并下载
     */
    protected void switchDownloadState() {
        // Does nothing until the bar has been added, since the page listeners can fire before
        // manager state is entered.
        if (mBottomDeleteView == null || !mBottomDeleteView.isAdded()) {
            return;
        }
        int curIndex = mViewPager.getCurrentItem();
        if (CommonUtils.isIndexAvailable(curIndex, mFragmentList)) {
            BaseCloudUpDownloadFragment fragment = mFragmentList.get(curIndex);
            // Passes whether the current page has any selected row, so the bar can toggle its
            // download action.
            mBottomDeleteView.switchDownload(fragment.hasSelectData());
        }
    }

    private void closeDeleteView(int bottomLayoutId) {
        if (mBottomDeleteView != null) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            View bottomLayout = activity.findViewById(bottomLayoutId);
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.GONE);
            }

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The bar is removed from the activity but kept in mBottomDeleteView, so the next
            // showDeleteView reuses it.
            transaction.remove(mBottomDeleteView);
            transaction.commitAllowingStateLoss();
        }
    }

    private void changeViewStatus() {
        IUserPlugin userPlugin = PluginManager.get().getUserPlugin();
        // A missing user plugin counts as logged out.
        if (userPlugin != null && userPlugin.isLogin()) {
            mViewPager.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps each hidden view's layout space.
            mBtnLogin.setVisibility(View.INVISIBLE);
        } else {
            mViewPager.setVisibility(View.INVISIBLE);
            mTabLayout.setVisibility(View.INVISIBLE);
            mBtnLogin.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Integer type) {
    }

}
