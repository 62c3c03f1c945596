/*
 * Answers every path from one handler on a JDK HttpServer bound to loopback, recording each
 * request before it replies. It finds ads by scanning ads.json line by line rather than by parsing
 * JSON.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the ad server, not the real one, for the tests and the README's example on
 * loopback. GET /ad answers the ads that stubs/ads.json holds for the position id, with the
 * request id, position id and this server's address filled in; an unknown position gets a
 * non-zero code. Every other path answers 200 and is logged; .png paths get a placeholder image.
 */
public class AdServer {

    // every request's path and query, in order
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final String ads;
    private final byte[] png;

    public AdServer(int port) throws IOException {
        ads = Files.readString(Path.of("stubs/ads.json"));
        png = Files.readAllBytes(Path.of("stubs/placeholder.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestURI().toString();
        requests.add(request);
        System.out.println(exchange.getRequestMethod() + " " + request);
        String path = exchange.getRequestURI().getPath();
        byte[] body = path.endsWith(".png") ? png : new byte[0];
        if (path.equals("/ad")) {
            Map<String, String> params = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            String position = params.get("positionId");
            String list = adsOf(position);
            String json = list == null ? "{\"code\": 40218, \"msg\": \"no ad for this position\"}"
                    : "{\"code\": 0, \"ads\": " + list.replace("${server}", url()).replace("${positionId}", position)
                    .replace("${requestId}", params.getOrDefault("requestId", "")) + "}";
            body = json.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ads.json holds one position a line: "position": [ads],
    private String adsOf(String position) {
        for (String line : ads.split("\n")) {
            if (position != null && line.trim().startsWith("\"" + position + "\":")) {
                String list = line.substring(line.indexOf('[')).trim();
                return list.endsWith(",") ? list.substring(0, list.length() - 1) : list;
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]));
        System.out.println("Stand-in ad server on " + server.url());
    }
}
