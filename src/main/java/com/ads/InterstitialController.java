/*
 * Runs an interstitial inside a container. show wires up an InterstitialEventHandler, adds the
 * view, starts the close timer and records startTime, which the handler reads to decide when
 * closing is allowed.
 */
package com.ads;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Shows an interstitial inside an CreativeContainer and adds a close button after the creative's close
 * delay.
 */
public final class InterstitialController extends ContainerController<InterstitialView, InterstitialAd> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock milliseconds at which show ran; 0 before that.
     */
    long startTime;

    public InterstitialController(@NonNull CreativeContainer container, @NonNull InterstitialView view, @NonNull InterstitialAd creative, ContainerCallback callback) {
        super(container, view, creative, callback);
    }

    /**
     * Close-button path: reports closed first, then sends the overlay its close event and destroys
     * it.
     */
    private void releaseViews() {
        this.callback.onClosed();
        this.view.clearWebView();
        this.view.destroyWebView();
    }

    @Override
    public final boolean show() {
        this.view.setListener(new InterstitialEventHandler(this));
        this.container.addView(this.view);

        // The delay is truncated to whole seconds, so 3500 ms gives a 3 second timer.
        this.container.addTimer(CreativeContainer.RIGHT_TOP, (int)(this.creative.getCloseDelay() / 1000L), this::onClosableDelayOver);

        this.startTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public final boolean canShow() {
        return true;
    }

    @Override
    public final void destroy() {
        // Drops anything queued on the main handler before releasing the web view.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.view.destroyWebView();
    }

    final void onClosableDelayOver() {
        if (!this.creative.isNeedAddClose()) { return; }
        this.container.addCloseButton(CreativeContainer.RIGHT_TOP, creative.getCloseButtonImage(), this::releaseViews);
    }
}
