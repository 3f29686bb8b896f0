package com.ads;

/**
 * On failure, retries the whole request after 45 s; on success, shows the ad with a retrying
 * adapter.
 */
final class BannerRequestCallback implements RequestCallback {

  final BaseBannerLoader owner;
  final CreativeContainer container;

  BannerRequestCallback(BaseBannerLoader owner, CreativeContainer container) {
    this.owner = owner;
    this.container = container;
  }

  private void retryShow(CreativeContainer self) {
    owner.show(self);
  }

  @Override
  public final void onCreative(AdCreative creative) {
    // Cancelling first frees the loader's shown flag so the new creative can be shown.
    owner.cancelRequest();
    owner.show(container, creative, new BannerListenerAdapter(this));
  }

  @Override public final void onFailure(Exception error) {
    error.printStackTrace();
    owner.handler.postDelayed(()-> retryShow(container),45000L);
  }
}
