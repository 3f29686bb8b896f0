/*
 * Hosts an interstitial's html in a transparent WebView and shares state with its helpers:
 * OverlayTouchListener sets tapped, OverlayWebViewClient sets clickHandled and loaded, and
 * OverlayJsBridge calls back through listener. Statistics events are built from the config's API
 * URL template with a numeric event id.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ViewConstructor")
public class OverlayView extends SafeWebView {

    final InterstitialAd config;
    /**
     * Must be set through setListener before the page finishes loading, since the helpers call it
     * without a null check.
     */
    InterstitialEventListener listener;

    boolean tapped = false;
    boolean clickHandled = false;
    /**
     * Atomic, so the impression is reported for the first finished page only.
     */
    final AtomicBoolean loaded = new AtomicBoolean(false);

    @SuppressLint("AddJavascriptInterface")
    public OverlayView(@NonNull Context context, InterstitialAd config) {
        super(context);
        this.config = config;
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        this.setWebChromeClient(new OverlayChromeClient(this));
        // Below API 17 a page reaches every public method of an exposed object by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.addJavascriptInterface(new OverlayJsBridge(this), "Overlay");
        }
        this.setOnTouchListener(new OverlayTouchListener(this));
        this.setWebViewClient(new OverlayWebViewClient(this, config));

        this.loadDataWithBaseURL(null, config.getContent(), "text/html", "UTF-8", null);

        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        this.getSettings().setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getSettings().setAllowFileAccessFromFileURLs(false);
            this.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    // Puts the event id into the API URL template; null when the template has no placeholder.
    final StatisticsEvent buildEventUrl(String eventType) {
        if (config.getApiUrl().contains("%event%")) {
            // Every occurrence is replaced: template "a?e=%event%" with "23" gives "a?e=23", sent
            // as a POST event.
            String url = config.getApiUrl().replace("%event%", eventType);
            return StatisticsEvent.createPostEvent(url);
        }
        // Without the placeholder, null is passed on to onThirdPartyEvent.
        return null;
    }

    protected final void sendCloseEvent() {
        // Dialog and non-dialog overlays use different event ids for the same close.
        if (config.isDialog()) {
            listener.onThirdPartyEvent(buildEventUrl("45"));
        } else {
            listener.onThirdPartyEvent(buildEventUrl("25"));
        }
    }

    public void setListener(@NonNull InterstitialEventListener listener) {
        this.listener = listener;
    }
}
