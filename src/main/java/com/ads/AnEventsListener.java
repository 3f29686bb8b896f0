package com.ads;

/**
 * Listener for receiving events about ad loading and clicks
 */
public interface AnEventsListener {
	/**
	 * Called after successful loading of the ad
	 * @param preparedAd - an object for displaying loaded ad
	 */
	void onLoaded(AnPreparedAd preparedAd);

	/**
	 * Called when failed to load the ad
	 * @param description - short description of fail reason
	 */
	void onFailed(String description);

	/**
	 * Called when ad been shown
	 */
	void onOpened();

	/**
	 * Called when ad been closed
	 */
	void onClosed();

	/**
	 * Called when ad has been clicked
	 */
	void onClicked();

	/**
	 * Called when app leaved after clicking on ad
	 */
	void onLeaveApplication();
}
