/*
 * Web view that loads a generated HTML page around the ad's VPAID script URL and drives it through
 * the vpaidNative bridge. Once the document is complete, the page creates the ad with getVPAIDAd,
 * subscribes each event to a native callback and calls onLoaded. The bridge answers with initAd;
 * on AdLoaded it sets overrideUrls and calls startAd. Calls from native code into the page go
 * through posted EvaluateJsTask runs.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

/** @noinspection NullableProblems*/
public final class VpaidWebView extends SafeWebView {

  private VideoAd adUnit;
  PlayerCallbacks callbacks;
  /**
   * False until the bridge handles AdLoaded; from then on VpaidWebViewClient turns every
   * navigation into onClickThrough.
   */
  volatile boolean overrideUrls;

  private boolean ready = false;
  /** @noinspection deprecation*/
  @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"}) public VpaidWebView(
      Context context, final VideoAd adUnit, PlayerCallbacks callbacks) {
    super(context);
    // Precondition: the ad must carry a web URL; a null one fails here before any other setup.
    if (adUnit.getVideoWebUrl() == null) throw new NullPointerException("Url can not be null");

    overrideUrls = false;
    this.adUnit = adUnit;
    this.callbacks = callbacks;

    setHorizontalScrollBarEnabled(false);
    setVerticalScrollBarEnabled(false);
    setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    setBackgroundColor(Color.BLACK);
    final WebSettings settings = getSettings();
    settings.setJavaScriptEnabled(true);
    // No cache, so each load of the ad script goes to the network.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setLoadWithOverviewMode(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setUseWideViewPort(false);
    settings.setSupportZoom(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // Lets the ad's video start playing without a user tap.
      settings.setMediaPlaybackRequiresUserGesture(false);
    }
    settings.setAllowFileAccess(false);
    settings.setAllowContentAccess(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
    }

    // The chrome client handles fullscreen video and console messages; the view client handles
    // navigation once overrideUrls is set.
    setWebChromeClient(new VpaidChromeClient(this));
    setWebViewClient(new VpaidWebViewClient(this));
    // The page script calls this object as "vpaidNative"; renaming it breaks every event and
    // getter callback in the page. Below API 17 the page would reach every public method of the
    // object by reflection, so it is exposed from 17 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // Below API 17 no bridge is added, so the page's vpaidNative calls have no target and no
      // events or load signal reach native code.
      addJavascriptInterface(new VpaidNativeBridge(this), "vpaidNative");
    }

    // The URL is HTML-encoded so a quote or ampersand in it stays inside the src attribute; for
    // example, & becomes &amp;. The closing head tag is part of this string.
    String scriptTag = "<script type='text/javascript' src='" + TextUtils.htmlEncode(adUnit.getVideoWebUrl())
        + "' ></script></head>";
    // The base URL is null. AdClickThru, AdLog and AdError go to adClicked, adLog and adError with
    // their arguments; every other subscribed event sends only its name. Of the two adClicked
    // declarations, the later three-argument one is in effect, passing its arguments straight to
    // vpaidNative.adClicked. initAd reads the width, height and oEnvVars globals, with oEnvVars
    // holding the slot div and the video element, so these must be assigned before that call runs.
    // getAdRemainingTime feeds the bridge's setAdRemainingTime.
    loadDataWithBaseURL(null, "<html><head><meta charset='UTF-8'>"+scriptTag+ "<body>" +
        "<div id='videoSlot'><video id='videoId'></video></div>" +
        "<script type='text/javascript'>" +
        "var vpaid, width, height, oEnvVars = {};" +
        "function subscribeVpaid(){" +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdLoaded\")},\"AdLoaded\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdSkipped\")},\"AdSkipped\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdStarted\")},\"AdStarted\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdStopped\")},\"AdStopped\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdLinearChange\")},\"AdLinearChange\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdExpandedChange\")},\"AdExpandedChange\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdRemainingTimeChange\")},\"AdRemainingTimeChange\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVolumeChange\")},\"AdVolumeChange\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdImpression\")},\"AdImpression\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoStart\")},\"AdVideoStart\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoFirstQuartile\")},\"AdVideoFirstQuartile\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoMidpoint\")},\"AdVideoMidpoint\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoThirdQuartile\")},\"AdVideoThirdQuartile\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdVideoComplete\")},\"AdVideoComplete\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdUserAcceptInvitation\")},\"AdUserAcceptInvitation\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdUserMinimize\")},\"AdUserMinimize\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdUserClose\")},\"AdUserClose\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdPaused\")},\"AdPaused\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdPlaying\")},\"AdPlaying\")," +
        "vpaid.subscribe(adClicked,\"AdClickThru\")," +
        "vpaid.subscribe(adLog,\"AdLog\")," +
        "vpaid.subscribe(adError,\"AdError\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdDurationChange\")},\"AdDurationChange\")," +
        "vpaid.subscribe(function(){vpaidNative.eventReceived(\"AdSkippableStateChange\")},\"AdSkippableStateChange\")}" +
        "function adClicked(e){if(!e){console.log(\"Ad clicked event: \"+e.toString());var i=e.data.playerHandles,d=e.data.url,a=e.data.id;vpaidNative.adClicked(d,a,i)}}"
        +
        "function adClicked(e,i,d){console.log(\"Ad clicked\"),vpaidNative.adClicked(e,i,d)}"
        +
        "function adLog(e){vpaidNative.adLog(e)}" +
        "function adError(e){vpaidNative.adError(e)}" +
        "function getAdHeight(){vpaidNative.setAdHeight(vpaid.getAdHeight())}" +
        "function getAdLinear(){vpaidNative.setAdLinear(vpaid.getAdLinear())}" +
        "function getAdWidth(){vpaidNative.setAdWidth(vpaid.getAdWidth())}" +
        "function getAdIcons(){vpaidNative.setAdIcons(vpaid.getAdIcons())}" +
        "function getAdSkippableState(){vpaidNative.setAdSkippableState(vpaid.getAdSkippableState())}" +
        "function getAdRemainingTime(){vpaidNative.setAdRemainingTime(vpaid.getAdRemainingTime())}" +
        "function getAdDuration(){vpaidNative.setAdDuration(vpaid.getAdDuration())}" +
        "function getAdVolume(){vpaidNative.setAdVolume(vpaid.getAdVolume())}" +
        "function getAdCompanions(){vpaidNative.setAdCompanions(vpaid.getAdCompanions())}" +
        "function getAdExpanded(){vpaidNative.setAdExpanded(vpaid.getAdExpanded())}" +
        "\"complete\"==document.readyState?(window.vpaid=getVPAIDAd(),subscribeVpaid(),vpaidNative.onLoaded()):window.onload=function(){window.vpaid=getVPAIDAd(),subscribeVpaid(),vpaidNative.onLoaded()};" +
        "function adError(e){vpaidNative.adError(e)}" +
        "width=window.innerWidth; height=window.innerHeight;" +
        "oEnvVars[\"slot\"] = window.document.getElementById(\"videoSlot\");" +
        "oEnvVars[\"videoSlot\"] = window.document.getElementById(\"videoId\");" +
        "</script>" +
        "</body></html>", "text/html", "UTF-8", null);

  }

  /**
   * Posts the command so it runs on the view's thread. The value is inserted unquoted, so 50 gives
   * vpaid.setAdVolume(50);.
   */
  final void setAdVolume(int value) {
    String command = "vpaid.setAdVolume(" + value + ");";
    post(new EvaluateJsTask(this, command));
  }
}
