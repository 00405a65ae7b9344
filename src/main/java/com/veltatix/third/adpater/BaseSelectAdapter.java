/*
 * Keeps one selected row index for a subclass's convert to style, and redraws only the rows whose
 * look changes when the selection moves.
 */
package com.veltatix.third.adpater;

/**
 * Adapter with one selected row; convert reads {@link #getSelectPosition()} to style it. -1 means
 * no row is selected.
 */
public abstract class BaseSelectAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private int mSelectPosition = -1;

    public BaseSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Selects this row and redraws it and the one selected before.
     */
    public void setSelectPosition(int position) {
        int old = mSelectPosition;
        mSelectPosition = position;
        // The old row is redrawn only when it differs and still lies in the data; an index past
        // the end is stored but not redrawn, for example after the list shrank.
        if (old != position && old >= 0 && old < getData().size()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < getData().size()) {
            notifyItemChanged(position);
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }
}
