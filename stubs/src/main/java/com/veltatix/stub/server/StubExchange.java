package com.veltatix.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server (see StandInServer): one request and its reply. Handlers read the
 * path, headers and fields (query string, JSON body or form body alike) and reply in the YOne
 * envelope {resultCode, msg, obj}, or with plain bytes.
 */
public final class StubExchange {
    private static final Gson GSON = new Gson();

    private final HttpExchange exchange;
    private final String path;
    private final Map<String, String> fields = new HashMap<>();
    private final byte[] body;

    StubExchange(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        readForm(exchange.getRequestURI().getRawQuery());
        this.body = exchange.getRequestBody().readAllBytes();
        String body = new String(this.body, StandardCharsets.UTF_8);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.contains("json") && !body.isEmpty()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    fields.put(entry.getKey(), value.isJsonNull() ? null
                            : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
        } else if (contentType.contains("form-urlencoded")) {
            readForm(body);
        }
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public String path() {
        return path;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String field(String name) {
        return fields.get(name);
    }

    /** The request body as it came (a multipart upload, say). */
    public byte[] body() {
        return body;
    }

    /** resultCode "200" with the message and the object. */
    public void ok(String msg, Object obj) throws IOException {
        reply("200", msg, obj);
    }

    /** A refusal: another resultCode, its message, no object. */
    public void refuse(String resultCode, String msg) throws IOException {
        reply(resultCode, msg, null);
    }

    private void reply(String resultCode, String msg, Object obj) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("resultCode", resultCode);
        envelope.put("msg", msg);
        envelope.put("obj", obj);
        JsonObject json = GSON.toJsonTree(envelope).getAsJsonObject();
        replyBytes("application/json;charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    public void replyBytes(String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    void replyStatus(int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }
}
