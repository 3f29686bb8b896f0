/*
 * WebView base that switches to software layer rendering on API 19 only; on every other API level
 * it is a plain WebView.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

public class SafeWebView extends WebView {
    @SuppressLint("SetJavaScriptEnabled")
    public SafeWebView(Context context) {
        super(context);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
