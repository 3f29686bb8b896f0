package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Ad view for a VAST linear video. It has no player yet, so it shows nothing and never ends.
 */
@SuppressLint("ViewConstructor")
public final class VastVideoView extends BaseAdView {

    public VastVideoView(Context context, VideoAd ad) {
        super(context, ad);
    }

    public final void setVastEventsListener(VastEventsAdapter listener) {
        setVastBaseEventsListener(listener);
    }

    @Override
    void onAdLoaded() {
    }

    @Override
    void onAdPaused() {
    }

    @Override
    void onAdFinished() {
    }

    @Override
    void release() {
    }

    @Override
    RelativeLayout.LayoutParams getProgressTextViewParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    int getRemainVideoTime() {
        return 0;
    }

    @Override
    int getVideoDuration() {
        return (int) videoDuration;
    }
}
