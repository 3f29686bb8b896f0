package com.ads;

final class BannerListenerAdapter implements ContainerEventListener {

  final BannerRequestCallback owner;

  BannerListenerAdapter(BannerRequestCallback owner) {
    this.owner = owner;
  }

  private void show(CreativeContainer s) {
    owner.owner.show(s);
  }

  @Override
  public final void onClosed() {
    if (owner.owner.listener != null){
      owner.owner.listener.onClosed();
    }
  }

  /**
   * Only ServiceException schedules a fresh request after 45 s; other errors go to the app
   * listener.
   */
  @Override public final void onError(Exception e) {
    if (e instanceof ServiceException){
      owner.owner.handler.postDelayed(()-> {show(owner.container);
      },45000L);
    } else {
      if (owner.owner.listener != null){
        owner.owner.listener.onError(e);
      }
    }
  }

  @Override public final void onClicked() {
    if (owner.owner.listener != null){
      owner.owner.listener.onClicked();
    }
  }

  /**
   * The app listener is called but its answer is ignored; this always returns true.
   */
  @Override public final boolean isCloseable() {
    if (owner.owner.listener != null){
      owner.owner.listener.isCloseable();
    }
    return true;
  }
}
