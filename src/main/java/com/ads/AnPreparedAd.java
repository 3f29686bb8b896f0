package com.ads;

/**
 * A loaded ad, handed to the app so it can choose when to display it.
 */
public interface AnPreparedAd {
	/**
	 * Displays the prepared ad
	 */
	void show();
}
