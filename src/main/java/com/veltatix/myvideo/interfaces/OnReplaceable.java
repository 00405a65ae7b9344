package com.veltatix.myvideo.interfaces;

/**
 * Marks a page fragment that MainViewPagerAdapter removes and creates anew, instead of detaching
 * and reattaching it, while the adapter is set to replace.
 */
public interface OnReplaceable {
}
