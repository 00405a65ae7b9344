/*
 * Exposes the fragment's BottomEventListener so the hosting container can reach it through
 * getListener.
 */
package com.veltatix.myvideo.view.interf;

import com.veltatix.myvideo.interfaces.BottomEventListener;

/**
 * A fragment shown in the BottomContainer; its listener hears when it is dismissed.
 */
public interface IBottomFragment {
    BottomEventListener getListener();
}
