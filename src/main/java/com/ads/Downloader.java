/*
 * Downloads a URL with a plain GET into a file path. It returns true only when the server answers
 * 200 and the whole body is copied without an I/O error. Connect and read timeouts are 5 seconds
 * each, HTTP caching is off, and the connection is disconnected on every path.
 */
package com.ads;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class Downloader {

    @WorkerThread
    public static boolean download(@NonNull String url, @NonNull String outputPath) {
        HttpURLConnection c = null;
        try {
            URL u = new URL(url);
            c = (HttpURLConnection)u.openConnection();
            c.setRequestMethod("GET");
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setUseCaches(false);
            c.setDefaultUseCaches(false);

            if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A read or write failure returns false, and the output file is not removed here.
                try (InputStream is = new BufferedInputStream(c.getInputStream(), 8192)) {
                    try (OutputStream os = new FileOutputStream(outputPath)) {
                        byte[] buffer = new byte[1024];
                        AdLog.log("File download started: " + url + " \n outdir: " + outputPath);
                        int read;
                        while ((read = is.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                        os.flush();
                        AdLog.log("File successful downloaded. Path: " + outputPath);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }
        catch (Exception e) {
            // Malformed URLs and connection errors end up here and fall through to false, as does
            // any status other than 200.
            e.printStackTrace();
        }
        finally {
            if (c != null) {
                c.disconnect();
            }
        }
        return false;
    }
}
