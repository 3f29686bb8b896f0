/*
 * Accepts only the exact upper-case names POST and GET and returns them; anything else, including
 * lower case, throws IllegalArgumentException.
 */
package com.ads;

import androidx.annotation.NonNull;

public final class HttpMethods {

    @NonNull
    static public String normalizeMethod(@NonNull String method) {
        if (method.equals("POST")) {
            return "POST";
        }
        if (method.equals("GET")) {
            return "GET";
        }
        throw new IllegalArgumentException();
    }
}
