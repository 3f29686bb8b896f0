/*
 * Shows the video ad's end card in a centred full-size WebView, loading an iframe URL, an html
 * URL, inline html or a generated linked image, in that order of preference. Taps are ignored
 * until EndCardDelayTask sets ready, posted cld milliseconds after each attach. A tap then either
 * reports the card's clickThrough directly, when an html resource exists, or sets tapped so
 * EndCardWebViewClient turns the next navigation into a click. Click URLs pass through resolveUrl,
 * which may wrap them in the tracking redirect and clears tapped.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import java.net.URLEncoder;

@SuppressLint("ViewConstructor")
public final class EndCardView extends SafeWebView {

    /**
     * True after a ready finger-down until resolveUrl next runs; EndCardWebViewClient treats loads
     * as clicks only while it is set.
     */
    boolean tapped;
    /**
     * Stays false until the delay task runs; finger-downs before that are swallowed.
     */
    boolean ready;
    private final Handler handler;
    private final Runnable readyTask;
    Object mraidHolder;
    private final VideoAd response;
    final EndCardListener listener;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public EndCardView(AdContainer container, VideoAd response, EndCardListener listener) {
        super(container.getContext());
        this.handler = new Handler(Looper.getMainLooper());
        this.readyTask = new EndCardDelayTask(this);
        this.mraidHolder = new EndCardMraidHolder(this);
        this.response = response;
        this.listener = listener;
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(Color.BLACK);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Below API 17 a page reaches every public method of an exposed object by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes EndCardMraidHolder as "mraid"; its open routes the page's URL through
            // resolveUrl before the click.
            this.addJavascriptInterface(mraidHolder, "mraid");
        }
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Unlike the content bar, the wide viewport is on, so the page's viewport meta tag sets
        // its layout width.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.setPadding(0, 0, 0, 0);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        this.setWebViewClient(new EndCardWebViewClient(this, response, listener));
        // Same source order as the content bar but keyed on istagEndCard; when no earlier branch
        // matches, the image page below is built.
        if (response.getAdParams().enableIframe == 1 && response.getEndCard().iframeResource != null && !response.getEndCard().iframeResource.isEmpty()) {
            this.loadUrl(response.getEndCard().iframeResource);
        }
        else if (response.getAdParams().istagEndCard==0 && response.getEndCard().htmlResource != null && !response.getEndCard().htmlResource.isEmpty()) {
            this.loadUrl(response.getEndCard().htmlResource);
        }
        else if (response.getAdParams().istagEndCard==1 && response.getEndCard().htmlResource != null && !response.getEndCard().htmlResource.isEmpty()) {
            this.loadDataWithBaseURL(null, response.getEndCard().htmlResource, "text/html", "utf-8", null);
        } else {
            // htmlEncode keeps quotes in ad values from closing the attributes, and String.valueOf
            // lets null fields through as text rather than throwing.
            final String html = "<!DOCTYPE html>"
                    + "<html>"
                    + "<head>"
                    + "<style type='text/css'>body {background-color: #FFFFFF;} {margin:auto auto;text-align:center;} img{width:100%;height: auto;} </style></head>"
                    + "<body>"
                    + "<a href='" + TextUtils.htmlEncode(String.valueOf(response.getEndCard().clickThrough)) + "'>"
                    + "<img align='center' src='" + TextUtils.htmlEncode(String.valueOf(response.getEndCard().staticResource)) + "' alt='" + TextUtils.htmlEncode(String.valueOf(response.getEndCard().altText)) + "' ></img> </a>"
                    + "</body></html>";
            this.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    // Wraps the click URL into the redirect URL unless direct clicks are configured; null for an empty URL.
    final String resolveUrl(String clickThrough) {
        String url;
        // Cleared on every path, null results included, so after a click the web client stops
        // treating loads as clicks until the next tap.
        tapped = false;
        try {
            if (clickThrough == null || clickThrough.equals("")) {
                return null;
            }
            // With isSdkRedirect but an empty trackUrl, the click URL is returned unchanged.
            if (this.response.getAdParams().isSdkRedirect) {
                final String encodedUrl = URLEncoder.encode(clickThrough, "UTF-8");
                url = clickThrough;
                if (this.response.getAdParams().trackUrl != null && !this.response.getAdParams().trackUrl.isEmpty()) {
                    // The target is encoded as one query value: trackUrl "T" and click URL "a b&c"
                    // give "T&rurl=a+b%26c".
                    url = this.response.getAdParams().trackUrl + "&rurl=" + encodedUrl;
                }
            } else {
                url = clickThrough;
            }
            return url;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Before ready, a finger-down is consumed here, so the page never sees the touch
            // start.
            if (this.ready) {
                this.tapped = true;
                // With an html end card the tap itself is the click, using the card's clickThrough
                // rather than any link in the page, and the event is consumed.
                if (this.response.getEndCard().htmlResource != null && !this.response.getEndCard().htmlResource.isEmpty()) {
                    final String clickThrough = this.response.getEndCard().clickThrough;
                    final String url = this.resolveUrl(clickThrough);
                    if (url != null) {
                        this.listener.onClick(new AdPayloadSingle(url));
                    }
                    return true;
                }
                // Otherwise the page receives the touch and tapped stays set for
                // EndCardWebViewClient.
                return super.dispatchTouchEvent(event);
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // cld is taken as milliseconds; each attach posts a fresh ready task.
        this.handler.postDelayed(this.readyTask, this.response.getAdParams().cld);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Clears the pending ready task so it cannot run after the view leaves the window.
        this.handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
