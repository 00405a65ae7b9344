/*
 * Base of every saved clip kind: it holds the shared timing, track placement, tag and a key-value
 * attachment, and it goes to and from JSON through KindAdapter. On write, the adapter serializes
 * the clip as its concrete class and adds that class's simple name. On read, it resolves the name
 * within this package, checks that the class is a concrete clip kind, and lets Gson fill that
 * class.
 */
package com.veltatix.engine.local;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Saved form of a clip. In JSON each clip also names its saved-form class ("localClass"), so a
 * list of clips of several kinds is read back as the kinds it was written from.
 */
@JsonAdapter(LClipInfo.KindAdapter.class)
public abstract class LClipInfo {
    private String type;
    private long inPoint;
    private long outPoint;
    private int trackIndex;
    private int index;
    private float zValue;
    private String createTag;
    /**
     * There is no setter, and getAttachment treats a null map as holding no keys, so it answers
     * null for every key.
     */
    private Map<String, Object> attachment = new HashMap<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public void setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getzValue() {
        return zValue;
    }

    public void setzValue(float zValue) {
        this.zValue = zValue;
    }

    public String getCreateTag() {
        return createTag;
    }

    public void setCreateTag(String createTag) {
        this.createTag = createTag;
    }

    /** A value kept with the clip under a key, or null. */
    public Object getAttachment(String key) {
        return attachment == null ? null : attachment.get(key);
    }

    /**
     * Writes a clip with its class name and reads it back as that class (a class of this package
     * that is an LClipInfo).
     */
    static class KindAdapter implements JsonSerializer<LClipInfo>, JsonDeserializer<LClipInfo> {
        private static final String KEY = "localClass";

        @Override
        public JsonElement serialize(LClipInfo src, Type typeOfSrc, JsonSerializationContext context) {
            // Serializing as src.getClass() rather than LClipInfo writes the concrete kind's
            // fields together with the inherited ones. The annotation sits on LClipInfo alone, so
            // this call does not come back into the adapter.
            JsonObject json = context.serialize(src, src.getClass()).getAsJsonObject();
            // For example, a sticker is written with "localClass": "LMeicamStickerClip".
            json.addProperty(KEY, src.getClass().getSimpleName());
            return json;
        }

        @Override
        public LClipInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonElement kind = json.getAsJsonObject().get(KEY);
            Class<?> cls;
            try {
                // A missing KEY leaves kind null, and kind.getAsString() then throws; a non-text
                // value also throws. Both are RuntimeExceptions, so they end up as the same
                // JsonParseException as an unknown class name.
                cls = Class.forName(LClipInfo.class.getPackage().getName() + "." + kind.getAsString());
            } catch (ClassNotFoundException | RuntimeException e) {
                throw new JsonParseException("unknown clip kind " + kind, e);
            }
            // Rejecting LClipInfo itself matters: deserializing as the base class would come
            // straight back into this adapter instead of filling a concrete kind.
            if (!LClipInfo.class.isAssignableFrom(cls) || cls == LClipInfo.class) {
                throw new JsonParseException("not a clip kind " + kind);
            }
            return context.deserialize(json, cls);
        }
    }
}
