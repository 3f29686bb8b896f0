/*
 * Fetches ad response bytes for a request from the cache store first and falls back to the HTTP
 * client, storing each successful body in the cache. SQL errors from the cache are printed and
 * treated as a miss or a skipped write, so a failing cache does not block the network path.
 */
package com.ads;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.net.HttpURLConnection;

public final class AdRepository {

    private final HttpClient network;
    private final CacheStore cache;

    public AdRepository(@NonNull HttpClient network, @NonNull CacheStore cache) {
        this.cache = cache;
        this.network = network;
    }

    @WorkerThread
    public final byte[] fetch(@NonNull ApiRequest request) throws NoFillException, IOException {
        byte[] response = null;
        try {
            response = this.cache.get(request);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        if (response != null) {
            return response;
        }

        AdLog.log("Ad request for url: " + request.getUrl());

        HttpResponse webResponse = this.network.execute(request);
        // Any status other than 200 counts as no fill, and that body is not cached.
        if (webResponse.statusCode != HttpURLConnection.HTTP_OK) {
            throw new NoFillException();
        }

        try {
            this.cache.put(request, webResponse.body);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        return webResponse.body;
    }

    @WorkerThread
    public final boolean removeCached(@NonNull ApiRequest request) {
        try {
            return this.cache.remove(request);
        }
        catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only when the cache removal failed with an SQL error.
        return false;
    }
}
