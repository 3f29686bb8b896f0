/*
 * Chrome client for banner web views that suppresses JavaScript alerts: each alert is cancelled
 * and reported as handled, so no dialog appears.
 */
package com.ads;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BannerChromeClient extends WebChromeClient {
    final BannerWebView bannerView;

    BannerChromeClient(BannerWebView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return true;
    }
}
