/*
 * Reads UI state for the bottom editing menus out of video clips, timeline effect clips and
 * bundled app data. Canvas getters inspect a clip's property effect by its Background Mode, and
 * list builders turn assets, resources or JSON into menu items. The adjust methods map an effect
 * id to the effect holding it, read a raw value from the clip or timeline clip, fall back to a
 * default, and rescale it into a slider strength. Selection getters search a menu list for the
 * entry matching the clip or theme and return its index.
 */
package com.veltatix.myvideo.activity.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.veltatix.base.bean.FloatPoint;
import com.veltatix.base.model.BaseModel;
import com.veltatix.base.utils.CommonUtils;
import com.veltatix.base.utils.FileUtils;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.base.utils.Utils;
import com.veltatix.engine.EditorEngine;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.bean.MaskInfoData;
import com.veltatix.engine.bean.MeicamAdjustData;
import com.veltatix.engine.bean.MeicamKeyFrame;
import com.veltatix.engine.bean.MeicamKeyframeControlPoints;
import com.veltatix.engine.bean.MeicamTheme;
import com.veltatix.engine.bean.MeicamTimelineVideoFilterAndAdjustClip;
import com.veltatix.engine.bean.MeicamTimelineVideoFxClip;
import com.veltatix.engine.bean.MeicamVideoClip;
import com.veltatix.engine.bean.MeicamVideoFx;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.CanvasStyleInfo;
import com.veltatix.myvideo.bean.EditAdjustInfo;
import com.veltatix.myvideo.edit.record.AudioFxInfo;
import com.veltatix.myvideo.manager.MenuDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BottomViewModel extends BaseModel {

    /**
     * Asset folder listed for canvas background images; also forms each item's android_asset cover
     * URI.
     */
    private static final String IMAGE_ASSETS_PATH = "background/image";


    /**
     * Returns the Background Color string only when the property effect is in Color Solid mode; a
     * null clip, a missing effect or any other mode gives an empty string.
     */
    public String getCanvasColor(MeicamVideoClip videoClip) {
        if (videoClip != null) {
            MeicamVideoFx backgroundFx = videoClip.findPropertyVideoFx();
            if (backgroundFx != null && "Color Solid".equals(backgroundFx.getStringVal("Background Mode"))) {
                return backgroundFx.getStringVal("Background Color");
            }
        }
        return "";
    }


    /**
     * Gives null for a null clip, a missing property effect or any mode other than Image File; in
     * that mode it gives the image file name before its first dot, or an empty string when the
     * path or name is empty.
     */
    public String getCanvasStyle(MeicamVideoClip videoClip) {
        if (videoClip == null) {
            return null;
        }
        MeicamVideoFx backgroundFx = videoClip.findPropertyVideoFx();
        if (backgroundFx == null) {
            return null;
        }
        if (("Image File").equals(backgroundFx.getMenuVal("Background Mode"))) {
            String bgImagePath = backgroundFx.getStringVal("Background Image");
            if (!TextUtils.isEmpty(bgImagePath)) {
                String name = FileUtils.getFileName(bgImagePath);
                if (!TextUtils.isEmpty(name)) {
                    // Only the text before the first dot is kept, so wood.png gives wood and
                    // a.b.png gives a.
                    String[] nameParts = name.split("\\.");
                    return nameParts[0];
                }
            }
        } else {
            return null;
        }
        return "";
    }


    /**
     * Returns null when the folder has no images or listing throws, so in those cases callers get
     * neither the fixed items nor any images.
     */
    public List<IBaseInfo> getCanvasStyleList() {
        AssetManager am = Utils.getApp().getAssets();
        try {
            String[] imageNames = am.list(IMAGE_ASSETS_PATH);
            if (imageNames != null && imageNames.length > 0) {
                List<IBaseInfo> list = new ArrayList<>();
                // An add item and a no-style item take positions 0 and 1, so asset images start at
                // index 2.
                CanvasStyleInfo addItem = new CanvasStyleInfo();

                addItem.setCoverPath(ResourceUtils.getMipmapToUri(R.mipmap.ic_canvas_add_resource));
                list.add(addItem);
                IBaseInfo noItem = new BaseInfo();
                noItem.setCoverPath(ResourceUtils.getMipmapToUri(R.mipmap.ic_canvas_style_no));
                list.add(noItem);
                for (String name : imageNames) {
                    CanvasStyleInfo info = new CanvasStyleInfo();
                    // The cover is a full android_asset URI for display, while the asset path
                    // keeps only the bare file name.
                    info.setCoverPath("file:///android_asset/"+IMAGE_ASSETS_PATH +"/"+ name);
                    info.setAssetPath(name);
                    list.add(info);
                }
                return list;
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the blur radius only in Blur mode; -1 marks no clip, no effect or another mode,
     * which keeps it apart from a real radius of 0.
     */
    public float getCanvasBlur(MeicamVideoClip videoClip) {
        if (videoClip != null) {
            MeicamVideoFx backgroundFx = videoClip.findPropertyVideoFx();
            if (backgroundFx != null && "Blur".equals(backgroundFx.getMenuVal("Background Mode"))) {
                return backgroundFx.getFloatVal("Background Blur Radius");
            }
        }
        return -1;
    }

    /**
     * Index i pairs the i-th icon with the i-th name and also becomes the mask type; a missing
     * icon yields resource id -1.
     */
    public List<MaskInfoData> getMaskData() {
        TypedArray iconType = Utils.getApp().getResources().obtainTypedArray(R.array.sub_edit_mask_menu_icon);
        String[] nameArray = Utils.getApp().getResources().getStringArray(R.array.sub_edit_mask_menu_name);
        List<MaskInfoData> data = new ArrayList<>();
        for (int i = 0; i < nameArray.length; i++) {
            MaskInfoData maskInfoData = new MaskInfoData();
            maskInfoData.setCoverId(iconType.getResourceId(i, -1));
            maskInfoData.setName(nameArray[i]);
            maskInfoData.setMaskType(i);
            data.add(maskInfoData);
        }
        // Recycling releases the TypedArray, so every getResourceId call must come before it.
        iconType.recycle();
        return data;
    }


    /**
     * Uses record.json unless Utils.isZh() is false, in which case record_en.json is read and
     * parsed into AudioFxInfo items.
     */
    public List<AudioFxInfo> getAudioChangeVoiceList() {
        String fileName = "record/record.json";
        if (!Utils.isZh()) {
            fileName = "record/record_en.json";
        }
        String jsonArray = ResourceUtils.readAssets2String(fileName, "UTF-8");
        return GsonUtils.fromJson(jsonArray, new TypeToken<List<AudioFxInfo>>() {
        }.getType());
    }

    public List<IBaseInfo> getCaptionFontList(Context context) {
        return MenuDataManager.getCaptionFontList(context);
    }


    public List<IBaseInfo> getAdjustData(Context context) {
        return MenuDataManager.getAdjustMenuData(context.getApplicationContext());
    }

    public List<IBaseInfo> getMixedModeData(Context context) {
        return MenuDataManager.getMixedModeMenuData(context.getApplicationContext());
    }

    /**
     * Writes a slider strength into each adjust item. A clip takes priority; without one, the
     * timeline adjust clip's effect named by getFxNameByEffectName is read. With neither, or no
     * such timeline effect, the raw value stays null and the strength becomes 0 or 50. A null or
     * empty list is ignored.
     */
    public void handleAdjustData(List<IBaseInfo> adjustData, MeicamVideoClip videoFx, MeicamTimelineVideoFilterAndAdjustClip adjustClip) {
        if (CommonUtils.isEmpty(adjustData)) {
            return;
        }
        for (IBaseInfo adjustInfo : adjustData) {
            String effectId = adjustInfo.getEffectId();

            float value = 0;
            String fxName = getFxNameByEffectName(effectId);
            Float valueOut = null;
            if (videoFx != null) {
                valueOut = videoFx.getAdjustItemValue(fxName, effectId);
                // A value of 0 falls back to the default strength
                if (valueOut == 0) {
                    valueOut = getDefaultStrengthParam(effectId);
                }
            } else if (adjustClip != null) {
                MeicamTimelineVideoFxClip videoFxClip = adjustClip.getAdjustTimelineFx(fxName);
                if (videoFxClip != null) {
                    // The default strength is passed as the fallback when the timeline effect
                    // lacks this parameter.
                    valueOut = videoFxClip.getFloatVal(effectId, getDefaultStrengthParam(effectId));
                }
            }
            value = getAdjustStrength(valueOut, effectId);
            adjustInfo.setEffectStrength(value);

        }
    }

    /**
     * Same lookup as handleAdjustData for one item, returning the strength instead of storing it;
     * here a null clip always goes to adjustClip, so adjustClip must be non-null then.
     */
    public float getAdjustStrength(IBaseInfo adjustInfo, MeicamVideoClip videoFx, MeicamTimelineVideoFilterAndAdjustClip adjustClip) {
        if (adjustInfo == null) {
            return 0;
        }
        String effectId = adjustInfo.getEffectId();
        float value = 0;
        String fxName = getFxNameByEffectName(effectId);
        Float valueOut = null;
        if (videoFx != null) {
            valueOut = videoFx.getAdjustItemValue(fxName, effectId);
            if (valueOut == 0) {
                valueOut = getDefaultStrengthParam(effectId);
            }
        } else {
            MeicamTimelineVideoFxClip videoFxClip = adjustClip.getAdjustTimelineFx(fxName);
            if (videoFxClip != null) {
                valueOut = videoFxClip.getFloatVal(effectId, getDefaultStrengthParam(effectId));
            }
        }
        value = getAdjustStrength(valueOut, effectId);
        return value;
    }


    /**
     * Amount, Degree and Blackpoint scale by 100; every other id uses (v + 1) * 50, so -1 maps to
     * 0 and 1 to 100. Example: Contrast 0.2 gives 60, Blackpoint 0.3 gives 30, an unknown id gives
     * 50. Null data gives 0 for those three ids and 50 otherwise. adjustInfo must be an
     * EditAdjustInfo for the cast.
     */
    private float getAdjustStrength(MeicamAdjustData adjustData, IBaseInfo adjustInfo) {
        if (adjustInfo == null) {
            return 0;
        }
        String effectId = ((EditAdjustInfo) adjustInfo).getEffectId();

        if (adjustData == null) {
            if ("Blackpoint".equals(effectId) || "Degree".equals(effectId) || "Amount".equals(effectId)) {
                return 0;
            }
            return 50f;
        }
        float value;
        if ("Amount".equals(effectId)) {
            value = adjustData.getAmount();
        } else if ("Degree".equals(effectId)) {
            value = adjustData.getDegree();
        } else if ("Blackpoint".equals(effectId)) {
            value = adjustData.getBlackPoint();
        } else if ("Brightness".equals(effectId)) {
            value = adjustData.getBrightness();
        } else if ("Contrast".equals(effectId)) {
            value = adjustData.getContrast();
        } else if ("Saturation".equals(effectId)) {
            value = adjustData.getSaturation();
        } else if ("Highlight".equals(effectId)) {
            value = adjustData.getHighlight();
        } else if ("Shadow".equals(effectId)) {
            value = adjustData.getShadow();
        } else if ("Temperature".equals(effectId)) {
            value = adjustData.getTemperature();
        } else if ("Tint".equals(effectId)) {
            value = adjustData.getTint();
        } else {
            value = 0f;
        }
        if ("Amount".equals(effectId)) {
            value = value * 100;
        } else if ("Degree".equals(effectId)) {
            value = value * 100;
        } else if ("Blackpoint".equals(effectId)) {
            value = value * 100;
        } else {
            value = (value + 1) * 50;
        }
        return value;
    }

    /**
     * An empty id gives 0; a null strength gives 0 for Amount, Degree and Blackpoint and 50 for
     * the rest. Amount and Degree multiply by 100, Blackpoint by -10, others use (v + 1) * 50.
     * Examples: Amount 0.4 gives 40, Blackpoint -2 gives 20, Brightness -0.5 gives 25.
     */
    private float getAdjustStrength(Float strength, String effectId) {
        if (TextUtils.isEmpty(effectId)) {
            return 0;
        }
        if (strength == null) {
            if ("Blackpoint".equals(effectId) || "Degree".equals(effectId) || "Amount".equals(effectId)) {
                return 0;
            }
            return 50f;
        }
        float value;
        if ("Amount".equals(effectId)) {
            return strength * 100;
        } else if ("Degree".equals(effectId)) {
            return strength * 100;
        } else if ("Blackpoint".equals(effectId)) {
            return strength * -10;
        } else {
            value = (strength + 1) * 50;
        }
        return value;
    }


    /**
     * Every branch, unknown ids included, yields 0, so the default raw value is 0 for any effect
     * id.
     */
    private float getDefaultStrengthParam(String effectId) {
        float defaultValue;
        if ("Sharpen".equals(effectId)) {
            defaultValue = 0;
        } else if ("Vignette".equals(effectId)) {
            defaultValue = 0;
        } else if ("Blackpoint".equals(effectId)) {
            defaultValue = 0;
        } else if ("Tint".equals(effectId)) {
            defaultValue = 0;
        } else if ("Temperature".equals(effectId)) {
            defaultValue = 0;
        } else if ("Highlight".equals(effectId)) {
            defaultValue = 0;
        } else if ("Saturation".equals(effectId)) {
            defaultValue = 0;
        } else if ("Contrast".equals(effectId)) {
            defaultValue = 0;
        } else if ("Shadow".equals(effectId)) {
            defaultValue = 0;
        } else if ("Brightness".equals(effectId)) {
            defaultValue = 0;
        } else {
            defaultValue = 0;
        }
        return defaultValue;
    }

    /**
     * Amount maps to Sharpen, Degree to Vignette, Tint and Temperature to Tint, and Blackpoint,
     * Shadow, Highlight, Saturation, Contrast and Brightness to BasicImageAdjust; an empty or
     * unknown id gives null.
     */
    private String getFxNameByEffectName(String effectId) {
        if (TextUtils.isEmpty(effectId)) {
            return null;
        }
        if ("Amount".equals(effectId)) {
            return "Sharpen";
        } else if ("Degree".equals(effectId)) {
            return "Vignette";
        } else if ("Blackpoint".equals(effectId)) {
            return "BasicImageAdjust";
        } else if ("Tint".equals(effectId)) {
            return "Tint";
        } else if ("Temperature".equals(effectId)) {
            return "Tint";
        } else if ("Shadow".equals(effectId)) {
            return "BasicImageAdjust";
        } else if ("Highlight".equals(effectId)) {
            return "BasicImageAdjust";
        } else if ("Saturation".equals(effectId)) {
            return "BasicImageAdjust";
        } else if ("Contrast".equals(effectId)) {
            return "BasicImageAdjust";
        } else if ("Brightness".equals(effectId)) {
            return "BasicImageAdjust";
        }
        return null;
    }

    /**
     * Gets the filter index of a video clip
     *
     * @param mFxDataList
     * @param videoClip
     * @return
     */
    public int getFilterSelection(List<IBaseInfo> mFxDataList, MeicamVideoClip videoClip) {
        // Index 0 is returned for a null clip, a missing clipFilter effect or no match.
        int index = 0;
        if (videoClip == null) {
            return index;
        }

        MeicamVideoFx filtersFx = videoClip.getVideoFxByType("clipFilter");
        if (filtersFx == null) {
            return index;
        }
        String desc = filtersFx.getDesc();
        // Builtin filters are matched by effect id and others by package id against the effect's
        // desc; a builtin filter whose desc equals item 3's effect id returns 3.
        boolean isBuiltIn = "builtin".equals(filtersFx.getType());
        for (int i = 0; i < mFxDataList.size(); i++) {
            IBaseInfo info = mFxDataList.get(i);
            String type = info.getPackageId();
            if (isBuiltIn) {
                type = info.getEffectId();
            }
            if (desc != null && desc.equals(type)) {
                index = i;
                // Stopping at the first match makes duplicates resolve to the lowest index.
                break;
            }
        }
        return index;
    }

    /**
     * With a clip, reads its clipFilter intensity and ignores filterClip; without one, reads the
     * timelineFilter effect of filterClip. Returns 0 when nothing is found.
     */
    public float getFilterIntensity(MeicamVideoClip videoClip, MeicamTimelineVideoFilterAndAdjustClip filterClip) {
        if (videoClip == null) {
            if (filterClip != null) {
                MeicamTimelineVideoFxClip videoFxClip = filterClip.getAdjustTimelineFx("timelineFilter");
                if (videoFxClip != null) {
                    return videoFxClip.getIntensity();
                }
            }
        } else {
            MeicamVideoFx filtersFx = videoClip.getVideoFxByType("clipFilter");
            if (filtersFx != null) {
                return filtersFx.getIntensity();
            }
        }
        return 0;
    }

    public List<IBaseInfo> getSpeedCurveData(Context context) {
        return MenuDataManager.getChangeSpeedCurve(context.getApplicationContext());
    }
    /**
     * Returns the first entry whose name equals the clip's curve speed name; 0 for no clip, no
     * curve name or no match.
     */
    public int getCurveSpeedSelectPosition(List<IBaseInfo> mList, MeicamVideoClip clip) {
        if (clip == null || TextUtils.isEmpty(clip.getCurveSpeedName())) {
            return 0;
        }
        int position = 0;
        for (int i = 0; i < mList.size(); i++) {
            IBaseInfo info = mList.get(i);
            if (clip.getCurveSpeedName().equals(info.getName())) {
                position = i;
                break;
            }
        }
        return position;
    }

    public int getThemeSelection(List<IBaseInfo> list) {
        // Starting at 1 means no theme, an empty package id or no match all select index 1. The
        // engine's current timeline is used without a check, so one must exist.
        int index = 1;
        MeicamTheme meicamTheme = EditorEngine.getInstance().getCurrentTimeline().getMeicamTheme();
        if (meicamTheme == null) {
            return index;
        }
        String packageId = meicamTheme.getThemePackageId();
        if (TextUtils.isEmpty(packageId)) {
            return index;
        }
        for (int i = 0; i < list.size(); i++) {
            IBaseInfo info = list.get(i);
            if (packageId.equals(info.getPackageId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Returns the shared id when the second frame's back point id equals the first frame's
     * getFontPointId and both needed control points exist; ids 3 and 3 give 3, ids 2 and 3 give 1.
     */
    public int getKeyFrameCurveIndex(Pair<MeicamKeyFrame, MeicamKeyFrame> framePair) {
        if (framePair != null && framePair.first != null && framePair.second != null) {
            MeicamKeyFrame frame = framePair.first;
            MeicamKeyFrame frame2 = framePair.second;
            if (frame != null && frame2 != null) {
                MeicamKeyframeControlPoints controlPoints = frame.getControlPoints();
                MeicamKeyframeControlPoints controlPoints2 = frame2.getControlPoints();
                if (controlPoints != null && controlPoints2 != null) {
                    int curBackPointID = controlPoints2.getBackPointId();
                    int curFontPointID = controlPoints.getFontPointId();
                    if (curBackPointID == curFontPointID && controlPoints2.getBackwardControlPoint() != null && controlPoints.getForwardControlPoint() != null) {
                        return curFontPointID;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Returns the first frame's forward and the second frame's backward control points as new
     * PointF objects, or null when a frame or control-point set is missing or marked invalid.
     */
    public Pair<PointF, PointF> getKeyFrameControlPoints(Pair<MeicamKeyFrame, MeicamKeyFrame> framePair) {
        if (framePair != null && framePair.first != null && framePair.second != null) {
            MeicamKeyFrame frame = framePair.first;
            MeicamKeyFrame frame2 = framePair.second;
            MeicamKeyframeControlPoints controlPoints = frame.getControlPoints();
            if (controlPoints != null && !controlPoints.isInvalid()) {
                MeicamKeyframeControlPoints controlPoints2 = frame2.getControlPoints();
                if (controlPoints2 != null && !controlPoints2.isInvalid()) {
                    FloatPoint controlPoint1 = controlPoints.getForwardControlPoint();
                    FloatPoint controlPoint2 = controlPoints2.getBackwardControlPoint();
                    return new Pair<>(new PointF(controlPoint1.x, controlPoint1.y), new PointF(controlPoint2.x, controlPoint2.y));
                }
            }
        }
        return null;
    }

}
