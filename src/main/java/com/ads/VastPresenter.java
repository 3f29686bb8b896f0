/*
 * Controls showing a VAST video ad in its container: show adds the view, wires a
 * VastEventsListener, starts 500 ms progress polling, schedules the close button and logs start
 * events, while destroy stops both handlers and tears everything down. Both handlers run on the
 * main looper, and the listener reads the presenter's fields directly.
 */
package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class VastPresenter extends ContainerController<AdContainer, VideoAd> {

    final Context context;
    final Handler timeoutHandler;
    final Handler progressHandler;
    final Runnable progressTask;

    public VastPresenter(CreativeContainer container, AdContainer view, VideoAd creative,
                         ContainerCallback controllerCallback) {
        super(container, view, creative, controllerCallback);
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        this.progressHandler = new Handler(Looper.getMainLooper());
        // The application context outlives the view and is what the events listener uses for audio
        // and intents.
        this.context = view.getContext().getApplicationContext();
        this.progressTask = new VastProgressTask(this);
    }

    void onContainerDetached() {
        callback.onDetach();
    }

    @Override
    public final boolean show() {
        if (creative.isNeedFullscreen()) {
            view.layoutHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        container.addView(view);
        final VastEventsListener eventsListener = new VastEventsListener(this);
        // Only VastVideoView and VpaidAdView receive the listener; another view type gets no
        // events.
        if (view instanceof VastVideoView) {
            ((VastVideoView) view).setVastEventsListener(eventsListener);
        }
        if (view instanceof VpaidAdView) {
            ((VpaidAdView) view).setVastEventsListener(eventsListener);
        }
        progressHandler.post(progressTask);
        // The close button comes after the close delay, counted down in its corner.
        if (creative.getAdParams().addClose) {
            // The delay is truncated to whole seconds: 5500 gives a 5-second countdown.
            container.addTimer(CreativeContainer.RIGHT_TOP, (int) (creative.getCloseDelay() / 1000),
                    () -> container.addCloseButton(CreativeContainer.RIGHT_TOP,
                            UiUtils.decodeBitmapFile(creative.getCloseIconLocalPath()), () -> {
                                eventsListener.trackEvent("close", 1);
                                eventsListener.onClose();
                            }));
        }
        // Start events are sent as GET requests only when the callback keeps the container.
        if (callback.shouldKeepContainer()) {
            final EventLogger logger = StatisticsManager.getInstance();
            final AdEvents events = creative.getEvents();
            final ArrayList<StatisticsEvent> list = new ArrayList<>();
            for (String url : events.startEvents) {
                list.add(StatisticsEvent.createGetEvent(url));
            }
            logger.logEvent(list.toArray(new StatisticsEvent[0]));
        }
        return true;
    }

    @Override
    public final boolean canShow() {
        if (creative.isNeedFullscreen()) {
            return true;
        }
        return UiUtils.canShowAd(container);
    }

    @Override
    public final void destroy() {
        // Cancels pending detach and progress posts first, so neither runs against a released
        // view.
        timeoutHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        view.release();
        container.removeTimer();
        container.teardown();
    }
}
