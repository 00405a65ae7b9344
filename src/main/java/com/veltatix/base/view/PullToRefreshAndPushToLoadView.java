/*
 * Wraps SmartRefreshLayout with a plain centred text label as both header and footer, and folds
 * its two callbacks into one two-method listener. A pull-down gesture reaches the listener as
 * onRefresh and a push-up at the end as onLoadMore. setCanRefresh and setCanLoadMore pass straight
 * to the layout's own enable switches.
 */
package com.veltatix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.veltatix.base.R;

/**
 * A list container: pulling down refreshes, pushing up at the end loads more; each is reported
 * to one listener and either can be switched off.
 */
public class PullToRefreshAndPushToLoadView extends SmartRefreshLayout {

    public PullToRefreshAndPushToLoadView(Context context) {
        this(context, null);
    }

    public PullToRefreshAndPushToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both labels are built in the constructor, so every instance, made from code or from XML,
        // shows the same text while refreshing and while loading more.
        setRefreshHeader(new RefreshHeaderWrapper(label(context, R.string.base_refreshing)));
        setRefreshFooter(new RefreshFooterWrapper(label(context, R.string.base_loading_more)));
    }

    private static TextView label(Context context, int textId) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // 12dp turned into pixels by the screen density: at density 3.0 the padding is 36 px above
        // and below the text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setText(textId);
        return label;
    }

    public void setOnRefreshAndLoadMoreListener(PullToRefreshAndPushToLoadMoreListener listener) {
        // The lambdas drop the layout argument and call the listener; calling this again replaces
        // both callbacks with ones for the new listener.
        setOnRefreshListener(layout -> listener.onRefresh());
        setOnLoadMoreListener(layout -> listener.onLoadMore());
    }

    public void setCanRefresh(boolean canRefresh) {
        setEnableRefresh(canRefresh);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        setEnableLoadMore(canLoadMore);
    }

    public interface PullToRefreshAndPushToLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
