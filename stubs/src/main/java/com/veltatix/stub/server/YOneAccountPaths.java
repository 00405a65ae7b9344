package com.veltatix.stub.server;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in server (see StandInServer): the YOne account server. It keeps users by phone,
 * the tokens it issued and the SMS codes it sent; the SMS itself is a line in the server's log.
 * Paths: verification, register, login, info, logout, password (forgotten, by SMS code),
 * after/password (change, by token and old password). Sign-in is plain: phone and password.
 */
final class YOneAccountPaths {
    static final String TOKEN_INVALID = "401";
    static final String REFUSED = "400";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();

    static final class User {
        final int id = NEXT_ID.getAndIncrement();
        final String phone;
        final String apiKey = UUID.randomUUID().toString().replace("-", "");
        String password;
        String nickname;
        int mark;

        User(String phone, String password, String nickname) {
            this.phone = phone;
            this.password = password;
            this.nickname = nickname;
        }
    }

    private YOneAccountPaths() {
    }

    static void register() {
        StandInServer.register("verification", YOneAccountPaths::verification);
        StandInServer.register("register", YOneAccountPaths::registerUser);
        StandInServer.register("login", YOneAccountPaths::login);
        StandInServer.register("info", YOneAccountPaths::info);
        StandInServer.register("logout", YOneAccountPaths::logout);
        StandInServer.register("password", YOneAccountPaths::resetPassword);
        StandInServer.register("after/password", YOneAccountPaths::changePassword);
    }

    /** The user whose token the request carries in its "token" header, or null. */
    static User userOf(StubExchange exchange) {
        String token = exchange.header("token");
        String phone = token == null ? null : TOKENS.get(token);
        return phone == null ? null : USERS.get(phone);
    }

    private static void verification(StubExchange exchange) throws IOException {
        String phone = exchange.field("phone");
        if (phone == null || phone.isEmpty()) {
            exchange.refuse(REFUSED, "phone number missing");
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone, code);
        StandInServer.log("SMS to " + phone + ": verification code " + code);
        exchange.ok("code sent", null);
    }

    /** The code last sent to the phone is used up by a match. */
    private static boolean codeMatches(String phone, String code) {
        return phone != null && code != null && SMS_CODES.remove(phone, code);
    }

    private static void registerUser(StubExchange exchange) throws IOException {
        String phone = exchange.field("phone");
        String password = exchange.field("password");
        if (USERS.containsKey(String.valueOf(phone))) {
            exchange.refuse(REFUSED, "phone number already registered");
        } else if (!codeMatches(phone, exchange.field("phoneCode"))) {
            exchange.refuse(REFUSED, "wrong verification code");
        } else if (password == null || password.isEmpty()) {
            exchange.refuse(REFUSED, "password missing");
        } else {
            // An activation code given here grants nothing: only app/activation could, and it refuses.
            User user = new User(phone, password, exchange.field("nickName"));
            USERS.put(phone, user);
            StandInServer.log("registered " + phone + " as user " + user.id);
            exchange.ok("registered", tokenFor(user));
        }
    }

    private static Map<String, Object> tokenFor(User user) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, user.phone);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("token", token);
        return obj;
    }

    private static void login(StubExchange exchange) throws IOException {
        User user = USERS.get(String.valueOf(exchange.field("phone")));
        if (user == null || !user.password.equals(exchange.field("password"))) {
            exchange.refuse(REFUSED, "wrong phone number or password");
        } else {
            exchange.ok("logged in", tokenFor(user));
        }
    }

    private static void info(StubExchange exchange) throws IOException {
        User user = userOf(exchange);
        if (user == null) {
            exchange.refuse(TOKEN_INVALID, "token invalid");
            return;
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("id", user.id);
        obj.put("phone", user.phone);
        obj.put("nickname", user.nickname);
        obj.put("apiKey", user.apiKey);
        obj.put("status", 1);
        // No activation was ever granted, so no expiry either.
        obj.put("expireTime", "0");
        exchange.ok("ok", obj);
    }

    private static void logout(StubExchange exchange) throws IOException {
        String token = exchange.header("token");
        if (token == null || TOKENS.remove(token) == null) {
            exchange.refuse(TOKEN_INVALID, "token invalid");
        } else {
            exchange.ok("logged out", null);
        }
    }

    private static void resetPassword(StubExchange exchange) throws IOException {
        String phone = exchange.field("phone");
        User user = USERS.get(String.valueOf(phone));
        String password = exchange.field("password");
        if (user == null) {
            exchange.refuse(REFUSED, "phone number not registered");
        } else if (!codeMatches(phone, exchange.field("phoneCode"))) {
            exchange.refuse(REFUSED, "wrong verification code");
        } else if (password == null || password.isEmpty()) {
            exchange.refuse(REFUSED, "password missing");
        } else {
            user.password = password;
            exchange.ok("password saved", null);
        }
    }

    private static void changePassword(StubExchange exchange) throws IOException {
        User user = userOf(exchange);
        String newPassword = exchange.field("newPassword");
        if (user == null) {
            exchange.refuse(TOKEN_INVALID, "token invalid");
        } else if (!user.password.equals(exchange.field("password"))) {
            exchange.refuse(REFUSED, "wrong old password");
        } else if (newPassword == null || newPassword.isEmpty()) {
            exchange.refuse(REFUSED, "password missing");
        } else {
            user.password = newPassword;
            exchange.ok("password changed", null);
        }
    }
}
