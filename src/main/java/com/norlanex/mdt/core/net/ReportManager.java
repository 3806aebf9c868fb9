package com.norlanex.mdt.core.net;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Where this component's reports go: its log, and a sink that opens report URLs.
 */
final class ReportManager {

    private static final ReportManager instance = new ReportManager();

    private final Sink sink = new Sink();

    static ReportManager getInstance() {
        return instance;
    }

    void logMessage(String message) {
        Logger.log(message);
    }

    Sink getSink() {
        return sink;
    }

    /**
     * Opens a report URL in the background and drops its answer.
     */
    static final class Sink {
        void loadUrl(final String url) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.getResponseCode();
                    } catch (Exception e) {
                        Logger.logError();
                    } finally {
                        IoUtils.disconnect(connection);
                    }
                }
            }).start();
        }
    }
}
