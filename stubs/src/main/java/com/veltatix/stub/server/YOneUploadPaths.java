/*
 * The log upload here and YOneTextVideoPaths.upload both call filePart, which splits the raw body
 * on the boundary named in Content-Type and returns the first part whose headers carry the given
 * name. The caller then checks the part's first two bytes for the gzip marker and refuses the
 * upload if the part is missing or does not start with it.
 */
package com.veltatix.stub.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in server (see StandInServer): what the app sends in. app/log/upload takes a
 * signed-in user's log archive (a gzip file in the multipart part "file") and keeps it for the server's
 * life (StandInServer.logArchives()); feedback/index.php, on
 * the second host, takes feedback (contact, content, ...) and answers in that host's envelope
 * {code, message, data}, code 0 meaning taken. Both write what they took to the server's log.
 */
final class YOneUploadPaths {
    private static final Gson GSON = new Gson();
    /** The log archives taken, oldest first. */
    static final List<byte[]> LOG_ARCHIVES = new CopyOnWriteArrayList<>();

    private YOneUploadPaths() {
    }

    static void register() {
        StandInServer.register("app/log/upload", YOneUploadPaths::logUpload);
        StandInServer.register("feedback/index.php", YOneUploadPaths::feedback);
    }

    private static void logUpload(StubExchange exchange) throws IOException {
        YOneAccountPaths.User user = YOneAccountPaths.userOf(exchange);
        if (user == null) {
            exchange.refuse(YOneAccountPaths.TOKEN_INVALID, "token invalid");
            return;
        }
        Part file = filePart(exchange, "file");
        if (file == null || file.content.length < 2
                || (file.content[0] & 0xff) != 0x1f || (file.content[1] & 0xff) != 0x8b) {
            exchange.refuse(YOneAccountPaths.REFUSED, "log archive missing");
            return;
        }
        LOG_ARCHIVES.add(file.content);
        StandInServer.log("log archive " + file.fileName + " (" + file.content.length + " bytes) from " + user.phone);
        exchange.ok("log uploaded", null);
    }

    private static void feedback(StubExchange exchange) throws IOException {
        String content = exchange.field("content");
        Map<String, Object> reply = new LinkedHashMap<>();
        if (content == null || content.trim().isEmpty()) {
            reply.put("code", 1);
            reply.put("message", "feedback content missing");
        } else {
            StandInServer.log("feedback from " + exchange.field("contact") + " (" + exchange.field("deviceModel")
                    + ", version " + exchange.field("sdkVersion") + "): " + content);
            reply.put("code", 0);
            reply.put("message", "feedback received");
        }
        reply.put("data", null);
        exchange.replyBytes("application/json;charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static final class Part {
        final String fileName;
        final byte[] content;

        Part(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    /**
     * The part of a multipart/form-data body with the given name, or null.
     */
    static Part filePart(StubExchange exchange, String name) {
        String contentType = String.valueOf(exchange.header("Content-Type"));
        int at = contentType.indexOf("boundary=");
        if (!contentType.startsWith("multipart/") || at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 maps each byte to one char and back, so offsets in the text are offsets in the body.
        String body = new String(exchange.body(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            if (!headers.contains("name=\"" + name + "\"")) {
                continue;
            }
            int fileNameAt = headers.indexOf("filename=\"");
            String fileName = fileNameAt < 0 ? "" : headers.substring(fileNameAt + 10, headers.indexOf('"', fileNameAt + 10));
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new Part(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return null;
    }
}
