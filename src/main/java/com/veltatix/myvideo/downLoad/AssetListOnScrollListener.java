/*
 * Calls onLoadMore once scrolling stops with the last item fully visible, but only if the last
 * scroll movement moved toward the end of the list. onScrolled records the direction and
 * onScrollStateChanged checks it when the list goes idle.
 */
package com.veltatix.myvideo.downLoad;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 判断是否已经滚动到底，以及当前是否向上滑动
 *
 */
public abstract class AssetListOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingUpward = false; // 是否向上滑动

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 当不滑动时
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager != null) {  // 判断是否滑动到了最后一个item，并且是向上滑动
                int lastCompletelyVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
                int itemCount = manager.getItemCount();
                // Both conditions are needed, so stopping at the end after scrolling back does not
                // trigger a load.
                if (lastCompletelyVisibleItemPosition == (itemCount - 1) && isSlidingUpward) {
                    // 加载更多
                    onLoadMore();
                }
            }
        }
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 大于0表示，正在向上滑动，小于等于0表示停止或向下滑动
        isSlidingUpward = dy > 0;
    }
    // 用于用户滑动RecyclerView，到达底下加载更多。
    public abstract void onLoadMore();
}
