/*
 * Events a ContainerController reports about the ad in its container.
 */
package com.ads;

public interface ContainerCallback {

  void onClicked();

  void onError();

  boolean shouldKeepContainer();

  void onClosed();

  void onDetach();
}
