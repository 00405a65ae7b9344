package com.veltatix.stub.server;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StandInServer): the asset server. It holds a few plain asset
 * packages of each type the menus list (CATALOGUE) and materialinfo/index.php (command
 * listMaterial) lists those of a type a page at a time (page from 0, pageSize items) in the
 * envelope of the second host {code: 0, message, data: {total, hasNext, list}}. A category or a
 * kind picks only when the type has it; any other value lists the whole type. Sub list 1
 * (purchased) and 2 (custom) are empty: it sells nothing. files/assets/ serves the package files
 * (&lt;packageId&gt;.&lt;version&gt;.&lt;suffix&gt;, a few lines of text naming the package) and the
 * covers (&lt;packageId&gt;.png, a plain square in the type's colour).
 */
final class AssetPaths {
    /** type, kind, package suffix, count, categories (spread over 1..n, 0: none), zh/en name. */
    private static final Object[][] CATALOGUE = {
            {1, 0, "theme", 3, 0, "主题", "Theme"},
            {2, 0, "videofx", 4, 0, "滤镜", "Filter"},
            {3, 0, "captionstyle", 3, 0, "字幕样式", "Caption style"},
            {4, 0, "animatedsticker", 24, 3, "贴纸", "Sticker"},
            {5, 0, "videotransition", 6, 3, "转场", "Transition"},
            {6, 0, "ttf", 3, 0, "字体", "Font"},
            {7, 0, "videofx", 6, 3, "特效", "Effect"},
            {8, 0, "compoundcaption", 3, 0, "组合字幕", "Compound caption"},
            {9, 0, "arscene", 8, 8, "道具", "Prop"},
            {12, 0, "animatedsticker", 3, 0, "贴纸特效", "Sticker effect"},
            {30, 0, "captionrenderer", 3, 0, "花字", "Rich word"},
            {31, 0, "captioncontext", 3, 0, "气泡", "Bubble"},
            {32, 1, "captioninanimation", 3, 0, "入场动画", "In animation"},
            {33, 2, "captionoutanimation", 3, 0, "出场动画", "Out animation"},
            {34, 3, "captionanimation", 3, 0, "组合动画", "Combined animation"},
            {35, 1, "animatedstickerinanimation", 3, 1, "贴纸入场", "Sticker in"},
            {35, 2, "animatedstickeroutanimation", 3, 1, "贴纸出场", "Sticker out"},
            {35, 3, "animatedstickeranimation", 3, 1, "贴纸循环", "Sticker loop"},
    };
    /** Aspect ratio flags: 16:9, 1:1, 9:16, 4:3, 3:4. */
    private static final int ALL_RATIOS = 1 | 2 | 4 | 8 | 16;
    private static final Pattern FILE = Pattern.compile("files/assets/([0-9A-F-]+)\\.(?:(\\d+)\\.(\\w+)|png)");
    private static final Gson GSON = new Gson();
    private static final List<Asset> ASSETS = new ArrayList<>();

    private static final class Asset {
        int type;
        int kind;
        int category;
        String suffix;
        String packageId;
        String zhName;
        String enName;
        int supportedAspectRatio;

        byte[] packageFile() {
            return ("asset package " + packageId + "\nversion 1\nsuffix " + suffix + "\nname " + enName + "\n")
                    .getBytes(StandardCharsets.UTF_8);
        }
    }

    static {
        for (Object[] row : CATALOGUE) {
            int type = (Integer) row[0];
            int count = (Integer) row[3];
            int categories = (Integer) row[4];
            for (int i = 0; i < count; i++) {
                Asset asset = new Asset();
                asset.type = type;
                asset.kind = (Integer) row[1];
                asset.suffix = (String) row[2];
                asset.category = categories == 0 ? 0 : i % categories + 1;
                int number = ASSETS.size() + 1;
                asset.packageId = String.format(Locale.ROOT, "%08X-0000-4000-8000-%012X", 0xA55E7000L + number, (long) number);
                asset.zhName = row[5] + String.valueOf(i + 1);
                asset.enName = row[6] + " " + (i + 1);
                // Every fifth asset is made for 16:9 only.
                asset.supportedAspectRatio = i % 5 == 4 ? 1 : ALL_RATIOS;
                ASSETS.add(asset);
            }
        }
    }

    private AssetPaths() {
    }

    static void register() {
        StandInServer.register("materialinfo/index.php", AssetPaths::list);
        StandInServer.register("files/assets/", AssetPaths::file);
    }

    private static void list(StubExchange exchange) throws IOException {
        int type;
        int page;
        int pageSize;
        int accept;
        int category;
        int kind;
        int subType;
        try {
            type = Integer.parseInt(exchange.field("type"));
            page = Integer.parseInt(exchange.field("page"));
            pageSize = Integer.parseInt(exchange.field("pageSize"));
            accept = Integer.parseInt(String.valueOf(exchange.field("acceptAspectRatio")));
            category = number(exchange.field("category"));
            kind = number(exchange.field("kind"));
            subType = number(exchange.field("subType"));
        } catch (NumberFormatException e) {
            reply(exchange, 1, "type, page, pageSize and acceptAspectRatio must be numbers", null);
            return;
        }
        if (!"listMaterial".equals(exchange.field("command")) || page < 0 || pageSize < 1) {
            reply(exchange, 1, "command listMaterial with page from 0 and pageSize from 1", null);
            return;
        }
        boolean english = "en".equals(exchange.field("lang"));
        List<Asset> ofType = new ArrayList<>();
        boolean typeHasCategory = false;
        boolean typeHasKind = false;
        for (Asset asset : ASSETS) {
            if (asset.type == type && (asset.supportedAspectRatio & accept) != 0 && subType <= 0) {
                ofType.add(asset);
                typeHasCategory |= asset.category == category;
                typeHasKind |= asset.kind == kind;
            }
        }
        List<Asset> found = new ArrayList<>();
        for (Asset asset : ofType) {
            if ((!typeHasCategory || asset.category == category) && (!typeHasKind || asset.kind == kind)) {
                found.add(asset);
            }
        }
        long from = (long) page * pageSize;
        int to = (int) Math.min(found.size(), from + pageSize);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (int) Math.min(from, found.size()); i < to; i++) {
            list.add(item(found.get(i), english));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", found.size());
        data.put("hasNext", to < found.size());
        data.put("list", list);
        reply(exchange, 0, "ok", data);
    }

    private static int number(String field) {
        return field == null ? -1 : Integer.parseInt(field);
    }

    private static Map<String, Object> item(Asset asset, boolean english) {
        String base = StandInServer.baseUrl() + "files/assets/" + asset.packageId;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", String.valueOf(ASSETS.indexOf(asset) + 1));
        item.put("name", english ? asset.enName : asset.zhName);
        item.put("type", asset.type);
        item.put("category", asset.category);
        item.put("kind", asset.kind);
        item.put("packageId", asset.packageId);
        item.put("version", 1);
        item.put("coverPath", base + ".png");
        item.put("downloadUrl", base + ".1." + asset.suffix);
        item.put("assetSize", asset.packageFile().length);
        item.put("supportedAspectRatio", asset.supportedAspectRatio);
        item.put("defaultAspectRatio", 1);
        item.put("ratioFlag", 0);
        item.put("isPostPackage", 0);
        item.put("authorized", false);
        return item;
    }

    private static void reply(StubExchange exchange, int code, String message, Object data) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", data);
        exchange.replyBytes("application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void file(StubExchange exchange) throws IOException {
        Matcher name = FILE.matcher(exchange.path());
        Asset asset = null;
        if (name.matches()) {
            for (Asset candidate : ASSETS) {
                if (candidate.packageId.equals(name.group(1))
                        && (name.group(3) == null || ("1".equals(name.group(2)) && candidate.suffix.equals(name.group(3))))) {
                    asset = candidate;
                }
            }
        }
        if (asset == null) {
            exchange.replyStatus(404);
        } else if (name.group(3) == null) {
            exchange.replyBytes("image/png", cover(asset.type));
        } else {
            exchange.replyBytes("application/octet-stream", asset.packageFile());
        }
    }

    private static byte[] cover(int type) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((type * 37 % 360) / 360f, 0.6f, 0.9f));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
