package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class InterstitialRequest extends AdRequestParams {

    final InterstitialViewFactory factory;

    InterstitialRequest(InterstitialViewFactory factory, Context context, String apiKey, String appId) {
        super(context, apiKey, appId);
        this.factory = factory;
    }

    @Override
    @NonNull
    public final URL getUrl() throws MalformedURLException {
        return new URL(UiUtils.decodeBase64("aHR0cHM6Ly9hcGkuYWlybm93bWVkaWEuY29t")
                +
                UiUtils.decodeBase64("L3NlcnZlL2ludGVyc3RpdGlhbA==")
        );
    }

    @Override
    public final void addParams(HashMap<String, String> map) {
        map.put("banner_type", "rich_media");
        map.put("placement_type", "fullpage");
    }
}
