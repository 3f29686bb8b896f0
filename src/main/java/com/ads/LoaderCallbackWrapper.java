/*
 * Wraps a request callback so each delivered creative is stamped with the loader's container id
 * before the caller sees it. Failures pass through unchanged.
 */
package com.ads;

final class LoaderCallbackWrapper implements RequestCallback {
  final AdRequestLoader loader;
  final RequestCallback callback;

  LoaderCallbackWrapper(AdRequestLoader loader,
      RequestCallback callback) {
    this.loader = loader;
    this.callback = callback;
  }

  @Override
  public final void onCreative(AdCreative creative) {
    // Must happen before the caller's onCreative, which may show the creative at once.
    creative.setContainerId(loader.getContainerId());
    callback.onCreative(creative);
  }

  @Override
  public final void onFailure(Exception error) {
    callback.onFailure(error);
  }
}
