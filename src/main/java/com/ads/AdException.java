/*
 * Checked base exception for ad errors, optionally carrying a message.
 */
package com.ads;

public class AdException extends Exception {

    public AdException() {
    }

    public AdException(String message) {
        super(message);
    }
}
