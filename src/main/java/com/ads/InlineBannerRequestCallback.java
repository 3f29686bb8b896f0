/*
 * Handles the result of an inline AnBanner creative request, unless the banner is destroyed. When
 * no listener is set, a creative is shown directly; otherwise it goes to the listener's onLoaded
 * as a deferred show action. On failure the listener gets the message, and this callback asks the
 * loader again 45 000 ms later.
 */
package com.ads;

import androidx.annotation.NonNull;

final class InlineBannerRequestCallback implements RequestCallback {

    final AnBanner banner;

    InlineBannerRequestCallback(@NonNull AnBanner banner) {
        this.banner = banner;
    }

    private void forward(@NonNull RequestCallback callback) {
        this.banner.loader.requestCreative(callback);
    }

    private void showCreative(@NonNull AdCreative creative) {
        AdLog.log("Creative type: " + creative.getAdTypeId() + " showed in Container: " + creative.getContainerId());
        AnBanner.showLoadedAd(banner, creative);
    }

    @Override
    public final void onCreative(@NonNull AdCreative creative) {
        if (this.banner.destroyed.get()) {
            return;
        }
        if (this.banner.listener == null) {
            AnBanner.showLoadedAd(banner, creative);
        }
        else {
            this.banner.listener.onLoaded(() -> showCreative(creative));
        }
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        if (this.banner.destroyed.get()) {
            return;
        }
        if (this.banner.listener != null) {
            this.banner.listener.onFailed(e.getMessage());
        }
        // Passing this same callback keeps the next result on the same path.
        this.banner.handler.postDelayed(() -> forward(this), 45000L);
    }
}
