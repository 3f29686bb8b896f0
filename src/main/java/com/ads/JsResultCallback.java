/*
 * Result callback for EvaluateJsTask on API 19 and later; the value it receives is ignored.
 */
package com.ads;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ValueCallback;

@TargetApi(Build.VERSION_CODES.KITKAT) final class JsResultCallback implements ValueCallback {
  final EvaluateJsTask task;

  JsResultCallback(EvaluateJsTask task) {
    this.task = task;
  }

  @Override public final void onReceiveValue(Object o) {

  }
}
