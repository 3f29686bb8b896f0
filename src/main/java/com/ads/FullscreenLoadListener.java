/*
 * Carries renderer container events back to the fullscreen controller: close and click put back
 * the saved orientation, finish the activity and notify, while errors are printed and reported as
 * failure.
 */
package com.ads;

import android.app.Activity;

final class FullscreenLoadListener implements ContainerEventListener {

    final Activity activity;
    final FullscreenController controller;

    FullscreenLoadListener(FullscreenController fullscreenController, Activity activity) {
        this.controller = fullscreenController;
        this.activity = activity;
    }

    @Override
    public final void onClosed() {
        this.activity.setRequestedOrientation(controller.originalOrientation);
        this.activity.finish();
        this.controller.sendClosed();
    }

    @Override
    public final void onError(Exception e) {
        e.printStackTrace();
        this.controller.sendFailed();
    }

    @Override
    public final boolean isCloseable() {

        // Reports the completed load to the controller as a side effect and always answers true.
        AdLog.log("VAST fully loaded");
        this.controller.sendLoaded();
        return true;
    }

    @Override
    public final void onClicked() {
        this.activity.setRequestedOrientation(controller.originalOrientation);
        this.activity.finish();
        this.controller.sendClicked();
    }
}
