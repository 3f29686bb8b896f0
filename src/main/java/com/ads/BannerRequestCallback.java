/*
 * Receives the outcome of a banner request. It shows a creative in the stored container, or
 * repeats the whole request 45 seconds after a failure.
 */
package com.ads;

final class BannerRequestCallback implements RequestCallback {

  final BaseBannerLoader loader;
  final CreativeContainer container;

  BannerRequestCallback(BaseBannerLoader loader, CreativeContainer container) {
    this.loader = loader;
    this.container = container;
  }

  private void retryShow(CreativeContainer container) {
    loader.show(container);
  }

  @Override
  public final void onCreative(AdCreative creative) {
    // Cancelling first destroys any earlier ad and clears the shown flag; without this, show would
    // refuse the container as already filled.
    loader.cancelRequest();
    loader.show(container, creative, new BannerListenerAdapter(this));
  }

  @Override public final void onFailure(Exception error) {
    error.printStackTrace();
    loader.handler.postDelayed(()-> retryShow(container),45000L);
  }
}
