/*
 * Forwards banner web view events: the first finished page reports onAdLoaded, and a navigation
 * after the user touched the banner is reported as a click and ends the banner.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BannerWebViewClient extends WebViewClient {
    final BannerWebView bannerView;

    BannerWebViewClient(BannerWebView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // compareAndSet lets this path report a load at most once, even when several pages finish.
        if (this.bannerView.pageLoaded.compareAndSet(false, true) && this.bannerView.eventsListener != null) {
            this.bannerView.eventsListener.onAdLoaded();
        }

        super.onPageFinished(view, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Navigations before any touch are left to the WebView. After a touch, returning true
        // stops the load here because the web view is already destroyed.
        if (this.bannerView.touched) {
            this.bannerView.eventsListener.onAdClicked(new AdPayloadSingle(url));
            this.bannerView.destroyWebView();
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
