/*
 * Builds the fixed menu items from constant tables, pairing index i of each table with index i of
 * a string array resource. Every call returns new lists and objects, so callers may change them.
 * Each loop that runs over a constant table needs a string array at least as long as that table,
 * or names[i] throws ArrayIndexOutOfBoundsException.
 */
package com.veltatix.myvideo.manager;

import android.content.Context;

import com.veltatix.engine.asset.bean.AssetInfo;
import com.veltatix.engine.bean.BaseInfo;
import com.veltatix.engine.constant.NvsConstants;
import com.veltatix.engine.interf.IBaseInfo;
import com.veltatix.myvideo.R;
import com.veltatix.myvideo.bean.EditAdjustInfo;
import com.veltatix.myvideo.bean.EditMixedModeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in items of the editor's menus; their names are string arrays in the same order.
 */
public class MenuDataManager {
    /** Transition type of the asset lists. */
    private static final int TYPE_TRANSITION = 5;
    /** The video SDK's built-in transitions. */
    private static final String[] TRANSITIONS = {"Fade", "Turning", "Swap", "Stretch In", "Page Curl", "Dip To Black"};
    /** The adjustment parameters (see EditorEngine.getFxNameByEffectName). */
    private static final String[] ADJUST_PARAMS = {"Brightness", "Contrast", "Saturation", "Highlight", "Shadow",
            "Temperature", "Tint", "Blackpoint", "Degree", "Amount"};
    /** Speed curves: a point (position 0 to 1, speed) for each change of speed. */
    private static final String[] SPEED_CURVES = {"", "(0,1)(0.3,3)(0.7,0.5)(1,1)", "(0,1)(0.4,0.3)(0.6,0.3)(1,1)",
            "(0,2)(0.5,0.3)(1,2)", "(0,0.5)(1,4)", "(0,4)(1,0.5)"};

    /**
     * No instances; only static builders.
     */
    private MenuDataManager() {
    }

    public static List<AssetInfo> getTransition(Context context) {
        String[] names = context.getResources().getStringArray(R.array.menu_transition_names);
        List<AssetInfo> list = new ArrayList<>();
        // Runs over TRANSITIONS, so menu_transition_names needs at least six entries.
        for (int i = 0; i < TRANSITIONS.length; i++) {
            AssetInfo info = new AssetInfo();
            // The built-in name serves as the id, the package id and the effect id alike.
            info.setId(TRANSITIONS[i]);
            info.setName(names[i]);
            info.setType(TYPE_TRANSITION);
            info.setPackageId(TRANSITIONS[i]);
            info.setEffectId(TRANSITIONS[i]);
            info.setEffectMode(BaseInfo.EFFECT_MODE_BUILTIN);
            // Built-ins are marked downloaded, since there is nothing to fetch.
            info.setHadDownloaded(true);
            list.add(info);
        }
        return list;
    }

    /**
     * The face parts: id the part's package parameter, package id the shape the part takes, effect
     * id its degree parameter.
     */
    public static List<IBaseInfo> getBeautyShapeDataList(Context context) {
        String[] names = context.getResources().getStringArray(R.array.menu_beauty_shape_names);
        List<IBaseInfo> list = new ArrayList<>();
        // Runs over SHAPE_PARTS, so menu_beauty_shape_names must be at least that long.
        for (int i = 0; i < NvsConstants.SHAPE_PARTS.length; i++) {
            String part = NvsConstants.SHAPE_PARTS[i];
            BaseInfo info = new BaseInfo();
            // A part named X gets the id "X Package Id" and the effect id "X Degree".
            info.setId(part + " Package Id");
            info.setPackageId(part);
            info.setEffectId(part + " Degree");
            info.setName(names[i]);
            list.add(info);
        }
        return list;
    }

    /**
     * The caption fonts: the system's own (no font file).
     */
    public static List<IBaseInfo> getCaptionFontList(Context context) {
        List<IBaseInfo> list = new ArrayList<>();
        BaseInfo info = new BaseInfo();
        info.setName(context.getString(R.string.menu_caption_font_default));
        info.setAssetPath("");
        list.add(info);
        return list;
    }

    public static List<IBaseInfo> getAdjustMenuData(Context context) {
        String[] names = context.getResources().getStringArray(R.array.menu_adjust_names);
        List<IBaseInfo> list = new ArrayList<>();
        // Runs over ADJUST_PARAMS, so ten names are needed.
        for (int i = 0; i < ADJUST_PARAMS.length; i++) {
            EditAdjustInfo info = new EditAdjustInfo();
            info.setName(names[i]);
            info.setEffectId(ADJUST_PARAMS[i]);
            list.add(info);
        }
        return list;
    }

    /**
     * The mixing modes, numbered as the video SDK numbers them (0 normal).
     */
    public static List<IBaseInfo> getMixedModeMenuData(Context context) {
        String[] names = context.getResources().getStringArray(R.array.menu_mixed_mode_names);
        List<IBaseInfo> list = new ArrayList<>();
        // This loop follows the names array, so the resource alone sets how many modes there are;
        // index i becomes the mode number.
        for (int i = 0; i < names.length; i++) {
            EditMixedModeInfo info = new EditMixedModeInfo();
            info.setName(names[i]);
            info.setMixedMode(i);
            list.add(info);
        }
        return list;
    }

    /**
     * The speed curves: the name and, as effect id, the curve (empty for none).
     */
    public static List<IBaseInfo> getChangeSpeedCurve(Context context) {
        String[] names = context.getResources().getStringArray(R.array.menu_speed_curve_names);
        List<IBaseInfo> list = new ArrayList<>();
        for (int i = 0; i < SPEED_CURVES.length; i++) {
            BaseInfo info = new BaseInfo();
            info.setName(names[i]);
            // Curve points are (position, speed): "(0,0.5)(1,4)" starts at half speed and ends at
            // four times speed.
            info.setEffectId(SPEED_CURVES[i]);
            list.add(info);
        }
        return list;
    }
}
