package com.ads;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

/**
 * Object exposed to page script as "vpaidNative"; holds its web view. The page calls it off the
 * main thread, so the calls that reach the ad view are posted to the main thread.
 */
final class VpaidNativeBridge {
  @NonNull final VpaidWebView webView;

  VpaidNativeBridge(@NonNull VpaidWebView webView) {
    this.webView = webView;
  }

  private VpaidAdView adView() {
    return ((AdViewCallbacks) webView.callbacks).adView;
  }

  private void run(String script) {
    webView.post(new EvaluateJsTask(webView, script));
  }

  /**
   * The page has its ad and has subscribed to the ad's events.
   */
  @JavascriptInterface public void onLoaded() {
    run("vpaid.initAd(width,height,'normal',-1,{},oEnvVars)");
  }

  @JavascriptInterface public void eventReceived(String name) {
    webView.post(() -> onEvent(VpaidEvent.valueOf(name)));
  }

  @JavascriptInterface public void adClicked(String url, String id, boolean playerHandles) {
    webView.post(webView.callbacks::onClickThrough);
  }

  @JavascriptInterface public void adLog(String message) {
    AdLog.log("VPAID: " + message);
  }

  @JavascriptInterface public void adError(String message) {
    webView.post(webView.callbacks::onError);
  }

  /**
   * The page's answer to getAdRemainingTime(), in seconds.
   */
  @JavascriptInterface public void setAdRemainingTime(long seconds) {
    adView().remainingVideoTime = seconds;
  }

  private void onEvent(VpaidEvent event) {
    VastEventsAdapter listener = adView().vastEventsListener;
    switch (event) {
      case AdLoaded:
        webView.overrideUrls = true;
        run("vpaid.startAd()");
        break;
      case AdRemainingTimeChange:
        run("getAdRemainingTime()");
        break;
      case AdVideoStart:
        listener.trackEvent("start", 1);
        break;
      case AdVideoFirstQuartile:
        listener.trackEvent("firstQuartile", 1);
        break;
      case AdVideoMidpoint:
        listener.trackEvent("midpoint", 1);
        break;
      case AdVideoThirdQuartile:
        listener.trackEvent("thirdQuartile", 1);
        break;
      case AdVideoComplete:
        webView.callbacks.onComplete();
        run("vpaid.stopAd()");
        break;
      case AdSkipped:
        listener.trackEvent("skip", 1);
        // fall through: a skipped ad ends as a stopped one
      case AdStopped:
        listener.onVideoEnded();
        break;
      case AdUserClose:
        listener.trackEvent("close", 1);
        listener.onClose();
        break;
      default:
        break;
    }
  }
}
