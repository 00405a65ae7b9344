/*
 * ViewPager adapter like CommonFragmentAdapter but built on the state-saving base, reporting every
 * page as changed so that each notifyDataSetChanged rebuilds all pages from the current fragment
 * list.
 */
package com.veltatix.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 使用 FragmentStatePagerAdapter 实现多个子页面的每次刷新
 */
public class CommonFragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<? extends Fragment> mFragmentList;
    private List<String> mTabTitles;

    public CommonFragmentStateAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    public CommonFragmentStateAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<String> tabTitles) {
        super(fm);
        mFragmentList = fragmentList;
        mTabTitles = tabTitles;
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, e.g.
     * after list entries are swapped, at the cost of rebuilding unchanged pages too.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        if (mFragmentList == null) {
            return 0;
        }
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, tabs get null labels; otherwise titles are indexed by page position, the
        // same way as the fragments.
        if (mTabTitles == null) {
            return null;
        }
        return mTabTitles.get(position);
    }
}
