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

/**
 * Part of the stand-in server (see StandInServer): the cloud clip host's engine paths, in its
 * envelope {code: 0, message, data}, each asking for a "token" header. project/batch gives the
 * projects it holds among projectIds (putProject adds one); job/create starts a compile job of a
 * project (its description's URL) and gives its id (1, 2, ...); job/info reports a job, each ask
 * a quarter further, done (status 1) at 100 with the URL of its video (files/compiled/{id}.mp4,
 * which serves a text naming the job and its project, as the server compiles nothing).
 */
final class EnginePaths {
    private static final Gson GSON = new Gson();
    private static final int STEP = 25;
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
        int progress;
        synchronized (job) {
            job.progress = Math.min(100, job.progress + STEP);
            progress = job.progress;
        }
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
        if (job == null || job.progress < 100) {
            exchange.replyStatus(404);
            return;
        }
        exchange.replyBytes("video/mp4", ("compiled job " + job.id + " of project " + job.projectId + " from " + job.projectUrl + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static boolean refusedToken(StubExchange exchange) throws IOException {
        String token = exchange.header("token");
        if (token == null || token.isEmpty()) {
            reply(exchange, 401, "token missing", null);
            return true;
        }
        return false;
    }

    private static void reply(StubExchange exchange, int code, String message, Object data) throws IOException {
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
        int progress;

        Job(String id, String projectId, String projectUrl) {
            this.id = id;
            this.projectId = projectId;
            this.projectUrl = projectUrl;
        }
    }
}
