/*
 * Shows a newly requested creative in the loader's current container after resizing the container
 * for it, and reports request failures to the listener.
 */
package com.ads;

final class ShowCallback implements RequestCallback {

  final BaseAdLoader loader;
  final ContainerEventListener listener;

  ShowCallback(BaseAdLoader loader, ContainerEventListener listener) {
    this.loader = loader;
    this.listener = listener;
  }

  @Override public final void onCreative(AdCreative creative) {
    // Cancelling clears the shown flag and destroys the old ad, which show needs before it accepts
    // the container again.
    loader.cancelRequest();
    loader.container.resizeContainer(creative);
    loader.show(loader.container, creative, listener);
  }

  @Override public final void onFailure(Exception error) {
    error.printStackTrace();
    listener.onError(error);
  }
}
