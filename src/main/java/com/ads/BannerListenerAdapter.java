/*
 * Forwards container events of a shown banner to the loader's optional listener. On a
 * ServiceException it restarts the banner request after 45 seconds instead of reporting the error.
 */
package com.ads;

final class BannerListenerAdapter implements ContainerEventListener {

  final BannerRequestCallback owner;

  BannerListenerAdapter(BannerRequestCallback owner) {
    this.owner = owner;
  }

  private void show(CreativeContainer container) {
    owner.loader.show(container);
  }

  @Override
  public final void onClosed() {
    if (owner.loader.listener != null){
      owner.loader.listener.onClosed();
    }
  }

  /**
   * Errors other than ServiceException are passed on only when a listener is set; otherwise they
   * are dropped.
   */
  @Override public final void onError(Exception e) {
    if (e instanceof ServiceException){
      // Posted on the loader's handler, so BaseBannerLoader.cancelRequest removes a pending
      // restart.
      owner.loader.handler.postDelayed(()-> {show(owner.container);
      },45000L);
    } else {
      if (owner.loader.listener != null){
        owner.loader.listener.onError(e);
      }
    }
  }

  @Override public final void onClicked() {
    if (owner.loader.listener != null){
      owner.loader.listener.onClicked();
    }
  }

  @Override public final boolean isCloseable() {
    if (owner.loader.listener != null){
      owner.loader.listener.isCloseable();
    }
    return true;
  }
}
