/*
 * Accepts statistics events to record; a null or empty call is allowed.
 */
package com.ads;

import androidx.annotation.Nullable;

public interface EventLogger {
    void logEvent(@Nullable StatisticsEvent... events);
}
