package com.dranetro.cutsame.fragment.interf;

/**
 * Told by CaptionBox which caption box a tap landed in.
 */
public interface CaptionOperationListener {
    /**
     * @param index the child box tapped, or 0 for the main box when there are no children
     */
    void onCaptionClicked(int index);
}
