/*
 * Queue of statistics events: peek the next one, add, remove by id, and raise an event's retry
 * count or renew its timestamp.
 */
package com.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface EventStorage {
    @Nullable
    StatisticsEvent peekEvent();

    void addEvent(@NonNull StatisticsEvent event);

    boolean removeEvent(int eventId);

    void incrementRetryCount(int eventId);

    void updateTimestamp(int eventId);
}
