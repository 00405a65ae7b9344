package com.veltatix.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in server (see StandInServer): the second host's legacy account and cloud
 * drafts, in its envelope {code: 0, message, data}, and the object storage the uploads go to.
 * <ul>
 * <li>materialcenter/myvideo/user/login: the legacy account (ACCOUNT, PASSWORD, a main account;
 * the password comes AES-encrypted with the key the app shares, then URL-encoded) gives a token;
 * an unknown account is refused with 2003, a wrong password with 2002.</li>
 * <li>upload/sts/info (token): a ticket to store one file: the storage's endpoint (oss/), an object
 * key (module/uuid/n/) and a security token for it.</li>
 * <li>oss/&lt;key&gt; (the ticket's security token in x-oss-security-token): stores the multipart
 * part "file" under the key and its file name and answers where it keeps it: url
 * (files/cloud/&lt;key&gt;&lt;name&gt;, which serves it), for a media file (the ticket asked for the
 * callback) a playlist URL (the file itself: nothing is transcoded) and a resource id.</li>
 * <li>project/update (token): creates the user's project (by uuid, given as projectId, or a new
 * one) or updates it with its description (infoUrl) and project file (multiProjectUrl); its title
 * and cover come from the stored description. Answers its number, uuid and time (seconds).</li>
 * <li>material/add (token): adds a material (a background) to the user's.</li>
 * <li>project/list (token): the user's projects, the last changed first, a page (page from 0,
 * pageSize) at a time, with the total.</li>
 * <li>project/delete (token): takes off the user's projects of these uuids.</li>
 * </ul>
 * Uploaded files stay for the server's life.
 */
final class CloudPaths {
    static final String ACCOUNT = "cloud@example.com";
    static final String PASSWORD = "cloud1234";
    private static final byte[] PASSWORD_KEY = "veltatix-myvideo".getBytes(StandardCharsets.UTF_8);
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static final List<Project> PROJECTS = new CopyOnWriteArrayList<>();
    private static final List<String> MATERIALS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private static final class Project {
        final int id = NEXT_ID.getAndIncrement();
        final String account;
        final String uuid;
        String title;
        String coverUrl;
        String infoUrl;
        String multiProjectUrl;
        long modifyAt;

        Project(String account, String uuid) {
            this.account = account;
            this.uuid = uuid;
        }
    }

    private CloudPaths() {
    }

    static void register() {
        StandInServer.register("materialcenter/myvideo/user/login", CloudPaths::login);
        StandInServer.register("upload/sts/info", CloudPaths::uploadTicket);
        StandInServer.register("oss/", CloudPaths::store);
        StandInServer.register("files/cloud/", CloudPaths::serve);
        StandInServer.register("project/update", CloudPaths::updateProject);
        StandInServer.register("material/add", CloudPaths::addMaterial);
        StandInServer.register("project/list", CloudPaths::listProjects);
        StandInServer.register("project/delete", CloudPaths::deleteProjects);
    }

    /** The file stored at this URL, or null. */
    static byte[] stored(String url) {
        String prefix = StandInServer.baseUrl() + "files/cloud/";
        return url == null || !url.startsWith(prefix) ? null : FILES.get(url.substring(prefix.length()));
    }

    private static void login(StubExchange exchange) throws IOException {
        String account = decode(exchange.field("loginName"));
        if (!ACCOUNT.equals(account) || Boolean.parseBoolean(exchange.field("isSubAccount"))) {
            EnginePaths.reply(exchange, 2003, "no such account", null);
        } else if (!PASSWORD.equals(decrypt(decode(exchange.field("password"))))) {
            EnginePaths.reply(exchange, 2002, "wrong password", null);
        } else {
            String token = UUID.randomUUID().toString();
            TOKENS.put(token, account);
            EnginePaths.reply(exchange, 0, "ok", Collections.singletonMap("token", token));
        }
    }

    private static String decode(String value) {
        return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASSWORD_KEY, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The account of the request's token; refused (401) without one. */
    static String accountOf(StubExchange exchange) throws IOException {
        String token = exchange.header("token");
        String account = token == null ? null : TOKENS.get(token);
        if (account == null) {
            EnginePaths.reply(exchange, 401, "token invalid", null);
        }
        return account;
    }

    private static void uploadTicket(StubExchange exchange) throws IOException {
        if (accountOf(exchange) == null) {
            return;
        }
        String key = exchange.field("uploadModule") + "/" + exchange.field("uuid") + "/" + NEXT_ID.getAndIncrement() + "/";
        String securityToken = UUID.randomUUID().toString();
        TICKETS.put(securityToken, key + ("1".equals(exchange.field("isNeedCallback")) ? "#callback" : ""));
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("endpoint", StandInServer.baseUrl() + "oss/");
        ticket.put("objectKey", key);
        ticket.put("securityToken", securityToken);
        EnginePaths.reply(exchange, 0, "ok", ticket);
    }

    private static void store(StubExchange exchange) throws IOException {
        String key = exchange.path().substring("oss/".length());
        String ticket = TICKETS.remove(String.valueOf(exchange.header("x-oss-security-token")));
        YOneUploadPaths.Part file = YOneUploadPaths.filePart(exchange, "file");
        if (ticket == null || !ticket.startsWith(key) || file == null || file.fileName.isEmpty()) {
            EnginePaths.reply(exchange, 403, "upload refused", null);
            return;
        }
        FILES.put(key + file.fileName, file.content);
        String url = StandInServer.baseUrl() + "files/cloud/" + key + file.fileName;
        StandInServer.log("stored " + key + file.fileName + " (" + file.content.length + " bytes)");
        Map<String, Object> remote = new LinkedHashMap<>();
        remote.put("url", url);
        if (ticket.endsWith("#callback")) {
            remote.put("m3u8CommonUrl", url);
            remote.put("resourceId", String.valueOf(NEXT_ID.getAndIncrement()));
        }
        EnginePaths.reply(exchange, 0, "ok", remote);
    }

    private static void serve(StubExchange exchange) throws IOException {
        byte[] file = FILES.get(exchange.path().substring("files/cloud/".length()));
        if (file == null) {
            exchange.replyStatus(404);
        } else {
            exchange.replyBytes("application/octet-stream", file);
        }
    }

    private static void updateProject(StubExchange exchange) throws IOException {
        String account = accountOf(exchange);
        if (account == null) {
            return;
        }
        String uuid = exchange.field("projectId");
        Project project = find(account, uuid);
        if (project == null) {
            project = new Project(account, uuid == null || uuid.isEmpty() ? UUID.randomUUID().toString().toUpperCase() : uuid);
            PROJECTS.add(project);
        }
        project.infoUrl = exchange.field("infoUrl");
        project.multiProjectUrl = exchange.field("multiProjectUrl");
        byte[] info = stored(project.infoUrl);
        JsonElement json = info == null ? null : JsonParser.parseString(new String(info, StandardCharsets.UTF_8));
        if (json != null && json.isJsonObject()) {
            JsonObject description = json.getAsJsonObject();
            project.title = text(description, "name");
            project.coverUrl = text(description, "cover");
        }
        project.modifyAt = System.currentTimeMillis();
        EnginePaths.putProject(project.uuid, project.modifyAt);
        StandInServer.log("project " + project.uuid + " of " + account + " saved (" + project.title + ")");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("projectId", project.id);
        data.put("uuid", project.uuid);
        data.put("modifyAt", project.modifyAt / 1000);
        EnginePaths.reply(exchange, 0, "ok", data);
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static Project find(String account, String uuid) {
        for (Project project : PROJECTS) {
            if (project.account.equals(account) && project.uuid.equalsIgnoreCase(String.valueOf(uuid))) {
                return project;
            }
        }
        return null;
    }

    private static void addMaterial(StubExchange exchange) throws IOException {
        String account = accountOf(exchange);
        if (account == null) {
            return;
        }
        MATERIALS.add(account + " " + exchange.field("materialType") + " " + exchange.field("uuid") + " " + exchange.field("packageUrl"));
        EnginePaths.reply(exchange, 0, "ok", null);
    }

    private static void listProjects(StubExchange exchange) throws IOException {
        String account = accountOf(exchange);
        if (account == null) {
            return;
        }
        List<Project> own = new ArrayList<>();
        for (Project project : PROJECTS) {
            if (project.account.equals(account)) {
                own.add(project);
            }
        }
        own.sort((a, b) -> Long.compare(b.modifyAt, a.modifyAt));
        int page = Integer.parseInt(exchange.field("page"));
        int pageSize = Integer.parseInt(exchange.field("pageSize"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = page * pageSize; i < own.size() && i < (page + 1) * pageSize; i++) {
            Project project = own.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("projectId", String.valueOf(project.id));
            item.put("uuid", project.uuid);
            item.put("title", project.title);
            item.put("coverUrl", project.coverUrl);
            item.put("infoUrl", project.infoUrl);
            item.put("multiProjectUrl", project.multiProjectUrl);
            item.put("modifyAt", String.valueOf(project.modifyAt));
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", own.size());
        data.put("projectList", list);
        EnginePaths.reply(exchange, 0, "ok", data);
    }

    private static void deleteProjects(StubExchange exchange) throws IOException {
        String account = accountOf(exchange);
        if (account == null) {
            return;
        }
        String uuids = exchange.field("uuids");
        JsonElement json = uuids == null ? null : JsonParser.parseString(uuids);
        for (int i = 0; json != null && json.isJsonArray() && i < json.getAsJsonArray().size(); i++) {
            Project project = find(account, json.getAsJsonArray().get(i).getAsString());
            if (project != null) {
                PROJECTS.remove(project);
                EnginePaths.removeProject(project.uuid);
                StandInServer.log("project " + project.uuid + " of " + account + " deleted");
            }
        }
        EnginePaths.reply(exchange, 0, "ok", null);
    }
}
