package com.ads;

/**
 * Sends player callbacks to the ad view's VAST listener and statistics.
 */
final class AdViewCallbacks extends PlayerCallbacks {

  final VpaidAdView adView;
  final AdConfig adUnit;

  AdViewCallbacks(VpaidAdView adView, AdConfig adUnit) {
    this.adView = adView;
    this.adUnit = adUnit;
  }

  @Override final void onComplete() {
    if (adView.isProgressVisible()) adView.hideProgress();
    // Throws NullPointerException if setVastEventsListener was never called.
    adView.vastEventsListener.trackEvent("complete", 1);
  }

  @Override public final void onClickThrough() {
    adView.vastEventsListener.onVideoClicked();
    // Logs the click-through event first, then the click-tracking event.
    StatisticsManager.getInstance().logEvent(adUnit.getEvents().getClickThrough());
    StatisticsManager.getInstance().logEvent(adUnit.getEvents().getClickTracking());
  }

  @Override public final void onError() {
    adView.vastEventsListener.onVideoError();
  }
}
