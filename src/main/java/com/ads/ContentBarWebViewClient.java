/*
 * Turns content-bar navigations into click callbacks and reports load results to the view's
 * listener, reading and writing the flags held by ContentBarView.
 */
package com.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentBarWebViewClient extends WebViewClient {

    final ContentBarView contentBar;

    ContentBarWebViewClient(ContentBarView contentBar) {
        this.contentBar = contentBar;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        // In iframe mode a resource load after a touch is treated as a click.
        if (contentBar.touched && contentBar.adParams.enableIframe == 1
                && !url.equals(contentBar.contentData.htmlResource) && !url.equals(contentBar.contentData.iframeResource)) {
            // Stops the bar's page load before reporting the click; the bar's own html or iframe
            // URL never counts as a click.
            contentBar.stopLoading();
            AdPayloadSingle adPayload = new AdPayloadSingle(url);
            contentBar.listener.onClick(adPayload);
        } else {
            super.onLoadResource(view, url);
        }

    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // failed may have been set by onReceivedError for any resource of the page; the listener
        // then gets onFailed instead of onLoaded.
        if (contentBar.failed) {
            contentBar.stopLoading();
            contentBar.listener.onFailed();
        } else {
            contentBar.listener.onLoaded();
        }
        AdLog.log("Content bar loading complete");
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        contentBar.failed = true;
        AdLog.log("Error in ad content bar loading: url: " + failingUrl + ", errorcode: " + errorCode + ", desc: " + description);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        AdLog.log("Clicked: " + url);
        // Both branches return true, cancelling the WebView's own navigation; untouched or
        // own-page URLs are loaded into this view explicitly.
        if (contentBar.touched && !url.equals(contentBar.contentData.htmlResource)) {
            AdPayload adPayload = new AdPayloadSingle(url);
            contentBar.listener.onClick(adPayload);
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
