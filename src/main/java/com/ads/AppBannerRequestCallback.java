/*
 * Handles the result of an AnAppBanner creative request. When no listener is set, a loaded
 * creative is shown at once; otherwise it goes to the listener's onLoaded as an action it can run
 * later. A failure is passed to the listener, and the same callback asks the loader again 45 s
 * later.
 */
package com.ads;

final class AppBannerRequestCallback implements RequestCallback {

    final AnAppBanner banner;

    AppBannerRequestCallback(AnAppBanner banner) {
        this.banner = banner;
    }

    private void retryRequest(RequestCallback callback) {
        this.banner.loader.requestCreative(callback);
    }

    private void showCreative(AdCreative creative) {
        AdLog.log("Creative type: " + creative.getAdTypeId() + " showed in Container: " + creative
                .getContainerId());
        AnAppBanner.showLoadedAd(banner, creative);
    }

    @Override
    public final void onCreative(AdCreative creative) {
        // A creative that arrives after the banner is destroyed is dropped without being shown.
        if (banner.destroyed.get()) {
            return;
        }
        if (banner.listener == null) {
            AnAppBanner.showLoadedAd(banner, creative);
        } else {
            // Only the path through the listener goes through showCreative, which logs the
            // creative's type and container id before showing it.
            banner.listener.onLoaded(() -> showCreative(creative));
        }
    }

    @Override
    public final void onFailure(Exception e) {
        if (!banner.destroyed.get()) {
            if (this.banner.listener != null) {
                this.banner.listener.onFailed(e.getMessage());
            }
            // Retry the request later with this same callback.
            this.banner.handler.postDelayed(() -> retryRequest(this), 45000);
        }
    }
}
