/*
 * Handles events of a creative shown inline in an AnBanner. It forwards close and click events to
 * the banner's listener and resets the banner's container for the creative. After an error it asks
 * the banner's loader to show again in 45 seconds, unless the banner was destroyed.
 */
package com.ads;

final class InlineBannerCallback implements ContainerEventListener {
  final AnBanner banner;
  final AdCreative creative;

  InlineBannerCallback(AnBanner banner, AdCreative creative) {
    this.banner = banner;
    this.creative = creative;
  }

  private void forwardToLoader(ContainerEventListener self) {
    banner.loader.show(banner, self);
  }

  @Override
  public final void onClosed() {
    if (banner.listener != null) {
      banner.listener.onClosed();
    }
    banner.resetContainer(creative);
  }

  @Override
  public final void onError(Exception error) {
    // The reset comes before the destroyed check, so the container is reset even for a destroyed
    // banner.
    banner.resetContainer(creative);
    if (banner.destroyed.get()){
      return;
    }
    // Posted on the banner's handler, so clearing that handler's messages drops the retry.
    banner.handler.postDelayed(() -> {
      forwardToLoader(this);
    },45 * 1000L);

  }

  @Override
  public final void onClicked() {
    if (banner.listener  != null) {
      banner.listener.onClicked();
      // onLeaveApplication is sent only together with onClicked, and only when a listener is set.
      banner.listener.onLeaveApplication();
    }
    banner.resetContainer(creative);
  }

  @Override
  public final boolean isCloseable() {
    return true;
  }
}
