/*
 * Events an interstitial overlay raises, plus a query on whether it may close now.
 */
package com.ads;

public interface InterstitialEventListener {
    void onImpression();
    void onClick(AdPayload action);
    void onThirdPartyEvent(StatisticsEvent event);
    void onClosed();
    void onFailed();

    boolean canClose();
}
