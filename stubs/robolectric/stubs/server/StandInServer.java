/* Stand-in for the app's servers (the event endpoint LogEndpoint, the feedback endpoint
 * OpinionEndpoint, and the mediation SDK's config server): one HTTP server on loopback. The app
 * reaches it through the JVM's HTTP proxy setting, which start() points at it, so the URLs in the
 * code stay as they are. It keeps every body it is sent, by path, and takes each POST with 200,
 * or 400 when the body is empty. The mediation SDK's config and instance lists come from the
 * placements and instances of mdt.json beside this file. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class StandInServer {

    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, List<String>> received = new HashMap<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/mdt/config", this::mediationConfig);
        server.createContext("/mdt/instances", this::mediationInstances);
        server.start();
    }

    /**
     * Starts the server once per JVM and points the HTTP proxy setting at it.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(running.server.getAddress().getPort()));
        }
        return running;
    }

    /**
     * The bodies posted to path so far, oldest first.
     */
    public synchronized List<String> received(String path) {
        List<String> bodies = received.get(path);
        return bodies == null ? new ArrayList<String>() : new ArrayList<>(bodies);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        int status = body.size() == 0 ? 400 : 200;
        if (status == 200) {
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(body.toString("UTF-8"));
            }
        }
        byte[] answer = (status == 200 ? "{\"code\":0}" : "{\"code\":1}").getBytes("UTF-8");
        exchange.sendResponseHeaders(status, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /**
     * The mediation SDK's config for app key k: mdt.json with this server's address, GZIP and then
     * Base64, as the SDK's config protocol has it; 400 for another key.
     */
    private void mediationConfig(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = mediationData();
            if (!data.getString("appKey").equals(query(exchange).get("k"))) {
                answer(exchange, 400, "unknown app key".getBytes("UTF-8"));
                return;
            }
            data.put("serverUrl", "http://" + exchange.getRequestHeaders().getFirst("Host"));
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(zipped);
            gzip.write(data.toString().getBytes("UTF-8"));
            gzip.close();
            answer(exchange, 200, Base64.getEncoder().encode(zipped.toByteArray()));
        } catch (Exception e) {
            answer(exchange, 500, e.toString().getBytes("UTF-8"));
        }
    }

    /**
     * {"instances": [ids]}: the instances of placement pid, in the order to load them; 400 when
     * the key is another, or the placement is unknown or not of ad type fmt.
     */
    private void mediationInstances(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = mediationData();
            Map<String, String> query = query(exchange);
            JSONArray placements = data.getJSONArray("placements");
            for (int i = 0; i < placements.length(); i++) {
                JSONObject placement = placements.getJSONObject(i);
                if (data.getString("appKey").equals(query.get("k"))
                        && String.valueOf(placement.getInt("id")).equals(query.get("pid"))
                        && String.valueOf(placement.getInt("type")).equals(query.get("fmt"))) {
                    JSONArray ids = new JSONArray();
                    JSONArray instances = placement.getJSONArray("instances");
                    for (int j = 0; j < instances.length(); j++) {
                        ids.put(instances.getJSONObject(j).getInt("id"));
                    }
                    answer(exchange, 200, new JSONObject().put("instances", ids).toString().getBytes("UTF-8"));
                    return;
                }
            }
            answer(exchange, 400, "unknown placement".getBytes("UTF-8"));
        } catch (Exception e) {
            answer(exchange, 500, e.toString().getBytes("UTF-8"));
        }
    }

    private static JSONObject mediationData() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/robolectric/stubs/server/mdt.json")), "UTF-8"));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                values.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
