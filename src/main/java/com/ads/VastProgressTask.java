/*
 * Updates the ad view's progress and reposts itself every 500 ms until the handler's callbacks are
 * cleared.
 */
package com.ads;

final class VastProgressTask implements Runnable {

    final VastPresenter presenter;

    VastProgressTask(VastPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        presenter.view.updateProgress();
        presenter.progressHandler.postDelayed(this, 500);
    }
}
