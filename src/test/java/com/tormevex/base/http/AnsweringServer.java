package com.tormevex.base.http;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A loopback server for the data layer's tests: the app's requests go to it (SuperDataMan.SERVER_PROPERTY), each is kept
 * as "<uri> <body>", and each gets the answer that the test set last.
 */
public class AnsweringServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile String answer = "";
    private final HttpServer server;

    public AnsweringServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] b = answer.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        server.start();
        System.setProperty(SuperDataMan.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Stops answering; the app's requests still come here and fail. */
    public void stop() {
        server.stop(0);
    }

    /** Stops, and the app's requests go to their own addresses again. */
    public void close() {
        System.clearProperty(SuperDataMan.SERVER_PROPERTY);
        try {
            server.stop(0);
        } catch (IllegalStateException alreadyStopped) {
        }
    }

    public String lastRequest() {
        return requests.get(requests.size() - 1);
    }
}
