/*
 * Checked AdException subtype that NetworkException and ValidationException extend.
 */
package com.ads;

public class ServiceException extends AdException {

    public ServiceException() {
    }

    public ServiceException(String message) {
        super(message);
    }
}
