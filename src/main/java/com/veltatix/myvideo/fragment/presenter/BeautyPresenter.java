/*
 * Drives beauty and face-shape effects for one video clip. initVideoFx must be called first: it
 * stores the clip that every other method works on and turns on face-shape support in the engine,
 * and until then each method does nothing or returns its fallback. The apply, open, close and
 * reset calls hand the work to VideoClipCommand and then seek the timeline so the preview shows
 * the change. applyAllClip copies the stored clip's AR scene effect values onto the other clips on
 * every video track.
 */
package com.veltatix.myvideo.fragment.presenter;

import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.ToastUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.bean.MeicamVideoTrack;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.constant.NvsConstants;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.fragment.iview.BeautyView;

import java.util.List;

public class BeautyPresenter extends Presenter<BeautyView> {
   /**
    * Returned by getVideoFxStrength when there is no clip or no stored value; applyAllClip also
    * skips any float equal to it.
    */
   public static final double INVALID_VALUE = -1000;
   /**
    * Set only by initVideoFx; while it is null every operation is skipped.
    */
   private MeicamVideoClip mVideoClip;

    /**
     * 初始化美颜和美型的视频特效属性
     */
    public void initVideoFx(MeicamVideoClip clip) {
        mVideoClip = clip;
        //启用美型
        EditorEngine.getInstance().setUseBeautyFaceShape(true);
    }

    /**
     * 应用美颜；
     *
     * @param beautyKey    美颜的字段
     * @param beautyNumber 美颜的参数
     */
    public void applyBeautyVideoFx(String beautyKey, double beautyNumber) {
        if (mVideoClip != null) {
            // The timeline is seeked only when the command reports a change, so a failed apply
            // leaves the preview as it was.
            if (VideoClipCommand.applyBeautyVideoFx(mVideoClip, beautyKey, (float) beautyNumber)) {
                EditorEngine.getInstance().seekTimeline();
            }
        }
    }

    /**
     * 应用美型
     *
     * @param filterId
     * @param fxName
     * @param fxValue
     * @param strength
     */
    public void applyShapeVideoFx(String filterId, String fxName, String fxValue, double strength) {
        if (mVideoClip != null) {
            if (VideoClipCommand.applyShapeVideoFx(mVideoClip, filterId, fxName, fxValue, (float) strength)) {
                EditorEngine.getInstance().seekTimeline();
            }
        }
    }

    /**
     * 打开美型
     */
    public void openShapeVideoFx() {
        if (mVideoClip != null) {
            if (VideoClipCommand.openShapeFx(mVideoClip)) {
                EditorEngine.getInstance().seekTimeline();
            }
        }
    }

    /**
     * 关闭美型
     */
    public void closeShapeVideoFx() {
        if (mVideoClip != null) {
            if (VideoClipCommand.closeShapeFx(mVideoClip)) {
                EditorEngine.getInstance().seekTimeline();
            }
        }
    }

    /**
     * 重置美颜
     */
    public void resetBeautyFx() {
        if (mVideoClip != null) {
            // false selects the beauty group (resetShapeFx passes true); the reset result is not
            // checked, and the timeline is seeked either way.
            VideoClipCommand.resetBeautyOrShapeFx(mVideoClip, false);
            EditorEngine.getInstance().seekTimeline();
        }
    }

    /**
     * 重置美型
     */
    public void resetShapeFx() {
        if (mVideoClip != null) {
            VideoClipCommand.resetBeautyOrShapeFx(mVideoClip, true);
            EditorEngine.getInstance().seekTimeline();
        }
    }

    /**
     * 检查美颜各项属性是否为默认状态值
     */
    public boolean checkBeautySkinStatus() {
        if (mVideoClip != null) {
            return mVideoClip.isDefaultBeauty();
        }
        // With no clip the check answers false, the same answer as "not at default values".
        return false;
    }

    /**
     * 检查美型的六大属性是否为默认状态的值
     */
    public boolean checkBeautyShapeStatus() {
        if (mVideoClip != null) {
            return mVideoClip.isDefaultBeautyShape();
        }
        return false;
    }

    /**
     * 检查美型中的一项的美型是否为默认数值；
     */
    public boolean checkShapeStatus() {
        if (mVideoClip != null) {
            return mVideoClip.hasBeautyShape();
        }
        return false;
    }

    /**
     * 获取各项的进度的值；
     *
     * @param fxName 美颜的名字；
     */
    public double getVideoFxStrength(String fxName) {
        if (mVideoClip != null) {
            // A null Float means nothing is stored, and the method then returns -1000 rather than
            // 0, so a caller can tell an unset value from a zero strength.
            Float value = mVideoClip.getBeautyOrShapeFxValue(fxName);
            if (value != null) {
                return value;
            }
        }
        return INVALID_VALUE;
    }

    /**
     * 应用于所有视频片段
     *
     * @param isShape 是否对美型设置
     */
    public void applyAllClip(boolean isShape) {
        if (null == mVideoClip) {
            return;
        }
        // The source clip's AR scene effect supplies every value; without it nothing is copied and
        // no toast is shown.
        MeicamVideoFx videoFx = mVideoClip.getArSceneFxEx();
        if (null == videoFx) {
            return;
        }
        // Each entry holds a type tag at index 0 and a parameter name at index 1; the tag picks
        // the getter and setter pair used to copy the value, and an entry with any other tag is
        // skipped.
        List<String[]> beautyConfig;
        if (isShape) {
            beautyConfig = NvsConstants.getShapeParam();
        } else {
            beautyConfig = NvsConstants.getBeautyParam();
        }
        int videoTrackCount = EditorEngine.getInstance().getVideoTrackCount();
        for (int i = 0; i < videoTrackCount; i++) {
            MeicamVideoTrack track = EditorEngine.getInstance().getVideoTrack(i);
            if (null != track) {
                for (int j = 0; j < track.getClipCount(); j++) {
                    MeicamVideoClip clipItem = track.getVideoClip(j);
                    // Every clip on every video track gets the values except the source clip
                    // itself and a clip the engine makes no AR scene effect for.
                    if (clipItem != mVideoClip) {
                        MeicamVideoFx destFx = clipItem.getArSceneFxEx();
                        if (null == destFx) {
                            continue;
                        }
                        for (String[] beautyFx : beautyConfig) {
                            String fxName = beautyFx[1];
                            if ("string".equals(beautyFx[0])) {
                                String val = videoFx.getStringVal(fxName);
                                destFx.setStringVal(fxName, val);
                            } else if ("float".equals(beautyFx[0])) {
                                float val = videoFx.getFloatVal(fxName);
                                // A float equal to -1000 is not copied, so the target keeps its
                                // own value for that parameter.
                                if (val != INVALID_VALUE) {
                                    destFx.setFloatVal(fxName, val);
                                }
                            } else if ("boolean".equals(beautyFx[0])) {
                                boolean val = videoFx.getBooleanVal(fxName);
                                destFx.setBooleanVal(fxName, val);
                            }
                        }
                    }
                }
            }
        }
        // The toast is shown once after the loops, even when no other clip received any values.
        ToastUtils.showShort(R.string.has_been_apply_to_all);
    }
}
