/*
 * Value for one statistics request: URL, HTTP method and optional body, plus the retry count and
 * storage id that storage fills in. The factories give a fresh event with count 0, id 0 and no
 * body.
 */
package com.ads;

import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class StatisticsEvent implements Serializable {

    @NonNull
    final String url;
    final String method;
    @Nullable
    byte[] body;

    int retryCount = 0;
    int id = 0;

    private StatisticsEvent(@NonNull String url, String method) {
        this.url = url;
        this.method = method;
    }

    protected StatisticsEvent(@NonNull String url, String method, @Nullable byte[] body,
                              int retryCount, int id) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.retryCount = retryCount;
        this.id = id;
    }

    @Nullable
    public static StatisticsEvent createPostEvent(@NonNull String url) {
        // A URL that fails the web-URL pattern yields null, which the statistics manager skips
        // when storing.
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return new StatisticsEvent(url, "POST");
        }
        return null;
    }

    @Nullable
    public static StatisticsEvent createGetEvent(@NonNull String url) {
        if (Patterns.WEB_URL.matcher(url).matches()) {
            return new StatisticsEvent(url, "GET");
        }
        return null;
    }
}
