/*
 * Bridges an interstitial load to display. On success it hands the app's listener an action that,
 * when run, starts AnActivity with the presenter matching the creative type. On failure it reports
 * the exception message.
 */
package com.ads;

import android.os.Messenger;

final class InterstitialLoadCallback implements RequestCallback {
	final AnInterstitial interstitial;

	InterstitialLoadCallback(AnInterstitial interstitial) {
		this.interstitial = interstitial;
	}

	private void showCreative(AdCreative creative) {
		AdLog.log("Creative type: " + creative.getAdTypeId() + " showed in Container: " + creative.getContainerId());
		ShowEventsListener showCallback = new ShowEventsListener(this, interstitial.listener);
		Messenger messenger = UiUtils.createMessenger(showCallback);

		// Only types 7 and 2 are shown; any other type id starts nothing.
		if (creative.getAdTypeId() == 7) {
			AnActivity.start(interstitial.context, new InterstitialPresenter((InterstitialAd) creative), messenger);
		} else if (creative.getAdTypeId() == 2) {
			AnActivity.start(interstitial.context, new FullscreenController((VideoAd) creative), messenger);
		}
	}

	@Override
	public void onCreative(AdCreative creative) {
		interstitial.listener.onLoaded(() -> showCreative(creative));
	}

	@Override
	public void onFailure(Exception exc) {
		interstitial.listener.onFailed(exc.getMessage());
	}
}
