/*
 * Callbacks for an ad's close, error and click events.
 */
package com.ads;

public interface AdEventListener
{
	void onClosed();

	void onError(Exception exc);

	void onClicked();
}
