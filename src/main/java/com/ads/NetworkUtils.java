/*
 * Network helpers for requests. isNetworkAvailable checks the active connection and then probes
 * reachability with a socket connect. getUserAgent returns a user-agent string that is cached in a
 * static field after the first call. The ConnectivityManager is held through a soft reference, so
 * it is looked up again from the context if it has been collected.
 */
package com.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class NetworkUtils {

  private static SoftReference<ConnectivityManager> connectivityRef =
      new SoftReference<>(null);

  /**
   * Reachability is probed by a TCP connect to port 53 with a 2000 ms timeout; any IOException
   * means unreachable. The system properties com.ads.probe.host and com.ads.probe.port point the
   * probe elsewhere. This blocks, so it must not run on the main thread.
   */
  @WorkerThread
  private static boolean hasInternetReachable() {
    try {
      // Tags this thread's socket traffic for TrafficStats with the thread's hash code.
      TrafficStats.setThreadStatsTag(Thread.currentThread().hashCode());

      // try-with-resources closes the socket whether or not the connect succeeds.
      try (Socket sock = new Socket()) {
        sock.connect(new InetSocketAddress(System.getProperty("com.ads.probe.host", "8.8.8.8"),
            Integer.getInteger("com.ads.probe.port", 53)), 2000);
      }
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  @WorkerThread
  public static boolean isNetworkAvailable(Context context) {
    // The cached manager is reused whichever context is passed in.
    ConnectivityManager connectivityManager = connectivityRef.get();
    if (connectivityManager == null) {
      connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      connectivityRef = new SoftReference<>(connectivityManager);
    }

    NetworkInfo activeNetworkInfo =
        connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
    // Without a connected active network, the probe is skipped and false is returned at once.
    boolean isAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();

    if (isAvailable) {
      return hasInternetReachable();
    }
    return false;
  }

  /**
   * Filled on the first call and returned from then on.
   */
  private static String userAgent;

  public static String getUserAgent(final Context context) {
    if (userAgent != null) {
      return userAgent;
    }
    String userAgent;
    // Below API 17 the string is read by reflection on WebSettingsClassic with a null
    // WebViewClassic; any failure falls back to the http.agent system property.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      try {
        Class<?> webSettingsClass =
            Class.forName("android.webkit.WebSettingsClassic");
        final Constructor<?> constructor =
            webSettingsClass.getDeclaredConstructor(Context.class, Class.forName(
                "android.webkit"
                    + ".WebViewClassic"));
        constructor.setAccessible(true);
        Method method = webSettingsClass.getMethod("getUserAgentString");
        Object object = constructor.newInstance(context, null);
        userAgent = (String) method.invoke(object);
        NetworkUtils.userAgent = userAgent;
        return userAgent;
      } catch (final Exception e) {
        userAgent = System.getProperty("http.agent");
      }
    } else {
      // From API 17 on, WebSettings.getDefaultUserAgent supplies the string.
      userAgent = WebSettings.getDefaultUserAgent(context);
    }

    NetworkUtils.userAgent = userAgent;
    return userAgent;
  }
}
