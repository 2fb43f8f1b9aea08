// Local replacement for the Blogger API v3 and YouTube Data API v3 endpoints the app calls (the
// real servers can't be reached here). It answers from a JSON data file by the request's own
// parameters: Blogger posts by labels, YouTube videos by search query, comment threads by
// videoId. Run: see README.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApiServer {
    private final JsonObject data;
    private final HttpServer server;

    public ApiServer(String dataFile, int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the app in place of https://www.googleapis.com */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static boolean contains(JsonObject object, String field, String text) {
        JsonElement value = object.get(field);
        return value != null && value.getAsString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    private JsonArray posts(Map<String, String> params) {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            boolean match;
            if (params.containsKey("labels")) {
                match = false;
                for (String label : params.get("labels").split(",")) {
                    for (JsonElement postLabel : post.getAsJsonArray("labels")) {
                        match |= postLabel.getAsString().equalsIgnoreCase(label.trim());
                    }
                }
            } else {
                match = true;
            }
            if (match) {
                items.add(post);
            }
        }
        return items;
    }

    private JsonArray videos(Map<String, String> params) {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject snippet = element.getAsJsonObject().getAsJsonObject("snippet");
            String q = params.get("q");
            if (q == null || contains(snippet, "title", q) || contains(snippet, "description", q)) {
                items.add(element);
            }
        }
        return items;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The key, part and maxResults parameters are never read, while the real APIs reject
        // requests without an API key and the YouTube API caps each page at maxResults.
        Map<String, String> params = query(exchange);
        JsonArray items = null;
        if (path.matches("/blogger/v3/blogs/[^/]+/posts/?")) {
            items = posts(params);
        } else if (path.equals("/youtube/v3/search")) {
            items = videos(params);
        } else if (path.equals("/youtube/v3/commentThreads")) {
            JsonObject comments = data.getAsJsonObject("comments");
            String videoId = params.getOrDefault("videoId", "");
            items = comments.has(videoId) ? comments.getAsJsonArray(videoId) : new JsonArray();
        }
        byte[] body;
        int status;
        if (items == null) {
            status = 404;
            // Google APIs also put message and errors fields in an error body; here it holds only
            // the code.
            body = "{\"error\":{\"code\":404}}".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            JsonObject answer = new JsonObject();
            // Responses carry only the items array, without the kind, etag or nextPageToken fields
            // that the real Blogger and YouTube answers include.
            answer.add("items", items);
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args[0], Integer.parseInt(args[1])).start();
        System.out.println("serving " + args[0] + " at " + server.baseUrl());
    }
}
