/*
 * Loader for inline banners, built like the in-app one but with container id 0 and the inline
 * request. Views and controllers exist only for ad type 4.
 */
package com.ads;

import android.content.Context;
import android.view.View;

public final class InlineBannerFactory extends BaseBannerLoader {

    /**
     * Static and public, so a change affects every instance and the value getContainerId reports.
     */
    public static int priority = 0;

    /**
     * Zero means no size is sent, because the request adds size only above its thresholds.
     */
    int width = 0;
    int height = 0;

    public InlineBannerFactory(Context context) {
        super(context);
    }

    public InlineBannerFactory(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
    }

    @Override
    public final View createView(Context context, AdCreative creative) throws NoFillException {
        if (creative.getAdTypeId() == 4) {
            return new BannerWebView(context, ((BannerAd) creative));
        }

        throw new NoFillException("Received not supported creative");
    }

    @Override
    public final ContainerController createController(CreativeContainer container, View view, AdCreative creative, ContainerCallback callback) throws NoFillException {
        if (creative.getAdTypeId() == 4) {
            // The view must be the BannerWebView that createView made for this creative, or the
            // cast fails.
            return new BannerController(container, ((BannerWebView) view), ((BannerAd) creative), callback);
        }

        throw new NoFillException("Can't find suitable controller for creative Id: " + creative.getAdTypeId());
    }

    @Override
    public final Class<? extends AdCreative>[] getCreativeClasses() {
        return new Class[]{VideoAd.class, BannerAd.class};
    }

    @Override
    public final int getContainerId() {
        return priority;
    }

    @Override
    public final ApiRequest createRequest() {
        return new InlineBannerRequest(this, getContext(), AnSdk.getApiKey(), AnSdk.getAppId());
    }
}
