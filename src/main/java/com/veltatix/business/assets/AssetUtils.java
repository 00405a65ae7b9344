/*
 * Static helpers for the asset menus: one builds the category tabs of an asset type from a string
 * array resource, each tab carrying the request for its category, and the other decides the
 * purchased mark of an item. The class has only a private constructor and cannot be instantiated.
 */
package com.veltatix.business.assets;

import android.content.Context;
import android.widget.TextView;

import com.veltatix.business.R;
import com.veltatix.engine.asset.bean.RequestParam;
import com.veltatix.engine.asset.bean.TabParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the asset menus.
 */
public class AssetUtils {

    private AssetUtils() {
    }

    /**
     * One tab per category of the asset type (categories numbered from 1 in the order of the
     * type's tab names); an empty list for a type without categories.
     */
    public static List<TabParam> getTabList(Context context, int type) {
        // Only types 4, 5, 7 and 9 have a tab name array; any other type returns before any
        // resource is read.
        int names;
        switch (type) {
            case 4:
                names = R.array.asset_tabs_sticker;
                break;
            case 5:
                names = R.array.asset_tabs_transition;
                break;
            case 7:
                names = R.array.asset_tabs_effect;
                break;
            case 9:
                names = R.array.asset_tabs_prop;
                break;
            default:
                return new ArrayList<>();
        }
        String[] tabNames = context.getResources().getStringArray(names);
        List<TabParam> tabs = new ArrayList<>();
        for (int i = 0; i < tabNames.length; i++) {
            // Each tab requests sub type -1 and kind -1 with category i + 1, so the third name in
            // the array requests category 3.
            tabs.add(new TabParam(tabNames[i], new RequestParam(type, -1, i + 1, -1)));
        }
        return tabs;
    }

    /**
     * Whether an item shows the "purchased" mark: an item the user holds, in the list of all
     * assets (sub type 0; in the purchased list every item is held).
     */
    public static boolean assetPurchasedVisible(TextView textView, int subType, boolean authorized) {
        // The view is only checked for null and not changed here; a null view gives false whatever
        // the other values.
        return textView != null && subType == 0 && authorized;
    }
}
