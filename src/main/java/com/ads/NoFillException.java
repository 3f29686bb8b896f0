/*
 * AdException subtype that AdRepository throws when the response status is not 200.
 */
package com.ads;

public final class NoFillException extends AdException {

    public NoFillException() {
    }

    public NoFillException(String message) {
        super(message);
    }
}
