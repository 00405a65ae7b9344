/*
 * Wraps an insertion-ordered map, so a name put again keeps its first position but takes the new
 * value. Merging another set copies its entries over this one's.
 */
package com.veltatix.net.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Request headers by name, in the order they were put. A null name or value puts nothing.
 */
public class HttpHeaders {
    public static final String HEAD_KEY_USER_AGENT = "User-Agent";

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    /**
     * Returns the live view of the map, not a copy; requestBuilder reads the headers through it.
     */
    public Set<Map.Entry<String, String>> entrySet() {
        return headersMap.entrySet();
    }
}
