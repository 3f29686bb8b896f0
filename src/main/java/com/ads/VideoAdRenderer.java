package com.ads;

import android.content.Context;
import android.view.View;

public class VideoAdRenderer extends BaseAdLoader {

    public static int defaultPriority = 6;

    public VideoAdRenderer(Context context) {
        super(context);
        autoShow = false;
    }

    @Override
    public final Class<? extends AdCreative>[] getCreativeClasses() {
        return new Class[]{VideoAd.class};
    }

    @Override
    public final View createView(Context context, AdCreative creative) throws NoFillException {
        if (creative.getAdTypeId() == VideoAd.TYPE_ID) {
            VideoAd videoAd = (VideoAd) creative;
            if (videoAd.getVideoParams().mode == 0)
                return new VpaidAdView(context, videoAd);
            else
                return new VastVideoView(context, videoAd);
        }
        throw new NoFillException("Received not supported creative");
    }

    @Override
    public final ContainerController createController(CreativeContainer container, View view, AdCreative creative, ContainerCallback callback) throws NoFillException {
        if (creative.getAdTypeId() == VideoAd.TYPE_ID)
            return new VastPresenter(container, (AdContainer) view, (VideoAd) creative, callback);
        throw new NoFillException("Can't find suitable controller for creative Id: " + creative.getAdTypeId());
    }

    @Override
    public final ApiRequest createRequest() {
        return new NullVideoRequest(this, getContext(), AnSdk.getApiKey(), AnSdk.getAppId());
    }

    @Override
    public final int getContainerId() {
        return defaultPriority;
    }
}
