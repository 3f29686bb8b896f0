/*
 * Builds the in-app banner request. The base URL and path are stored Base64-encoded and decoded on
 * each call, and the factory's size is added only when it is large enough.
 */
package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

final class InAppBannerRequest extends AdRequestParams {
    final InAppBannerFactory factory;

    InAppBannerRequest(InAppBannerFactory factory, Context ctx, String apiKey, String appId) {
        super(ctx, apiKey, appId);
        this.factory = factory;
    }

    @Override
    public final @NonNull URL getUrl() throws MalformedURLException {
        String baseUrl = UiUtils.decodeBase64("aHR0cHM6Ly9hcGkuYWlybm93bWVkaWEuY29t");
        String path = UiUtils.decodeBase64("L3NlcnZlL2Jhbm5lci9pbmFwcA==");
        return new URL(baseUrl + path);
    }

    @Override
    public final void addParams(HashMap<String, String> params) {
        // Size is sent only when height exceeds 299 and width exceeds 49; a banner 320 wide and 50
        // high sends none.
        if (factory.height > 299 && factory.width > 49) {
            params.put("cWidth", "" + factory.height);
            params.put("cHeight", "" + factory.width);
        }
    }
}
