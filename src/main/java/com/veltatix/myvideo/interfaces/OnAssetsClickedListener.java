/*
 * Callback through which asset list fragments hand the tapped item to their host; PropFragment may
 * pass null.
 */
package com.veltatix.myvideo.interfaces;

import com.veltatix.engine.interf.IBaseInfo;

/**
 * An asset of a panel's list is picked (downloaded and installed first where needed).
 */
public interface OnAssetsClickedListener {
    void onItemClicked(IBaseInfo baseInfo);
}
