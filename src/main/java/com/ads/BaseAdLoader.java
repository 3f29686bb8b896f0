package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Common ad loader functionality: sets up an ad controller in a container and retries showing
 * the creative until it can be shown.
 */
public abstract class BaseAdLoader extends AdRequestLoader {
  /**
   * Guards a single show per container until cancelRequest clears it.
   */
  private final AtomicBoolean shown = new AtomicBoolean(false);
  private final Handler handler;
  boolean autoShow = true;

  protected CreativeContainer container;
  private ContainerController controller;

  public BaseAdLoader(Context context) {
    super(context);
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Returns false and calls listener.onError when the ad is already shown, the view cannot be
   * created or the controller cannot be built.
   */
  @MainThread
  private boolean showAd(
      @NonNull CreativeContainer container, @Nullable View view,
      @NonNull AdCreative creative,
      @NonNull ContainerEventListener listener) {
    Exception ex;
    if (shown.compareAndSet(false, true)) {
      if (this.container != null) {
        // A different container is only logged; the first container is kept.
        if (this.container != container) {
          new NoFillException("Container was changed!").printStackTrace();
        }
      } else {
        this.container = container;
      }

      if (view == null) {
        try {
          view = createView(context, creative);
        } catch (Exception e) {
          e.printStackTrace();
          listener.onError(e);
          return false;
        }
      }
      try {
        ContainerCallback callback = new ContainerCallbackImpl(this, listener);
        controller = createController(container, view, creative, callback);

        boolean canShow = controller.canShow();
        if (canShow) {
          controller.show();
        } else {
          // The ad stays pending; retries run every 10 s on the main thread.
          scheduleRetry();
        }

        return true;
      } catch (Exception e) {
        ex = e;
      }
    } else {
      ex = new NoFillException("Can't setUp ad to container. Container already contains ad.");
    }

    ex.printStackTrace();
    listener.onError(ex);
    return false;
  }

  private void scheduleRetry() {
    AdLog.log("Waiting for suitable conditions to show");
    handler.postDelayed(()-> retryShow(), 10 * 1000L);
  }

  /**
   * While attached, the retry loops every 10 s; once detached, it waits for the next attach.
   */
  private void retryShow() {
    if (controller.canShow()) {
      controller.show();
    } else {
      if (container.isAttachedToWindow()) {
        scheduleRetry();
      } else {
        container.setOnAttachListener(() -> onAttached());
      }
    }
  }

  private void onAttached() {
    if (controller.canShow()) {
      controller.show();
    } else {
      scheduleRetry();
    }
  }

  protected abstract ContainerController createController(CreativeContainer container,
      View view, AdCreative creative,
      ContainerCallback callback)
      throws NoFillException;

  /**
   * Called during ad processing. Should be implemented by subclasses to create view for creative.
   *
   * @return created view for creative.
   */
  protected abstract View createView(Context c, AdCreative creative) throws NoFillException;


  /**
   * Shows a received creative in the given container. Use {@param listener} to receive events
   * about creative state.
   *
   * @param creative creative to show.
   * @param listener events of ad creative
   * @return - true - if no exceptions occurred during process of show ad creative, false otherwise.
   */
  @MainThread
  public final boolean show(@NonNull CreativeContainer container, @NonNull AdCreative creative,
      @NonNull ContainerEventListener listener) {
    return showAd(container, null, creative, listener);
  }

  @Override
  public final Context getContext() {
    return context;
  }

  /**
   * Cancels current request. If any ad already displayed, destroy current ad.
   *
   * @return true if a displayed ad was destroyed, false otherwise.
   */
  @Override
  public boolean cancelRequest() {
    // Pending retries are removed before super cancels the request, so no show fires after cancel.
    handler.removeCallbacksAndMessages(null);
    super.cancelRequest();
    // Returns true only when an ad was marked shown and its controller was destroyed.
    if (shown.compareAndSet(true, false)) {
      if (controller != null) {
        controller.destroy();
        return true;
      }
    }
    return false;
  }

  public final boolean isLoaded() {
    return controller != null;
  }

  public final CreativeContainer getContainer() {
    return container;
  }
}
