/*
 * Shows a companion content bar in a full-size WebView, picking one of four content sources from
 * the ad parameters and throwing when none is usable. The page reports clicks through the object
 * exposed as "mraid", and ContentBarWebViewClient turns navigations after a touch into clicks and
 * reports success or failure when a page finishes. The touched and failed flags are the state
 * shared with that client.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

@SuppressLint("ViewConstructor")
public final class ContentBarView extends SafeWebView {

    private final Object mraidHolder;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ContentBarView(Context context, AdParameters adParams, CompanionAd contentData, ContentBarListener
            contentBarListener) {
        super(context);
        this.mraidHolder = new ContentBarHolder(this);
        listener = contentBarListener;
        this.contentData = contentData;
        this.adParams = adParams;
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.BLACK);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        // Below API 17 a page reaches every public method of an exposed object by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Page scripts call mraid.open(url), which lands in ContentBarHolder.open and reaches
            // the listener as a click.
            this.addJavascriptInterface(mraidHolder, "mraid");
        }
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
        this.setWebViewClient(new ContentBarWebViewClient(this));
        // Source priority is an iframe URL when enableIframe is 1, then htmlResource as a URL when
        // istagContentBar is 0 or as inline markup when it is 1, then a linked static image; e.g.
        // enableIframe 0, istagContentBar 1 and a non-empty htmlResource render that markup
        // directly.
        if (adParams.enableIframe == 1 && contentData.iframeResource != null && !contentData.iframeResource.isEmpty()) {
            this.loadUrl(contentData.iframeResource);
        }
        else if (adParams.istagContentBar == 0 && contentData.htmlResource != null && !contentData.htmlResource.isEmpty()) {
            this.loadUrl(contentData.htmlResource);
        }
        else if (adParams.istagContentBar == 1 && contentData.htmlResource != null && !contentData.htmlResource.isEmpty()) {
            this.loadDataWithBaseURL(null, contentData.htmlResource, "text/html", "utf-8", null);
        } else if (contentData.staticResource != null && !contentData.staticResource.isEmpty() && contentData.clickThrough != null && !contentData.clickThrough.isEmpty()) {
            // htmlEncode escapes quotes and angle brackets so ad values cannot close the
            // single-quoted attributes; String.valueOf lets a null altText through as text instead
            // of throwing.
            String html = "<html><head><style>* {margin:0;padding:0;}</style></head><body><a href='" + TextUtils.htmlEncode(contentData.clickThrough) + "'><img src='" + TextUtils.htmlEncode(contentData.staticResource) + "' alt='" + TextUtils.htmlEncode(String.valueOf(contentData.altText)) + "'/> </a></body></html>";
            this.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            failed = true;
            // The constructor aborts here, so no listener callback fires and the caller must
            // handle the exception.
            throw new NullPointerException("Requires details for Content bar are not present in response.");
        }
    }
    final ContentBarListener listener;
    /**
     * Set on finger-down and read by ContentBarWebViewClient to tell user clicks from loads the
     * page starts by itself.
     */
    boolean touched;
    /**
     * Set by ContentBarWebViewClient on a load error; onPageFinished then reports failure instead
     * of success.
     */
    boolean failed = false;
    final CompanionAd contentData;
    final AdParameters adParams;
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // A finger-down is only recorded; every event still reaches the WebView, so the page
        // handles the touch itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touched = true;
            return super.dispatchTouchEvent(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
