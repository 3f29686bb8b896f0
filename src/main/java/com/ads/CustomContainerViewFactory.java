/*
 * Interstitial loader tied to a custom container interstitial. It swaps in the custom container
 * request, which reads the SDK's API key and app id anew on each createRequest call.
 */
package com.ads;

import android.content.Context;

final class CustomContainerViewFactory extends InterstitialViewFactory
{
	final AnCustomContainerInterstitial interstitial;

	CustomContainerViewFactory(AnCustomContainerInterstitial interstitial, Context context)
	{
		super(context);
		this.interstitial = interstitial;
	}

	@Override
	public final ApiRequest createRequest()
	{
		return new CustomContainerAdRequest(this, getContext(), AnSdk.getApiKey(), AnSdk.getAppId());
	}
}
