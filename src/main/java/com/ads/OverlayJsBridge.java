/*
 * Methods the overlay page calls through the "Overlay" object; each runs off the main thread and
 * posts its work to the view's thread before touching the listener.
 */
package com.ads;

import android.webkit.JavascriptInterface;

final class OverlayJsBridge {

    final OverlayView overlay;

    OverlayJsBridge(OverlayView overlay) {
        this.overlay = overlay;
    }

    @JavascriptInterface
    public final void call(String number) {
        overlay.post(() -> {
            try {
                // A failure in the listener is printed instead of escaping the posted task.
                overlay.listener.onClick(new JsMessage(number));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public final void close() {
        overlay.post(() -> {
                    if (overlay.listener.canClose()) {
                        // Only the close statistics event is sent from here, and it is skipped
                        // when the listener refuses closing.
                        overlay.sendCloseEvent();
                    }
                }
        );
    }

    @JavascriptInterface
    public final void open(String url) {
        overlay.post(() -> {
            overlay.listener.onClick(new AdPayloadSingle(url));
            if (overlay.config.isDialog()) {
                // Same click event ids as a navigation click in OverlayWebViewClient.
                overlay.listener.onThirdPartyEvent(overlay.buildEventUrl("44"));
            } else {
                overlay.listener.onThirdPartyEvent(overlay.buildEventUrl("24"));
            }
        });
    }

    @JavascriptInterface
    public final void sms(String to, String text) {
        overlay.post(() -> {
                    if (to == null || text == null) {
                        // A missing recipient or body fails the overlay instead of opening a
                        // message.
                        overlay.listener.onFailed();
                        return;
                    }
                    overlay.listener.onClick(new AdPayloadPair(to, text));
                }
        );
    }
}
