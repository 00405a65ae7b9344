/*
 * Hosts bottom panels as either child views or fragments placed in this container's own id. Views
 * can be shown singly with showView, tracked in mShowView, or stacked with showPushView, where
 * only the top stays visible. Fragments can be shown singly, replaced, or stacked the same way
 * through one FragmentManager. setFragmentManager must be called before any fragment method, since
 * each begins a transaction on that manager. Each dismiss path hides the container and tells views
 * that implement IBottomView through their listener's onDismiss(false).
 */
package com.veltatix.myvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltatix.base.model.IBaseView;
import com.veltatix.base.model.NvsError;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.view.interf.IBottomFragment;
import com.veltatix.myvideo.view.interf.IBottomView;

import java.util.ArrayDeque;

/**
 * 底部控件容器
 */
public class BottomContainer extends FrameLayout implements IBaseView {

    /**
     * Head of the deque is the top view; pushed views below the top stay attached as children but
     * are set to GONE.
     */
    private final ArrayDeque<View> mViewStack = new ArrayDeque<>();
    /**
     * Head is the top fragment; fragments below it are hidden, not removed, so they keep their
     * state until popped.
     */
    private final ArrayDeque<Fragment> mFragmentStack = new ArrayDeque<>();
    /**
     * Fragment shown through showFragment or showReplaceFragment; it is tracked separately from
     * mFragmentStack and is what dismissFragment removes.
     */
    private Fragment mShowFragment;
    private FragmentManager mFragmentManager;

    public BottomContainer(Context context) {
        this(context, null);
    }

    public BottomContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BottomContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The listener is attached to this container, so the id comparison holds and every touch
        // reaching the container itself is consumed instead of falling through to views behind it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return v.getId() == BottomContainer.this.getId();
            }
        });
    }

    /**
     * 设置fragmentManager,切换fragment需要
     * @param fragmentManager fragment管理器
     * */
    public void setFragmentManager(FragmentManager fragmentManager){
        mFragmentManager = fragmentManager;
    }

    /**
     * 显示子view
     *
     * @param view 子view
     */
    public void showPushView(View view) {
        // The current top is hidden and reported as dismissed but kept in the stack, so
        // dismissPopView can show it again.
        if (!mViewStack.isEmpty()) {
            View last = mViewStack.getFirst();
            if (last != null) {
                checkNotify(last);
                last.setVisibility(GONE);
            }
        }
        show(true);
        addView(view);
        mViewStack.push(view);
    }

    public void dismissPopView() {
        if (mViewStack.isEmpty()) {
            dismissView();
        } else {
            // The new top is made visible again after the pop, but its listener is not called on
            // re-show.
            View view = mViewStack.pop();
            removeView(view);
            checkNotify(view);
            // Popping the last view closes the whole container with the exit animation, as does
            // popping from an empty stack.
            if (mViewStack.isEmpty()) {
                dismissView();
            } else {
                View last = mViewStack.getFirst();
                if (last != null) {
                    last.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Single view shown by showView; it is never pushed onto mViewStack, so getShowView prefers it
     * over the stack top.
     */
    private View mShowView;

    public void showView(View view) {
        showView(view, true);
    }

    /**
     * The flag only chooses whether the enter animation plays; the container is made visible
     * either way.
     */
    public void showView(View view, boolean show) {
        show(show);
        mShowView = view;
        addView(view);
    }

    private void show(boolean animation) {
        if (animation) {
            Animation pushDownIn = AnimationUtils.loadAnimation(getContext(), R.anim.view_enter);
            setAnimation(pushDownIn);
        }
        setVisibility(VISIBLE);
    }

    public void dismissView() {
        dismissView(true);
    }

    public void dismissView(boolean anim) {
        if (anim) {
            Animation pushDownOut = AnimationUtils.loadAnimation(getContext(), R.anim.view_exit);
            setAnimation(pushDownOut);
        }
        // INVISIBLE rather than GONE keeps the container's layout space while it is empty.
        setVisibility(INVISIBLE);
        removeAllViews();
        // Every view still tracked is notified: with mShowView set and two stacked views,
        // onDismiss(false) runs three times; stacked views get removeView again after
        // removeAllViews, which finds nothing left to detach.
        checkNotify(mShowView);
        //清空视图栈
        while (!mViewStack.isEmpty()) {
            mShowView = mViewStack.pop();
            if (mShowView != null) {
                checkNotify(mShowView);
                removeView(mShowView);
            }
        }
        mShowView = null;
    }

    /**
     * 通知底部view已消失
     *
     * @param view 底部view
     */
    private void checkNotify(View view) {
        if (view instanceof IBottomView) {
            ((IBottomView) view).getListener().onDismiss(false);
        }
    }

    private void checkNotify(Fragment fragment) {
        if (fragment instanceof IBottomView) {
            ((IBottomFragment) fragment).getListener().onDismiss(false);
        }
    }

    /**
     * 获取show的view
     */
    public View getShowView() {
        if (mShowView != null) {
            return mShowView;
        }
        if (mViewStack.isEmpty()) {
            return null;
        }
        return mViewStack.getFirst();
    }

    /**
     * 退出输出下方所有内容
     */
    public void dismissAll() {
        if (mShowFragment != null) {
            dismissFragment();
        }
        removeAllFragment();
        if (mShowView != null) {
            dismissView();
        }
        // Unlike dismissView, this loop clears any remaining stacked views without notifying their
        // listeners.
        while (!mViewStack.isEmpty()) {
            mShowView = mViewStack.pop();
            if (mShowView != null) {
                removeView(mShowView);
            }
        }
        mShowView = null;
    }

    private void removeAllFragment() {
        if (!mFragmentStack.isEmpty()) {
            // All stacked fragments are removed in one transaction; afterwards mShowFragment holds
            // the last one popped, the bottom of the stack.
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            while (!mFragmentStack.isEmpty()) {
                mShowFragment = mFragmentStack.pop();
                if (mShowFragment != null) {
                    transaction.remove(mShowFragment);
                }
            }
            // commitAllowingStateLoss lets the commit go through even after the host has saved its
            // state, at the cost of the change not being kept if that state is restored.
            transaction.commitAllowingStateLoss();
        }

    }

    /**
     * 切换fragment
     * @param fragment 要显示的fragment
     * */
    public void showReplaceFragment(Fragment fragment) {
        setVisibility(VISIBLE);
        mShowFragment = fragment;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // replace removes every fragment currently added to this container before adding the new
        // one; the new fragment is not pushed on mFragmentStack.
        transaction.replace(getId(), fragment);
        transaction.show(mShowFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Commits the caller's transaction, so hide or remove operations queued before this call take
     * effect together with the show.
     */
    private void showFragment(Fragment fragment, FragmentTransaction transaction) {
        setVisibility(VISIBLE);
        if (!fragment.isAdded()) {
            transaction.add(getId(), fragment);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示单个fragment
     * @param fragment 要显示的fragment
     * */
    public void showFragment(Fragment fragment) {
        mShowFragment = fragment;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        showFragment(mShowFragment, transaction);
    }

    /**
     * 退出，fragment会被删除，与view显隐藏逻辑不一样
     */
    public void dismissFragment() {
        setVisibility(INVISIBLE);
        if (mShowFragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.remove(mShowFragment);
            transaction.commitAllowingStateLoss();
        }
        mShowFragment = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onShowDialog() {

    }

    @Override
    public void onDismissDialog() {

    }

    @Override
    public void onError(NvsError error) {

    }

    /**
     * The previous top is hidden in the same transaction that adds the new one; mShowFragment is
     * not updated here, so getShowFragment still returns it when set.
     */
    public void showPushFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!mFragmentStack.isEmpty()) {
            Fragment last = mFragmentStack.getFirst();
            if (last != null) {
                transaction.hide(last);
            }
        }
        showFragment(fragment, transaction);
        mFragmentStack.push(fragment);
    }

    public void dismissPopFragment() {
        if (mFragmentStack.isEmpty()) {
            dismissFragment();
        } else {
            Fragment fragment = mFragmentStack.pop();
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.remove(fragment);
            if (mFragmentStack.isEmpty()) {
                // The removal is committed first, then dismissFragment hides the container and
                // removes mShowFragment in a second transaction.
                transaction.commitAllowingStateLoss();
                dismissFragment();
            } else {
                // Reusing the transaction removes the popped fragment and shows the new top in one
                // commit.
                fragment = mFragmentStack.getFirst();
                showFragment(fragment, transaction);
            }
        }
    }

    /**
     * 获取show的fragment
     */
    public Fragment getShowFragment() {
        if (mShowFragment != null) {
            return mShowFragment;
        }
        if (mFragmentStack.isEmpty()) {
            return null;
        }
        return mFragmentStack.getFirst();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Fragments are removed when the container leaves the window, so none stay attached to the
        // manager without their host view.
        if (mShowFragment != null) {
            dismissFragment();
        }
        removeAllFragment();
    }
}
