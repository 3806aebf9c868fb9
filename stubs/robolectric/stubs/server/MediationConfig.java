/* Stand-in for the mediation SDK's config server (the address in its AdtConfig), answered by
 * StandInServer: for the app key of the data file mdt.json it answers the config request with
 * that file's mediations, placements and instances and this server's address, GZIP and then
 * Base64 as the SDK's config protocol has it, and a placement's instance request with the ids of
 * its instances in the order to load them; 400 for another key or an unknown placement or ad
 * type. The load reports the SDK posts go to StandInServer's own handler, which keeps them. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

final class MediationConfig implements HttpHandler {

    static final String[] PATHS = {"/mdt/config", "/mdt/instances"};

    private final String data;

    MediationConfig() throws IOException {
        data = new String(AdtCampaigns.read(getClass().getResourceAsStream("mdt.json")), "UTF-8");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 400;
        byte[] answer = new byte[0];
        try {
            JSONObject config = new JSONObject(data);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            boolean known = config.getString("appKey").equals(query.get("k"));
            if (known && exchange.getRequestURI().getPath().equals("/mdt/config")) {
                config.put("serverUrl", "http://" + exchange.getRequestHeaders().getFirst("Host"));
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(zipped);
                gzip.write(config.toString().getBytes("UTF-8"));
                gzip.close();
                status = 200;
                answer = Base64.getEncoder().encode(zipped.toByteArray());
            } else if (known) {
                JSONArray placements = config.getJSONArray("placements");
                for (int i = 0; i < placements.length(); i++) {
                    JSONObject placement = placements.getJSONObject(i);
                    if (String.valueOf(placement.getInt("id")).equals(query.get("pid"))
                            && String.valueOf(placement.getInt("type")).equals(query.get("fmt"))) {
                        JSONArray ids = new JSONArray();
                        JSONArray instances = placement.getJSONArray("instances");
                        for (int j = 0; j < instances.length(); j++) {
                            ids.put(instances.getJSONObject(j).getInt("id"));
                        }
                        status = 200;
                        answer = new JSONObject().put("instances", ids).toString().getBytes("UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            status = 400;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static Map<String, String> query(String query) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                values.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return values;
    }
}
