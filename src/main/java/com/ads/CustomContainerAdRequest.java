/*
 * Builds the full-page interstitial request used by the custom container. The URL is a
 * Base64-stored base URL, decoded on each call, plus a fixed path, and two fixed parameters ask
 * for rich-media, full-page creatives. The API key and app id go to the parent constructor.
 */
package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class CustomContainerAdRequest extends AdRequestParams
    {
	final CustomContainerViewFactory factory;
	
	CustomContainerAdRequest(CustomContainerViewFactory factory, Context ctx, String apiKey, String appId)
	{
		super(ctx, apiKey, appId);
		this.factory = factory;
	}
	
	@Override
	public final @NonNull URL getUrl() throws MalformedURLException
	{
		String baseUrl = UiUtils.decodeBase64("aHR0cHM6Ly9hcGkuYWlybm93bWVkaWEuY29t");
		return new URL(baseUrl + "/lp/getinterstitialads.php");
	}
	
	@Override
	public final void addParams(HashMap<String,String> params)
	{
		params.put("banner_type", "rich_media");
		params.put("placement_type", "fullpage");
	}
}
