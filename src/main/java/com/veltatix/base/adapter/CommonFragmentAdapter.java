/*
 * ViewPager adapter that serves pages from a caller-supplied fragment list with optional tab
 * titles. The fragment manager keeps fragments it has already created, so list changes do not
 * rebuild pages already shown.
 */
package com.veltatix.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> mFragmentList;
    private List<String> mTabTitles;

    public CommonFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    public CommonFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<String> tabTitles) {
        super(fm);
        mFragmentList = fragmentList;
        mTabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so no page is ever requested in that case.
        if (mFragmentList == null) {
            return 0;
        }
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional and give null labels when absent; when present, the list must be at
        // least as long as the fragment list, or get throws.
        if (mTabTitles == null) {
            return null;
        }
        return mTabTitles.get(position);
    }

}
