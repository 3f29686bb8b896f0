/*
 * Shows a banner creative in a transparent RelativeLayout that wraps a single WebView. The
 * constructor sizes the layout and the web view from the ad, installs BannerChromeClient and
 * BannerWebViewClient, and starts loading either the tag or the url. Those clients read
 * pageLoaded, touched and eventsListener directly, which is how a finished page or a touched
 * navigation reaches the listener. destroyWebView releases the web view and leaves the field null.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint({"ViewConstructor"})
public final class BannerWebView extends RelativeLayout {

    private SafeWebView webView;
    // Set once by BannerWebViewClient when a page first finishes; setEventsListener reads it to
    // report a load that happened before any listener was set.
    final AtomicBoolean pageLoaded = new AtomicBoolean(false);
    // Set by any touch that reaches this layout; BannerWebViewClient treats navigations after a
    // touch as clicks.
    boolean touched;
    BannerEventListener eventsListener;

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    public BannerWebView(final Context context, final BannerAd ad) {
        super(context);

        // The outer layout takes the full ad size in pixels, while the inner web view below is
        // capped to the screen.
        LayoutParams viewParams = new LayoutParams(UiUtils.dpToPxRounded(context, ad.getWidth()), UiUtils.dpToPxRounded(context, ad.getHeight()));
        viewParams.addRule(CENTER_HORIZONTAL);
        setLayoutParams(viewParams);

        this.webView = new SafeWebView(this.getContext());
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebChromeClient(new BannerChromeClient(this));
        this.webView.setWebViewClient(new BannerWebViewClient(this));

        int screenWidth = DeviceUtils.getScreenWidthDp(this.getContext());
        int screenHeight = DeviceUtils.getScreenHeightDp(this.getContext());

        RelativeLayout.LayoutParams params;
        // Sizes stay in dp, capped at the screen size, and are then multiplied by the pixel
        // density. For example, a 320 by 50 ad on a 300 dp wide screen at density 3 becomes 900 by
        // 150 pixels; a non-positive size on either side falls back to wrap content.
        if (ad.getWidth() > 0 && ad.getHeight() > 0 && screenWidth > 0 && screenHeight > 0) {
            float density = UiUtils.dpToPx(this.getContext(), 1);
            int targetWidth = Math.min(screenWidth, ad.getWidth());
            int targetHeight = Math.min(screenHeight, ad.getHeight());
            params = new RelativeLayout.LayoutParams((int) (density * targetWidth), (int) (density * targetHeight));
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        params.addRule(CENTER_IN_PARENT, TRUE);
        this.webView.setLayoutParams(params);
        this.webView.setId(UiUtils.nextViewId());
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);

        // Swallow move events so the banner content cannot be scrolled
        this.webView.setOnTouchListener((v, event) -> isActionMove(v, event));

        // Tag types other than 4 are inline HTML loaded with no base URL, type 4 is a URL held in
        // the tag, and a type of 0 or less loads the ad's url field.
        if (ad.getTagType() > 0) {
            if (ad.getTagType() != 4) {
                this.webView.loadDataWithBaseURL(null, ad.getTag(), "text/html", "UTF-8", null);
            } else {
                this.webView.loadUrl(ad.getTag());
            }
        } else {
            this.webView.loadUrl(ad.getUrl());
        }

        setBackgroundColor(Color.TRANSPARENT);
        addView(this.webView);
    }

    private static boolean isActionMove(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    // A second call does nothing once the web view is null; failures during teardown are
    // swallowed.
    public final void destroyWebView() {
        if (this.webView != null) {
            try {
                removeView(this.webView);
                this.webView.stopLoading();
                this.webView.destroy();
                this.webView = null;
            } catch (Throwable ignored) { }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        this.touched = true;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    // If the page has already finished, the new listener is told at once so it does not miss the
    // load; in that case the listener must not be null.
    public final void setEventsListener(BannerEventListener eventsListener) {
        this.eventsListener = eventsListener;
        if (this.pageLoaded.get()) {
            eventsListener.onAdLoaded();
        }
    }
}
