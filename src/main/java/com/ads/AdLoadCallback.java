package com.ads;

/**
 * Stores the loaded creative in the interstitial and notifies the load listener.
 */
final class AdLoadCallback implements RequestCallback
{
	/**
	 * The loaded creative is stored here so it can be shown later.
	 */
	final AnCustomContainerInterstitial interstitial;
	final AnLoadEventsListener listener;
	
	AdLoadCallback(AnCustomContainerInterstitial interstitial, AnLoadEventsListener listener)
	{
		this.interstitial = interstitial;
		this.listener = listener;
	}
	
	@Override
	public void onCreative(AdCreative creative)
	{
		// Stored before the listener is notified, so onLoaded can already use it.
		interstitial.ad = creative;
		listener.onLoaded();
	}
	
	@Override
	public void onFailure(Exception exc)
	{
		listener.onError(exc);
	}
}
