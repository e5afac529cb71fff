/*
 * Stand-in for the provider's Xtream-Codes portal (an outside server): answers player_api.php as the app
 * calls it, from the accounts and content in stubs/portal/portal_data.json. Refused credentials get the
 * portal's refusal on every request. Listens on 127.0.0.1:8080; the app's host name reaches it through
 * the hosts file beside this one (-Djdk.net.hosts.file).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class portal_server {
    static final String refusal = "{\"user_info\":{\"auth\":0}}";

    // starts the portal once per JVM; a second call finds the port taken by the first and leaves it serving
    public static void start() throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/portal/portal_data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        } catch (BindException already_serving) {
            return;
        }
        server.createContext("/player_api.php", exchange -> {
            byte[] body = answer(data, query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    static String answer(JsonObject data, Map<String, String> params) {
        JsonObject account = null;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            JsonObject candidate = a.getAsJsonObject();
            if (candidate.get("username").getAsString().equals(params.get("username"))
                    && candidate.get("password").getAsString().equals(params.get("password")))
                account = candidate;
        }
        if (account == null) return refusal;

        String action = params.get("action");
        if (action == null) {
            JsonObject login = new JsonObject();
            login.add("user_info", account);
            login.add("server_info", data.get("server_info"));
            return login.toString();
        }
        switch (action) {
            case "get_live_categories": return data.get("live_categories").toString();
            case "get_vod_categories": return data.get("vod_categories").toString();
            case "get_series_categories": return data.get("series_categories").toString();
            case "get_live_streams": return in_category(data.getAsJsonArray("live_streams"), params.get("category_id"));
            case "get_vod_streams": return in_category(data.getAsJsonArray("vod_streams"), params.get("category_id"));
            case "get_series": return in_category(data.getAsJsonArray("series"), params.get("category_id"));
            case "get_notifications": return data.get("notifications").toString();
            case "get_series_info":
                JsonElement info = data.getAsJsonObject("series_info").get(params.get("series_id"));
                return info == null ? "[]" : info.toString();
            default: return "[]";
        }
    }

    static String in_category(JsonArray items, String category_id) {
        if (category_id == null) return items.toString();
        JsonArray matching = new JsonArray();
        for (JsonElement item : items)
            if (item.getAsJsonObject().get("category_id").getAsString().equals(category_id)) matching.add(item);
        return matching.toString();
    }
}
