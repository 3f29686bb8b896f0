/*
 * Receives overlay events for one InterstitialController and turns them into statistics logging,
 * opened actions and container callbacks, reading the controller's fields directly.
 */
package com.ads;

final class InterstitialEventHandler implements InterstitialEventListener {
    final InterstitialController controller;

    InterstitialEventHandler(InterstitialController controller) {
        this.controller = controller;
    }

    @Override
    public final void onImpression() {
        // Impressions are logged only while the container is kept; the close button is added early
        // here if the timer has not added it yet.
        if (this.controller.callback.shouldKeepContainer()) {
            StatisticsManager.getInstance().logEvent(this.controller.creative.getImpressionEvents());
            if (!controller.container.isCloseButtonAdded()) {
                controller.onClosableDelayOver();
            }
        }
    }

    @Override
    public final void onClick(AdPayload action) {
        StatisticsManager.getInstance().logEvent(this.controller.creative.getClickEvents());
        IntentUtils.openAction(this.controller.container.getContext(), action);
        this.controller.callback.onClicked();
    }

    @Override
    public final void onThirdPartyEvent(StatisticsEvent event) {
        StatisticsManager.getInstance().logEvent(event);
    }

    @Override
    public final void onClosed() {
        this.controller.view.destroyWebView();
        this.controller.callback.onClosed();
    }

    @Override
    public final void onFailed() {
        this.controller.callback.onError();
    }

    @Override
    public final boolean canClose() {
        // Closing is refused until the close delay has passed since show. With startTime 10000 and
        // a 3000 ms delay, it is allowed only after 13000; once allowed, the web view is destroyed
        // and the close is reported.
        boolean closable = this.controller.startTime + this.controller.creative.getCloseDelay() < System.currentTimeMillis();
        if (closable) {
            this.controller.view.destroyWebView();
            this.controller.callback.onClosed();
        }
        return closable;
    }
}
