package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class NullInterstitialRequest extends AdRequestParams {

    final InterstitialAdRenderer factory;

    NullInterstitialRequest(InterstitialAdRenderer factory, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
        this.factory = factory;
    }

    @Override
    @NonNull
    public final URL getUrl() throws MalformedURLException {
        throw new MalformedURLException("Ad request unsupported: " + InterstitialAdRenderer.class.getCanonicalName());
    }

    @Override
    public final void addParams(HashMap<String, String> map) {
    }
}
