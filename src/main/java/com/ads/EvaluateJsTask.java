/*
 * Runs one script in the VPAID web view. From API 19 it uses evaluateJavascript with a result
 * callback; below that it posts a javascript: URL load.
 */
package com.ads;

import android.annotation.TargetApi;
import android.os.Build;

final class EvaluateJsTask implements Runnable {
  final VpaidWebView webView;
  final String script;

  EvaluateJsTask(VpaidWebView webView, String script) {
    this.webView = webView;
    this.script = script;
  }

  @TargetApi(Build.VERSION_CODES.KITKAT) public final void run() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      webView.evaluateJavascript(script, new JsResultCallback(this));
    } else {
      webView.post(new LoadUrlTask(this));
    }
  }
}
