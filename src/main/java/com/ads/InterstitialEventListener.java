package com.ads;

/**
 * Events raised by the interstitial overlay; canClose decides whether a close request is honored.
 */
public interface InterstitialEventListener {
    void onImpression();
    void onClick(Action action);
    void onThirdPartyEvent(StatisticsEvent event);
    void onClosed();

    boolean canClose();
}
