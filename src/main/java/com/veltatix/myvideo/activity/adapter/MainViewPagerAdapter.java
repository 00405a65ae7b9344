/*
 * A ViewPager adapter over a fixed list of fragments that runs its own add, attach and detach
 * logic. instantiateItem, destroyItem and setPrimaryItem all queue work on one shared
 * FragmentTransaction, and finishUpdate commits it. Only the current page may reach RESUMED; every
 * other page is capped at STARTED. setReplace(true) starts a one-shot replace mode for
 * OnReplaceable fragments. In that mode getItemPosition returns POSITION_NONE, destroyItem removes
 * the fragment instead of detaching it, and instantiateItem adds the list's fragment instead of
 * reattaching the old one. The flag clears after the first replaceable fragment is instantiated.
 * saveState returns null, so restoring pages relies on the fragment manager's tags.
 */
package com.veltatix.myvideo.activity.adapter;

import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.veltatix.myvideo.interfaces.OnReplaceable;

import java.util.List;

/**
 * ViewPager + Fragment 的适配器
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem hands out these exact instances, so each position always maps to the same Fragment
     * object.
     */
    private List<Fragment> mList;
    private FragmentManager mFragmentManager;
    /**
     * Set by setReplace and cleared inside instantiateItem once a replaceable fragment has been
     * built.
     */
    private boolean isReplace = false;

    public void setReplace(boolean replace) {
        isReplace = replace;
    }
    private boolean isFragmentReplaceable(Object object) {
        return isReplace && object instanceof OnReplaceable;
    }


    /**
     * Created lazily by whichever callback needs it first, then committed and set back to null in
     * finishUpdate.
     */
    private FragmentTransaction mFragmentTransaction = null;
    private Fragment mCurrentPrimaryItem = null;
    /**
     * Matches the behaviour constant passed to super; every STARTED/RESUMED versus
     * user-visible-hint branch in this class reads it.
     */
    int mBehavior = FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT;
    public MainViewPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mList = list;
        this.mFragmentManager=fm;
    }

    @Override
    public Fragment getItem(int position) {
        //得到相应位置的 Fragment
        return mList.get(position);
    }


    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;
        if (mFragmentTransaction == null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
        }

        // Produces a tag such as "android:switcher:42:1" for container 42 at item id 1. The same
        // tag was used when the fragment was first added.
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment existingFragment  = mFragmentManager.findFragmentByTag(name);
        // A fragment the manager still holds under that tag is reattached, unless replace mode
        // applies to it; otherwise the list's fragment is added under the tag.
        if (existingFragment != null && !isFragmentReplaceable(existingFragment)) {
            fragment = existingFragment;
            mFragmentTransaction.attach(existingFragment);
        } else {
            fragment = getItem(position);
            mFragmentTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // A page that is not the primary one starts with its menu hidden and cannot go past
        // STARTED until setPrimaryItem promotes it.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            if (mBehavior == FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
                fragment.setUserVisibleHint(false);
            } else {
                mFragmentTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
            }
        }
        // Clearing the flag here makes replacement happen once, so later getItemPosition calls
        // return POSITION_UNCHANGED again.
        if (isFragmentReplaceable(fragment)) {
            isReplace = false;
            Log.e("MainViewPagerAdapter", "instantiateItem....isReplace = false");
        }
        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Return a unique identifier for the item at the given position.
     *
     * <p>The default implementation returns the given position.</p>
     *
     * @param position Position within this adapter
     * @return Unique identifier for the item at position
     */
    public long getCurrentItemId(int position) {
        return position;
    }
    private static String makeFragmentName(int viewId, long id) {
        // instantiateItem also looks fragments up by this tag, so both places must build the tag
        // the same way.
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mFragmentTransaction == null){
            mFragmentTransaction = mFragmentManager.beginTransaction();
            setFragmentChangeAnimation(mFragmentTransaction);
        }
        // In replace mode the fragment is removed, so the next instantiateItem finds no tag and
        // adds a new instance. Otherwise detach keeps it in the manager for a later attach.
        if(isFragmentReplaceable(object)){
            mFragmentTransaction.remove(fragment);
            Log.e("MainViewPagerAdapter", "destroyItem....remove" +object);
        }else {
            mFragmentTransaction.detach(fragment);
            Log.e("MainViewPagerAdapter", "destroyItem....detach" );
            if (fragment == mCurrentPrimaryItem) {
                mCurrentPrimaryItem = null;
            }
        }
    }

    private void setFragmentChangeAnimation(FragmentTransaction transaction) {
    }

    @CallSuper
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // On a page change the old primary drops to STARTED and the new one rises to RESUMED, both
        // in the same pending transaction.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                if (mBehavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    if (mFragmentTransaction == null) {
                        mFragmentTransaction = mFragmentManager.beginTransaction();
                    }
                    mFragmentTransaction.setMaxLifecycle(mCurrentPrimaryItem, Lifecycle.State.STARTED);
                } else {
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (mBehavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                if (mFragmentTransaction == null) {
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                }
                mFragmentTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @CallSuper
    @Override
    public void finishUpdate(ViewGroup container) {
        if (mFragmentTransaction != null) {
            Log.e("MainViewPagerAdapter","finishUpdate....commitAllowingStateLoss");
            // commitAllowingStateLoss lets the commit run even after the host has saved its state;
            // such a commit can be lost if that state is later restored.
            mFragmentTransaction.commitAllowingStateLoss();
            mFragmentTransaction = null;
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild this page on notifyDataSetChanged,
        // which triggers the remove-and-add path.
        if (isFragmentReplaceable(object)) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

}
