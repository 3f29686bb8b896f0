/*
 * Turns an interstitial JSON reply into an InterstitialAd. canHandle accepts a reply with status
 * 200, adtype DAU, DCM, DCC or OLAU in any case, message Success in any case, and a data object,
 * which may be empty. toCreative casts the object and calls parseAd, which copies the common
 * fields and then reads data. A missing adtype, data object or tag makes parseAd return null
 * instead of a partial creative.
 */
package com.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdParser extends AdJsonParser {
    private static final String KEY_STATUS = "status";
    private static final String KEY_ADD_CLOSE = "addClose";
    private static final String KEY_CLOSE_ICON = "cicon";
    private static final String KEY_API_URL = "api_url";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_TAG = "tag";
    private static final String KEY_AD_TYPE = "adtype";
    private static final String KEY_IS_FULLPAGE = "isFullpage";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_CLICK_URL = "click_url";
    private static final String KEY_IMP_URL = "impurl";
    private static final String KEY_CLICK_BEACON = "click_beacon";
    private static final String KEY_IMP_BEACON = "imp_beacon";

    protected static final String KEY_DATA = "data";

    @Nullable
    public AdCreative parseAd(@NonNull JSONObject json) {
        InterstitialAd creative = new InterstitialAd();

        super.applyAdInfo(creative, json);

        try {
            // Every type except OLAU is shown as a dialog; the comparison ignores case, as canHandle does.
            creative.setDialog(!json.getString(KEY_AD_TYPE).equalsIgnoreCase("OLAU"));
            final JSONObject data = json.getJSONObject(KEY_DATA);
            // A non-zero isFullpage means full page; the size then stays at 0 and the layouts
            // ignore it.
            creative.setFullPage(data.optInt(KEY_IS_FULLPAGE, 0) != 0);
            if (!creative.isFullPage()) {
                creative.setHeight(data.optInt(KEY_HEIGHT, 0));
                creative.setWidth(data.optInt(KEY_WIDTH, 0));
            }

            // tag is required and becomes the creative's content; getString throws when it is
            // absent, which ends the parse with null.
            creative.setContent(data.getString(KEY_TAG));
            creative.setApiUrl(data.optString(KEY_API_URL));
            // addClose defaults to false here, unlike the banner parser, so the close icon is read
            // only when the reply asks for a button.
            creative.setNeedAddClose(data.optBoolean(KEY_ADD_CLOSE));
            if (creative.isNeedAddClose()) {
                creative.setCloseButtonUrl(data.optString(KEY_CLOSE_ICON, ""));
            }

            creative.setApClickEvent(data.optString(KEY_CLICK_URL));
            creative.setApImpressionEvent(data.optString(KEY_IMP_URL));
            creative.setThirdPartyClickEvents(parseStringArray(data.optJSONArray(KEY_CLICK_BEACON)));
            creative.setThirdPartyImpressionEvents(parseStringArray(data.optJSONArray(KEY_IMP_BEACON)));
        } catch (JSONException error) {
            error.printStackTrace();
            return null;
        }

        return creative;
    }

    /**
     * Same rules as the banner parser's copy: a null input gives an empty array, and an unreadable
     * element makes the whole result null.
     */
    private static String[] parseStringArray(@Nullable JSONArray jsonArray) {
        if (jsonArray == null) {
            return new String[0];
        }

        String[] array;
        try {
            array = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); ++i) {
                array[i] = jsonArray.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            array = null;
        }

        return array;
    }

    @Override
    @Nullable
    public EmptyResult getNoFill(@NonNull Object data) {
        return null;
    }

    @Override
    public boolean canHandle(@NonNull Object data) {
        if (!(data instanceof JSONObject)) {
            return false;
        }

        JSONObject json = (JSONObject) data;
        if (json.optInt(KEY_STATUS, 0) != 200) {
            return false;
        }

        // A missing adtype reads as an empty string and matches none of the four types.
        if (!json.optString(KEY_AD_TYPE, "").equalsIgnoreCase("DAU")
                && !json.optString(KEY_AD_TYPE, "").equalsIgnoreCase("DCM")
                && !json.optString(KEY_AD_TYPE, "").equalsIgnoreCase("DCC")
                && !json.optString(KEY_AD_TYPE, "").equalsIgnoreCase("OLAU")) {
            return false;
        }

        if (!json.optString(KEY_MESSAGE, "").equalsIgnoreCase("Success")) {
            return false;
        }

        JSONObject objectData = json.optJSONObject(KEY_DATA);
        // Unlike the banner parser, an empty data object is accepted here.
        return objectData != null;
    }

    @Nullable
    @Override
    public AdCreative toCreative(@NonNull Object data) {
        // Throws ClassCastException for input that is not a JSONObject; canHandle rejects such
        // input first.
        return parseAd((JSONObject) data);
    }
}
