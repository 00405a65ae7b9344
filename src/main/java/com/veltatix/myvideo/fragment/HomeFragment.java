/*
 * Builds the home tab's view: the create button posts CreateEvent, and the user plugin's editing
 * fragment is placed in fl_home_editing as a child fragment. That fragment is fetched once and
 * kept in the field, so a new view reuses it. refreshFragmentData forwards to it when it is a
 * UserEditingFragment.
 */
package com.veltatix.myvideo.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.veltatix.base.model.BaseFragment;
import com.veltatix.base.utils.Utils;
import com.veltatix.libplugin.PluginManager;
import com.veltatix.libplugin.user.IUserPlugin;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.event.CreateEvent;
import com.veltatix.myvideo.fragment.iview.HomeView;
import com.veltatix.user.view.fragment.UserEditingFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The home tab: the "create" button (CreateEvent, which MainActivity turns into the media
 * picker) over the user plugin's editing fragment (UserEditingFragment), whose first tab lists the
 * local drafts; none without the plugin.
 */
public class HomeFragment extends BaseFragment implements HomeView {
    /** The editing fragment (drafts, cloud drafts, cloud compile) that MainActivity hands back to the user plugin. */
    public Fragment mEditingFragment;

    public static HomeFragment create(Bundle args) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_home_create).setOnClickListener(v -> {
            // Taps that Utils.isFastClick flags post nothing.
            if (!Utils.isFastClick()) {
                EventBus.getDefault().post(new CreateEvent());
            }
        });
        IUserPlugin plugin = PluginManager.get().getUserPlugin();
        // Only asked for when none is held; without a plugin the area stays empty.
        if (mEditingFragment == null && plugin != null) {
            mEditingFragment = plugin.getEditingFragment(0);
        }
        // The isAdded check keeps an already attached fragment from being placed again.
        if (mEditingFragment != null && !mEditingFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_home_editing, mEditingFragment).commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onLazyLoad() {
    }

    /** Reads the drafts again (after permissions are granted or a login); nothing before the tab is shown. */
    public void refreshFragmentData() {
        // A null field or another fragment type makes this do nothing.
        if (mEditingFragment instanceof UserEditingFragment) {
            ((UserEditingFragment) mEditingFragment).refreshData();
        }
    }
}
