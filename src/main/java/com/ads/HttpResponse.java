/*
 * Holder for a response's status code, body bytes and header map as built by the HTTP client; the
 * headers are held privately.
 */
package com.ads;

import androidx.annotation.NonNull;

import java.util.HashMap;

public final class HttpResponse {

    @NonNull
    public final byte[] body;
    @NonNull
    private final HashMap<String, String> headers;
    public final int statusCode;

    public HttpResponse(@NonNull byte[] body, int statusCode, @NonNull HashMap<String, String> headers) {
        this.body = body;
        this.statusCode = statusCode;
        this.headers = headers;
    }
}
