/*
 * Reports the overlay's impression, load failure and first tap-driven navigation to its listener,
 * each paired with a statistics event whose id depends on whether the config is a dialog.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class OverlayWebViewClient extends WebViewClient {

    final OverlayView overlay;
    final InterstitialAd config;

    OverlayWebViewClient(OverlayView overlay, InterstitialAd config) {
        this.overlay = overlay;
        this.config = config;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageFinished can fire more than once; the compare-and-set lets only the first call
        // report an impression.
        if (overlay.loaded.compareAndSet(false, true)) {
            overlay.listener.onImpression();
            if (config.isDialog()) {
                overlay.listener.onThirdPartyEvent(overlay.buildEventUrl("43"));
            } else {
                overlay.listener.onThirdPartyEvent(overlay.buildEventUrl("23"));
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        AdLog.log(description);
        if (config.isDialog()) {
            overlay.listener.onThirdPartyEvent(overlay.buildEventUrl("184"));
        } else {
            overlay.listener.onThirdPartyEvent(overlay.buildEventUrl("183"));
        }
        // Each error callback reports failure; a throw from stopLoading is swallowed.
        overlay.listener.onFailed();
        try {
            overlay.stopLoading();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Only the first navigation after a real tap counts as a click.
            if (overlay.tapped && !overlay.clickHandled) {
                overlay.clickHandled = true;
                overlay.listener.onClick(new AdPayloadSingle(url));
                // Returning true below cancels this navigation inside the overlay; later
                // navigations, or any without a tap, return false and load normally.
                overlay.stopLoading();
                if (overlay.config.isDialog()) {
                    overlay.listener.onThirdPartyEvent(overlay.buildEventUrl("44"));
                } else {
                    overlay.listener.onThirdPartyEvent(overlay.buildEventUrl("24"));
                }
                return true;
            }
        } catch (Exception ignored) {
            // If a listener call throws, the WebView handles the URL itself.
            return false;
        }
        return false;
    }
}
