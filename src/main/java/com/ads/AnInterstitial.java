/*
 * Loads a full-screen interstitial through an InterstitialViewFactory, which reports to the
 * listener set here through an InterstitialLoadCallback.
 */
package com.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class AnInterstitial {
    AnEventsListener listener;
    private final AtomicBoolean loading = new AtomicBoolean(false);
    final Context context;
    private InterstitialViewFactory loader;

    public AnInterstitial(Context context) {
        // Only the application context is kept, so this object does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    public void destroy() {
        if (loading.get()) {
            loader.cancelRequest();
        }
    }

    public void load() {
        // Any previous request is cancelled before a fresh factory starts, so one instance runs at
        // most one request.
        destroy();
        loader = new InterstitialViewFactory(this.context);
        loading.set(true);
        loader.requestCreative(new InterstitialLoadCallback(this));
    }

    public void setEventsListener(AnEventsListener listener) {
        this.listener = listener;
    }
}
