/*
 * Forwards player events from the VPAID web view to the owning ad view's VAST listener. Completion
 * first hides any visible progress, then tracks "complete" once; click-through and error are
 * passed straight through.
 */
package com.ads;

final class AdViewCallbacks extends PlayerCallbacks {

  final VpaidAdView adView;
  final VideoAd adUnit;

  AdViewCallbacks(VpaidAdView adView, VideoAd adUnit) {
    this.adView = adView;
    this.adUnit = adUnit;
  }

  @Override final void onComplete() {
    if (adView.isProgressVisible()) adView.hideProgress();
    adView.vastEventsListener.trackEvent("complete", 1);
  }

  @Override public final void onClickThrough() {
    adView.vastEventsListener.onVideoClicked();
  }

  @Override public final void onError() {
    adView.vastEventsListener.onVideoError();
  }
}
