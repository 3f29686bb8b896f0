/*
 * Connects container events for an interstitial hosted in an activity to InterstitialPresenter and
 * that activity. Close and click both finish the activity: on close it is finished before
 * reporting, on click the report comes first.
 */
package com.ads;

import android.app.Activity;

final class InterstitialCallback implements ContainerEventListener {
    final InterstitialPresenter presenter;
    final Activity activity;

    InterstitialCallback(InterstitialPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onClosed() {
        this.activity.finish();
        this.presenter.sendClosed();
    }

    @Override
    public final void onError(Exception error) {
        this.presenter.sendFailed();
        error.printStackTrace();
    }

    @Override
    public final void onClicked() {
        this.presenter.sendClicked();
        this.activity.finish();
    }

    @Override
    public final boolean isCloseable() {
        // Asking whether the ad can close doubles as the loaded signal: each call reports loaded
        // again and always answers true.
        AdLog.log("Overlay is fully loaded");
        this.presenter.sendLoaded();
        return true;
    }
}
