/*
 * Lets the crop presenter read a result without knowing the view. CutRegionView answers each call
 * from its current state, so every value reflects the region at the moment of asking.
 */
package com.veltatix.player.view.cutregion;

import java.util.Map;

/**
 * The crop screen's view of the region chosen over a clip, as ClipCuttingPresenter reads it.
 */
public interface ICutRegionFragment {
    /** The picture's move, scale and turn ("transX", "transY", "scaleX", "scaleY", "rotationZ") for a timeline of that size. */
    Map<String, Float> getTransFromData(int timelineWidth, int timelineHeight);

    /** The width and height of the view the region is drawn in. */
    int[] getRectViewSize();

    /** The region's four corners, clockwise from the top left, as x, y pairs scaled to the given half size. */
    float[] getRegionData(float[] size);

    /** The aspect ratio chosen (a CommonData.AspectRatio flag). */
    int getRatio();

    /**
     * The region's width over its height; CutRegionView measures it in the picture's own pixels.
     */
    float getRatioValue();
}
