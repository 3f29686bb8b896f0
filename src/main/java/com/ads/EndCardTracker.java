/*
 * Relays end card callbacks to the shared container's event sink: an error only bumps a counter,
 * while a click is counted by action type and then passed on as a generic event.
 */
package com.ads;

import android.annotation.SuppressLint;

final class EndCardTracker implements EndCardListener {

    final AdContainer adView;

    EndCardTracker(AdContainer adContainer) {
        this.adView = adContainer;
    }

    @Override
    public final void onError() {
        adView.eventSink.trackEvent("endcardError", 1);
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public final void onClick(AdPayload action) {
        // Other types skip counting but still reach onEvent.
        switch(action.getType()) {
            case 0:
                adView.eventSink.trackEvent("endcardOpen", 1);
                break;
            case 1:
                adView.eventSink.trackEvent("endcardSms", 1);
                break;
            case 2:
                adView.eventSink.trackEvent("endcardCall", 1);
        }

        adView.eventSink.onEvent(action);
    }
}
