/*
 * Stores a typed, named effect parameter and lets Gson write it as type, key and value and read it
 * back. The value's generic class is lost at runtime. ValueAdapter therefore uses valueClass to
 * map the stored type string to the Java class the value is read as, so the same kind of value
 * comes back after a save and reload.
 */
package com.veltatix.engine.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * One parameter of an effect or a key frame: its kind, its name and its value. In JSON the value
 * is read back as the class its kind names.
 *
 * @param <T> the value's class
 */
@JsonAdapter(MeicamFxParam.ValueAdapter.class)
public class MeicamFxParam<T> implements Serializable {
    /**
     * These strings are written to JSON, and valueClass uses them to decide how the value is read
     * back.
     */
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_INT = "int";
    public static final String TYPE_STRING = "string";
    public static final String TYPE_MENU = "menu";
    /** A colour as "#AARRGGBB". */
    public static final String TYPE_COLOR = "color";
    public static final String TYPE_POSITION_2D = "Position2D";
    /** A MeicamMaskRegionInfo (the SDK's arbitrary data). */
    public static final String TYPE_OBJECT = "Object";
    /** A value for a variable of the effect's expression. */
    public static final String TYPE_EXPR_VAR = "exprVar";

    private final String type;
    private final String key;
    private T value;

    public MeicamFxParam(String type, String key, T value) {
        this.type = type;
        this.key = key;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Menu, colour, string and any unknown type all fall back to String; "exprVar" comes back as
     * Double and "float" as Float.
     */
    static Class<?> valueClass(String type) {
        switch (type) {
            case TYPE_BOOLEAN:
                return Boolean.class;
            case TYPE_FLOAT:
                return Float.class;
            case TYPE_INT:
                return Integer.class;
            case TYPE_POSITION_2D:
                return MeicamPosition2D.class;
            case TYPE_OBJECT:
                return MeicamMaskRegionInfo.class;
            case TYPE_EXPR_VAR:
                return Double.class;
            default:
                return String.class;
        }
    }

    static class ValueAdapter implements JsonSerializer<MeicamFxParam<?>>, JsonDeserializer<MeicamFxParam<?>> {
        @Override
        public JsonElement serialize(MeicamFxParam<?> src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("type", src.type);
            json.addProperty("key", src.key);
            // context.serialize uses the value's runtime class, so a MeicamPosition2D or
            // MeicamMaskRegionInfo is written with its fields.
            json.add("value", context.serialize(src.value));
            return json;
        }

        @Override
        public MeicamFxParam<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject object = json.getAsJsonObject();
            // The type is read first because it picks the class for the value:
            // {"type":"int","key":"k","value":3} yields Integer 3, not the Double Gson gives a
            // number of unknown class.
            String type = object.get("type").getAsString();
            return new MeicamFxParam<>(type, object.get("key").getAsString(),
                    context.deserialize(object.get("value"), valueClass(type)));
        }
    }
}
