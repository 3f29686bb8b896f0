package com.ads;

import android.webkit.JavascriptInterface;

final class ContentBarHolder {

    final ContentBarView contentBar;

    ContentBarHolder(ContentBarView contentBar) {
        this.contentBar = contentBar;
    }

    /**
     * mraid.open(url) from the page, called off the main thread; the click is handled on it.
     */
    @JavascriptInterface
    public void open(String url) {
        contentBar.post(() -> contentBar.listener.onClick(new AdPayloadSingle(url)));
    }
}
