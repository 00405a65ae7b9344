/*
 * setViewPager builds one TextView per page and registers this strip as the pager's page listener.
 * From then on, onPageSelected stores the page in mCurrentTab, recolours the tabs and scrolls to
 * the tab, and onDraw underlines that tab. Tab taps go the other way, through setCurrentItem,
 * which fires onPageSelected in turn. The underline jumps when a page is selected, because the
 * swipe steps in between are ignored.
 */
package com.veltatix.third.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranero.yijianji.R;

/**
 * A scrolling strip of tabs bound to a ViewPager: one tab per page titled with the adapter's page
 * title, a tap on a tab turns to its page, and the current page's tab is highlighted and
 * underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private int mCurrentTab;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw otherwise, and the underline would never show.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(getResources().getColor(R.color.third_accent));
    }

    /**
     * Makes one tab for each page of the pager's adapter, which must be set already.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or its adapter is null");
        }
        mViewPager = viewPager;
        // Removed first so that calling this again does not register the strip twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        // Tabs of a previous pager are dropped, so the children always match the current adapter.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = getResources().getDimensionPixelSize(R.dimen.third_tab_padding);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A page without a title gets an empty tab that can still be tapped.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.third_tab_text_size));
            // Each listener keeps its own page index from the copy made in the loop.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mCurrentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection();
        View tab = mTabsContainer.getChildAt(position);
        // Example: a tab at x 300 that is 100 px wide, in a 400 px strip, scrolls to 150, so the
        // tab sits at 150 to 250 on screen; smoothScrollTo clamps this to the scroll range, so
        // tabs at the edges stop at the ends.
        if (tab != null) {
            // keeps the current tab in sight, centred when the strip can scroll
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabSelection() {
        int selected = getResources().getColor(R.color.third_text_light);
        int unselected = getResources().getColor(R.color.third_text_dim);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // The selected state is also set, so state-list drawables or colours in the tabs can
            // follow it.
            tab.setSelected(i == mCurrentTab);
            tab.setTextColor(i == mCurrentTab ? selected : unselected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any tabs exist, or past the last one, there is no child and nothing is drawn.
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        int height = getResources().getDimensionPixelSize(R.dimen.third_tab_indicator_height);
        int bottom = getHeight() - getPaddingBottom();
        // Tab bounds are inside the container, so the container's left is added; this canvas
        // follows the scroll, so the underline moves with the tabs.
        canvas.drawRect(mTabsContainer.getLeft() + tab.getLeft(), bottom - height,
                mTabsContainer.getLeft() + tab.getRight(), bottom, mIndicatorPaint);
    }
}
