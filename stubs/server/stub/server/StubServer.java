/*
 * Stand-in for the game's servers (SDK server, ad server, version and login-check server of the web
 * shell). The real servers are other programs; this one keeps accounts and orders in memory and answers
 * each endpoint with the reply fields the app reads. It listens on 127.0.0.1:18080 (or the port
 * -Dstub.port gives), which the app's settings (manifest meta-data) point at. Started by the
 * README's start command and by the tests.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    public static final int PORT = Integer.getInteger("stub.port", 18080);

    /** One endpoint: gets the decoded request parameters, returns the reply body. */
    public interface Endpoint {
        String handle(Request request) throws Exception;
    }

    /** A request as the stand-in received it, with its parameters decoded. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            return params.get(key);
        }
    }

    private static final Map<String, Endpoint> endpoints = new HashMap<>();
    private static final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;

    private StubServer() {
    }

    public static synchronized void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Every request received so far, oldest first. */
    public static List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The last request received on a path, or null. */
    public static Request last(String path) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                if (received.get(i).path.equals(path)) {
                    return received.get(i);
                }
            }
        }
        return null;
    }

    /** Starts the server once; waits while another process holds the port. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        registerAll();
        for (int attempt = 0; ; attempt++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                break;
            } catch (BindException e) {
                if (attempt > 180) {
                    throw new IllegalStateException("port " + PORT + " stays in use", e);
                }
                sleep(500);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        server.createContext("/", StubServer::serve);
        server.start();
    }

    private static void registerAll() {
        // each area registers its endpoints here
        PayEndpoints.register();
        AdEndpoints.register();
        AccountEndpoints.register();
        HostEndpoints.register();
        ScreenEndpoints.register();
        LoginCodeEndpoints.register();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(body));
        String rejected = null;
        try {
            params = Codec.decode(params);
        } catch (Codec.Rejected e) {
            rejected = e.getMessage();
        }
        Request request = new Request(exchange.getRequestMethod(), path, params);
        received.add(request);
        Endpoint endpoint;
        synchronized (StubServer.class) {
            endpoint = endpoints.get(path);
        }
        int status = 200;
        String reply;
        if (rejected != null) {
            status = 400;
            reply = "{\"result\":false,\"error\":{\"id\":400,\"message\":\"" + rejected + "\"}}";
        } else if (endpoint == null) {
            status = 404;
            reply = "{\"result\":false,\"error\":{\"id\":404,\"message\":\"no endpoint " + path + "\"}}";
        } else {
            try {
                reply = endpoint.handle(request);
            } catch (Exception e) {
                status = 500;
                reply = "{\"result\":false,\"error\":{\"id\":500,\"message\":\"" + e + "\"}}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.startsWith("{") || reply.startsWith("[") ? "application/json" : "text/html");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty() || text.startsWith("{")) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
