/*
 * Builds the POST body and headers for a creative request. getBody fills a map kept on the
 * instance with the test-mode flag, the device capabilities, the common parameters for the app key
 * and ad unit, and finally the subclass entries from addParams. It then joins them as URL-encoded
 * key=value pairs separated by '&'. The body bytes go out as they are, since encode returns its
 * input, and replies are gunzipped by decode. getParams builds a new header map on each call.
 */
package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creative request parameters, sent to the ad server as a URL-encoded POST body.
 **/
public abstract class AdRequestParams implements ApiRequest {

  /**
   * Static, so a single map is shared by every request-params instance.
   */
  public static HashMap<String, String> extraParams;


  /**
   * Add parameters to server request. Implementers responsible for adding supported tuning
   * parameters using {@link HashMap#put(Object, Object)} method.
   *
   * @param params - parameters, will used of tune server request.
   */
  protected abstract void addParams(HashMap<String, String> params);

  /**
   * Kept across calls, so each getBody call adds to the entries left by earlier calls. A key put
   * later overwrites an earlier one, and because addParams runs last, subclass values win.
   */
  private final HashMap<String, String> params = new HashMap<>();
  private final Context context;
  private final String appKey;
  private final String adUnitId;

  public AdRequestParams(Context context, String appKey, String adUnitId){
    this.context = context;
    this.appKey = appKey;
    this.adUnitId = adUnitId;
  }

  @NonNull
  @Override
  public final byte[] encode(@NonNull byte[] source) {
    return source;
  }

  @NonNull@Override public final String getMethod() {
    return "POST";
  }

  @NonNull@Override public final byte[] decode(byte[] raw) {
    return GzipUtils.gunzip(raw);
  }

  @Override
  @NonNull public final byte[] getBody() {
    if (AnSdk.isTestModeEnabled()) {
      params.put("verification", "true");
    }
    if (!"production".equals("production")
        && extraParams != null && !extraParams.isEmpty()) {
      params.putAll(extraParams);
    }

    JSONObject supports = DeviceUtils.buildDeviceInfo(context);
    if (supports != null) {
      params.put("supports", supports.toString());
    }


    // A failure while building the common parameters is only logged, and the body is still sent
    // without them.
    try {
      params.putAll(RequestParams.buildParams(context, appKey, adUnitId));
    } catch (Exception e){
      e.printStackTrace();
    }

    addParams(params);

    // Entries are joined in HashMap iteration order, which is not fixed; for example, a=1 and b=x
    // y become a=1&b=x+y or b=x+y&a=1.
    StringBuilder body = new StringBuilder();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      try {
        String key = entry.getKey();
        String value = String.valueOf(entry.getValue());
        if (body.length() != 0) {
          body.append('&');
        }
        body.append(URLEncoder.encode(key, "UTF-8"));
        body.append('=');
        body.append(URLEncoder.encode(value, "UTF-8"));
      } catch (Exception e){
        e.printStackTrace();
      }
    }

    AdLog.log("RawParameters: " + body.toString());

    // After URL encoding the text is ASCII only, so the default charset gives the same bytes as
    // UTF-8.
    return body.toString().getBytes();
  }

  /**
   * Request headers, built anew on each call; the user agent comes from the static cache in
   * NetworkUtils.
   */
  @NonNull @Override public final HashMap<String, String> getParams() {
    HashMap<String, String> params = new HashMap<>();
    final String userAgent = NetworkUtils.getUserAgent(context);
    params.put("User-Agent", userAgent);
    params.put("Charset-Agent", "UTF-8");
    params.put("connection-Agent", "close");
    params.put("Accept-Encoding", "gzip");
    return params;
  }
}
