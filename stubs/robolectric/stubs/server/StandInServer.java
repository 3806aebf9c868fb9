/* Stand-in for the app's servers (the event endpoint LogEndpoint, the feedback endpoint
 * OpinionEndpoint, the adt campaign server, whose paths AdtCampaigns answers, and the mediation
 * SDK's config server, whose config and instance lists MediationConfig answers): one HTTP server
 * on loopback. The app reaches it through the JVM's HTTP proxy setting, which start() points at
 * it, so the URLs in the code stay as they are. It keeps every body it is sent, by path, and takes
 * each other POST with 200, or 400 when the body is empty. */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, List<String>> received = new HashMap<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        AdtCampaigns campaigns = new AdtCampaigns(this, this::handle);
        for (String path : AdtCampaigns.PATHS) {
            server.createContext(path, campaigns);
        }
        MediationConfig mediation = new MediationConfig();
        for (String path : MediationConfig.PATHS) {
            server.createContext(path, mediation);
        }
        server.start();
    }

    /**
     * Starts the server once per Robolectric sandbox (each has its own copy of this class) and
     * points the HTTP proxy setting at it, so a test reaches its own sandbox's server.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(running.server.getAddress().getPort()));
        return running;
    }

    /**
     * The bodies posted to path so far, oldest first.
     */
    public synchronized List<String> received(String path) {
        List<String> bodies = received.get(path);
        return bodies == null ? new ArrayList<String>() : new ArrayList<>(bodies);
    }

    /**
     * Keeps text sent to path.
     */
    synchronized void record(String path, String text) {
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(text);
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
}
