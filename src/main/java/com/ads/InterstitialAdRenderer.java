/*
 * Loader for interstitial creatives. It accepts only InterstitialAd and builds an InterstitialView
 * and an InterstitialController for ad type id 7. Any other type id throws NoFillException, so an
 * unsupported creative counts as no fill. Requests go out as a NullInterstitialRequest built with
 * the SDK's API key and app id.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public class InterstitialAdRenderer extends BaseAdLoader {

    /**
     * The field is public, static and mutable, and getContainerId returns its current value, so
     * changing it changes the id of every instance.
     */
    public static int defaultPriority = 4;

    public InterstitialAdRenderer(Context context) {
        super(context);
    }

    @Override
    public final Class[] getCreativeClasses() {
        return new Class[]{InterstitialAd.class};
    }

    @Override
    public final View createView(Context context, AdCreative creative) throws NoFillException {
        if (creative.getAdTypeId() == 7)
            return new InterstitialView(context, (InterstitialAd) creative);
        throw new NoFillException("Received not supported creative");
    }

    @Override
    public final ContainerController createController(CreativeContainer container, View view, AdCreative creative, ContainerCallback callback) throws NoFillException {
        if (creative.getAdTypeId() == 7)
            return new InterstitialController(container, (InterstitialView) view, (InterstitialAd) creative, callback);
        throw new NoFillException("Can't find suitable controller for creative Id: " + creative.getAdTypeId());
    }

    @Override
    public final ApiRequest createRequest() {
        return new NullInterstitialRequest(this, getContext(), AnSdk.getApiKey(), AnSdk.getAppId());
    }

    @Override
    public final int getContainerId() {
        return defaultPriority;
    }
}
