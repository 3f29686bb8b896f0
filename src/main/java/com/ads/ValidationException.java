/*
 * ServiceException subtype for validation failures, with an optional message.
 */
package com.ads;

public final class ValidationException extends ServiceException {

    public ValidationException() {
    }

    public ValidationException(String message) {
        super(message);
    }
}
