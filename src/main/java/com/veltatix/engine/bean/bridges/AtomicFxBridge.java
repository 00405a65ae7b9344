/*
 * Reads the plug-in catalogue in two steps: getPlugKindList gives the kinds, and each kind's
 * effectListPath is then passed to getPlugList for its plug-ins. Both go through readList. It
 * turns a null path, an unreadable or empty asset, or a parse that yields null into an empty list,
 * so callers never get null.
 */
package com.veltatix.engine.bean.bridges;

import com.google.gson.reflect.TypeToken;
import com.veltatix.base.utils.GsonUtils;
import com.veltatix.base.utils.ResourceUtils;
import com.veltatix.engine.bean.Plug;
import com.veltatix.engine.bean.PlugKind;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue of atomic effect plug-ins, read from the app's assets: a list of kinds
 * (PLUG_KINDS_PATH, a JSON array of {name, effectListPath}), each naming the asset file that lists
 * its plug-ins (a JSON array of {name, coverPath, effectId}).
 */
public class AtomicFxBridge {
    public static final String PLUG_KINDS_PATH = "plug/kinds.json";

    /** The kinds; empty when the catalogue cannot be read. */
    public static List<PlugKind> getPlugKindList() {
        return readList(PLUG_KINDS_PATH, new TypeToken<List<PlugKind>>() {
        });
    }

    /** The plug-ins of a kind; empty when its list cannot be read. */
    public static List<Plug> getPlugList(String effectListPath) {
        return readList(effectListPath, new TypeToken<List<Plug>>() {
        });
    }

    /**
     * The anonymous TypeToken subclasses made by the callers keep the element type that erasure
     * would lose, so the parse yields PlugKind or Plug elements. Each call reads the asset again;
     * nothing is kept between calls.
     */
    private static <T> List<T> readList(String assetPath, TypeToken<List<T>> type) {
        String json = assetPath == null ? null : ResourceUtils.readAssets2String(assetPath, "UTF-8");
        List<T> list = json == null || json.isEmpty() ? null : GsonUtils.fromJson(json, type.getType());
        // A fresh empty ArrayList on any failure, so the caller may add to or iterate over the
        // result without a null check.
        return list == null ? new ArrayList<>() : list;
    }
}
