/*
 * Loader for full-screen creatives, where each case gets a matching view and controller and other
 * types throw NoFillException. Type 2 maps to a video ad, whose view is chosen by its video mode,
 * and type 7 maps to an interstitial.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public class InterstitialViewFactory extends BaseAdLoader
{
	public static int priority = 5;
	
	public InterstitialViewFactory(Context context)
	{
		super(context);
	}
	
	@Override
	public final View createView(Context ctx, AdCreative creative) throws NoFillException
	{
		if (creative.getAdTypeId()==2)
		{
			VideoAd ad = (VideoAd) creative;
			// Mode 0 selects VpaidAdView; every other mode gets VastVideoView.
			if (ad.getVideoParams().mode==0)
			{
				return new VpaidAdView(ctx, ad);
			}
			return new VastVideoView(ctx,ad);
		}
		
		if (creative.getAdTypeId()==7)
		{
			return new InterstitialView(ctx, (InterstitialAd) creative);
		}
		
		throw new NoFillException("Received not supported creative");
	}
	
	@Override
	public final ContainerController createController(CreativeContainer container, View view, AdCreative creative, ContainerCallback callback) throws NoFillException
	{
		if (creative.getAdTypeId()==2)
		{
			return new VastPresenter(container, (AdContainer)view, (VideoAd) creative, callback);
		}
		
		if (creative.getAdTypeId()==7)
		{
			return new InterstitialController(container, (InterstitialView) view, (InterstitialAd) creative, callback);
		}
		throw new NoFillException("Can't find suitable controller for creative Id: " + creative.getAdTypeId());
	}
	
	@Override
	public final Class[] getCreativeClasses()
	{
		return new Class[]{VideoAd.class, InterstitialAd.class};
	}
	
	@Override
	public final int getContainerId()
	{
		return priority;
	}
	
	/**
	 * Not final, unlike the other overrides, so subclasses such as the custom container factory
	 * can send a different request.
	 */
	@Override
	public ApiRequest createRequest()
	{
		return new InterstitialRequest(this, getContext(), AnSdk.getApiKey(), AnSdk.getAppId());
	}
}
