/*
 * Sends a stored statistics event as one HTTP request, using the event's method, URL and optional
 * body. The event counts as delivered only on status 200.
 */
package com.ads;

import android.net.TrafficStats;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class HttpEventSender implements EventSender {
    @Override
    public final boolean send(@NonNull StatisticsEvent event, @NonNull String userAgent) throws IOException {
        // Tags this thread's sockets with the thread's hash code so traffic accounting can group
        // them.
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode());
        URLConnection connection = new URL(event.url).openConnection();
        try {
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("connection", "close");
            connection.addRequestProperty("User-Agent", userAgent);
            ((HttpURLConnection) connection).setRequestMethod(event.method);
            connection.setUseCaches(false);
            // Output is enabled only for a body, since HttpURLConnection sends any request with
            // output as a POST; the body is written only when it is present and non-empty.
            connection.setDoOutput(event.body != null && event.body.length > 0);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // With no body the resource is null, which try-with-resources accepts and skips on
            // close.
            try (OutputStream os = connection.getDoOutput() ? connection.getOutputStream() : null) {

                if (event.body != null && event.body.length > 0) {
                    os.write(event.body);
                }

                int responseCode = ((HttpURLConnection) connection).getResponseCode();

                AdLog.log("Statistics event send response code: " + responseCode);

                // Any other code, other 2xx codes included, reports failure.
                return responseCode == HttpURLConnection.HTTP_OK;
            }
        } finally {
            if (connection != null) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
