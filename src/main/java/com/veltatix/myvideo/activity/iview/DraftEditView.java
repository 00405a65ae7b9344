package com.veltatix.myvideo.activity.iview;

import android.os.Bundle;

import com.veltatix.base.model.IBaseView;
import com.veltatix.engine.asset.bean.AssetList;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.myvideo.ui.bean.LineRegionClip;

import java.util.List;

/**
 * @Desc 草稿编辑
 */

public interface DraftEditView extends IBaseView {

    /**
     * Batch form: clips inserted starting at index, together with the current play point.
     */
    void onAddVideoClip(List<MeicamVideoClip> clipList,int index,long curPlayPoint);
    void onAddVideoClip(MeicamVideoClip clip);


    void onDeleteVideoClip(MeicamVideoClip clip);

    /**
     * add is true when the key frame was added and false when it was removed.
     */
    void onAddKeyFrame(MeicamKeyFrame frame, boolean add);

    void onSmartKeyerProgress(int currentProgress);

    /**
     * isKeyerdClip tells whether the clip ended up keyed once smart keying completes.
     */
    void onSmartKeyerComplete(boolean isKeyerdClip);

    void onYoneMessage(Bundle bundle);

    void onReplaceVideoClipFinish(MeicamVideoClip pos);




    void doRefreshEngine();

    /**
     * Main lane changes are dragged into the trailing lane
     *
     * @param oldMainClip
     * @param newSubClip
     */
    void onClipChangedToSubTrack(MeicamVideoClip oldMainClip, MeicamVideoClip newSubClip);


    /**
     * When the trailing lane change is dragged to the main lane
     *
     * @param oldSubClip
     * @param newMainClip
     */
    void onClipChangedToMainTrack(MeicamVideoClip oldSubClip, MeicamVideoClip newMainClip);

    /**
     * Transform children to picture children
     *
     * @param frameTime
     * @param newClip1
     * @param oldClip
     * @param newClip2
     */
    void onFreezeFrameComplete(boolean result,int frameTime, MeicamVideoClip newClip1, MeicamVideoClip oldClip, MeicamVideoClip newClip2);
    @Deprecated
    void updateTransitionByVideoClipDuration(int index);

    void onDeleteTransition(int index);

    /**
     * existFreeList tells the popup whether free items exist alongside the unavailable assets.
     */
    void showUnavailablePop(AssetList assetList,boolean existFreeList);

    /**
     * When the main audio and video track video clip stroke information changes, this callback is triggered
     *
     * @param inflateStroke
     */
    void onMainTrackLineRegionChange(List<LineRegionClip> mainTrackLineRegionList,List<LineRegionClip> inflateStroke,
                                     List<LineRegionClip> deflateStroke, List<LineRegionClip> otherTrackLineRegionList);
    /**
     * Check if the area can drag the trailing audio and video track
     *
     * @param videoClip
     * @param result
     */
    void onCheckTrackResult(MeicamVideoClip videoClip, int result);


    /**
     * The two export entry points open different screens: one for a video and one for a template.
     */
    void goToExportVideoView();

    void goToExportTemplateView();

    void setCover(String coverPath);
}
