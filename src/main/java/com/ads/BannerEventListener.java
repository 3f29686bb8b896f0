/*
 * Callbacks a banner web view makes when its page has loaded and when it is clicked.
 */
package com.ads;

public interface BannerEventListener {
    void onAdLoaded();

    void onAdClicked(AdPayload action);
}
