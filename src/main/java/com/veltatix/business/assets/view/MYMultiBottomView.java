/*
 * A bottom panel that pages through caller-supplied fragments under a sliding tab strip, with
 * optional caption input, delete and confirm controls, and forwards each user action to a
 * MultiBottomEventListener together with the current menu type. Every public show overload funnels
 * into the seven-argument show, which picks confirm-button placement and heights, then into the
 * private show that refills the shared fragment list, rebuilds the pager adapter and animates the
 * panel in. hide and detaching from the window undo that by removing each fragment from the
 * FragmentManager and clearing the adapter. setFragmentManager must be called before showing or
 * hiding with fragments, because both the adapter and fragment removal use it.
 */
package com.veltatix.business.assets.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.veltatix.base.adapter.CommonFragmentAdapter;
import com.veltatix.base.utils.KeyboardUtils;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.base.utils.SizeUtils;
import com.veltatix.base.view.MViewPager;
import com.veltatix.business.R;
import com.veltatix.third.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MYMultiBottomView extends LinearLayout {
    /**
     * Menu types are passed to show and echoed back in listener callbacks; of these, only
     * TYPE_MENU_EFFECT changes behaviour here, by lowering the offscreen page limit.
     */
    public static final int TYPE_MENU_WATER_MARK = 1;

    public static final int TYPE_MENU_STICKER = 2;

    public static final int TYPE_MENU_CAPTION = 3;

    public static final int TYPE_MENU_BEAUTY = 4;

    public static final int TYPE_MENU_TRANSITION = 5;

    public static final int TYPE_MENU_EFFECT = 7;

    public static final int TYPE_MENU_PROP = 8;

    public static final int TYPE_MENU_VOLUME_FADE = 9;
    private MViewPager mViewPager;
    private ImageView mIvConfirm;
    private SlidingTabLayout mTabLayout;
    /**
     * Created once and only cleared and refilled afterwards, so the list given to each adapter and
     * returned by getFragmentList is always this same instance.
     */
    private ArrayList<Fragment> mFragmentList;
    private OnViewStateListener mOnViewStateListener;
    private ImageView mIvDelete;
    /**
     * Null until setFragmentManager; the adapter and removeFragmentInternal both depend on it.
     */
    private FragmentManager mFragmentManager;
    /**
     * Stays 0 until the first show; the value sent with onConfirm, onErasure and
     * onFragmentSelected.
     */
    private int mType = 0;
    private MultiBottomEventListener mEventListener;
    private FrameLayout mFlBottomConfirm;
    private ImageView mIvBottomConfirm;
    private EditText mEtCaptionInput;
    private TextView mApplyToAll;
    private LinearLayout mLlTopMenu;
    private TextView mTvContent;
    /**
     * One-shot flag: setEditText clears it so the next afterTextChanged skips the listener, which
     * then sets it back; e.g. setEditText("abc") fires no onEditTextChange, but the user's next
     * keystroke does.
     */
    private boolean addCaption = true;

    public MYMultiBottomView(Context context) {
        this(context, null);
    }

    public MYMultiBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MYMultiBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_multi_bottom_view, this);
        mIvConfirm = view.findViewById(R.id.iv_confirm);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.viewPager);
        mIvDelete = view.findViewById(R.id.iv_delete);
        mFlBottomConfirm = view.findViewById(R.id.fl_bottom_confirm);
        mIvBottomConfirm = view.findViewById(R.id.iv_bottom_confirm);
        mEtCaptionInput = view.findViewById(R.id.et_caption_input);
        mApplyToAll = view.findViewById(R.id.tv_apply_to_all);
        mLlTopMenu = view.findViewById(R.id.ll_top_menu);
        mTvContent = view.findViewById(R.id.tv_content);
        // Default limit; each show resets it according to the menu type.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setScroll(true);
        mFragmentList = new ArrayList<>();
    }

    private void initListener() {
        // The listener is attached to this view, so v is this view and the ids match; touches
        // reaching the panel's own background are consumed instead of passing to views beneath.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == getId()) {
                    return true;
                }
                return false;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Posted, so getCurrentItem and mType are read when the runnable runs, not at the
                // moment of selection.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mEventListener != null) {
                            mEventListener.onFragmentSelected(getSelectedFragment(), mType);
                        }
                    }
                });
                // Leaving the first page hides the keyboard tied to the caption input.
                if (position > 0) {
                    KeyboardUtils.hideSoftInput(mEtCaptionInput);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both confirm buttons report onConfirm and then hide; displayConfirmView makes only one
        // of them visible in the layouts it sets up.
        mIvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onConfirm(mType);
                }
                hide();
            }
        });
        mIvBottomConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onConfirm(mType);
                }
                hide();
            }
        });
        // Unlike confirm, delete only reports and leaves the panel open.
        mIvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.onErasure(mType);
                }
            }
        });
        mApplyToAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null && mViewPager != null) {
                    // Passes the current page's fragment, which is null when the list is empty.
                    mEventListener.onApplyToAll(getFragment(mViewPager.getCurrentItem()));
                }
            }
        });
        mEtCaptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // hide makes the panel GONE before clearing the text, so that clearing reaches no
                // listener; text set while hidden is likewise not reported.
                if (isShow() && addCaption) {
                    if (mEventListener != null && s != null) {
                        mEventListener.onEditTextChange(s.toString());
                    }
                }
                addCaption = true;
            }
        });
    }

    /**
     * With null or empty titles no adapter is set, so the pager keeps its previous adapter (none
     * after hide) and the new fragments are not shown.
     */
    private void initTabLayout(String[] titles) {
        if (titles == null || titles.length == 0) {
            return;
        }
        mViewPager.setAdapter(new CommonFragmentAdapter(mFragmentManager, mFragmentList,
                Arrays.asList(titles)));
        mTabLayout.setViewPager(mViewPager);
    }

    private void setSelectItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    public ArrayList<Fragment> getFragmentList() {
        return mFragmentList;
    }

    public void setViewPagerOffscreenPageLimit(int limit) {
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(limit);
        }
    }

    /**
     * Both values are pixels: the first sets the top menu container's height, the second the
     * pager's; the casts assume both sit in a LinearLayout.
     */
    private void changeViewHeight(int menuTop, int viewUp) {
        LinearLayout.LayoutParams layoutParams1 = (LayoutParams) mLlTopMenu.getLayoutParams();
        layoutParams1.height = menuTop;
        mLlTopMenu.setLayoutParams(layoutParams1);
        LinearLayout.LayoutParams layoutParams2 = (LayoutParams) mViewPager.getLayoutParams();
        layoutParams2.height = viewUp;
        mViewPager.setLayoutParams(layoutParams2);
    }

    /**
     * Three layouts: caption mode keeps the top confirm and leaves heights unchanged, ignoring
     * justContent; justContent uses the bottom confirm with 200dp menu and 162dp pager; otherwise
     * the top confirm with 261dp and 217dp.
     */
    private void displayConfirmView(boolean showEditText, boolean justContent) {
        if (!showEditText) {
            if (justContent) {
                mFlBottomConfirm.setVisibility(VISIBLE);
                mIvConfirm.setVisibility(GONE);
                changeViewHeight(SizeUtils.dp2px(200), SizeUtils.dp2px(162));
            } else {
                mFlBottomConfirm.setVisibility(GONE);
                mIvConfirm.setVisibility(VISIBLE);
                //隐藏EditText，确定按钮在TabLayout同一行
                changeViewHeight(SizeUtils.dp2px(261), SizeUtils.dp2px(217));
            }
        } else {
            mFlBottomConfirm.setVisibility(GONE);
            mIvConfirm.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears and refills the shared list rather than replacing it, then builds a fresh adapter
     * over it before selecting the page.
     */
    private void show(String[] titles, List<Fragment> fragmentList, int selectPosition) {
        if (mFragmentList.size() != 0) {
            mFragmentList.clear();
        }
        LogUtils.d("show,size=" + fragmentList.size());
        mFragmentList.addAll(fragmentList);
        initTabLayout(titles);
        setSelectItem(selectPosition);
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_enter));
        setVisibility(VISIBLE);
        if (mOnViewStateListener != null) {
            mOnViewStateListener.onShow();
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * mType is stored before the private show so the onFragmentSelected posted on page change
     * carries the new type.
     */
    public void show(String[] titles, List<Fragment> fragmentList, int selectPosition, int menuType, boolean showEditText, boolean justContent, boolean showDelete) {
        displayConfirmView(showEditText, justContent);
        mEtCaptionInput.setVisibility(showEditText ? VISIBLE : GONE);
        if (showEditText) {
            KeyboardUtils.showSoftInput(mEtCaptionInput, 1);
        }
        mIvDelete.setVisibility(showDelete ? VISIBLE : GONE);
        mType = menuType;
        // The effect menu gets limit 0 while every other type gets 5, so switching menus changes
        // how many neighbouring pages the pager keeps.
        if (menuType == TYPE_MENU_EFFECT) {
            setViewPagerOffscreenPageLimit(0);
        } else {
            setViewPagerOffscreenPageLimit(5);
        }
        show(titles, fragmentList, selectPosition);
    }

    public void show(String[] titles, List<Fragment> fragmentList, int selectPosition, int menuType, boolean showEditText, boolean justContent, boolean showDelete, int[] viewHeight) {
        show(titles, fragmentList, selectPosition, menuType, showEditText, justContent, showDelete);
        // viewHeight is {pager, menu} in dp and is applied after the layout chosen above, so it
        // overrides those heights; e.g. {180, 220} gives a 220dp menu and a 180dp pager, while a
        // wrong length or any non-positive entry is ignored.
        if (viewHeight != null && viewHeight.length == 2 && viewHeight[0] > 0 && viewHeight[1] > 0) {
            changeViewHeight(SizeUtils.dp2px(viewHeight[1]), SizeUtils.dp2px(viewHeight[0]));
        }
    }

    public void show(String[] titles, List<Fragment> fragmentList, int selectPosition, int menuType, String editText, int keyboardHeight) {
        // Caption mode leaves heights untouched, so the keyboard-based heights set here stay; with
        // keyboardHeight 0 or less the previous heights remain.
        if (keyboardHeight > 0) {
            setKeyboardHeight(keyboardHeight);
        }
        // Setting text before show puts the cursor at its end; if the panel is still hidden, the
        // change is not reported to the listener.
        if (!TextUtils.isEmpty(editText)) {
            mEtCaptionInput.setText(editText);
            mEtCaptionInput.setSelection(mEtCaptionInput.getText().length());
        }
        show(titles, fragmentList, selectPosition, menuType, true, false, false);
    }

    public void showDefault(String[] titles, List<Fragment> fragmentList, int selectPosition, int menuType) {
        show(titles, fragmentList, selectPosition, menuType, false, false, false);
    }

    public void showWidthSize(String[] titles, List<Fragment> fragmentList, int selectPosition, int menuType, int[] viewHeight) {
        show(titles, fragmentList, selectPosition, menuType, false, false, false, viewHeight);
    }

    public void show(String[] titles, List<Fragment> fragmentList, int selectPosition, int menuType, boolean showDelete) {
        show(titles, fragmentList, selectPosition, menuType, false, false, showDelete);
    }

    public void showNoConfirm(String[] titles, List<Fragment> fragmentList, int selectPosition, int menuType, boolean showDelete) {
        // The bottom confirm is already GONE (justContent is false), so hiding the top one leaves
        // no confirm button.
        show(titles, fragmentList, selectPosition, menuType, false, false, showDelete);
        mIvConfirm.setVisibility(GONE);
    }

    public void showNoConfirm(String[] titles, List<Fragment> fragmentList, int selectPosition, int menuType) {
        show(titles, fragmentList, selectPosition, menuType, false);
        mIvConfirm.setVisibility(GONE);
    }

    public void setKeyboardHeight(int keyboardHeight) {
        // Clamps to at least 250dp; the pager gets the keyboard height and the menu 94dp more,
        // e.g. 600px at density 2 stays 600 (minimum 500) and the menu becomes 788px.
        int minKeyboardHeight = SizeUtils.dp2px(250f);
        if (keyboardHeight < minKeyboardHeight) {
            keyboardHeight = minKeyboardHeight;
        }
        int menuHeight = SizeUtils.dp2px(94f);
        changeViewHeight(keyboardHeight + menuHeight, keyboardHeight);
    }

    public void hide() {
        // Returning early when not visible keeps repeated calls from removing fragments or
        // notifying onHide twice.
        if (!isShow()) {
            return;
        }
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_exit));
        this.setVisibility(GONE);
        if (mEtCaptionInput != null) {
            KeyboardUtils.hideSoftInput(mEtCaptionInput);
            mEtCaptionInput.setText("");
        }
        // 移除mFragmentList集合中的fragment
        for (int i = 0; i < mFragmentList.size(); i++) {
            // commitNowAllowingStateLoss removes each fragment synchronously, so all are gone
            // before the list is cleared and the adapter dropped.
            removeFragmentInternal(mFragmentList.get(i));
        }
        mFragmentList.clear();
        mViewPager.setAdapter(null);

        if (mOnViewStateListener != null) {
            mOnViewStateListener.onHide();
        }
    }

    public boolean isShow() {
        return this.getVisibility() == VISIBLE;
    }

    public int getType() {
        return mType;
    }

    /**
     * 移除fragment
     */
    private void removeFragmentInternal(Fragment fragment) {
        // Throws if setFragmentManager was never called.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commitNowAllowingStateLoss();
    }

    public void setEditText(String text) {
        // Suppresses the listener for the change setText is about to cause; see addCaption.
        addCaption = false;
        mEtCaptionInput.setText(text);
        mEtCaptionInput.setSelection(mEtCaptionInput.getText().length());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Same teardown as hide but without the animation or onHide, and skipped when no fragments
        // are held.
        super.onDetachedFromWindow();
        // 移除mFragmentList集合中的fragment
        if (mFragmentList != null && mFragmentList.size() > 0) {
            for (int i = 0; i < mFragmentList.size(); i++) {
                removeFragmentInternal(mFragmentList.get(i));
            }
            mFragmentList.clear();
            mViewPager.setAdapter(null);
        }
    }

    public Fragment getSelectedFragment() {
        return getFragment(mViewPager.getCurrentItem());
    }

    public Fragment getFragment(int position) {
        // Out-of-range positions, including -1 or any index on an empty list, return null instead
        // of throwing.
        if (mFragmentList != null && position >= 0 && position < mFragmentList.size()) {
            return mFragmentList.get(position);
        }
        return null;
    }

    public void setMultiBottomEventListener(MultiBottomEventListener listener) {
        this.mEventListener = listener;
    }

    public void setOnViewStateListener(OnViewStateListener onViewStateListener) {
        this.mOnViewStateListener = onViewStateListener;
    }

    public interface OnViewStateListener {
        void onShow();

        void onHide();
    }

    public interface MultiBottomEventListener {
        void onEditTextChange(String text);

        void onConfirm(int type);

        void onErasure(int type);

        void onFragmentSelected(Fragment selectedFragment, int type);

        void onApplyToAll(Fragment currentFragment);
    }
}
