/*
 * The handlers share state through two maps: upload fills KEPT and TASKS, while file, caption and
 * storyboard only read them, so those paths answer not found until an upload has run in the same
 * server life. Upload ids and task numbers come from one counter, so a first upload of two files
 * gets id 1 and tasks task-2 and task-3. Every kept file lives under one temporary directory, made
 * on first use.
 */
package com.veltatix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsStreamingContext;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Part of the stand-in server (see StandInServer): the text-to-video (YOne) paths.
 * app/yone/upload keeps an uploaded tar.gz of slices and every file in it (served back under
 * app/yone/files/), starting one recognition task per file; it answers [{fileUrl, taskId}].
 * app/yone/caption {task_id} is a plain stand-in for speech recognition: it hears one word for
 * every whole second of the task's file (its length read from its header as the video SDK reads
 * it), the second's number followed by 秒, and answers {resp: {id, text, utterances: [{text,
 * start_time, end_time}]}} with times in ms. app/yone/rewrite, a plain stand-in for the AI
 * rewrite, answers the sentences it is sent ([{descId, text, aiTextIndex}]) with each text
 * marked as rewritten ("改写：" before it). app/yone/storyboard {videoPath, videoCommonFragments:
 * [{startDuration, endDuration}]} answers one scene per fragment, in ms as given, unmoved and at
 * normal speed, under a global config of neutral colour values and half-second transitions on
 * half the scene changes; the video must be a file it keeps. app/yone/error takes an error
 * report ({resCode, resMsg, resTime}). Each writes what it did to the server's log.
 */
final class YOneTextVideoPaths {
    static final String FILES = "app/yone/files/";
    private static final String NOT_FOUND = "404";
    private static final int FRAMES_PER_SECOND = 25;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** The files kept, by their path under FILES. */
    private static final Map<String, File> KEPT = new ConcurrentHashMap<>();
    /** The recognition tasks: the kept file each was started for. */
    private static final Map<String, File> TASKS = new ConcurrentHashMap<>();
    private static File sStore;

    private YOneTextVideoPaths() {
    }

    static void register() {
        StandInServer.register("app/yone/upload", YOneTextVideoPaths::upload);
        StandInServer.register(FILES, YOneTextVideoPaths::file);
        StandInServer.register("app/yone/caption", YOneTextVideoPaths::caption);
        StandInServer.register("app/yone/rewrite", YOneTextVideoPaths::rewrite);
        StandInServer.register("app/yone/storyboard", YOneTextVideoPaths::storyboard);
        StandInServer.register("app/yone/error", YOneTextVideoPaths::error);
    }

    private static synchronized File store() throws IOException {
        if (sStore == null) {
            sStore = Files.createTempDirectory("stand-in-yone").toFile();
            sStore.deleteOnExit();
        }
        return sStore;
    }

    private static void upload(StubExchange exchange) throws IOException {
        YOneUploadPaths.Part archive = YOneUploadPaths.filePart(exchange, "file");
        if (archive == null || archive.content.length < 2
                || (archive.content[0] & 0xff) != 0x1f || (archive.content[1] & 0xff) != 0x8b) {
            exchange.refuse(YOneAccountPaths.REFUSED, "archive missing");
            return;
        }
        String uploadId = String.valueOf(NEXT_ID.getAndIncrement());
        File dir = new File(store(), uploadId);
        dir.mkdirs();
        Files.write(new File(dir, archive.fileName).toPath(), archive.content);
        List<Map<String, Object>> files = new ArrayList<>();
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(new ByteArrayInputStream(archive.content)))) {
            TarArchiveEntry entry;
            while ((entry = tar.getNextTarEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                String name = new File(entry.getName()).getName();
                String path = uploadId + "/files/" + name;
                File kept = new File(store(), path);
                kept.getParentFile().mkdirs();
                Files.write(kept.toPath(), tar.readAllBytes());
                KEPT.put(path, kept);
                String taskId = "task-" + NEXT_ID.getAndIncrement();
                TASKS.put(taskId, kept);
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("fileUrl", StandInServer.baseUrl() + FILES + path);
                file.put("taskId", taskId);
                files.add(file);
            }
        } catch (IOException e) {
            exchange.refuse(YOneAccountPaths.REFUSED, "archive unreadable: " + e.getMessage());
            return;
        }
        StandInServer.log("yone upload " + archive.fileName + " (" + archive.content.length + " bytes): " + files.size() + " files");
        exchange.ok("uploaded", files);
    }

    private static void file(StubExchange exchange) throws IOException {
        File kept = KEPT.get(exchange.path().substring(FILES.length()));
        if (kept == null) {
            exchange.replyStatus(404);
            return;
        }
        exchange.replyBytes("application/octet-stream", Files.readAllBytes(kept.toPath()));
    }

    private static void caption(StubExchange exchange) throws IOException {
        String taskId = exchange.field("task_id");
        File file = taskId == null ? null : TASKS.get(taskId);
        if (file == null) {
            exchange.refuse(NOT_FOUND, "no task " + taskId);
            return;
        }
        NvsAVFileInfo info = NvsStreamingContext.getInstance().getAVFileInfo(file.getPath());
        // Whole seconds are taken by truncation, so a duration of 2,900,000 gives 2 and two words,
        // 0秒 and 1秒; with no file info there are no words and the text is empty.
        long seconds = info == null ? 0 : info.getDuration() / 1_000_000;
        StringBuilder text = new StringBuilder();
        List<Map<String, Object>> utterances = new ArrayList<>();
        for (long second = 0; second < seconds; second++) {
            Map<String, Object> utterance = new LinkedHashMap<>();
            utterance.put("text", second + "秒");
            utterance.put("start_time", second * 1000);
            utterance.put("end_time", (second + 1) * 1000);
            utterances.add(utterance);
            text.append(second).append("秒");
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("id", taskId);
        resp.put("text", text.toString());
        resp.put("utterances", utterances);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("resp", resp);
        StandInServer.log("yone recognition of " + taskId + ": " + utterances.size() + " words");
        exchange.ok("recognised", obj);
    }

    private static void rewrite(StubExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseString(new String(exchange.body(), StandardCharsets.UTF_8));
        if (!body.isJsonArray()) {
            exchange.refuse(YOneAccountPaths.REFUSED, "sentences missing");
            return;
        }
        JsonArray sentences = body.getAsJsonArray();
        for (JsonElement sentence : sentences) {
            JsonObject object = sentence.getAsJsonObject();
            String text = object.has("text") && !object.get("text").isJsonNull() ? object.get("text").getAsString() : "";
            object.addProperty("text", "改写：" + text);
        }
        StandInServer.log("yone rewrite of " + sentences.size() + " sentences");
        exchange.ok("rewritten", sentences);
    }

    private static void storyboard(StubExchange exchange) throws IOException {
        String videoPath = exchange.field("videoPath");
        String base = StandInServer.baseUrl() + FILES;
        if (videoPath == null || !videoPath.startsWith(base) || !KEPT.containsKey(videoPath.substring(base.length()))) {
            exchange.refuse(NOT_FOUND, "no video " + videoPath);
            return;
        }
        String fragments = exchange.field("videoCommonFragments");
        List<Map<String, Object>> scenes = new ArrayList<>();
        if (fragments != null) {
            for (JsonElement fragment : JsonParser.parseString(fragments).getAsJsonArray()) {
                long start = fragment.getAsJsonObject().get("startDuration").getAsLong();
                long end = fragment.getAsJsonObject().get("endDuration").getAsLong();
                Map<String, Object> scene = new LinkedHashMap<>();
                scene.put("scnenNum", scenes.size() + 1);
                scene.put("startDuration", start);
                scene.put("endDuration", end);
                // Frame numbers are truncated at 25 frames a second, so a startDuration of 1500 ms
                // gives 1500 * 25 / 1000 = 37.
                scene.put("startFrame", start * FRAMES_PER_SECOND / 1000);
                scene.put("endFrame", end * FRAMES_PER_SECOND / 1000);
                scene.put("startTime", time(start));
                scene.put("endTime", time(end));
                scene.put("videoPts", 1);
                scene.put("udMove", 0);
                scene.put("lrMove", 0);
                scene.put("flip", 0);
                scene.put("scale", 1);
                scenes.add(scene);
            }
        }
        Map<String, Object> removeFrame = new LinkedHashMap<>();
        removeFrame.put("sceond", 0);
        removeFrame.put("frames", 0);
        Map<String, Object> transition = new LinkedHashMap<>();
        transition.put("coverDuration", 0.5);
        transition.put("framePercent", 0.5);
        Map<String, Object> randomSet = new LinkedHashMap<>();
        // Neutral on the app's adjustment sliders: 50 is no change, and no sharpening.
        for (String name : new String[]{"colorTone", "contrast", "light", "saturation", "sharp", "colorTemp"}) {
            int neutral = "sharp".equals(name) ? 0 : 50;
            randomSet.put(name + "Min", neutral);
            randomSet.put(name + "Max", neutral);
        }
        Map<String, Object> globleConfig = new LinkedHashMap<>();
        globleConfig.put("removeFrame", removeFrame);
        globleConfig.put("transition", transition);
        globleConfig.put("randomSet", randomSet);
        globleConfig.put("videoMinDuration", 0);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("scene", scenes);
        obj.put("globleConfig", globleConfig);
        StandInServer.log("yone storyboard of " + videoPath + ": " + scenes.size() + " scenes");
        exchange.ok("storyboard", obj);
    }

    private static String time(long ms) {
        // For 3,723,004 ms this gives 01:02:03.004; hours do not wrap, so 100 hours prints as 100.
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000);
    }

    private static void error(StubExchange exchange) throws IOException {
        StandInServer.log("yone error report: code " + exchange.field("resCode") + ", " + exchange.field("resMsg")
                + " at " + exchange.field("resTime"));
        exchange.ok("reported", null);
    }
}
