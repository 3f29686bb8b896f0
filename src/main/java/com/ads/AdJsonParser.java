/*
 * Parses raw creative bytes into a JSONObject and copies the creative id and ad type from that
 * JSON onto an AdCreative. decode hands the work to parseJson, so a malformed payload yields null
 * rather than an exception.
 */
package com.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdJsonParser implements CreativeParser {
    private static final String AD_TYPE_KEY = "adtype";
    private static final String CREATIVE_ID_KEY = "creativeid";

    @Nullable
    public JSONObject parseJson(@NonNull byte[] data) {
        try {
            // Bytes are decoded with the platform default charset. Any text that is not a JSON
            // object makes the constructor throw, and that is turned into a null result.
            return new JSONObject(new String(data));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The creative id is read from the top level first, and if it is absent or empty,
     * "data.creativeid" is tried. A missing or non-object "data" throws JSONException, which is
     * ignored, leaving the id as "".
     */
    public void applyAdInfo(AdCreative ad, JSONObject jsonObject) {
        ad.setCreativeId(jsonObject.optString(CREATIVE_ID_KEY, ""));

        if (ad.getCreativeId().isEmpty()) {
            try {
                ad.setCreativeId(jsonObject.getJSONObject("data").optString(CREATIVE_ID_KEY));
            } catch (JSONException ignored) {
            }
        }

        // A missing adtype gives "" rather than null, so getType().equalsIgnoreCase checks such as
        // BannerAd's can run.
        ad.setType(jsonObject.optString(AD_TYPE_KEY, ""));

        if ("production".equals("development")) {
            ad.setRawData(jsonObject.toString());
        }
    }

    @Nullable
    @Override
    public Object decode(@NonNull byte[] data) {
        return parseJson(data);
    }
}
