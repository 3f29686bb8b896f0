/*
 * Web view client that, once the bridge has set overrideUrls on AdLoaded, cancels every navigation
 * and reports it as a click-through. Before that, navigation follows WebViewClient's default
 * handling.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class VpaidWebViewClient extends WebViewClient {
  final VpaidWebView webView;

  VpaidWebViewClient(VpaidWebView webView) {
    super();
    this.webView = webView;
  }

  @Override public final void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (webView.overrideUrls) {
      webView.callbacks.onClickThrough();
      return true;
    } else {
      return super.shouldOverrideUrlLoading(view, url);
    }
  }
}
