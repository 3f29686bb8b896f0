/*
 * Adapts controller events to a ContainerEventListener. When the container detaches and the
 * loader's autoShow flag is set, it requests a new creative, which ShowCallback displays through
 * the same loader.
 */
package com.ads;

final class ContainerCallbackImpl implements ContainerCallback {

  final BaseAdLoader loader;
  final ContainerEventListener listener;

  ContainerCallbackImpl(BaseAdLoader loader, ContainerEventListener listener) {
    this.loader = loader;
    this.listener = listener;
  }

  @Override
  public final void onClosed() {
    listener.onClosed();
  }

  @Override
  public final void onClicked() {
    listener.onClicked();
  }

  /**
   * The controller gives no cause, so a NoFillException is reported in its place.
   */
  @Override
  public final void onError() {
    listener.onError(new NoFillException());
  }

  @Override
  public final void onDetach() {
    if (loader.autoShow){
      loader.requestCreative(new ShowCallback(loader, listener));
    }
  }

  /**
   * The listener's isCloseable answer decides whether the container is kept.
   */
  @Override
  public final boolean shouldKeepContainer() {
    return listener.isCloseable();
  }
}
