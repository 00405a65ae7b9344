/*
 * Registers six handlers with StandInServer and answers them from fixed constants, a picture drawn
 * anew on each request, or a byte pattern built on each request; heldVersion is the only value
 * that changes at run time, and app/mark answers only when YOneAccountPaths.userOf finds the
 * caller.
 */
package com.veltatix.stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see StandInServer): the YOne app paths. front gives the contact
 * e-mail and the URL of a QR picture it serves (a plain square, files/qr.png); app/version gives
 * the version it holds (the app's own, or one a test holds) and files/yjj.apk its package;
 * app/mark the user's points. app/activation/{code} is a licence server: it always refuses.
 */
final class YOneAppPaths {
    static final String CONTACT_EMAIL = "service@localhost";
    static final String CURRENT_VERSION = "1.1.1";
    /** The version app/version gives: CURRENT_VERSION unless a test holds another (StandInServer.holdVersion). */
    static volatile String heldVersion = CURRENT_VERSION;
    static final int UPDATE_STATUS = 1;
    static final int APK_SIZE = 256 * 1024;

    private YOneAppPaths() {
    }

    static void register() {
        StandInServer.register("front", YOneAppPaths::front);
        StandInServer.register("files/qr.png", YOneAppPaths::qrImage);
        StandInServer.register("app/version", YOneAppPaths::version);
        StandInServer.register("files/yjj.apk", YOneAppPaths::apk);
        StandInServer.register("app/mark", YOneAppPaths::mark);
        StandInServer.register("app/activation/", YOneAppPaths::activation);
    }

    private static void front(StubExchange exchange) throws IOException {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("email", CONTACT_EMAIL);
        obj.put("codeImg", StandInServer.baseUrl() + "files/qr.png");
        exchange.ok("ok", obj);
    }

    private static void qrImage(StubExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 96, 96);
        graphics.setColor(Color.BLACK);
        graphics.fillRect(16, 16, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.replyBytes("image/png", png.toByteArray());
    }

    private static void version(StubExchange exchange) throws IOException {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("currentVersion", heldVersion);
        obj.put("updateStatus", UPDATE_STATUS);
        obj.put("downloadUrl", StandInServer.baseUrl() + "files/yjj.apk");
        exchange.ok("ok", obj);
    }

    /** The package of the version held: its bytes stand for an installable file. */
    private static void apk(StubExchange exchange) throws IOException {
        byte[] bytes = new byte[APK_SIZE];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        exchange.replyBytes("application/vnd.android.package-archive", bytes);
    }

    private static void mark(StubExchange exchange) throws IOException {
        YOneAccountPaths.User user = YOneAccountPaths.userOf(exchange);
        if (user == null) {
            exchange.refuse(YOneAccountPaths.TOKEN_INVALID, "token invalid");
            return;
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("mark", user.mark);
        exchange.ok("ok", obj);
    }

    private static void activation(StubExchange exchange) throws IOException {
        String code = exchange.path().substring("app/activation/".length());
        StandInServer.log("activation code " + code + " refused");
        exchange.refuse(YOneAccountPaths.REFUSED, "activation code invalid");
    }
}
