/*
 * Base for objects that bind one view and one creative to a container and relay events through a
 * ContainerCallback. The constructor registers a detach listener, so removing the container from
 * its window destroys the ad. Subclasses decide through canShow whether showing is possible, and
 * they do the showing and the cleanup.
 */
package com.ads;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ContainerController<V extends View, C extends AdCreative> {

  @NonNull public final V view;

  @NonNull public final C creative;

  @NonNull public final CreativeContainer container;

  @NonNull public final ContainerCallback callback;

  public ContainerController(@NonNull CreativeContainer container,
      @NonNull V view, @NonNull C creative,
      @NonNull ContainerCallback callback) {
    this.container = container;
    this.view = view;
    this.creative = creative;
    this.callback = callback;
    if ("production".equals("development")){
      container.setDebugInfo("crId: " + creative.getCreativeId(),
          creative.getRawData());
    }

    // Registering here means every controller is destroyed on detach, without each subclass having
    // to register it.
    container
        .setOnDetachListener(()-> onContainerDetached());
  }

  private void onContainerDetached() {
    AdLog.log("Container detach detected. Ad destroyed");
    destroy();
  }

  public abstract boolean show();

  public abstract boolean canShow();

  public abstract void destroy();
}
