package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;
import androidx.annotation.Nullable;

/**
 * Banner loader that requests a creative for a container and retries after failures.
 */
public abstract class BaseBannerLoader extends BaseAdLoader {
  /**
   * Optional app listener; null suppresses forwarding of events.
   */
  @Nullable ContainerEventListener listener = null;
  final Handler handler;

  public BaseBannerLoader(Context context) {
    super(context);
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Requests a creative and shows it in the given {@link CreativeContainer}.
   *
   * @see CreativeContainer
   * @see ContainerEventListener
   */

  @AnyThread public final void show(CreativeContainer container) {
    // The container is stored before the request so later callbacks use it.
    this.container = container;
    requestCreative(new BannerRequestCallback(this, container));
  }

  @AnyThread
  public final void show(CreativeContainer container, ContainerEventListener listener) {
    this.listener = listener;
    show(container);
  }

  @Override
  public final boolean cancelRequest() {
    // Removes this class's own delayed retries, then the base class's.
    handler.removeCallbacksAndMessages(null);
    return super.cancelRequest();
  }
}
