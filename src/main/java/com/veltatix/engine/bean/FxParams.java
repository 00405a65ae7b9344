/*
 * Acts as the effect's own record of its parameters. Each set stores the value by key and, when an
 * SDK effect is passed, forwards it through apply. Each read prefers the stored value, then the
 * SDK effect, then a default. bind replays every stored value onto a new SDK effect, so this
 * record, not the SDK, is what survives a rebuild.
 */
package com.veltatix.engine.bean;

import android.text.TextUtils;

import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsFx;
import com.veltatix.engine.util.ColorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The parameters of an effect by name, each set on the SDK effect too (when there is one) as far
 * as the SDK keeps that kind. Reading gives the value set here, else the SDK effect's.
 */
class FxParams implements Serializable {
    /**
     * A LinkedHashMap keeps the first insertion order even when a key is set again, so bind and
     * list go through parameters in a fixed order.
     */
    private final LinkedHashMap<String, MeicamFxParam<?>> mParams = new LinkedHashMap<>();

    void setFloatVal(String key, float value, NvsFx fx) {
        put(new MeicamFxParam<>(MeicamFxParam.TYPE_FLOAT, key, value), fx);
    }

    float getFloatVal(String key, float defaultValue, NvsFx fx) {
        Object value = getValue(key);
        // Only a stored Float is used: a key stored with another type, say an int, is read from
        // the SDK effect, or gives the default when there is none.
        if (value instanceof Float) {
            return (Float) value;
        }
        return fx != null ? (float) fx.getFloatVal(key) : defaultValue;
    }

    void setIntVal(String key, int value, NvsFx fx) {
        put(new MeicamFxParam<>(MeicamFxParam.TYPE_INT, key, value), fx);
    }

    int getIntVal(String key, NvsFx fx) {
        Object value = getValue(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // With neither a stored Integer nor an SDK effect the result is 0; in the same case
        // getBooleanVal gives false and getStringVal gives null.
        return fx != null ? fx.getIntVal(key) : 0;
    }

    void setBooleanVal(String key, boolean value, NvsFx fx) {
        put(new MeicamFxParam<>(MeicamFxParam.TYPE_BOOLEAN, key, value), fx);
    }

    boolean getBooleanVal(String key, NvsFx fx) {
        Object value = getValue(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return fx != null && fx.getBooleanVal(key);
    }

    /**
     * The type is passed in because string, menu and colour values all go through here, and apply
     * sets each kind in its own way.
     */
    void setStringVal(String type, String key, String value, NvsFx fx) {
        put(new MeicamFxParam<>(type, key, value), fx);
    }

    String getStringVal(String key, NvsFx fx) {
        Object value = getValue(key);
        if (value instanceof String) {
            return (String) value;
        }
        return fx != null ? fx.getStringVal(key) : null;
    }

    /** A position, mask region, or expression variable: kept here only. */
    void setOther(String type, String key, Object value) {
        // The value is not sent to an SDK effect now; bind sends it later only if its type is one
        // that apply handles.
        mParams.put(key, new MeicamFxParam<>(type, key, value));
    }

    Object getValue(String key) {
        MeicamFxParam<?> param = mParams.get(key);
        return param == null ? null : param.getValue();
    }

    List<MeicamFxParam<?>> list() {
        // A new list each time, so callers can change it without touching the map; the parameter
        // objects in it are the stored ones.
        return new ArrayList<>(mParams.values());
    }

    void putAll(List<MeicamFxParam<?>> params, NvsFx fx) {
        // In list order, so of two entries with the same key the later one is kept.
        for (MeicamFxParam<?> param : params) {
            put(param, fx);
        }
    }

    private void put(MeicamFxParam<?> param, NvsFx fx) {
        mParams.put(param.getKey(), param);
        if (fx != null) {
            apply(param, fx);
        }
    }

    /** Sets every parameter on the SDK effect (after it was made again). */
    void bind(NvsFx fx) {
        if (fx != null) {
            for (MeicamFxParam<?> param : mParams.values()) {
                apply(param, fx);
            }
        }
    }

    private static void apply(MeicamFxParam<?> param, NvsFx fx) {
        Object value = param.getValue();
        // Each value must be of the Java type its type names, or the cast throws; a parameter of a
        // type no case names is stored but never set on the effect.
        switch (param.getType()) {
            case MeicamFxParam.TYPE_FLOAT:
                fx.setFloatVal(param.getKey(), (Float) value);
                break;
            case MeicamFxParam.TYPE_INT:
                fx.setIntVal(param.getKey(), (Integer) value);
                break;
            case MeicamFxParam.TYPE_BOOLEAN:
                fx.setBooleanVal(param.getKey(), (Boolean) value);
                break;
            case MeicamFxParam.TYPE_STRING:
            case MeicamFxParam.TYPE_MENU:
                fx.setStringVal(param.getKey(), (String) value);
                break;
            case MeicamFxParam.TYPE_COLOR:
                // An empty or null colour string is not converted, and a string that yields no
                // colour is skipped, leaving the effect's colour unchanged.
                NvsColor color = TextUtils.isEmpty((String) value) ? null : ColorUtil.colorToNvsColor((String) value);
                if (color != null) {
                    fx.setColorVal(param.getKey(), color);
                }
                break;
            default:
                break;
        }
    }
}
