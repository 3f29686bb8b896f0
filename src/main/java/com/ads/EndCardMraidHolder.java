package com.ads;

import android.webkit.JavascriptInterface;

final class EndCardMraidHolder {

    final EndCardView endCard;

    EndCardMraidHolder(EndCardView endCard) {
        this.endCard = endCard;
    }

    /**
     * mraid.open(url) from the page, called off the main thread; the click is handled on it.
     */
    @JavascriptInterface
    public void open(String url) {
        endCard.post(() -> endCard.listener.onClick(new AdPayloadSingle(endCard.resolveUrl(url))));
    }
}
