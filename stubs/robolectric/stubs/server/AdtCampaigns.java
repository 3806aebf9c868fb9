/* Stand-in for the adt campaign server (the "sdk" and "tk" hosts of adt_shell.json), answered by
 * StandInServer: it decodes each request as the adt layer encodes it (Base64 of the JSON text,
 * gzipped first by PlacementLoader), answers from the data file adt_campaigns.json (campaigns and
 * network order per placement), serves the campaigns' files from adt_files/ (404 for a file it
 * does not have), and has StandInServer keep, by path, the decoded JSON of each POST and the query
 * of each GET. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

final class AdtCampaigns implements HttpHandler {

    /**
     * The context paths; "/adt/" holds the files and the display and click URLs of the campaigns.
     */
    static final String[] PATHS = {"/cl", "/mo", "/lr", "/vpc", "/videotr", "/adt/"};

    private final StandInServer server;
    private final HttpHandler others;
    private final JSONObject placements;

    AdtCampaigns(StandInServer server, HttpHandler others) throws IOException {
        this.server = server;
        this.others = others;
        try {
            placements = new JSONObject(new String(read(getClass().getResourceAsStream("adt_campaigns.json")), "UTF-8"));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith("/adt/") && !Arrays.asList(PATHS).contains(path)) {
            others.handle(exchange);
            return;
        }
        int status = 200;
        byte[] answer = new byte[0];
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                String query = exchange.getRequestURI().getRawQuery();
                server.record(path, query == null ? "" : query);
                if (path.startsWith("/adt/files/")) {
                    InputStream file = getClass().getResourceAsStream("adt_files/" + path.substring(11));
                    status = file == null ? 404 : 200;
                    answer = file == null ? answer : read(file);
                }
            } else {
                JSONObject request = new JSONObject(decode(read(exchange.getRequestBody())));
                server.record(path, request.toString());
                JSONObject placement = placements.optJSONObject(request.optString(path.equals("/vpc") ? "p" : "pid"));
                JSONArray campaigns = placement == null ? new JSONArray() : placement.getJSONArray("campaigns");
                if (path.equals("/cl")) {
                    answer = new JSONObject().put("campaigns", campaigns).toString().getBytes("UTF-8");
                } else if (path.equals("/mo")) {
                    answer = (placement == null ? new JSONArray() : placement.getJSONArray("order")).toString().getBytes("UTF-8");
                } else if (path.equals("/vpc")) {
                    // The reward is granted for a campaign of the placement named by its sc.
                    status = 400;
                    for (int i = 0; i < campaigns.length(); i++) {
                        if (campaigns.getJSONObject(i).optString("sc").equals(request.optString("content"))) {
                            status = 200;
                        }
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

    /**
     * Base64, then gunzip when the bytes start with gzip's magic number.
     */
    private static String decode(byte[] body) throws IOException {
        byte[] data = Base64.getDecoder().decode(body);
        if (data.length > 1 && data[0] == (byte) 0x1f && data[1] == (byte) 0x8b) {
            data = read(new GZIPInputStream(new ByteArrayInputStream(data)));
        }
        return new String(data, "UTF-8");
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
