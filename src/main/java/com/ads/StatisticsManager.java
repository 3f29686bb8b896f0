/*
 * Queues statistics events in encrypted SQLite storage and sends them one at a time over HTTP.
 * logEvent stores events on a new thread and starts sending. A successful send removes the event
 * and moves straight on to the next; a failure raises its retry count, puts it behind the others
 * and waits three minutes. An atomic flag keeps a single send in progress, and delayed retries are
 * posted to the main looper, from which the work moves to a new thread.
 */
package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class StatisticsManager implements EventLogger {
    private final EventStorage    storage;
    private final EventSender     sender;
    private final Context         context;
    private final AtomicBoolean   sending = new AtomicBoolean(false);
    private final Handler         handler = new Handler(Looper.getMainLooper());

    private StatisticsManager(@NonNull Context context, @NonNull EventStorage storage,
                              @NonNull EventSender sender) {
        this.storage = storage;
        this.sender = sender;
        this.context = context;
    }

    private static EventLogger instance;

    /**
     * Before init it warns and returns a fresh logger that drops every event, without caching it.
     */
    public synchronized static EventLogger getInstance() {
        if (instance == null) {
            Log.w("AnSdk", "AnSdk is not initialized, call AnSdk.init(Context ctx, String apiKey, String appId) method");
            return StatisticsManager::ignoreEvents;
        }

        return instance;
    }

    private static void ignoreEvents(StatisticsEvent[] events) {
        // No implementation. Do nothing
    }

    private void scheduleSending(long delayMillis) {
        // Cancels any pending delayed send, so only the most recent delay stays scheduled.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::sendInBackground, delayMillis);
    }

    /**
     * Only the first call builds the manager; later calls do nothing, even with another context.
     */
    public synchronized static void init(@NonNull Context context) {
        if (instance == null) {
            HttpEventSender sender = new HttpEventSender();
            EventStorage storage = new EncryptedEventStorage(context, new SqliteEventStorage(context));
            instance = new StatisticsManager(context, storage, sender);
        }
    }

    private void addEvents(StatisticsEvent[] events) {
        for (StatisticsEvent event : events) {
            if (event == null) {
                continue;
            }
            AdLog.log("Statistics event added to storage: " + event.url);
            storage.addEvent(event);
        }
        sendInBackground();
    }

    @AnyThread
    private void sendInBackground() {
        Runnable task = this::sendNextEvent;
        // Keeps storage and network work off the main thread; on any other thread the send runs
        // inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(task).start();
        } else {
            task.run();
        }
    }

    private void sendNextEvent() {
        // Only one caller at a time gets past this; the rest return and leave the flag holder to
        // continue.
        if (!sending.compareAndSet(false, true)) {
            return;
        }

        StatisticsEvent event = storage.peekEvent();
        if (event == null) {
            sending.set(false);
            // An event stored after the peek, whose own call still saw the flag set, is sent now.
            if (storage.peekEvent() != null) {
                sendNextEvent();
            }
            return;
        }

        // An event is dropped after three failed attempts. Counts 0, 1 and 2 each allow a send,
        // and the failure that raises the count to 3 leads here.
        if (event.retryCount >= 3) {
            storage.removeEvent(event.id);
            sending.set(false);
            sendInBackground();
            return;
        }

        // When no network is reported, it waits ten minutes without counting a retry.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            sending.set(false);
            scheduleSending(600000L); // 10 minutes
            return;
        }

        try {
            AdLog.log("Try to send statistics event id = " + event.id + "\n url = " + event.url + "\n method = " + event.method + "\n bodyObject = " + Arrays.toString(event.body));
            if (sender.send(event, NetworkUtils.getUserAgent(context))) {
                storage.removeEvent(event.id);
                sending.set(false);
                sendInBackground();
                AdLog.log("Statistics event successfully sended: " + event.url);
                return;
            } else {
                AdLog.log("Statistics event send failed. Result code is not 200");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Failure covers both a non-200 code and an IOException.
        storage.incrementRetryCount(event.id);
        storage.updateTimestamp(event.id);
        sending.set(false);
        scheduleSending(180000L); // 3 minutes
    }

    @Override
    public final void logEvent(@Nullable StatisticsEvent... events) {
        // Test mode discards all events.
        if (AnSdk.isTestModeEnabled() || events == null || events.length == 0) {
            return;
        }

        new Thread(() -> addEvents(events)).start();
    }
}
