/*
 * Wraps an OverlayView in a RelativeLayout sized from the creative. Full-page creatives fill the
 * parent; others wrap the web view, which takes the creative's width and height as pixels when
 * both are positive. The controller and the event handler release it through clearWebView and
 * destroyWebView.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint({"ViewConstructor"})
public final class InterstitialView extends RelativeLayout {

    private OverlayView webView;
    // Makes teardown run once even when several close paths call destroyWebView.
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    public InterstitialView(Context context, InterstitialAd creative) {
        super(context);

        this.webView = new OverlayView(context, creative);

        LayoutParams containerParams;
        LayoutParams layoutParams;

        if (creative.isFullPage()) {
            containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            containerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (creative.getWidth() > 0 && creative.getHeight() > 0) {
                layoutParams = new LayoutParams(creative.getWidth(), creative.getHeight());
            } else {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
        }

        containerParams.addRule(CENTER_IN_PARENT);
        setLayoutParams(containerParams);
        layoutParams.addRule(CENTER_IN_PARENT);
        this.webView.setBackgroundColor(Color.WHITE);
        this.webView.setLayoutParams(layoutParams);
        addView(this.webView);
    }

    public final void clearWebView() {
        if (this.webView != null) {
            this.webView.sendCloseEvent();
        }
    }

    // The method is synchronized and guarded by the flag, so stopLoading and destroy happen at
    // most once. The web view is null afterwards, and a failure during teardown is only logged.
    public final synchronized void destroyWebView() {
        if (this.webView != null) {
            if (this.destroyed.compareAndSet(false, true)) {
                try {
                    this.webView.stopLoading();
                    this.webView.destroy();
                    this.webView = null;
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    // Must be called before destroyWebView, because the web view reference is null afterwards.
    public final void setListener(InterstitialEventListener listener) {
        this.webView.setListener(listener);
    }
}
