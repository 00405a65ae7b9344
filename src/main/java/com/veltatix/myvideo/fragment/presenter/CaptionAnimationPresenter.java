/*
 * Applies in, out and combination animations to one caption clip through changeCaptionParam calls
 * that record both the previous and the new value. initData records the asset type and kind, and
 * these decide which of the three slots the presenter serves: old-style assets compare the type
 * with 32 or 33, and new assets compare the kind. initData then sets the clip. updateCaptionClip
 * keeps a clone of the clip, and that clone's values are passed as the previous value of each
 * change. Setting an in or out animation clears any combination, and setting a combination clears
 * both in and out. After each change the caption's key frames or transform are reapplied and the
 * affected time range is replayed.
 */
package com.veltatix.myvideo.fragment.presenter;

import android.text.TextUtils;

import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.StringUtils;
import com.veltatix.business.assets.iview.AssetsView;
import com.veltatix.business.assets.presenter.AssetsPresenter;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.asset.bean.AssetsConstants;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.command.KeyFrameHolderCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.util.ConfigUtil;

import java.util.List;

public class CaptionAnimationPresenter extends AssetsPresenter<AssetsView> {
    private MeicamCaptionClip mCaptionClip;
    /**
     * Clone taken when a different clip is set; its values, not the live clip's, go in as the
     * previous value of every change, so repeated applies on one clip keep pointing back to the
     * state it had when it was picked.
     */
    private MeicamCaptionClip mOldCaptionClip;

    /**
     * Both stay -1 until initData runs; a value that matches neither in nor out makes the
     * presenter serve the combination slot.
     */
    private int mAssetsType = -1;
    private int mAssetKind = -1;

    @Override
    protected List<AssetInfo> handleDataInFirstPage(List<AssetInfo> list) {
        AssetInfo assetInfo = new AssetInfo();
        // The "none" entry carries type 32, is marked downloaded, and goes first in the first
        // page.
        assetInfo.setType(32);
        assetInfo.setName(StringUtils.getString(R.string.no));
        assetInfo.setEffectMode(BaseInfo.EFFECT_MODE_PACKAGE);
        assetInfo.setCoverPath(ResourceUtils.getMipmapToUri(R.mipmap.icon_none));
        assetInfo.setHadDownloaded(true);
        list.add(0, assetInfo);
        return list;
    }

    public void initData(int assetsType, int assetKind, MeicamCaptionClip clip) {
        mAssetsType = assetsType;
        mAssetKind = assetKind;
        updateCaptionClip(clip);
    }

    /**
     * 更新当前的字幕
     *
     * @param clip 字幕对象
     */
    public void updateCaptionClip(MeicamCaptionClip clip) {
        // A null clip drops the clone. Passing a clip equal to the current one keeps the earlier
        // clone, so its previous values stay those from when the clip was first set; a different
        // clip is cloned before it replaces the current one.
        if (clip == null) {
            mOldCaptionClip = null;
        } else if (!clip.equals(mCaptionClip)) {
            mOldCaptionClip = (MeicamCaptionClip) clip.clone();
        }
        mCaptionClip = clip;
    }

    public void applyCaptionAnimation(AssetInfo assetInfo) {
        // The slot is tested in the order in, then out; anything else, including an unset type or
        // kind, is handled as a combination.
        if (isAnimationIn()) {
            //入场动画
            handleCaptionAnimationIn(assetInfo.getPackageId());
        } else if (isAnimationOut()) {
            //出场动画
            handleCaptionAnimationOut(assetInfo.getPackageId());
        } else {
            //组合动画
            handleCaptionAnimationCombination(assetInfo.getPackageId());
        }
    }

    /**
     * 处理字幕入场动画
     */
    public void handleCaptionAnimationIn(String id) {
        // Does nothing until a clip has been set.
        if (mCaptionClip == null) return;
        //如果选有入场动画，则先移除组合动画
        if (!TextUtils.isEmpty(mCaptionClip.getCombinationAnimationUuid())) {
            //从文件中更新至undo/redo中移除组合动画
            String oldCombinationAnimationUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getCombinationAnimationUuid();
            Integer oldCombinationAnimationDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getCombinationAnimationDuration();
            // A combination is cleared before an in animation is set.
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_COMP_ANIMATION, oldCombinationAnimationUuid, "");
            // The combination duration is set to 0 along with clearing its uuid, so no stale
            // length is left behind.
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_COMP_ANIMATION_DURATION, oldCombinationAnimationDuration, 0);
        }

        //从文件中更新至undo/redo中更新入场动画
        String oldAnimationInUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchInAnimationUuid();
        // The new id is written before the duration check below, and that check reads the live
        // clip.
        EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_IN_ANIMATION, oldAnimationInUuid, id);

        //如果动画没有时长，设置默认动画时长
        if (mCaptionClip.getMarchInAnimationDuration() == 0) {
            // Only a zero duration is replaced with IN_OUT_ANIMATION_DEFAULT_DURATION, so a length
            // chosen earlier survives a change of animation.
            Integer oldAnimationInDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchInAnimationDuration();
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip,
                    CaptionCommand.PARAM_IN_ANIMATION_DURATION, oldAnimationInDuration, EditorEngine.IN_OUT_ANIMATION_DEFAULT_DURATION);
        }

        // Order matters: an empty id may first be given the default duration above and is then set
        // to 0 here, so a removal always ends with a duration of 0.
        if (TextUtils.isEmpty(id)) {
            //如果移除入场动画，将时长设置为0
            Integer oldAnimationInDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchInAnimationDuration();
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_IN_ANIMATION_DURATION, oldAnimationInDuration, 0);
        }

        //有关键帧则重置关键帧，否则重新设置位移、缩放和旋转
        resetCaptionKeyFrame(mCaptionClip);
        // Replays from the in point to the in point plus the in duration scaled by 1000; for
        // example, a duration of 500 ends the range 500000 after the in point, and after a removal
        // the range shrinks to a single point.
        EditorEngine.getInstance().playVideoRollBack(mCaptionClip.getInPoint(),
                mCaptionClip.getInPoint() + mCaptionClip.getMarchInAnimationDuration() * 1000);
    }

    /**
     * 应用组合动画
     */
    public void handleCaptionAnimationCombination(String id) {
        // Does nothing until a clip has been set; the out animation is cleared first, then the in
        // animation, each with a duration of 0.
        if (mCaptionClip == null) return;

        //如果出场动画存在，则先移除出场动画
        if (!TextUtils.isEmpty(mCaptionClip.getMarchOutAnimationUuid())) {
            //从文件中更新至undo/redo中移除出场动画
            String oldAnimationOutUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchOutAnimationUuid();
            Integer oldAnimationOutDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchOutAnimationDuration();
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_OUT_ANIMATION, oldAnimationOutUuid, "");
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_OUT_ANIMATION_DURATION, oldAnimationOutDuration, 0);
        }

        //如果入场动画存在，则先移除入场动画
        if (!TextUtils.isEmpty(mCaptionClip.getMarchInAnimationUuid())) {
            //从文件中更新至undo/redo中移除入场动画
            String oldAnimationInUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchInAnimationUuid();
            Integer oldAnimationInDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchInAnimationDuration();
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_IN_ANIMATION, oldAnimationInUuid, "");
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_IN_ANIMATION_DURATION, oldAnimationInDuration, 0);
        }

        //从文件中更新至undo/redo中更新组合动画
        String oldAnimationCombinationUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getCombinationAnimationUuid();
        EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_COMP_ANIMATION, oldAnimationCombinationUuid, id);

        //如果动画没有时长，设置默认动画时长
        if (mCaptionClip.getCombinationAnimationDuration() == 0) {
            // The combination uses ANIMATION_DEFAULT_DURATION, not the in/out default, and an
            // empty id here does not set its duration back to 0.
            Integer oldAnimationCombinationDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getCombinationAnimationDuration();
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_COMP_ANIMATION_DURATION, oldAnimationCombinationDuration, EditorEngine.ANIMATION_DEFAULT_DURATION);
        }

        //有关键帧则重置关键帧，否则重新设置位移、缩放和旋转
        resetCaptionKeyFrame(mCaptionClip);
        // Replays the whole clip from its in point to its out point, not a slice based on the
        // animation duration.
        EditorEngine.getInstance().playVideoRollBack(mCaptionClip.getInPoint(), mCaptionClip.getOutPoint());
    }

    /**
     * Runs after every animation change on the clip it is given; with no key frames it writes
     * translation, scale and rotation back with their current values, each with a null previous
     * value.
     */
    private void resetCaptionKeyFrame(MeicamCaptionClip clip) {
        if (clip.keyFrameProcessor().getKeyFrameCount() > 0) {
            KeyFrameHolderCommand.resetKeyFrame(clip, false);
        } else {
            EditorEngine.getInstance().changeCaptionParam(clip, CaptionCommand.PARAM_TRANS_X, null, clip.getTranslationX());
            EditorEngine.getInstance().changeCaptionParam(clip, CaptionCommand.PARAM_TRANS_Y, null, clip.getTranslationY());
            EditorEngine.getInstance().changeCaptionParam(clip, CaptionCommand.PARAM_SCALE_X, null, clip.getScaleX());
            EditorEngine.getInstance().changeCaptionParam(clip, CaptionCommand.PARAM_SCALE_Y, null, clip.getScaleY());
            EditorEngine.getInstance().changeCaptionParam(clip, CaptionCommand.PARAM_ROTATION, null, clip.getRotation());
        }
    }

    /**
     * 应用出场动画
     */
    public void handleCaptionAnimationOut(String id) {
        // Does nothing until a clip has been set; otherwise it works the same way as
        // handleCaptionAnimationIn, but on the out slot.
        if (mCaptionClip == null) return;

        //如果有组合动画，则先移除组合动画
        if (!TextUtils.isEmpty(mCaptionClip.getCombinationAnimationUuid())) {
            //从文件中更新至undo/redo中移除组合动画
            String oldAnimationCombinationUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getCombinationAnimationUuid();
            Integer oldAnimationCombinationDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getCombinationAnimationDuration();
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_COMP_ANIMATION, oldAnimationCombinationUuid, "");
            // When an out animation clears the combination, the combination duration becomes
            // ANIMATION_DEFAULT_DURATION here, whereas handleCaptionAnimationIn sets it to 0.
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_COMP_ANIMATION_DURATION, oldAnimationCombinationDuration,
                    EditorEngine.ANIMATION_DEFAULT_DURATION);
        }

        //从文件中更新至undo/redo中更新出场动画
        String oldAnimationOutUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchOutAnimationUuid();
        EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_OUT_ANIMATION, oldAnimationOutUuid, id);

        //如果动画没有时长，设置默认动画时长
        if (mCaptionClip.getMarchOutAnimationDuration() == 0) {
            Integer oldAnimationOutDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchOutAnimationDuration();
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_OUT_ANIMATION_DURATION, oldAnimationOutDuration,
                    EditorEngine.IN_OUT_ANIMATION_DEFAULT_DURATION);
        }

        // As with the in animation, an empty id may first receive the default duration and is then
        // set to 0.
        if (TextUtils.isEmpty(id)) {
            Integer oldAnimationOutDuration = mOldCaptionClip == null ? null : mOldCaptionClip.getMarchOutAnimationDuration();
            EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_OUT_ANIMATION_DURATION, oldAnimationOutDuration, 0);
        }

        //有关键帧则重置关键帧，否则重新设置位移、缩放和旋转
        resetCaptionKeyFrame(mCaptionClip);
        // Replays the end of the clip, from the out point minus the out duration scaled by 1000 up
        // to the out point; after a removal the start and end are the same.
        EditorEngine.getInstance().playVideoRollBack(mCaptionClip.getOutPoint() - mCaptionClip.getMarchOutAnimationDuration() * 1000, mCaptionClip.getOutPoint());
    }


    /**
     * Returns the uuid in the slot this presenter serves, or an empty string when no clip is set.
     */
    public String getAnimationId() {
        String id = "";
        if (mCaptionClip != null) {
            if (isAnimationIn()) {
                id = mCaptionClip.getMarchInAnimationUuid();
            } else if (isAnimationOut()) {
                id = mCaptionClip.getMarchOutAnimationUuid();
            } else {
                id = mCaptionClip.getCombinationAnimationUuid();
            }
        }
        return id;
    }

    private boolean isAnimationIn() {
        // ConfigUtil.isNewAssets decides which field is compared: the kind for new assets, or the
        // type 32 for older assets.
        if (ConfigUtil.isNewAssets()) {
            return mAssetKind == AssetsConstants.AssetsTypeData.CAPTION_ANIMATION_IN.kind;
        } else {
            return mAssetsType == 32;
        }
    }

    private boolean isAnimationOut() {
        if (ConfigUtil.isNewAssets()) {
            return mAssetKind == AssetsConstants.AssetsTypeData.CAPTION_ANIMATION_OUT.kind;
        } else {
            return mAssetsType == 33;
        }
    }
}
