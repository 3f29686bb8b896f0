/*
 * Builds the inline banner request from a Base64-stored base URL and path, decoded on each call,
 * adding the factory's size only when it is large enough.
 */
package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class InlineBannerRequest extends AdRequestParams {
    final InlineBannerFactory factory;

    InlineBannerRequest(InlineBannerFactory factory, Context ctx, String apiKey, String appId) {
        super(ctx, apiKey, appId);
        this.factory = factory;
    }

    @Override
    public final @NonNull URL getUrl() throws MalformedURLException {
        String baseUrl = UiUtils.decodeBase64("aHR0cHM6Ly9hcGkuYWlybm93bWVkaWEuY29t");
        String path = UiUtils.decodeBase64("L3NlcnZlL2Jhbm5lci9pbmxpbmU=");
        return new URL(baseUrl + path);
    }

    @Override
    public final void addParams(HashMap<String, String> params) {
        // Size is sent only when height exceeds 299 and width exceeds 49; the default of 0 by 0
        // sends none.
        if (factory.height > 299 && factory.width > 49) {
            params.put("cWidth", "" + factory.height);
            params.put("cHeight", "" + factory.width);
        }
    }
}
