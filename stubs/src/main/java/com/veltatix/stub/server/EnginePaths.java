package com.veltatix.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (see StandInServer): the cloud clip host's engine paths, in its
 * envelope {code: 0, message, data}, each asking for a "token" header. project/batch gives the
 * projects it holds among projectIds (CloudPaths saves and deletes them); job/create starts a
 * compile job of a project (its compile.xml's URL) and gives its id (1, 2, ...); job/info reports
 * a job, its progress following the time since it started (JOB_MILLIS to the end), done (status
 * 1) at 100 with the URL of its video (files/compiled/{id}.mp4). The video is the compile.xml
 * CloudPaths holds made into the video SDK stand-in's compiled form: its header (size from the
 * size level and aspect ratio, duration the end of the template's last clip), then a line naming
 * the job and the compile.xml itself; a job of a project it doesn't hold has no video.
 */
final class EnginePaths {
    private static final Gson GSON = new Gson();
    static final long JOB_MILLIS = 2000;
    private static final String COMPILED_MAGIC = "# video SDK stand-in timeline";
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern OUT_POINT = Pattern.compile("\"outPoint\":(\\d+)");
    private static final Map<String, Long> PROJECTS = new ConcurrentHashMap<>();
    private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_JOB = new AtomicInteger(1);

    private EnginePaths() {
    }

    static void register() {
        StandInServer.register("project/batch", EnginePaths::projectBatch);
        StandInServer.register("job/create", EnginePaths::createJob);
        StandInServer.register("job/info", EnginePaths::jobInfo);
        StandInServer.register("files/compiled/", EnginePaths::compiledVideo);
    }

    /** The server holds the project from now on, last changed at the time (ms). */
    static void putProject(String projectId, long modifyAt) {
        PROJECTS.put(projectId, modifyAt);
    }

    static void removeProject(String projectId) {
        PROJECTS.remove(projectId);
    }

    private static void projectBatch(StubExchange exchange) throws IOException {
        if (refusedToken(exchange)) {
            return;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        String ids = exchange.field("projectIds");
        JsonElement json = ids == null ? null : JsonParser.parseString(ids);
        for (int i = 0; json != null && json.isJsonArray() && i < json.getAsJsonArray().size(); i++) {
            String id = json.getAsJsonArray().get(i).getAsString();
            Long modifyAt = PROJECTS.get(id);
            if (modifyAt != null) {
                Map<String, Object> project = new LinkedHashMap<>();
                project.put("id", id);
                project.put("modifyAt", String.valueOf(modifyAt));
                list.add(project);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("projectList", list);
        reply(exchange, 0, "ok", data);
    }

    private static void createJob(StubExchange exchange) throws IOException {
        if (refusedToken(exchange)) {
            return;
        }
        String projectUrl = exchange.field("projectUrl");
        if (projectUrl == null || projectUrl.isEmpty()) {
            reply(exchange, 1, "projectUrl missing", null);
            return;
        }
        Job job = new Job(String.valueOf(NEXT_JOB.getAndIncrement()), exchange.field("projectId"), projectUrl);
        JOBS.put(job.id, job);
        StandInServer.log("compile job " + job.id + " of project " + job.projectId + " (" + exchange.field("title") + ", size level "
                + exchange.field("sizeLevel") + ")");
        reply(exchange, 0, "ok", Collections.singletonMap("jobId", job.id));
    }

    private static void jobInfo(StubExchange exchange) throws IOException {
        if (refusedToken(exchange)) {
            return;
        }
        Job job = JOBS.get(String.valueOf(exchange.field("jobId")));
        if (job == null) {
            reply(exchange, 1, "no job " + exchange.field("jobId"), null);
            return;
        }
        int progress = job.progress();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("jobId", job.id);
        data.put("progress", progress);
        data.put("status", progress >= 100 ? 1 : 0);
        data.put("videoUrl", progress >= 100 ? StandInServer.baseUrl() + "files/compiled/" + job.id + ".mp4" : null);
        reply(exchange, 0, "ok", data);
    }

    private static void compiledVideo(StubExchange exchange) throws IOException {
        String id = exchange.path().substring("files/compiled/".length()).replaceFirst("\\.mp4$", "");
        Job job = JOBS.get(id);
        byte[] xml = job == null || job.progress() < 100 ? null : CloudPaths.stored(job.projectUrl);
        if (xml == null) {
            exchange.replyStatus(404);
            return;
        }
        String compileXml = new String(xml, StandardCharsets.UTF_8);
        Map<String, String> compile = new LinkedHashMap<>();
        Matcher attributes = ATTRIBUTE.matcher(compileXml.substring(compileXml.indexOf("<compile")));
        while (attributes.find() && !compile.containsKey(attributes.group(1))) {
            compile.put(attributes.group(1), attributes.group(2).replace("&amp;", "&"));
        }
        byte[] template = CloudPaths.stored(compile.get("template"));
        long duration = 0;
        Matcher outPoints = OUT_POINT.matcher(template == null ? "" : new String(template, StandardCharsets.UTF_8));
        while (outPoints.find()) {
            duration = Math.max(duration, Long.parseLong(outPoints.group(1)));
        }
        String[] ratio = String.valueOf(compile.get("aspectRatio")).split(":");
        int shortSide = Integer.parseInt(compile.getOrDefault("sizeLevel", "720"));
        int w = ratio.length < 2 ? 1 : Integer.parseInt(ratio[0]);
        int h = ratio.length < 2 ? 1 : Integer.parseInt(ratio[1]);
        int width = w >= h ? shortSide * w / h : shortSide;
        int height = w >= h ? shortSide : shortSide * h / w;
        exchange.replyBytes("video/mp4", (COMPILED_MAGIC + "\nsize " + width + "x" + height + "\nduration " + duration
                + "\ncloud compile job " + job.id + " of project " + job.projectId + "\n" + compileXml).getBytes(StandardCharsets.UTF_8));
    }

    /** Refused (401) unless the "token" header is one that CloudPaths' login gave. */
    private static boolean refusedToken(StubExchange exchange) throws IOException {
        return CloudPaths.accountOf(exchange) == null;
    }

    static void reply(StubExchange exchange, int code, String message, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", data);
        exchange.replyBytes("application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static final class Job {
        final String id;
        final String projectId;
        final String projectUrl;
        final long startedAt = System.currentTimeMillis();

        Job(String id, String projectId, String projectUrl) {
            this.id = id;
            this.projectId = projectId;
            this.projectUrl = projectUrl;
        }

        int progress() {
            return (int) Math.min(100, (System.currentTimeMillis() - startedAt) * 100 / JOB_MILLIS);
        }
    }
}
