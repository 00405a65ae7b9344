/*
 * Gives fragments a fixed setup order and a load hook. The view is inflated from bindLayout,
 * initView and initData run in onViewCreated, and onLazyLoad runs from the first onResume that
 * follows. The mLoaded flag links the two callbacks, so a resume alone never loads twice.
 */
package com.veltatix.base.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment skeleton: inflates bindLayout(), then initView(view) and initData(); onLazyLoad runs
 * once, the first time the fragment is resumed (shown).
 */
public abstract class BaseFragment extends Fragment {
    private boolean mLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(bindLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resetting here means a recreated view, for example after coming back from the back
        // stack, loads again on its next resume.
        mLoaded = false;
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mLoaded) {
            mLoaded = true;
            onLazyLoad();
        }
    }

    protected abstract int bindLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void onLazyLoad();
}
