/*
 * Relays an in-app banner container's close and click events to the banner's listener when one is
 * set, and answers an error by showing the banner again in the same container after a delay,
 * unless the banner has been destroyed.
 */
package com.ads;

/**
 * In-app banner event listener: forwards close and click, and schedules a new show after an error.
 */
final class InAppBannerCallback implements ContainerEventListener {
    final AnAppBanner banner;

    InAppBannerCallback(AnAppBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onClosed() {
        if (banner.listener != null) {
            banner.listener.onClosed();
        }
    }

    @Override
    public final void onError(Exception error) {
        if (banner.destroyed.get()) {
            return;
        }
        // The retry passes this same callback, so each failed show schedules another try 45
        // seconds (45000 ms) later until destroyed is set.
        banner.handler.postDelayed(() -> banner.loader.show(banner.container, this), 45 * 1000L);
    }

    @Override
    public final void onClicked() {
        if (banner.listener != null) {
            banner.listener.onClicked();
            // A click is also reported to the listener as leaving the application, right after
            // onClicked.
            banner.listener.onLeaveApplication();
        }
    }

    @Override
    public final boolean isCloseable() {
        return true;
    }
}
