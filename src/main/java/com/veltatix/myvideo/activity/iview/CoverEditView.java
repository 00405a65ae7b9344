/*
 * Cover-editing view contract: takes a grabbed Bitmap, timeline-change and prepare notices with an
 * engine-released flag and play timestamp, added overlay objects and cover-save completion, and
 * reports whether it is active.
 */
package com.veltatix.myvideo.activity.iview;

import android.graphics.Bitmap;

import com.veltatix.base.model.IBaseView;

public interface CoverEditView extends IBaseView {
    void imageGrabbedArrived(Bitmap bmp);

    boolean isActive();

    void notifyTimelineChanged();

    void onPrepare(boolean engineReleased, long playTimeStamp);

    void onAddStickerCaptionPicFx(Object obj);

    void saveCoverFinish();
}
