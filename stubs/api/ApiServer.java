// Stand-in for the API server http://api.demo-service.example/api/..., which can't be had here: releaseActivity,
// getActivityList and getActivityDetails over an in-memory store. The test JVM reaches it as its HTTP proxy.
package api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class ApiServer {
    public static final String[] RELEASE_FIELDS = {"title", "cover", "startTime", "endTime", "activityPlace", "activityDesc",
            "activityType", "enteredSettings", "activityCost", "activityPeoples", "userId"};
    public static final List<JSONObject> activities = new ArrayList<>();
    private static HttpServer server;

    /** Empties the store and starts the server on the port of http.proxyPort if it isn't running. */
    public static synchronized void start() throws IOException {
        activities.clear();
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        server.createContext("/api/", ApiServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        byte[] body = call(path.substring(path.lastIndexOf('/') + 1), form).toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** Answers one API call, by its name, with its form fields. */
    public static synchronized JSONObject call(String name, Map<String, String> form) {
        JSONObject answer = new JSONObject();
        if (name.equals("releaseActivity")) {
            JSONObject activity = new JSONObject();
            for (String field : RELEASE_FIELDS) {
                String value = form.get(field);
                if (value == null || value.isEmpty()) return answer.fluentPut("code", 0);
                activity.put(field.equals("userId") ? "uid" : field, value);
            }
            activity.put("id", activities.size() + 1);
            activity.put("time", new SimpleDateFormat("yyyy/M/d HH:mm:ss").format(new Date()));
            activities.add(activity);
            return answer.fluentPut("code", 1).fluentPut("aId", activity.get("id"));
        }
        if (name.equals("getActivityList")) {
            int page = positive(form.get("currentpage")), size = positive(form.get("pagesize"));
            if (page == 0 || size == 0) return answer.fluentPut("code", 0);
            String type = form.get("type");
            JSONArray matches = new JSONArray();
            for (JSONObject activity : activities) {
                if (type == null || type.isEmpty() || type.equals(activity.getString("activityType"))) matches.add(0, activity);
            }
            if (matches.isEmpty()) return answer.fluentPut("code", -1);
            int from = Math.min((page - 1) * size, matches.size());
            return answer.fluentPut("code", 1).fluentPut("data", new JSONArray(matches.subList(from, Math.min(from + size, matches.size()))));
        }
        for (JSONObject activity : activities) {
            if (name.equals("getActivityDetails") && activity.getString("id").equals(form.get("activityId")))
                return answer.fluentPut("code", 1).fluentPut("data", activity);
        }
        return answer.fluentPut("code", -1);
    }

    private static int positive(String value) {
        try {
            return Math.max(Integer.parseInt(value), 0);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
