package com.ads;

import androidx.annotation.NonNull;

/**
 * Object exposed to page script as "vpaidNative"; holds its web view.
 */
final class VpaidNativeBridge {
  @NonNull final VpaidWebView webView;

  VpaidNativeBridge(@NonNull VpaidWebView webView) {
    this.webView = webView;
  }
}
