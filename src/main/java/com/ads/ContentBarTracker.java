/*
 * Relays content bar callbacks to the shared container's event sink, adding to a named counter for
 * each outcome before forwarding shown, click and failure notices.
 */
package com.ads;

import android.annotation.SuppressLint;

final class ContentBarTracker implements ContentBarListener {

    final AdContainer adView;

    ContentBarTracker(AdContainer adContainer) {
        this.adView = adContainer;
    }

    @Override
    public final void onLoaded() {
        adView.eventSink.onContentBarShown();
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public final void onClick(AdPayload action) {
        // Types 0, 1 and 2 add one to the open, sms and call counters; any other type is counted
        // nowhere but is still forwarded below.
        switch(action.getType()) {
            case 0:
                adView.eventSink.trackEvent("contentbarOpen", 1);
                break;
            case 1:
                adView.eventSink.trackEvent("contentbarSms", 1);
                break;
            case 2:
                adView.eventSink.trackEvent("contentbarCall", 1);
        }

        adView.eventSink.onContentBarClick(action);
    }

    /**
     * A failure is tracked and then ends the ad with an error.
     */
    @Override
    public final void onFailed() {
        adView.eventSink.trackEvent("contentbarError", 1);
        adView.eventSink.onVideoError();
    }
}
