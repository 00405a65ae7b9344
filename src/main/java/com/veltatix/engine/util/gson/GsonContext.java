package com.veltatix.engine.util.gson;

import com.google.gson.Gson;

/**
 * The one Gson the engine's callers write their data with.
 */
public class GsonContext {
    private static final GsonContext INSTANCE = new GsonContext();

    private final Gson mGson = new Gson();

    private GsonContext() {
    }

    public static GsonContext getInstance() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }
}
