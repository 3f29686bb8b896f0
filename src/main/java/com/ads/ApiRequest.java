package com.ads;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

/**
 * Basic interface for server request processing.
 */
public interface ApiRequest {

    /**
     * Endpoint of the request; may throw if the built address is not a valid URL.
     */
    @NonNull
    URL getUrl() throws MalformedURLException;

    @NonNull
    HashMap<String, String> getParams();

    @NonNull
    byte[] getBody();

    @NonNull
    String getMethod();

    /**
     * Decodes the data of a server response.
     *
     * @param response : servers response data
     * @return decoded data
     */
    @NonNull
    byte[] decode(byte[] response);

    /**
     * Inverse of decode, applied to outgoing data.
     */
    @NonNull
    byte[] encode(@NonNull byte[] data);
}
