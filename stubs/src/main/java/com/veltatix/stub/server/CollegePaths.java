package com.veltatix.stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StandInServer): the college (tutorial) feed. It holds
 * ITEM_COUNT items (text only, one picture, a grid of pictures, a video with its cover) and
 * app/knowledge/college hands them out a page at a time (pageNum from 1, pageSize items) with
 * hasNextPage. files/college/ serves their pictures (plain PNGs it makes: head.png, pic-N.png,
 * cover-N.png) and videos (video-N.mp4: an MP4 header and no frames).
 */
final class CollegePaths {
    static final int ITEM_COUNT = 20;
    static final int PICTURE_WIDTH = 320;
    static final int PICTURE_HEIGHT = 240;

    private static final Color[] COLORS = {
            new Color(0xE5, 0x39, 0x35), new Color(0x43, 0xA0, 0x47), new Color(0x1E, 0x88, 0xE5),
            new Color(0xFD, 0xD8, 0x35), new Color(0x8E, 0x24, 0xAA), new Color(0x00, 0xAC, 0xC1)};
    private static final Pattern FILE = Pattern.compile("files/college/(head|pic|cover|video)(?:-(\\d+))?\\.(png|mp4)");
    private static final List<Map<String, Object>> ITEMS = new ArrayList<>();

    static {
        int picture = 0;
        for (int i = 1; i <= ITEM_COUNT; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", "第" + i + "课");
            item.put("createTime", String.format("2024-03-%02d 10:00", i));
            item.put("name", "剪辑学院");
            item.put("headUrl", "files/college/head.png");
            // Kinds in turn: text, one picture, four pictures, six pictures, video.
            int kind = (i - 1) % 5;
            if (kind == 4) {
                item.put("videoUrl", "files/college/video-" + i + ".mp4");
                item.put("coverUrl", "files/college/cover-" + i + ".png");
            } else if (kind > 0) {
                List<String> pictures = new ArrayList<>();
                int count = kind == 1 ? 1 : kind == 2 ? 4 : 6;
                for (int p = 0; p < count; p++) {
                    pictures.add("files/college/pic-" + (picture++) + ".png");
                }
                item.put("imageUrl", pictures);
            }
            ITEMS.add(item);
        }
    }

    private CollegePaths() {
    }

    static void register() {
        StandInServer.register("app/knowledge/college", CollegePaths::feed);
        StandInServer.register("files/college/", CollegePaths::file);
    }

    private static void feed(StubExchange exchange) throws IOException {
        int pageNum;
        int pageSize;
        try {
            pageNum = Integer.parseInt(exchange.field("pageNum"));
            pageSize = Integer.parseInt(exchange.field("pageSize"));
        } catch (NumberFormatException e) {
            exchange.refuse(YOneAccountPaths.REFUSED, "pageNum and pageSize must be numbers");
            return;
        }
        if (pageNum < 1 || pageSize < 1) {
            exchange.refuse(YOneAccountPaths.REFUSED, "pageNum and pageSize start at 1");
            return;
        }
        long from = (long) (pageNum - 1) * pageSize;
        int to = (int) Math.min(ITEMS.size(), from + pageSize);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (int) Math.min(from, ITEMS.size()); i < to; i++) {
            list.add(withBaseUrl(ITEMS.get(i)));
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("hasNextPage", to < ITEMS.size());
        obj.put("list", list);
        exchange.ok("ok", obj);
    }

    /** The item with its file paths as URLs of this server. */
    private static Map<String, Object> withBaseUrl(Map<String, Object> item) {
        String base = StandInServer.baseUrl();
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : item.entrySet()) {
            Object value = entry.getValue();
            if (entry.getKey().endsWith("Url") && value instanceof String) {
                value = base + value;
            } else if (value instanceof List) {
                List<String> urls = new ArrayList<>();
                for (Object path : (List<?>) value) {
                    urls.add(base + path);
                }
                value = urls;
            }
            out.put(entry.getKey(), value);
        }
        return out;
    }

    private static void file(StubExchange exchange) throws IOException {
        Matcher name = FILE.matcher(exchange.path());
        if (!name.matches() || name.group(1).equals("video") != name.group(3).equals("mp4")) {
            exchange.replyStatus(404);
            return;
        }
        int number = name.group(2) == null ? 0 : Integer.parseInt(name.group(2));
        switch (name.group(1)) {
            case "video":
                exchange.replyBytes("video/mp4", mp4Header());
                break;
            case "head":
                exchange.replyBytes("image/png", png(64, 64, Color.LIGHT_GRAY, true));
                break;
            case "cover":
                exchange.replyBytes("image/png", png(PICTURE_WIDTH, PICTURE_WIDTH * 9 / 16, Color.DARK_GRAY, false));
                break;
            default:
                exchange.replyBytes("image/png", png(PICTURE_WIDTH, PICTURE_HEIGHT, COLORS[number % COLORS.length], false));
        }
    }

    private static byte[] png(int width, int height, Color color, boolean round) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        if (round) {
            graphics.fillOval(0, 0, width, height);
        } else {
            graphics.fillRect(0, 0, width, height);
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An ISO base media file: the ftyp box of an MP4 and an empty mdat box. */
    private static byte[] mp4Header() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", "isom\0\0\2\0isomiso2avc1mp41".getBytes(StandardCharsets.ISO_8859_1));
        box(out, "mdat", new byte[0]);
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] body) {
        int size = 8 + body.length;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.writeBytes(type.getBytes(StandardCharsets.ISO_8859_1));
        out.writeBytes(body);
    }
}
