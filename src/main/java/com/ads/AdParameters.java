/*
 * Parses a JSON string into immutable ad display settings, and uses a default for each key that is
 * absent or JSON null. The constructor first turns XML entity escapes back into characters and
 * then reads each field once.
 */
package com.ads;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParameters implements Serializable {

    private final String adType;
    public final int refreshTime;
    public final int crt;
    public final int clickTime;
    public final boolean isSdkRedirect;
    public final long cld;
    private final int cldc;
    public final long closeDelayMillis;
    public final boolean addClose;
    public final int contentBar;
    private final String adParams;
    public final String contentIcon;
    private final String videoBackground;
    public final int istagContentBar;
    public final int istagEndCard;
    public final int playerHeight;
    public final int contentBarHeight;
    public final int enableIframe;
    public final String trackUrl;


    public AdParameters(String json) throws JSONException {
        // Undo XML entity escaping before parsing
        json = json.replaceAll("&amp;", "&")
                .replaceAll("&apos;", "'")
                .replaceAll("&quot;", "\"")
                .replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">");
        // A malformed string, or a present value of the wrong type for its getter, makes the
        // constructor throw JSONException.
        JSONObject jo = new JSONObject(json);
        adType = jo.isNull("adtype") ? null : jo.getString("adtype");

        // The refresh, crt and click times each default to 45 when their key is missing.
        refreshTime = jo.isNull("refreshtime") ? 45 : jo.getInt("refreshtime");
        crt = jo.isNull("crt") ? 45 : jo.getInt("crt");
        clickTime = jo.isNull("clkt") ? 45 : jo.getInt("clkt");
        // Booleans default to true: a missing or null key short-circuits the || before getBoolean
        // runs.
        isSdkRedirect = jo.isNull("is_sdk_redirect") || jo.getBoolean("is_sdk_redirect");
        cld = jo.isNull("cld") ? 500 : jo.getLong("cld");
        cldc = jo.isNull("cldc") ? 0 : jo.getInt("cldc");
        // cdd is read as seconds and scaled to milliseconds, so cdd 3 gives 3000, and a missing
        // key gives 1000, the same as cdd 1. The 1000L factor makes the product a long.
        closeDelayMillis = jo.isNull("cdd") ? 1000 : 1000L * jo.getInt("cdd");
        addClose = jo.isNull("addClose") || jo.getBoolean("addClose");
        contentBar = jo.isNull("contentBar") ? 0 : jo.getInt("contentBar");
        adParams = jo.isNull("adparams") ? null : jo.getString("adparams");
        contentIcon = jo.isNull("cicon") ? null : jo.getString("cicon");
        videoBackground = jo.isNull("videoBg") ? null : jo.getString("videoBg");
        istagContentBar = jo.isNull("istagContentbar") ? 0 : jo.getInt("istagContentbar");
        istagEndCard = jo.isNull("istagEndcard") ? 0 : jo.getInt("istagEndcard");
        // The player and content bar heights default to 180 and 50.
        playerHeight = jo.isNull("playerHeight") ? 180 : jo.getInt("playerHeight");
        contentBarHeight = jo.isNull("contentBarHeight") ? 50 : jo.getInt("contentBarHeight");
        enableIframe = jo.isNull("enableIframe") ? 0 : jo.getInt("enableIframe");
        trackUrl = jo.isNull("track_url") ? null : jo.getString("track_url");
    }

}
