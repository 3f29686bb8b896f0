/*
 * Delivers one statistics event, reporting success, or fails with an IOException.
 */
package com.ads;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface EventSender {
    boolean send(@NonNull StatisticsEvent event, @NonNull String userAgent) throws IOException;
}
