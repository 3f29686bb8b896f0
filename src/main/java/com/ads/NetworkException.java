/*
 * ServiceException subtype for network failures, with an optional message.
 */
package com.ads;

public final class NetworkException extends ServiceException {

    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }
}
