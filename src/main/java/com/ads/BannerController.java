package com.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Banner creative controller. Displays a banner in its container and controls its life cycle
 */
public final class BannerController extends ContainerController<BannerWebView, BannerAd> {
	final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Ties the banner's timers and close button to the container's life cycle.
	 */
	public BannerController(CreativeContainer container, BannerWebView view, BannerAd creative, ContainerCallback callback) {
		super(container, view, creative, callback);
	}

	/**
	 * Called when the close delay is over. Posts adding the close button.
	 */
	private void onClosableDelayOver() {
		handler.post(this::addCloseButton);
	}

	/**
	 * User interaction: click to close button. Banner will be closed and callback.onClosed() will be called.
	 */
	private void closeBanner() {
		// Teardown runs first so no further timers fire, and only then is the close refresh
		// scheduled.
		destroy();
		callback.onClosed();
		handler.removeCallbacksAndMessages(null);
		// Close refresh time is in seconds; for example, 30 gives a delay of 30000 ms.
		handler.postDelayed(this::refreshAfterClose, creative.getCloseRefreshTime() * 1000);

		if (creative.getType().equalsIgnoreCase("ABU")) {
			StatisticsManager.getInstance().logEvent(creative.getApCloseEvent());
		}
	}

	private void refreshAfterClose() {
		callback.onDetach();
	}

	void refreshAfterClick() {
		callback.onDetach();
	}

	/**
	 * Adds close button with actual icon. Clicking it closes the banner.
	 */
	private void addCloseButton() {
		// The bitmap getter deletes the cached file, so the image can be read only once.
		container.addCloseButton(2,
				creative.getCloseButtonImage(),
				this::closeBanner);
	}

	/**
	 * When delay mills are over, clicks on the Banner will be enabled
	 */
	private void enableClicks() {
		view.setEnabled(true);
	}

	/**
	 * Called when the refresh interval is over.
	 */
	private void refreshPeriodically() {
		callback.onDetach();
	}

	/**
	 * Show ad in container
	 *
	 * @return - true if success shown
	 */
	@Override
	public final boolean show() {
		BannerListener eventListener = new BannerListener(this);
		view.setEventsListener(eventListener);

		// Check auto-refresh time
		final int refreshTime = creative.getRefreshTime();
		if (refreshTime > 0) {
			// Refresh time is in seconds and is used only when positive; for example, 60 reloads
			// after 60000 ms.
			handler.postDelayed(this::refreshPeriodically, refreshTime * 1000);
		}

		// The click delay is already in milliseconds and is not multiplied.
		handler.postDelayed(this::enableClicks, creative.getClickableDelayMills());
		container.addView(view);

		// Add timers
		if (creative.isNeedAddCloseButton()) {
			// A delay above 99 s waits silently on the handler. A delay from 1 to 99 s shows a
			// visible countdown. Zero or less adds the close button at once.
			if (creative.getClosableDelay() > 99) {
				handler.postDelayed(this::onClosableDelayOver, creative.getClosableDelay() * 1000L);
			} else if (creative.getClosableDelay() > 0) {
				container.addTimer(2, creative.getClosableDelay(),
						this::onClosableDelayOver);
			} else {
				onClosableDelayOver();
			}
		}
		return true;
	}

	@Override
	public final boolean canShow() {
		return UiUtils.canShowAd(container);
	}

	@Override
	public final void destroy() {
		container.removeTimer();
		container.removeCloseButton();
		view.destroyWebView();
		// Pending refresh and click timers are dropped before the container is destroyed.
		handler.removeCallbacksAndMessages(null);
		container.teardown();
	}
}
