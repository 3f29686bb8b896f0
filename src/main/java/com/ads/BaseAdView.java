/*
 * Base for video ad views. The constructor sizes the view from the ad's player height in dp, and
 * the view spreads across its parent at that height once attached. Subclasses supply the player,
 * the timing and where the progress label goes. updateProgress creates a white remaining-time
 * label on its first call and rewrites its text on each later call. showEndCard adds an end card
 * on top of the view, and that card reports its clicks and errors to eventSink through an
 * EndCardTracker.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shared part of the VAST and VPAID views: their size, the remaining-time text and the end card.
 */
@SuppressLint("ViewConstructor")
public abstract class BaseAdView extends AdContainer {
    final VideoAd ad;
    final float density;
    long videoDuration;
    private TextView progressView;

    public BaseAdView(Context context, VideoAd ad) {
        super(context);
        this.ad = ad;
        density = getResources().getDisplayMetrics().density;
        // The dp height is scaled by the screen density, so a 100 dp player at density 2.0 gets a
        // height of 200 px.
        layoutHeight = Math.round(ad.getAdParams().playerHeight * density);
    }

    /**
     * Fills the container's width, layoutHeight high, centred.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);
        params.addRule(CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    abstract void onAdLoaded();

    abstract void onAdPaused();

    abstract void onAdFinished();

    abstract RelativeLayout.LayoutParams getProgressTextViewParams();

    /**
     * In seconds.
     */
    abstract int getRemainVideoTime();

    abstract int getVideoDuration();

    /**
     * EndCardTracker and the other trackers reach the listener through adView.eventSink, so it
     * must be set before any of their events fire.
     */
    final void setVastBaseEventsListener(VastEventsAdapter listener) {
        eventSink = listener;
    }

    final boolean isProgressVisible() {
        return progressView != null && progressView.getVisibility() == VISIBLE;
    }

    final void hideProgress() {
        if (progressView != null) progressView.setVisibility(GONE);
    }

    @Override
    void updateProgress() {
        // The label is created lazily, so isProgressVisible and hideProgress must cope with it
        // still being null.
        if (progressView == null) {
            progressView = new TextView(getContext());
            progressView.setTextColor(Color.WHITE);
            addView(progressView, getProgressTextViewParams());
        }
        progressView.setText(TimeUtils.formatDuration(getRemainVideoTime()));
    }

    @Override
    boolean hasEndCard() {
        return ad.getEndCard() != null;
    }

    @Override
    void showEndCard() {
        addView(new EndCardView(this, ad, new EndCardTracker(this)));
    }

    /**
     * Nothing plays here; a view with a player overrides these.
     */
    @Override
    void pauseVideo() {
    }

    @Override
    void resumeVideo() {
    }
}
