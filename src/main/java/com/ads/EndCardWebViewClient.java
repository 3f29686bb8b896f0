/*
 * Converts end-card navigations made after a tap into resolved click callbacks and reports load
 * errors, using the tapped flag EndCardView sets.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class EndCardWebViewClient extends WebViewClient {

    final EndCardListener listener;
    final VideoAd response;
    final EndCardView endCardView;

    EndCardWebViewClient(EndCardView endCardView, VideoAd response, EndCardListener listener) {
        this.endCardView = endCardView;
        this.response = response;
        this.listener = listener;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        // In iframe mode any resource other than the card's html URL, loaded while tapped, is a
        // click; loading stops and the URL goes through resolveUrl, which also clears tapped.
        if (endCardView.tapped && response.getAdParams().enableIframe == 1 && !url.equals(response.getEndCard().htmlResource)) {
            endCardView.stopLoading();
            final String resolved = endCardView.resolveUrl(url);
            if (resolved != null) {
                listener.onClick(new AdPayloadSingle(resolved));
            }
            return;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        listener.onError();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (this.endCardView.tapped && !url.equals(this.response.getEndCard().htmlResource)) {
            final String resolved = endCardView.resolveUrl(url);
            if (resolved != null) {
                listener.onClick(new AdPayloadSingle(resolved));
            }
            return true;
        }
        // Without a tap, or for the card's own html URL, the page loads inside this view;
        // returning true in both branches keeps the WebView from navigating on its own.
        view.loadUrl(url);
        return true;
    }
}
