/*
 * Base listener that passes every AnEventsListener callback unchanged to a wrapped delegate.
 * Subclasses override only the events they want to intercept and can call super to keep
 * forwarding.
 */
package com.ads;

public abstract class ForwardingEventsListener implements AnEventsListener {
    /**
     * Must be non-null before any callback fires, because each method dereferences it directly.
     */
    AnEventsListener delegate;

    public ForwardingEventsListener(AnEventsListener listener) {
        delegate = listener;
    }

    @Override
    public void onClicked() {
        delegate.onClicked();
    }

    @Override
    public void onClosed() {
        delegate.onClosed();
    }

    @Override
    public void onFailed(String description) {
        delegate.onFailed(description);
    }

    @Override
    public void onLeaveApplication() {
        delegate.onLeaveApplication();
    }

    @Override
    public void onLoaded(AnPreparedAd preparedAd) {
        delegate.onLoaded(preparedAd);
    }

    @Override
    public void onOpened() {
        delegate.onOpened();
    }
}
