package com.ads;

/**
 * Logs an error that cannot be passed on.
 */
final class ErrorReporter {
    static void report() {
        AdLog.log("Error reported");
    }
}
