package com.ads;

/**
 * Results of a creative request; CreativeRequester delivers them on the main thread.
 */
public interface RequestCallback {

  /**
   * Invoked when creative created.
   *
   * @param creative object that represent creative for display
   **/
  void onCreative(AdCreative creative);

  /**
   * Invoked when exception occurred during the request processing
   */
  void onFailure(Exception error);
}
