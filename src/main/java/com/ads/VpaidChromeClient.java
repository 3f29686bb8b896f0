/*
 * Chrome client for the VPAID web view that takes over fullscreen video. When the page shows a
 * custom view whose focused child is an AdVideoView, that video is moved into the web view's
 * parent and started. This client becomes the video's completion and error listener and forwards
 * both to the player callbacks. Hiding the custom view removes the video and stops it if it is
 * playing; console messages are consumed.
 */
package com.ads;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

final class VpaidChromeClient extends WebChromeClient
    implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

  final VpaidWebView webView;

  VpaidChromeClient(VpaidWebView webView) {
    super();
    this.webView = webView;
  }

  @Override public void onCompletion(MediaPlayer mp) {
    webView.callbacks.onComplete();
  }

  private AdVideoView fullscreenView;

  @Override public void onHideCustomView() {
    try {
      if (fullscreenView != null) {
        ((ViewGroup) fullscreenView.getParent()).removeView(fullscreenView);
        if (fullscreenView.isPlaying()) fullscreenView.stopPlayback();
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    // Any other custom view is ignored, and fullscreenView keeps whatever it held before.
    if (view instanceof FrameLayout && ((FrameLayout) view).getFocusedChild() instanceof AdVideoView) {
      FrameLayout frame = (FrameLayout) view;
      fullscreenView = (AdVideoView) frame.getFocusedChild();

      frame.removeView(fullscreenView);

      // Play the fullscreen video inside the web view's parent instead of a separate window
      ((ViewGroup) webView.getParent()).addView(fullscreenView);
      fullscreenView.setOnCompletionListener(this);
      fullscreenView.setOnErrorListener(this);
      fullscreenView.start();
    }
  }

  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    webView.callbacks.onError();
    // Returning true marks the error as handled, so MediaPlayer does not also call onCompletion
    // and report a complete.
    return true;
  }

  @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    // Returning true marks each console message as handled by this client.
    return true;
  }
}
