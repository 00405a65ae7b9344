package com.veltatix.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stands for the app's backends (the YOne server and the second host, which the code names and
 * which can't be had): one HTTP server on loopback at a free port, started by the tests and by the
 * start. Each area registers its paths here (see YOneAccountPaths, YOneAppPaths, YOneTextVideoPaths); a path ending in
 * "/" serves every path under it. The server's log (System.out, and log() for tests) is also where
 * the SMS it would send is written.
 */
public final class StandInServer {

    /** Serves one path. */
    public interface Handler {
        void handle(StubExchange exchange) throws IOException;
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final List<String> LOG = new CopyOnWriteArrayList<>();
    private static String baseUrl;

    private StandInServer() {
    }

    /**
     * Starts the server once (later calls return the same one) and returns its base URL, ending
     * in "/".
     */
    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StandInServer::dispatch);
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "stand-in-server");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot start", e);
            }
            YOneAccountPaths.register();
            YOneAppPaths.register();
            YOneUploadPaths.register();
            CollegePaths.register();
            CloudPaths.register();
            AssetPaths.register();
            EnginePaths.register();
            YOneTextVideoPaths.register();
            log("started at " + baseUrl);
        }
        return baseUrl;
    }

    public static String baseUrl() {
        return start();
    }

    /** Makes app/version give this version (a newer one offers the update); null gives the app's own again. */
    public static void holdVersion(String version) {
        YOneAppPaths.heldVersion = version != null ? version : YOneAppPaths.CURRENT_VERSION;
    }

    /** The log archives (tar.gz) that app/log/upload took, oldest first. */
    public static List<byte[]> logArchives() {
        return new ArrayList<>(YOneUploadPaths.LOG_ARCHIVES);
    }

    public static void register(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    public static void log(String line) {
        LOG.add(line);
        System.out.println("[stand-in server] " + line);
    }

    public static List<String> log() {
        return new ArrayList<>(LOG);
    }

    private static void dispatch(HttpExchange httpExchange) throws IOException {
        StubExchange exchange = new StubExchange(httpExchange);
        try {
            Handler handler = HANDLERS.get(exchange.path());
            if (handler == null) {
                String longest = null;
                for (String path : HANDLERS.keySet()) {
                    if (path.endsWith("/") && exchange.path().startsWith(path)
                            && (longest == null || path.length() > longest.length())) {
                        longest = path;
                    }
                }
                handler = longest == null ? null : HANDLERS.get(longest);
            }
            if (handler == null) {
                log("no path " + exchange.path());
                exchange.replyStatus(404);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            log("failed on " + exchange.path() + ": " + e);
            exchange.replyStatus(500);
        } finally {
            httpExchange.close();
        }
    }
}
