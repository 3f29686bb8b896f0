package com.ads;

/**
 * Playback outcomes reported by the web view to the hosting ad view.
 */
public abstract class PlayerCallbacks {

  /**
   * Called when video content finishes playing
   */
  abstract void onComplete();

  abstract void onClickThrough();

  abstract void onError();
}
