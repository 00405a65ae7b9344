/*
 * Builds a tabbed plug-in picker with one tab and one `PlugsFragment` per kind returned by
 * `AtomicFxBridge.getPlugKindList`. Each fragment lists the plugs loaded from its kind's
 * `effectListPath`. Choosing a plug posts it through `MessageEvent` with code 1107 and closes the
 * screen. Two listeners keep tab selection and pager position in step, and swap each custom tab
 * title between the selected and unselected backgrounds. The activity registers with EventBus in
 * `initData` and unregisters in `onDestroy`.
 */
package com.veltatix.myvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltatix.base.adapter.CommonFragmentAdapter;
import com.veltatix.base.model.BaseMvpActivity;
import com.veltatix.base.view.CustomViewPager;
import com.veltatix.engine.bean.Plug;
import com.veltatix.engine.bean.PlugKind;
import com.veltatix.engine.bean.bridges.AtomicFxBridge;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.activity.iview.PlugsView;
import com.veltatix.myvideo.activity.presenter.PlugsPresenter;
import com.veltatix.myvideo.event.MessageEvent;
import com.veltatix.myvideo.fragment.PlugsFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AtomicActivity extends BaseMvpActivity<PlugsPresenter> implements PlugsView {

    private TabLayout mTabLayout;
    private CustomViewPager mViewPager;

    @Override
    protected int bindLayout() {
        return R.layout.activity_plugs;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> {
            onBackPressed();
        });
        List<Fragment> fragments = new ArrayList<>();

        // Index i ties together tab position, fragment index and pager page, so all three stay in
        // the same order.
        List<PlugKind> plugKindList = AtomicFxBridge.getPlugKindList();
        for (int i = 0; i < plugKindList.size(); i++) {
            PlugKind plugKind = plugKindList.get(i);
            View tabView = View.inflate(this, R.layout.custon_title_plug_activity, null);
            TextView tvTitle = tabView.findViewById(R.id.tv_title);
            // The first tab added becomes selected before the selection listener exists. Its
            // highlight is therefore set by hand here.
            if (i == 0) {
                tvTitle.setBackgroundResource(R.drawable.bg_title_plug_selected);
            }
            tvTitle.setText(plugKindList.get(i).getName());
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(tabView);
            mTabLayout.addTab(tab);

            // Every kind's plug list is loaded up front, while the view is being built.
            List<Plug> plugList = AtomicFxBridge.getPlugList(plugKind.effectListPath);
            fragments.add(PlugsFragment.create(plugList, plug -> {
                // 将选中的插件发送给订阅方
                MessageEvent.sendEvent(plug, 1107);
                // The picker closes right after posting, so each visit delivers one selection.
                finish();
            }));
        }
        CommonFragmentAdapter commonFragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(commonFragmentAdapter);

        // Listeners are attached after all tabs exist, so adding tabs fires none of the handlers
        // below.
        initListener();
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving the pager fires `onPageSelected`, which reselects this same tab. That
                // lands in the empty `onTabReselected`, so the two listeners do not loop.
                mViewPager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvTitle = customView.findViewById(R.id.tv_title);
                    if (tvTitle != null) {
                        tvTitle.setBackgroundResource(R.drawable.bg_title_plug_selected);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    TextView tvTitle = customView.findViewById(R.id.tv_title);
                    if (tvTitle != null) {
                        // Restores the plain background, so only one title looks selected at a
                        // time.
                        tvTitle.setBackgroundResource(R.drawable.bg_title_plug);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab, which in turn runs `onTabSelected` to update
                // the highlight.
                mTabLayout.selectTab(mTabLayout.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }
}
