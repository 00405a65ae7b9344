/*
 * Feeds a RecyclerView with a time scale strip built as a flat list of strings. Each entry is one
 * fixed-width cell holding a sec2Time label, a " . " tick or a number ending in "f", and an
 * "empty" spacer entry sits at each end. setData builds the list from a zoom scale and a total
 * time, and createTimeDot picks both the cell width (mItemWidth) and the label pattern for that
 * scale. The view holders read mItemWidth when they are created and bound, so setData must run
 * before layout. updateScale rebuilds the whole list, while updateDuration adds or trims cells
 * just before the trailing spacer.
 */
package com.veltatix.myvideo.ui.trackview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.FormatUtils;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.util.PixelPerMicrosecondUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OperationTimeDotAdapter extends RecyclerView.Adapter  {
    /**
     * View types: position 0 is the leading spacer, the last position is the trailing spacer, and
     * every other position is a dot cell (see getItemViewType).
     */
    private  int TYPE_EMPTY_START = 0;
    private  int TYPE_EMPTY_END = 1;
    private  int TYPE_DEFAULT = 2;

    /**
     * Width that one second of time takes at the current zoom; every cell width is derived from
     * it.
     */
    private int mSecondWidth;
    /**
     * Base widths of the leading and trailing spacers; onBindViewHolder takes half a cell off the
     * leading one and adds half a cell to the trailing one.
     */
    private int mStartWidth;
    private int mEndWidth;

    /**
     * Width of one cell, set by createTimeDot as a side effect; it stays 0 until setData or
     * updateScale has run.
     */
    private float mItemWidth;
    private double mScale;
    private long mDuration;

    /**
     * Cells in display order, including both "empty" spacer entries; every method that reads or
     * edits the strip shares this list.
     */
    private List<String> mDotList;

    public OperationTimeDotAdapter(int secondWidth, int startWidth, int endWidth) {
        this.mSecondWidth = secondWidth;
        this.mStartWidth = startWidth;
        this.mEndWidth = endWidth;
        mDotList = new ArrayList<>();
    }

    private List<String> createTimeDot(double scale, long totalTime) {
        return createTimeDot(0, scale, totalTime);
    }

    /**
     * Maps the scale to a cell width and a label pattern so that the cells for one second add up
     * to mSecondWidth. Below scale 2 each cell spans 8, 4, 2 or 1 seconds; from 2 up each second
     * is split into 2, 4, 6, 12 or 20 cells. Example: scale 5 gives mItemWidth = mSecondWidth / 4,
     * and each second after the first gets " . ", label, " . ", "15f". A NaN scale matches no
     * branch, so it returns an empty list and leaves mItemWidth unchanged.
     */
    private List<String> createTimeDot(int startTime, double scale, long total) {
        List<String> list = new ArrayList<>();
        if (scale < 0.3) {
            mItemWidth = mSecondWidth * 8f;
            list = createZoomDot(startTime, 8, total);
        } else if (scale >= 0.3 && scale < 0.5) {
            mItemWidth = mSecondWidth * 4f;
            list = createZoomDot(startTime, 4, total);
        } else if (scale >= 0.5 && scale < 0.8) {
            mItemWidth = mSecondWidth * 2f;
            list = createZoomDot(startTime, 2, total);
        } else if (scale >= 0.8 && scale < 2) {
            mItemWidth = mSecondWidth;
            list = createZoomDot(startTime, 1, total);
        } else if (scale >= 2 && scale < 4) {
            mItemWidth = mSecondWidth / 2f;
            list = createZoomDot(startTime, 0, 0, total);
        } else if (scale >= 4 && scale < 6) {
            mItemWidth = mSecondWidth / 4f;
            list = createZoomDot(startTime, 15, 1, total);
        } else if (scale >= 6 && scale < 8) {
            mItemWidth = mSecondWidth / 6f;
            list = createZoomDot(startTime, 10, 2, total);
        } else if (scale >= 8 && scale < 13) {
            mItemWidth = mSecondWidth / 12f;
            list = createZoomDot(startTime, 5, 5, total);
        } else if (scale >= 13) {
            mItemWidth = mSecondWidth / 20f;
            list = createZoomDot(startTime, 3, 9, total);
        }

        return list;
    }

    /**
     * Coarse pattern: one cell per timeInterval seconds, from startTime through total inclusive
     * (the +1 on end includes total itself). A cell gets a label when its second is a multiple of
     * twice the interval and a dot otherwise. Example: interval 4, total 20 visits 0, 4, 8, 12,
     * 16, 20 and yields label, dot, label, dot, label, dot. timeInterval must be positive or the
     * loop never advances.
     */
    private List<String> createZoomDot(int startTime, int timeInterval, long total) {
        List<String> dotList = new ArrayList<>();
        int end = (int) Math.floor(total + 1);
        for (int i = startTime; i < end; i += timeInterval) {
            if (i % (timeInterval * 2) == 0) {
                dotList.add(FormatUtils.sec2Time(i));
            } else {
                dotList.add(" . ");
            }
        }
        return dotList;
    }

    /**
     * Fine pattern: for each second from startTime through total it adds a leading dot, then the
     * label, then the sub-second cells from getCommonDot. The leading dot is skipped for second 0
     * and whenever dotCount is 0. Example: interval 10, dotCount 2 gives second 3 the cells " . ",
     * label, " . ", "10f", " . ", "20f", six cells to match mItemWidth = mSecondWidth / 6.
     */
    private List<String> createZoomDot(int startTime, int timeInterval, int dotCount, long total) {
        List<String> dotList = getCommonDot(timeInterval, dotCount);
        List<String> list = new ArrayList<>();
        int end = (int) Math.floor(total + 1);
        for (int i = startTime; i < end; i++) {
            if (dotCount > 0 && i > 0) {
                list.add(" . ");
            }
            list.add(FormatUtils.sec2Time(i));
            if ( i <=  end - 1) {
                list.addAll(dotList);
            }
        }
        return list;
    }

    /**
     * Builds the sub-second cells that follow each label: for a nonzero product, pairs of " . "
     * and a running multiple of timeInterval ending in "f", up to count * timeInterval. Example:
     * (5, 5) gives five pairs, the last being "25f". A zero product gives a single " . ", which is
     * the second cell per second in the scale 2 to 4 branch.
     */
    private List<String> getCommonDot(int timeInterval, int count) {
        List<String> list = new ArrayList<>();
        int maxCount = count * timeInterval;
        if (maxCount == 0) {
            list.add(" . ");
        } else {
            for (int i = timeInterval; i <= maxCount; i += timeInterval) {
                list.add(" . ");
                list.add( i + "f");
            }
        }
        return list;
    }

    /**
     * Replaces the whole strip and stores the scale and duration that updateScale and
     * updateDuration later reuse.
     */
    public void setData(double scale, long totalTime) {
        mDuration = totalTime;
        mScale = scale;
        mDotList.clear();
        // Placeholder items for the leading and trailing padding views.
        mDotList.add("empty");
        mDotList.addAll(createTimeDot(scale, totalTime));
        mDotList.add("empty");
        notifyDataSetChanged();
    }

    public void updateScale(double scale, int secondWidth) {
        // Rebuilds only when the scale differs by at least 1e-6 and the second width has also
        // changed; if either one is unchanged, the list and mItemWidth stay as they are.
        if (Math.abs(mScale - scale) < 0.000001 || secondWidth == mSecondWidth) {
            return;
        }
        mSecondWidth = secondWidth;
        mScale = scale;
        mDotList.clear();
        mDotList.add("empty");
        // Reads the duration stored by setData or updateDuration, so one of them must have run
        // first.
        mDotList.addAll(createTimeDot(scale, mDuration));
        mDotList.add("empty");
        notifyDataSetChanged();
    }

    public int durationToLength(long timeline) {
        return PixelPerMicrosecondUtil.durationToLength(timeline);
    }

    /**
     * Shifts the stored duration by a signed delta; a negative dx shortens the strip.
     */
    public void updateDxDuration(long dx) {
        updateDuration(mDuration + dx);
    }


    /**
     * Edits the list in place rather than rebuilding it. When shrinking, it generates the cells
     * that the old duration had beyond the new one only to count them, then removes that many
     * cells before the trailing spacer. When growing, it generates the cells for the added seconds
     * and inserts them before the trailing spacer. Both paths rely on the stored scale producing
     * the same cell count per second.
     */
    public void updateDuration(long duration) {
        if (duration == mDuration) {
            return;
        }
        if (duration - mDuration < 0) {
            List<String> list = createTimeDot((int) duration + 1, mScale, mDuration);
            int removeCount = list.size();
            // remove shifts later cells left, so i-- keeps i on the next cell, and the loop ends
            // once the trailing spacer reaches i. Example: 12 cells with removeCount 3 start at i
            // = 8, remove three times at index 8 and leave 9 cells. While i is negative, nothing
            // is removed and i only steps forward.
            for (int i = getData().size() - removeCount - 1; i < getData().size() - 1; i++) {
                if (i >= 0) {
                    remove(i);
                    i--;
                }
            }
        } else {
            List<String> list = createTimeDot((int) mDuration + 1, mScale, duration);
            addData(list);
        }
        mDuration = duration;
    }

    public float getItemWidth() {
        return mItemWidth;
    }

    public long getDuration() {
        return mDuration;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY_START) {
            View view = new View(parent.getContext());
            // Taking off half a cell puts the centre of the first label cell exactly mStartWidth
            // from the left edge.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (mStartWidth - mItemWidth / 2f), ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return new EmptyHolder(view);
        } else if (viewType == TYPE_EMPTY_END) {
            View view = new View(parent.getContext());
            // Created at mEndWidth; onBindViewHolder widens it by half a cell.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mEndWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_dot, parent, false);
            return new DotHolder(view);
        }
    }

    /**
     * Same value as the leading spacer's width, which is the x offset of the first cell's left
     * edge.
     */
    public int getFirstWidth() {
        return (int) (mStartWidth - mItemWidth / 2f);
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, so the first and last entries render as spacers
        // whatever strings they hold.
        if (position == 0) {
            return TYPE_EMPTY_START;
        }
        if (position == getItemCount() - 1) {
            return TYPE_EMPTY_END;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DotHolder) {
            // Holders are reused after zoom changes, so a stale width is rewritten. Because an int
            // is compared with a float, any fractional mItemWidth counts as a mismatch.
            if (holder.itemView.getWidth() != mItemWidth) {
                setLayoutParams(holder.itemView);
            }
            ((DotHolder) holder).mTvDot.setText(getItem(position));
        } else if (holder instanceof EmptyHolder) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Spacer widths are reapplied on every bind because mItemWidth may have changed since
            // the holder was created.
            if (position == 0) {
                layoutParams.width = (int) (mStartWidth - mItemWidth / 2f);
            } else {
                layoutParams.width = (int) (mEndWidth + mItemWidth / 2f);
            }
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Writes the truncated cell width into the view's current layout params object.
     */
    private void setLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.width = (int) mItemWidth;
    }

    public List<String> getData() {
        return mDotList;
    }

    public String getItem(int index) {
        // An out-of-range index gives an empty string instead of throwing.
        return index >= 0 && index < mDotList.size() ? mDotList.get(index) : "";
    }

    @Override
    public int getItemCount() {
        return mDotList.size();
    }


    /**
     * Inserts before the last entry so the trailing spacer stays last; an empty list receives the
     * data at the end.
     */
    private void addData(@NonNull Collection<String> newData) {
        int size = mDotList.size();
        int index = size;
        if (mDotList.size() > 0) {
            index = mDotList.size() - 1;
        }
        mDotList.addAll(index, newData);
        int startPosition = index;
        notifyItemRangeInserted(startPosition < 0 ? 0 : startPosition, newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * Fires a full refresh when the list size equals size. addData passes the insert count, which
     * matches only when the list was empty before; remove passes 0, which matches once the list
     * has become empty.
     */
    private void compatibilityDataSizeChanged(int size) {
        int dataSize = mDotList == null ? 0 : mDotList.size();
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }


    /**
     * Removes only the first matching entry, so passing " . " removes the earliest dot in the
     * list.
     */
    public void remove(String item) {
        int index = mDotList.indexOf(item);
        if (index >= 0) {
            remove(index);
        }
    }

    public void remove(int index) {
        if (CommonUtils.isIndexAvailable(index, mDotList)) {
            mDotList.remove(index);
            notifyItemRemoved(index);
            compatibilityDataSizeChanged(0);
            // Cells from index onward are marked changed because their positions shifted, and with
            // them the view type of whatever entry is now last.
            notifyItemRangeChanged(index, mDotList.size() - index);
        }
    }


    /**
     * Holder for the plain spacer views at both ends; it has nothing to bind.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for one cell; mTvDot shows its label, dot or "f" number.
     */
    static class DotHolder extends RecyclerView.ViewHolder {

        TextView mTvDot;

        public DotHolder(@NonNull View itemView) {
            super(itemView);
            mTvDot = itemView.findViewById(R.id.tv_dot);
        }
    }


}
