package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base ad loader class. Provides creative request only.
 *
 * @see #requestCreative(RequestCallback)
 * @see #cancelRequest()
 */
public abstract class AdRequestLoader {

  @NonNull protected Context context;

  private CreativeRequester requester;

  AdRequestLoader(@NonNull Context context) {
    this.context = context;
  }

  /**
   * Force creative requester to request new creative from server using tuning
   * parameters provided by {@link #createRequest()} and target creative classes
   * provided by {@link #getCreativeClasses()} method.
   *
   * @see RequestCallback
   */
  public final void requestCreative(RequestCallback callback) {
    // Any previous request is cancelled first, so its callbacks are dropped before a new requester
    // replaces it.
    cancelRequest();
    requester = new CreativeRequester(context);
    ApiRequest request = createRequest();
    Class<? extends AdCreative>[] creativeClasses = getCreativeClasses();
    LoaderCallbackWrapper wrapper = new LoaderCallbackWrapper(this, callback);
    requester.request(request, creativeClasses, wrapper);
  }

  /**
   * Method used to get raw tuning parameters for creative request. When {@link #requestCreative(RequestCallback)}
   * invoked, the method called and returned object used for tuning creative request.
   *
   * @see #requestCreative(RequestCallback)
   */
  protected abstract ApiRequest createRequest();

  protected abstract Class<? extends AdCreative>[] getCreativeClasses();

  protected Context getContext() {
    return context;
  }

  protected abstract int getContainerId();

  /**
   * Marks the requester cancelled and removes its pending main-thread posts; this always returns
   * false.
   */
  public boolean cancelRequest() {
    if (requester != null) {
      requester.cancelled.set(true);
      requester.mainHandler.removeCallbacksAndMessages(null);
    }
    return false;
  }
}
