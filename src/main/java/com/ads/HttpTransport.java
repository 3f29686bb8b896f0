/*
 * HttpClient built on HttpURLConnection. It copies the request's params into request headers, sets
 * the method, turns caching off and uses 10-second timeouts. It writes the request's encoded body
 * when there is one, then reads the status, the headers and the decoded response body. The
 * connection is disconnected in the finally block.
 */
package com.ads;

import android.net.TrafficStats;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public final class HttpTransport implements HttpClient {

    static private byte[] readAll(@NonNull InputStream inputStream) throws IOException {
        byte[] data = new byte[4096];
        int n;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads until the stream reports end of data with -1, collecting 4 KB chunks.
        while ((n = inputStream.read(data)) >= 0) {
            outputStream.write(data, 0, n);
        }
        outputStream.flush();
        return outputStream.toByteArray();
    }

    @WorkerThread
    @Override
    public final HttpResponse execute(@NonNull ApiRequest request) throws IOException {
        // Tags the thread's network traffic for TrafficStats using the thread's hash code.
        TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode());
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection)request.getUrl().openConnection();

            for (Map.Entry<String, String> m : request.getParams().entrySet()) {
                c.addRequestProperty(m.getKey(), m.getValue());
            }
            c.setRequestMethod(request.getMethod());
            c.setUseCaches(false);
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);

            byte[] body = request.getBody();
            // Output is enabled only for a non-empty body; an empty one sends nothing.
            if (body.length > 0) {
                c.setDoOutput(true);
                byte[] postData = request.encode(body);

                try (OutputStream out = c.getOutputStream()) {
                    out.write(postData);
                }
            }

            int statusCode = c.getResponseCode();
            HashMap<String, String> responseHeaders = new HashMap<>();
            for (String key : c.getHeaderFields().keySet()) {
                responseHeaders.put(key, c.getHeaderField(key));
            }

            byte[] data;

            // getInputStream throws for error statuses, so those responses reach the caller as an
            // IOException rather than as an HttpResponse with that code.
            try (InputStream in = c.getInputStream()) {
                data = request.decode(HttpTransport.readAll(in));
            }
            return new HttpResponse(data, statusCode, responseHeaders);
        }
        finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
