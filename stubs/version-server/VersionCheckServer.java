// Stand-in for the app's version-check server, written for this project (not the real server).
// Serves GET /api/v1/app/version/check?appId=...&version=... on 127.0.0.1 and answers in the
// JSVersionRes shape; updateType is FORCE below the minimum version, RECOMMENDATION below the
// latest, else NONE. JDK only. Run: java stubs/version-server/VersionCheckServer.java <port> <min> <latest>
package stubs.versionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VersionCheckServer {
    private static final String PATH = "/api/v1/app/version/check";

    private final HttpServer server;
    private final String minVersion;
    private final String latestVersion;

    private VersionCheckServer(int port, String minVersion, String latestVersion) throws IOException {
        if (!isVersion(minVersion) || !isVersion(latestVersion)) {
            throw new IllegalArgumentException("versions must be dotted numbers");
        }
        this.minVersion = minVersion;
        this.latestVersion = latestVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static VersionCheckServer start(int port, String minVersion, String latestVersion) throws IOException {
        return new VersionCheckServer(port, minVersion, latestVersion);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || !PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "{\"code\":404,\"message\":\"Not found\"}");
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String appId = query.get("appId");
            String version = query.get("version");
            if (appId == null || appId.isEmpty() || version == null || version.isEmpty()) {
                send(exchange, 400, "{\"code\":400,\"message\":\"appId and version are required\"}");
                return;
            }
            if (!isVersion(version)) {
                send(exchange, 400, "{\"code\":400,\"message\":\"version must be dotted numbers\"}");
                return;
            }
            String type = compare(version, minVersion) < 0 ? "FORCE"
                    : compare(version, latestVersion) < 0 ? "RECOMMENDATION" : "NONE";
            send(exchange, 200, "{\"code\":200,\"message\":\"OK\",\"data\":{\"appId\":\"" + escape(appId)
                    + "\",\"version\":\"" + latestVersion + "\",\"updateType\":\"" + type + "\"}}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static boolean isVersion(String version) {
        return version != null && version.matches("[0-9]+(\\.[0-9]+)*");
    }

    // Numeric, part by part on dots; missing parts count 0.
    static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            BigInteger x = new BigInteger(i < pa.length ? pa[i] : "0");
            BigInteger y = new BigInteger(i < pb.length ? pb[i] : "0");
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: VersionCheckServer <port> <minVersion> <latestVersion>");
            System.exit(2);
        }
        VersionCheckServer s = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("VersionCheckServer listening on http://127.0.0.1:" + s.port()
                + " (minimum " + args[1] + ", latest " + args[2] + ")");
    }
}
