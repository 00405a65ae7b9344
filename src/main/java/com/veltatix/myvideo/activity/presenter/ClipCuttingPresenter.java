/*
 * Drives the crop screen for one video clip. intData looks up the clip by track and clip index,
 * builds a private preview timeline holding only that clip's file, and reads any existing crop
 * settings into a CutData. handleCutData converts the stored translation into the on-screen
 * frame's coordinates for the view. addCutEffect reads the user's region back from the crop
 * fragment and writes it onto the clip as a cropper_transform fx, a cropper_ext crop fx and a
 * post_cropper_transform scale fx, then rescales an existing mask to the new crop. intData must
 * run first, because every other method uses the clip, streaming context, timeline and timeline
 * size it stores.
 */
package com.veltatix.myvideo.activity.presenter;

import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsSize;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.veltatix.base.model.Presenter;
import com.veltatix.base.utils.LogUtils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.CommonData;
import com.veltatix.engine.bean.CutData;
import com.veltatix.engine.bean.MeicamMaskRegionInfo;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.bean.NvMaskModel;
import com.veltatix.engine.command.VideoClipCommand;
import com.veltatix.engine.command.VideoFxCommand;
import com.veltatix.engine.util.StoryboardUtil;
import com.veltatix.myvideo.activity.iview.ClipCuttingView;
import com.veltatix.player.view.cutregion.ICutRegionFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClipCuttingPresenter extends Presenter<ClipCuttingView> {


    /**
     * Engine clip being cropped; addCutEffect writes its results onto it through the command
     * helpers.
     */
    private MeicamVideoClip mVideoClip;
    /**
     * Preview timeline with only this clip, sized by getOriginalResolutionByClip rather than taken
     * from the project.
     */
    private NvsTimeline mTimeline;
    private NvsStreamingContext mStreamingContext;
    /**
     * Caller's timeline size in pixels, used as the box the media is fitted into for every
     * coordinate conversion below.
     */
    private int mOriginalTimelineHeight;
    private int mOriginalTimelineWidth;
    /**
     * Crop state loaded in intData; stays null when the clip lookup fails.
     */
    private CutData mCutData;

    /**
     * On a failed clip lookup the view is told to exit and neither timeline nor CutData is built,
     * so getTimeline and getCutData return null. The timeline must exist before getInitCutData,
     * whose old-data branch reads its resolution.
     */
    public void intData(int timelineWidth,int timelineHeight,int trackIndex, int clipIndex) {
        mOriginalTimelineHeight = timelineHeight;
        mOriginalTimelineWidth = timelineWidth;

        mStreamingContext = EditorEngine.getInstance().getStreamingContext();
        mVideoClip = EditorEngine.getInstance().getVideoClip(trackIndex, clipIndex);
        if (mVideoClip == null) {
            LogUtils.e("error check it!!!");
            getView().exit();
            return;
        }
        addVideoClip();
        mCutData = getInitCutData();
    }

    public CutData getCutData() {
        return mCutData;
    }

    public NvsTimeline getTimeline() {
        return mTimeline;
    }

    /**
     * Any failed step returns silently, leaving the timeline empty or null.
     */
    private void addVideoClip() {
        NvsVideoResolution resolution = getOriginalResolutionByClip(mVideoClip.getFilePath());
        mTimeline = newTimeline(resolution);
        if (mTimeline == null) {
            return;
        }
        NvsVideoTrack videoTrack = mTimeline.appendVideoTrack();
        if (videoTrack == null) {
            return;
        }

        NvsVideoClip nvsVideoClip = videoTrack.appendClip(mVideoClip.getFilePath());
        if (nvsVideoClip == null) {
            return;
        }
        nvsVideoClip.disableAmbiguousCrop(true);
        // 1: image clip, 0: still image motion mode
        if (nvsVideoClip.getVideoType() == 1) {
            nvsVideoClip.setImageMotionMode(0);
        } else {
            // For non-image clips pan and scan are both reset to zero.
            nvsVideoClip.setPanAndScan(0, 0);
        }
    }

    /**
     * Sets the pixel aspect ratio of the passed resolution object to 1:1, so the caller's object
     * is changed; audio is fixed at 44100 Hz stereo and the frame rate comes from the editor
     * engine.
     */
    public NvsTimeline newTimeline(NvsVideoResolution videoEditRes) {
        NvsTimeline timeline = null;

        NvsStreamingContext streamingContext = NvsStreamingContext.getInstance();
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        timeline = streamingContext.createTimeline(videoEditRes, EditorEngine.getInstance().getVideoRational(), audioEditRes);
        return timeline;
    }

    /**
     * Uses one of two sources. When the clip already has a cropper_transform fx plus a cropper or
     * cropper_ext fx, their values are copied directly, with Trans Y and Rotation negated to match
     * the negation addCutEffect applies when writing them. Otherwise the description strings of
     * old storyboard fx are parsed, either of which may be null.
     */
    private CutData getInitCutData() {
        CutData cutData = new CutData();
        MeicamVideoFx transformFx = mVideoClip.getVideoFxByType("rawBuiltin",
                "cropper_transform");
        MeicamVideoFx cropperFx = mVideoClip.getVideoFxByType("rawBuiltin", "cropper");
        if (cropperFx == null) {
            cropperFx = mVideoClip.getVideoFxByType("rawBuiltin", "cropper_ext");
        }
        if (transformFx != null && cropperFx != null) {
            cutData.putTransformData("transX", transformFx.getFloatVal("Trans X"));
            cutData.putTransformData("transY", -transformFx.getFloatVal("Trans Y"));
            cutData.putTransformData("scaleX", transformFx.getFloatVal("Scale X"));
            cutData.putTransformData("scaleY", transformFx.getFloatVal("Scale Y"));
            cutData.putTransformData("rotationZ", -transformFx.getFloatVal("Rotation"));
            cutData.setIsOldData(false);
            float ratioValue = cropperFx.getFloatVal("cropperAssetAspectRatio");
            String ratio = cropperFx.getStringVal("cropperRatio");
            // The ratio string "free" maps to code 0; any other value is mapped from the stored
            // float aspect by CommonData.AspectRatio.
            if ("free".equals(ratio)) {
                cutData.setRatio(0);
            } else {
                int cRatio = CommonData.AspectRatio.getAspect(ratioValue);
                cutData.setRatio(cRatio);
            }
            cutData.setRatioValue(ratioValue);
        } else {
            MeicamVideoFx transformFxOld = mVideoClip.getOldStoryboardFx("cropper_transform");
            String transStringVal = null;
            if (transformFxOld != null) {
                transStringVal = transformFxOld.getStringVal("Description String");
            }
            MeicamVideoFx cropperFxOld = mVideoClip.getOldStoryboardFx("cropper");
            String cropperStringVal = null;
            if (cropperFxOld != null) {
                cropperStringVal = cropperFxOld.getStringVal("Description String");
            }
            // The old data is scaled by the share of the caller's frame that the preview media
            // covers.
            NvsVideoResolution resolution = mTimeline.getVideoRes();
            float[] relativeSize = getRelativeSize(resolution.imageWidth, resolution.imageHeight,
                    mOriginalTimelineWidth, mOriginalTimelineHeight);
            cutData = StoryboardUtil.parseStoryToCatData(cropperStringVal, transStringVal, relativeSize);
        }
        return cutData;
    }

    /**
     * Turns a translation in crop-view pixels into the transform fx's normalized units. The media
     * is fitted into the width×height box, and a frame with the view's aspect is fitted inside the
     * media. The pixel shift is scaled to that frame, then divided by half the media size, with Y
     * negated. Example: box 720×1280, clip 1920×1080, view 300×300 gives media 720×405, frame
     * 405×405, so transX 30 becomes 30/300*405 = 40.5, then 40.5/720*2 = 0.1125.
     */
    private Map<String, Float> parseTransToTimeline(int width, int height, String path,
                                                    int[] showSize, Map<String, Float> transMap) {
        NvsAVFileInfo avFileInfo = mStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null) {
            return transMap;
        }

        // transMap must contain transX and transY.
        float transX = transMap.get("transX");
        float transY = transMap.get("transY");

        // Rotation is counted in quarter turns, so odd values swap width and height.
        int rotation = avFileInfo.getVideoStreamRotation(0);
        NvsSize dimension = avFileInfo.getVideoStreamDimension(0);
        int clipWidth;
        int clipHeight;
        float mediaRatio;
        if (rotation % 2 == 0) {
            clipWidth = dimension.width;
            clipHeight = dimension.height;
        } else {
            clipWidth = dimension.height;
            clipHeight = dimension.width;
        }
        mediaRatio = clipWidth * 1.0f / clipHeight;

        float mediaWidth;
        float mediaHeight;

        if (mediaRatio > width * 1.0f / height) {
            mediaWidth = width;
            mediaHeight = mediaWidth / mediaRatio;
        } else {
            mediaHeight = height;
            mediaWidth = mediaHeight * mediaRatio;
        }

        float viewRatio = showSize[0] * 1.0f / showSize[1];
        float frameWidth, frameHeight;

        if (viewRatio > mediaRatio) {
            frameHeight = mediaWidth / viewRatio;
            frameWidth = mediaWidth;
        } else {
            frameWidth = viewRatio * mediaHeight;
            frameHeight = mediaHeight;
        }

        float transXInMedia = (transX / showSize[0]) * frameWidth;
        float transYInMeida = (transY / showSize[1]) * frameHeight;

        float timelineTransX = transXInMedia / mediaWidth * 2;
        float timelineTransY = -transYInMeida / mediaHeight * 2;
        transMap.put("transX", timelineTransX);
        transMap.put("transY", timelineTransY);
        return transMap;
    }

    /**
     * Inverse of parseTransToTimeline built on the same fitting: with the example numbers there,
     * 0.1125/405*300*720/2 gives back 30. Y is not negated here because getInitCutData already
     * negated Trans Y when reading it.
     */
    private Map<String, Float> parseTransToView(int width, int height, String path,
                                                int[] showSize, Map<String, Float> transMap) {
        NvsAVFileInfo avFileInfo = mStreamingContext.getAVFileInfo(path);
        if (avFileInfo == null) {
            return transMap;
        }
        float transXInTimeline = transMap.get("transX");
        float transYInTimeline = transMap.get("transY");

        int rotation = avFileInfo.getVideoStreamRotation(0);
        NvsSize dimension = avFileInfo.getVideoStreamDimension(0);
        int clipWidth;
        int clipHeight;
        float mediaRatio;
        if (rotation % 2 == 0) {
            clipWidth = dimension.width;
            clipHeight = dimension.height;
        } else {
            clipWidth = dimension.height;
            clipHeight = dimension.width;
        }
        mediaRatio = clipWidth * 1.0f / clipHeight;

        float mediaWidth;
        float mediaHeight;

        if (mediaRatio > width * 1.0f / height) {
            mediaWidth = width;
            mediaHeight = mediaWidth / mediaRatio;
        } else {
            mediaHeight = height;
            mediaWidth = mediaHeight * mediaRatio;
        }

        float viewRatio = showSize[0] * 1.0f / showSize[1];
        float frameHeight, frameWidth;

        if (viewRatio > mediaRatio) {
            frameHeight = mediaWidth / viewRatio;
            frameWidth = mediaWidth;
        } else {
            frameWidth = viewRatio * mediaHeight;
            frameHeight = mediaHeight;
        }
        float transXInMedia = transXInTimeline / frameWidth;
        float transYInMedia = transYInTimeline / frameHeight;

        float tranXInView = transXInMedia * showSize[0];
        float tranYInView = transYInMedia * showSize[1];

        float mediaTransX = tranXInView * mediaWidth / 2;
        float mediaTransY = tranYInView * mediaHeight / 2;
        transMap.put("transX", mediaTransX);
        transMap.put("transY", mediaTransY);
        return transMap;
    }

    /**
     * Only CutData read from current fx is converted; old-data results are kept as parsed. The
     * transform map is changed in place and set back.
     */
    public void handleCutData(Point showSize) {
        if (mCutData == null || mCutData.isOldData()) {
            return;
        }
        Map<String, Float> mediaTrans = mCutData.getTransformData();
        Map<String, Float> viewTrans = parseTransToView(mOriginalTimelineWidth,
                mOriginalTimelineHeight, mVideoClip.getFilePath(), new int[]{showSize.x, showSize.y},
                mediaTrans);
        mCutData.setTransformData(viewTrans);
    }

    /**
     * Writes the fragment's crop onto the clip in a set order. Other raw fx are removed first, the
     * transform, crop and post-scale fx are written, the removed fx are appended again, the mask
     * is adjusted, and finally the view exits.
     */
    public void addCutEffect() {
        ICutRegionFragment fragment = getView().getCutUiView();
        if (fragment == null) {
            return;
        }
        //添加前处理，删除已有的剪裁信息及其他原始特效
        mVideoClip.removeVideoFx("rawBuiltin", "cropper");
        int count = mVideoClip.getRawFxCount();
        List<MeicamVideoFx> originFxMap = new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Removing an fx shifts later ones down one index, so i and count are both
                // decremented to revisit the same slot.
                MeicamVideoFx fx = mVideoClip.getRawFxByIndex(i);
                if (fx != null) {
                    String subType = fx.getSubType();
                    if ("cropper_transform".equals(subType) ||
                            "post_cropper_transform".equals(subType) ||
                            "cropper_ext".equals(subType)||
                            "alpha".equals(subType) ||
                            "AR Scene".equals(subType)) {
                        continue;
                    }
                    MeicamVideoFx removedFx = VideoClipCommand.removeFx(mVideoClip, fx);
                    if (removedFx != null) {
                        originFxMap.add(removedFx);
                        i--;
                        count--;
                    }
                }
            }
        }
        //修改是否原图模式
        VideoClipCommand.setParam(mVideoClip, VideoClipCommand.PARAM_RAW_SOURCE_MODE, true);
        mVideoClip.enableRawSourceMode(true);
        // The clip's rect size before this crop, captured before setRectWidth below overwrites it;
        // the mask adjustment needs the old size.
        float dataWidth = mVideoClip.getRectWidth();
        float dataHeight = mVideoClip.getRectHeight();
        MeicamVideoFx transformFx = mVideoClip.getVideoFxByType("rawBuiltin",
                "cropper_transform");
        // A newly created transform uses normalized coordinates, which matches the output of
        // parseTransToTimeline.
        if (transformFx == null) {
            transformFx = VideoClipCommand.appendFx(mVideoClip, "rawBuiltin",
                    "cropper_transform", "Transform 2D");
            VideoFxCommand.setBooleanVal(transformFx, "Is Normalized Coord", true);
            VideoFxCommand.setBooleanVal(transformFx, "Force Identical Position", true);
        }

        // Scale values are copied as given, while translation goes through the pixel-to-normalized
        // conversion.
        Map<String, Float> mediaTrans = fragment.getTransFromData(mOriginalTimelineWidth, mOriginalTimelineHeight);
        mediaTrans = parseTransToTimeline(mOriginalTimelineWidth, mOriginalTimelineHeight,
                mVideoClip.getFilePath(), fragment.getRectViewSize(), mediaTrans);
        VideoFxCommand.setFloatVal(transformFx, "Trans X", mediaTrans.get("transX"));
        VideoFxCommand.setFloatVal(transformFx, "Trans Y", mediaTrans.get("transY"));
        VideoFxCommand.setFloatVal(transformFx, "Scale X", mediaTrans.get("scaleX"));
        VideoFxCommand.setFloatVal(transformFx, "Scale Y", mediaTrans.get("scaleY"));
        VideoFxCommand.setFloatVal(transformFx, "Rotation", -mediaTrans.get("rotationZ"));
        // At least eight values, meaning four x,y corners, are needed; otherwise no crop fx is
        // written and mediaScale stays 1.
        float[] pointData = fragment.getRegionData(new float[]{1, 1});
        float mediaScale = 1;
        if (pointData != null && pointData.length >= 8) {
            int ratioInt = fragment.getRatio();
            float ratioValue = fragment.getRatioValue();
            CommonData.AspectRatio aspectRatio = CommonData.AspectRatio.getAspectRatio(ratioInt);
            // Falls back to "free" when the fragment's ratio code has no AspectRatio entry.
            String ratioString = "free";
            if (aspectRatio != null) {
                ratioString = aspectRatio.getStringValue();
            }
            MeicamVideoFx cropperFx = mVideoClip.getVideoFxByType("rawBuiltin",
                    "cropper_ext");
            if (cropperFx == null) {
                cropperFx = VideoClipCommand.appendFx(mVideoClip, "rawBuiltin",
                        "cropper_ext", "Crop");
            }
            if (cropperFx == null) {
                LogUtils.e("PropertyVideoFx is null");
                return;
            }
            VideoFxCommand.setStringVal(cropperFx, "cropperRatio", ratioString);
            VideoFxCommand.setFloatVal(cropperFx, "cropperAssetAspectRatio", ratioValue);
            // pointMap 返回的器四个顶点越左上角开始顺时针旋转
            float halfVideoWidth = mVideoClip.getOriginalWidth() / 2.0f;
            float halfVideoHeight = mVideoClip.getOriginalHeight() / 2.0f;
            // Corner values are multiplied by half the original size, so ±1 reaches the image
            // edges. Index 0,1 is the top-left corner and 4,5 is the bottom-right corner.
            float left = (pointData[0]) * halfVideoWidth;
            float top = (pointData[1]) * halfVideoHeight;
            float right = pointData[4] * halfVideoWidth;
            float bottom = pointData[5] * halfVideoHeight;
            VideoFxCommand.setFloatVal(cropperFx, "Bounding Left", left);
            VideoFxCommand.setFloatVal(cropperFx, "Bounding Top", top);
            VideoFxCommand.setFloatVal(cropperFx, "Bounding Right", right);
            VideoFxCommand.setFloatVal(cropperFx, "Bounding Bottom", bottom);

            MeicamVideoFx postTransformFx = mVideoClip.getVideoFxByType("rawBuiltin",
                    "post_cropper_transform");
            if (postTransformFx == null) {
                postTransformFx = VideoClipCommand.appendFx(mVideoClip, "rawBuiltin",
                        "post_cropper_transform", "Transform 2D");
            }

            // Crop size in original-image pixels, stored on the clip so later steps and the mask
            // code read the new size.
            float realWidth = Math.abs(right - left); //转换成原图中的位置
            float realHeight = Math.abs(bottom - top);
            mVideoClip.setRectWidth(realWidth);
            mVideoClip.setRectHeight(realHeight);
            PointF transformSize = new PointF(mOriginalTimelineWidth, mOriginalTimelineHeight);
            //计算原图是否放大
            float aspectRatio2 = halfVideoWidth / halfVideoHeight; //原图宽高比
            // scaleRatio is the displayed width over the original width. Example: 1920×1080 in a
            // 720×1280 box fits as 720×405, giving 720/1920 = 0.375.
            PointF box = assetSizeInBox(transformSize, aspectRatio2);
            float scaleRatio = box.x / halfVideoWidth / 2;
            //计算选框是否放大
            float widthInAssert = realWidth / (halfVideoWidth * 2) * box.x;
            float heightInAssert = realHeight / (halfVideoHeight * 2) * box.y;
            float selectRatio = realWidth / realHeight;  //选框长宽比
            PointF box2 = assetSizeInBox(transformSize, selectRatio);
            double scaleX = box2.x / widthInAssert;
            double scaleY = box2.y / heightInAssert;
            // When scaleX is below 1.001 the Y ratio is used instead.
            if (scaleX - 1 < 0.001) {
                scaleX = scaleY;
            }
            mediaScale = (float) scaleX;
            //计算缩放因子
            scaleX *= scaleRatio;
            float finialScale = (float) scaleX;
            VideoFxCommand.setFloatVal(postTransformFx, "Scale X", finialScale);
            VideoFxCommand.setFloatVal(postTransformFx, "Scale Y", finialScale);
        }
        if (!originFxMap.isEmpty()) { //将移除的特效加回去
            int appendFxLen = originFxMap.size();
            // Removed fx are appended from the last removed to the first.
            for (int i= appendFxLen-1; i>=0; i--) {
                MeicamVideoFx fx = originFxMap.get(i);
                VideoClipCommand.appendFx(mVideoClip, fx, true);
            }
        }
        //修改modle及出入口遮罩起始
        MeicamVideoFx mPropertyVideoFx = mVideoClip.findPropertyVideoFx();
        // The mask is changed only when the property fx carries mask region info.
        if (mPropertyVideoFx != null && mPropertyVideoFx.getObjectVal("Mask Region Info") != null) {
            float curPropertyVideoFxWidth = mVideoClip.getRectWidth();
            float curPropertyVideoFxHeight = mVideoClip.getRectHeight();
            float ratioResult = 1;

            PointF transformSize = new PointF(mOriginalTimelineWidth, mOriginalTimelineHeight);
            NvMaskModel maskModel = mVideoClip.maskModel;
            float aspectRatio1 = maskModel.assetsWidth / maskModel.assetsHeight; //配置资源文件宽高比
            PointF box = assetSizeInBox(transformSize, aspectRatio1);
            float aspectRatio2 = curPropertyVideoFxWidth / curPropertyVideoFxHeight;  //选框长宽比
            PointF box2 = assetSizeInBox(transformSize, aspectRatio2);

            // ratioResult compares the crop's fitted size with the mask asset's fitted size, using
            // Y when X is below 1.001.
            double scaleX = box2.x / box.x;
            double scaleY = box2.y / box.y;
            if (scaleX - 1 < 0.001) {
                scaleX = scaleY;
            }
            ratioResult = (float) scaleX;

            Object object = mPropertyVideoFx.getObjectVal("Mask Region Info");
            if (object instanceof MeicamMaskRegionInfo) {
                // 选框有缩放时按比例调整遮罩
                float maskScale = 1;
                // The mask is scaled by 1/ratioResult only when the crop enlarged the media,
                // meaning mediaScale is not about 1.
                if (!(Math.abs(mediaScale - 1) < 0.001f)) {
                    maskScale = 1 / ratioResult;
                }
                // Each factor is the old rect size over the new one, times maskScale, divided by
                // the previous lastScale; storing maskScale as lastScale next lets the next crop
                // divide it out.
                EditorEngine.adjustMaskGeneratorData(mPropertyVideoFx, "Mask Region Info", (dataWidth / curPropertyVideoFxWidth) * maskScale / maskModel.transform.lastScale, (dataHeight / curPropertyVideoFxHeight) * maskScale / maskModel.transform.lastScale);
                maskModel.regionInfo = (MeicamMaskRegionInfo) object;
                //更新lastscale
                maskModel.transform.lastScale = maskScale;

                VideoClipCommand.updateMaskModel(mVideoClip, "lastScale", maskScale);
                VideoClipCommand.updateMaskModel(mVideoClip, "region", (MeicamMaskRegionInfo) object);
            }

            //根据裁剪前后的goal调整出入口
            PointF outBox = assetSizeInBox(transformSize, aspectRatio1);
            float minValue = Math.min(outBox.y, outBox.x);
            PointF inBox = assetSizeInBox(transformSize, aspectRatio2);
            float minValue2 = Math.min(inBox.y, inBox.x);
            EditorEngine.adjustMaskModel(mVideoClip, minValue / minValue2);
        }
        getView().exit();
    }


    /**
     * Fits a box of the given aspect inside box, touching its limiting side. Example: box 720×1280
     * with aspect 16/9 gives 720×405; with aspect 0.5 it gives 640×1280.
     */
    private static PointF assetSizeInBox(PointF box, float aspectRatio) {
        PointF result = new PointF();
        float boxRatio = box.x / box.y;
        if (boxRatio > aspectRatio) {
            result.y = box.y;
            result.x = aspectRatio * result.y;
        } else {
            result.x = box.x;
            result.y = result.x / aspectRatio;
        }
        return result;
    }
    /**
     * 根据分辨率获取原始的时间线分辨率 最大边720
     */
    public NvsVideoResolution getOriginalResolutionByClip(String inputEditPath) {
        // Falls back to 720×1080 when the path is empty or file info is missing.
        int width, height;
        int maxSize = 720;
        width = 720;
        height = 1080;
        if (!TextUtils.isEmpty(inputEditPath)) {
            NvsAVFileInfo avFileInfo = NvsStreamingContext.getInstance().getAVFileInfo(inputEditPath);
            if (avFileInfo != null) {
                NvsSize dimension = avFileInfo.getVideoStreamDimension(0);
                int rotation = avFileInfo.getVideoStreamRotation(0);
                width = dimension.width;
                height = dimension.height;
                // Quarter-turn rotations 1 and 3 swap the stream's width and height.
                if (rotation == 1 || rotation == 3) {
                    width = dimension.height;
                    height = dimension.width;
                }
            }
        }
        NvsVideoResolution originalEditVideoResolution = new NvsVideoResolution();
        Point point = new Point();
        if (width > height) {
            // 横向
            point.set(maxSize, (int) (height * (maxSize * 1.0f / width)));
        } else {
            //纵向
            point.set((int) (width * (maxSize * 1.0f / height)), maxSize);
        }
        // Width is rounded down to a multiple of 4 and height to a multiple of 2. Example: a
        // 1920×1080 clip scales to 720×405, which becomes 720×404.
        originalEditVideoResolution.imageWidth = alignedData(point.x, 4);
        originalEditVideoResolution.imageHeight = alignedData(point.y, 2);
        LogUtils.d("getOriginalResolutionByClip   ", originalEditVideoResolution.imageWidth + "     " + originalEditVideoResolution.imageHeight);
        return originalEditVideoResolution;
    }
    /**
     * 按alignedcount对齐
     */
    private int alignedData(int data, int alignedcount) {

        // Rounds down to a multiple of alignedcount, for example 405 with 2 gives 404.
        return data - data % alignedcount;
    }

    /**
     * Returns the share of the frame that the media covers when fitted inside it. Example: media
     * 720×404 in a 720×1280 frame gives {1, 404/1280 ≈ 0.316}.
     */
    private float[] getRelativeSize(int mediaWidth, int mediaHeight, int frameWidth, int frameHeight) {
        float[] relativeSize = new float[2];

        if (mediaWidth * 1.0f / mediaHeight > frameWidth * 1.0f / frameHeight) {
            relativeSize[0] = 1.0f;
            relativeSize[1] = (frameWidth * 1.0f / mediaWidth) * mediaHeight / frameHeight;
        } else {
            relativeSize[0] = (frameHeight * 1.0f / mediaHeight) * mediaWidth / frameWidth;
            relativeSize[1] = 1.0f;
        }
        return relativeSize;
    }

}
