/*
 * Applies a rich-word or bubble package to one caption clip. initData stores the type that chooses
 * between the two and sets the clip. updateCaptionClip keeps a clone of a newly chosen clip, and
 * the clone's values are passed as the previous value of each change. After a successful change,
 * playback is stopped if it is running and event 1105 is sent.
 */
package com.veltatix.myvideo.fragment.presenter;

import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.StringUtils;
import com.veltatix.business.assets.presenter.FlowPresenter;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.bean.MeicamCaptionClip;
import com.veltatix.engine.command.CaptionCommand;
import com.veltatix.engine.command.KeyFrameHolderCommand;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.event.MessageEvent;

import java.util.List;

public class CaptionBubbleFlowerPresenter extends FlowPresenter {
    /**
     * Stays -1 until initData runs. Applying checks only for 30 (rich word), while
     * getCurrentPackageId checks only for 31 (bubble), so any other value writes the bubble but
     * reads the rich-word id.
     */
    private int mAssetsType = -1;
    private MeicamCaptionClip mCaptionClip;
    private MeicamCaptionClip mOldCaptionClip;

    @Override
    protected List<AssetInfo> handleDataInFirstPage(List<AssetInfo> list) {
        //在首位加入"无"效果
        AssetInfo assetInfo = new AssetInfo();
        // The "none" entry carries type 31, is marked downloaded, and goes first in the first
        // page.
        assetInfo.setType(31);
        assetInfo.setEffectMode(BaseInfo.EFFECT_MODE_PACKAGE);
        assetInfo.setName(StringUtils.getString(R.string.no));
        assetInfo.setCoverPath(ResourceUtils.getMipmapToUri(R.mipmap.icon_none));
        assetInfo.setHadDownloaded(true);
        list.add(0, assetInfo);
        return list;
    }

    public void initData(int kind, MeicamCaptionClip clip) {
        mAssetsType = kind;
        updateCaptionClip(clip);
    }

    /**
     * 更新当前的字幕
     *
     * @param clip 字幕对象
     */
    public void updateCaptionClip(MeicamCaptionClip clip) {
        // A null clip drops the clone, an equal clip keeps the existing one, and a different clip
        // is cloned before it replaces the current one.
        if (clip == null) {
            mOldCaptionClip = null;
        } else if (!clip.equals(mCaptionClip)) {
            mOldCaptionClip = (MeicamCaptionClip) clip.clone();
        }
        mCaptionClip = clip;
    }

    /**
     * 应用花字和气泡资源
     *
     * @param assetInfo 花字或者气泡资源
     */
    public void applyBubbleOrFlower(AssetInfo assetInfo) {
        if (mCaptionClip == null) return;

        boolean isSuccess;
        // 30 writes the rich word. Any other value, including the unset -1, writes the bubble.
        if (mAssetsType == 30) {
            // The previous value comes from the clone, so it stays the value the clip had when it
            // was chosen, even after several applies.
            String oldRichWordUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getRichWordUuid();
            isSuccess = EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_RICH_WORD, oldRichWordUuid, assetInfo.getPackageId());
        } else {
            String oldBubbleUuid = mOldCaptionClip == null ? null : mOldCaptionClip.getBubbleUuid();
            isSuccess = EditorEngine.getInstance().changeCaptionParam(mCaptionClip, CaptionCommand.PARAM_BUBBLE, oldBubbleUuid, assetInfo.getPackageId());
            //设置气泡后如有关键帧，进行清除
            if (mCaptionClip.keyFrameProcessor().getKeyFrameCount() > 0) {
                KeyFrameHolderCommand.resetKeyFrame(mCaptionClip, false);
            }
        }
        // A failed change leaves playback running and sends no event; on success, playback stops
        // only if the engine is playing, and the event is always sent.
        if (isSuccess) {
            if (EditorEngine.getInstance().isPlaying()) {
                EditorEngine.getInstance().stop();
            }
            MessageEvent.sendEvent(1105);
        }
    }

    public String getCurrentPackageId() {
        //气泡取气泡id，否则取花字id
        String packageId = "";
        if (mCaptionClip != null) {
            if (mAssetsType == 31) {
                packageId = mCaptionClip.getBubbleUuid();
            } else {
                packageId = mCaptionClip.getRichWordUuid();
            }
        }
        return packageId;
    }
}
