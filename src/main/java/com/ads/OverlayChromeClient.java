/*
 * Suppresses JavaScript alerts in the overlay: each alert is cancelled and reported as handled, so
 * no dialog appears.
 */
package com.ads;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class OverlayChromeClient extends WebChromeClient {

    final OverlayView overlay;

    OverlayChromeClient(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return true;
    }
}
