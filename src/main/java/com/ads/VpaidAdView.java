/*
 * Ad view that hosts a VpaidWebView for a video ad unit and reports its playback state to the base
 * class. Player events come back through AdViewCallbacks, and the page's remaining-time answers
 * land in remainingVideoTime. release stops and destroys the web view.
 */
package com.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class VpaidAdView extends BaseAdView {

  private VpaidWebView webView;
  /**
   * Must be set through setVastEventsListener before the page reports events, because the
   * callbacks and the bridge use it without a null check.
   */
  VastEventsAdapter vastEventsListener;
  /**
   * Holds seconds as written by the bridge's setAdRemainingTime; getRemainVideoTime returns it
   * cast to int.
   */
  long remainingVideoTime;

  @Override public final void onAdLoaded() {
  }

  @Override public final void onAdPaused() {

  }

  /**
   * Stops any loading before destroying; the web view can't be used afterwards, and it stays a
   * child of this view.
   */
  @Override public final void release() {
    webView.stopLoading();
    webView.destroy();
  }

  @Override public final void onAdFinished() {

  }

  @Override public final RelativeLayout.LayoutParams getProgressTextViewParams() {
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    // A right margin of one close-button size keeps the progress text clear of that width at the
    // right edge.
    params.rightMargin = UiUtils.getCloseButtonSize(getContext());
    params.topMargin = (int) (density * 3.0F);
    return params;
  }

  @Override public final int getRemainVideoTime() {
    return (int) remainingVideoTime;
  }

  @Override public final int getVideoDuration() {
    return (int) videoDuration;
  }

  public VpaidAdView(Context context, VideoAd adUnit) {
    super(context, adUnit);
    // The web view's constructor starts loading its page, so loading begins as soon as this ad
    // view is built.
    webView = new VpaidWebView(getContext(), adUnit, new AdViewCallbacks(this, adUnit));
    addView(webView);
  }

  public final void setVastEventsListener(VastEventsAdapter videoViewEventsListener) {
    this.vastEventsListener = videoViewEventsListener;
    super.setVastBaseEventsListener(videoViewEventsListener);
  }
}
