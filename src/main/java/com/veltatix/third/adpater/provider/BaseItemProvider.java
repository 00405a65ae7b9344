/*
 * One row type of a mixed list: viewType() names it, layout() gives its layout id, and convert
 * fills that row's holder with an item.
 */
package com.veltatix.third.adpater.provider;

import com.veltatix.third.adpater.BaseViewHolder;

/**
 * Binds one view type of a list with several row types: its type, its layout and how a row of
 * that type shows an item.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);
}
