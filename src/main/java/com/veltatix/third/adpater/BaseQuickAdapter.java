/*
 * Binds a list of items to rows through one layout and the subclass's convert, with an optional
 * footer row that pages in more items. The footer exists only while a load-more listener is set,
 * the list is not empty, and the end has not been declared gone. Binding the footer sets mLoading
 * and posts one request; loadMoreComplete or loadMoreEnd must then clear that flag and rebind the
 * footer. Item and child clicks look up the holder's adapter position when they happen, so they
 * stay right after inserts and removals.
 */
package com.veltatix.third.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranero.yijianji.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, one layout per row: subclasses bind a row in
 * {@link #convert}. Row clicks reach the OnItemClickListener, clicks on child views registered with
 * {@link BaseViewHolder#addOnClickListener} reach the OnItemChildClickListener. With a load-more
 * listener, a footer row follows the items; binding it asks for the next page once, until
 * {@link #loadMoreComplete()} or {@link #loadMoreEnd()} answers.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The footer's view type; normal rows keep the default type, so the two never clash.
     */
    private static final int LOAD_MORE_VIEW = 0x00000222;

    /**
     * Taken from the parent when a row is created, so it is null until the first
     * onCreateViewHolder.
     */
    protected Context mContext;
    private final int mLayoutResId;
    /**
     * Never null, because setNewData swaps a null list for an empty one.
     */
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mLoadMoreListener;
    private RecyclerView mRecyclerView;
    /**
     * True from the footer's request until loadMoreComplete or loadMoreEnd, so rebinding the
     * footer in between sends no second request.
     */
    private boolean mLoading;
    private boolean mLoadMoreEnd;
    /**
     * Together with mLoadMoreEnd, this removes the footer row instead of showing the end text.
     */
    private boolean mLoadMoreEndGone;

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(VH helper, T item);

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == LOAD_MORE_VIEW) {
            // The footer gets no row click listener.
            return (VH) new BaseViewHolder(inflater.inflate(R.layout.third_load_more, parent, false));
        }
        VH holder = (VH) new BaseViewHolder(inflater.inflate(mLayoutResId, parent, false));
        holder.mAdapter = this;
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so a row that moved since binding reports where
            // it is now; NO_POSITION, as during a removal, is ignored.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            bindLoadMore(holder);
        } else {
            // The footer sits at mData.size(), so the other positions always index the list.
            convert(holder, mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the items is the footer, since it is the only extra row.
        return position >= mData.size() ? LOAD_MORE_VIEW : super.getItemViewType(position);
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /**
     * @return the item at this position, or null when the position is out of range
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Shows this list (kept, not copied; null shows none) and opens loading more again.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLoading = false;
        mLoadMoreEnd = false;
        mLoadMoreEndGone = false;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        if (mData.size() == 1) {
            // the first item also brings the load-more footer
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mData.size() - 1);
        }
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void remove(int position) {
        // A position out of range throws from the list before any notice is sent.
        mData.remove(position);
        // Emptying the list also removes the footer, so a full refresh is sent.
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            // rows below move up: rebind them so position-dependent content follows
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void remove(T data) {
        int position = mData.indexOf(data);
        if (position >= 0) {
            remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        mRecyclerView = recyclerView;
        // The RecyclerView is kept to post the page request, and the refresh shows the footer if
        // there are items.
        notifyDataSetChanged();
    }

    /**
     * The page asked for has arrived (or failed): the footer may ask for the next one.
     */
    public void loadMoreComplete() {
        // Without a footer there is nothing to rebind, and the flags stay as they are.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // Rebinding the footer at mData.size() sees mLoading false and asks for the next page at
        // once, unless the end was declared.
        notifyItemChanged(mData.size());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * No more pages: the footer says so, or disappears when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreEnd = true;
        mLoadMoreEndGone = gone;
        // The flags already make the footer count 0, so the footer is reported removed at its old
        // position.
        if (gone) {
            notifyItemRemoved(mData.size());
        } else {
            notifyItemChanged(mData.size());
        }
    }

    private int getLoadMoreViewCount() {
        // Example: a listener set, 10 items and no end declared give a count of 11, with the
        // footer at position 10.
        if (mLoadMoreListener == null || mData.isEmpty() || (mLoadMoreEnd && mLoadMoreEndGone)) {
            return 0;
        }
        return 1;
    }

    private void bindLoadMore(VH holder) {
        TextView text = holder.getView(R.id.third_load_more_text);
        // The end text stays until setNewData resets the flags.
        text.setText(mLoadMoreEnd ? R.string.third_load_more_end : R.string.third_load_more_loading);
        if (!mLoadMoreEnd && !mLoading) {
            mLoading = true;
            // asked after the layout pass, so the listener may change the data at once
            mRecyclerView.post(() -> {
                // This check skips the request when the listener has been set to null before the
                // post runs.
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
