/*
 * Pre-API 19 path: runs the task's script by loading it as a javascript: URL.
 */
package com.ads;

final class LoadUrlTask implements Runnable {
  final EvaluateJsTask task;

  LoadUrlTask(EvaluateJsTask task) {
    this.task = task;
  }

  @Override public final void run() {
    task.webView.loadUrl("javascript:" + task.script);
  }
}
