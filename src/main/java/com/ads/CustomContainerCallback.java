/*
 * Adapts container events to the app's AnEventsListener, and on close empties and hides the view
 * container.
 */
package com.ads;

import android.view.View;

final class CustomContainerCallback implements ContainerEventListener
{
	final AnCustomContainerInterstitial interstitial;
	final AnEventsListener listener;
	final AnViewContainer container;
	
	CustomContainerCallback(AnCustomContainerInterstitial interstitial, AnEventsListener listener, AnViewContainer container)
	{
		this.interstitial = interstitial;
		this.listener = listener;
		this.container = container;
	}
	
	@Override
	public void onClosed()
	{
		// The app hears of the close before the container's views are removed and the container is
		// hidden.
		listener.onClosed();
		container.removeAllViews();
		container.setVisibility(View.GONE);
	}
	
	@Override
	public void onError(Exception exc)
	{
		listener.onFailed(exc.getMessage());
	}
	
	@Override
	public void onClicked()
	{
		// Each click is also reported as leaving the application.
		listener.onClicked();
		listener.onLeaveApplication();
	}
	
	@Override
	public boolean isCloseable()
	{
		return false;
	}
}
