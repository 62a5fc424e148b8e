package com.fenvalio.top_kpop_music;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Replacement of the apps host, which cannot be reached here: serves the files of stubs/apps
 * (apps.json and the icon it names) on 127.0.0.1:8765. Tests and the start command start it.
 */
public class AppsHost {
    public static final String APPS_JSON_URL = "http://127.0.0.1:8765/apps.json";
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            Path file = Paths.get("stubs/apps", exchange.getRequestURI().getPath()).normalize();
            boolean found = file.startsWith("stubs/apps") && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".json") ? "application/json" : "image/png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }
}
