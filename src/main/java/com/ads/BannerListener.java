package com.ads;

/**
 * Events callback for BannerWebView
 */
final class BannerListener implements BannerEventListener {
	/**
	 * Forwards web view events to the controller that owns the banner.
	 */
	final BannerController controller;

	BannerListener(BannerController controller) {
		this.controller = controller;
	}

	/**
	 * Callback from BannerWebView for logging impression when Banner web view is loaded
	 */
	@Override
	public final void onAdLoaded() {
		// Impressions are logged only while the callback keeps the container.
		if (controller.callback.shouldKeepContainer()) {
			StatisticsManager.getInstance().logEvent(controller.creative.getImpressionEvents());
		}
	}

	/**
	 * Callback from BannerWebView for opening the Banner's action after click
	 *
	 * @param payload - action to open
	 */
	@Override
	public final void onAdClicked(AdPayload payload) {
		IntentUtils.openAction(controller.container.getContext(), payload);
		StatisticsManager.getInstance().logEvent(controller.creative.getClickEvents());
		// The banner is torn down before the click refresh is scheduled, because destroy clears
		// the handler.
		controller.destroy();
		controller.handler.removeCallbacksAndMessages(null);
		// Click refresh time is in seconds; for example, 15 gives a delay of 15000 ms.
		controller.handler.postDelayed(() -> controller.refreshAfterClick(),
				controller.creative.getClickRefreshTime() * 1000);
		controller.callback.onClicked();
	}
}
