/*
 * Turns an ad server's JSON reply into a BannerAd. decode, like parseJson, turns raw bytes into a
 * JSONObject, or into null when the bytes are not valid JSON. canHandle accepts only replies that
 * pass isSuccessResponse, have adtype BAU or ABU in any case, and carry a non-empty tag with istag
 * 1 or 3. toCreative casts the object and runs parseAd, which leaves the shared banner fields to
 * fillAdFields and then adds the tag and its type. Optional keys that are missing fall back to the
 * DEFAULT_ constants.
 */
package com.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdParser extends AdJsonParser implements CreativeParser {
    /**
     * Banner ad types accepted by canHandle, compared ignoring case.
     */
    protected static final String AD_TYPE_BAU = "BAU";
    protected static final String AD_TYPE_ABU = "ABU";
    private static final String KEY_AD_TYPE = "adtype";
    private static final String KEY_STATUS = "status";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_REFRESH_TIME = "refreshtime";
    private static final String KEY_CLOSE_REFRESH_TIME = "crt";
    private static final String KEY_CLICK_REFRESH_TIME = "clkt";
    private static final String KEY_DATA = "data";
    private static final String KEY_URL = "url";
    private static final String KEY_TAG = "tag";
    private static final String KEY_IS_TAG = "istag";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_API_URL = "api_url";
    private static final String KEY_TRACK_URL = "track_url";
    private static final String KEY_CLICK_URL = "click_url";
    private static final String KEY_IMP_URL = "imp_url";
    private static final String KEY_CLICK_BEACON = "click_beacon";
    private static final String KEY_IMP_BEACON = "imp_beacon";
    private static final String KEY_CLICKABLE_DELAY = "cld";
    private static final String KEY_ADD_CLOSE = "addClose";
    private static final String KEY_CLOSABLE_DELAY = "cdd";
    private static final String KEY_CLOSE_ICON = "cicon";

    /**
     * Fallbacks used when a key is absent or its value cannot be read as a number; width and
     * height default to a 320 by 50 banner.
     */
    private static final int DEFAULT_REFRESH_TIME = 30;
    private static final int DEFAULT_CLICK_REFRESH_TIME = 45;
    private static final int DEFAULT_CLOSE_REFRESH_TIME = 43;
    private static final int DEFAULT_CLOSABLE_DELAY = 3;
    private static final long DEFAULT_CLICKABLE_DELAY_MILLS = 500;
    private static final int DEFAULT_WIDTH = 320;
    private static final int DEFAULT_HEIGHT = 50;

    @Override
    @Nullable
    public AdCreative toCreative(@NonNull Object data) {
        // Throws ClassCastException for anything other than a JSONObject, so canHandle is expected
        // to run first.
        return parseAd((JSONObject) data);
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

        try {
            if (!isSuccessResponse(json)) {
                return false;
            }

            String adType = json.optString(KEY_AD_TYPE, "");
            if (!adType.equalsIgnoreCase(AD_TYPE_BAU)
                    && !adType.equalsIgnoreCase(AD_TYPE_ABU)) {
                return false;
            }

            // isSuccessResponse has already confirmed that data exists and is non-empty, so the
            // assert below holds on this path.
            JSONObject objectData = json.optJSONObject(KEY_DATA);
            assert objectData != null;
            // A missing or non-numeric istag reads as 0 and is rejected. Only 1 and 3 pass, so
            // every banner accepted here is loaded by BannerWebView as inline HTML.
            final int tagType = objectData.optInt(KEY_IS_TAG, 0);
            if (tagType != 1 && tagType != 3) {
                return false;
            }

            String tag = objectData.optString(KEY_TAG, "");

            return !tag.isEmpty();
        } catch (Exception e) {
            AdLog.log(e.getMessage());
            return false;
        }
    }

    @Nullable
    public AdCreative parseAd(@NonNull JSONObject json) {
        BannerAd ad = new BannerAd();

        fillAdFields(ad, json);

        JSONObject objectData = json.optJSONObject(KEY_DATA);
        assert objectData != null;
        String tag = objectData.optString(KEY_TAG);
        ad.setTag(tag);

        // A missing istag becomes 0, and BannerWebView then loads the url field instead of the
        // tag.
        int tagType = objectData.optInt(KEY_IS_TAG);
        ad.setTagType(tagType);

        return ad;
    }

    /**
     * Copies the common fields through applyAdInfo, then reads the top-level timing keys and the
     * banner keys nested under data. The refresh time and closable delay must be set before the
     * close-button check, and the icon URL is read only if the button survives that check.
     */
    protected void fillAdFields(BannerAd ad, JSONObject json) {
        super.applyAdInfo(ad, json);

        ad.setType(json.optString(KEY_AD_TYPE, ""));
        ad.setRefreshTime(json.optInt(KEY_REFRESH_TIME, DEFAULT_REFRESH_TIME));
        ad.setClickRefreshTime(json.optInt(KEY_CLICK_REFRESH_TIME, DEFAULT_CLICK_REFRESH_TIME));
        ad.setCloseRefreshTime(json.optInt(KEY_CLOSE_REFRESH_TIME, DEFAULT_CLOSE_REFRESH_TIME));

        JSONObject objectData = json.optJSONObject(KEY_DATA);
        assert objectData != null;

        ad.setUrl(objectData.optString(KEY_URL, ""));
        ad.setClosableDelay(objectData.optInt(KEY_CLOSABLE_DELAY, DEFAULT_CLOSABLE_DELAY));
        ad.setNeedAddCloseButton(objectData.optBoolean(KEY_ADD_CLOSE, true));

        // A close button is dropped when the ad refreshes no later than it would become closable.
        // For example, refreshtime 3 with cdd 3 means no button; refreshtime 0 (no refresh) keeps it.
        if (ad.getRefreshTime() > 0 && ad.getRefreshTime() <= ad.getClosableDelay()) {
            ad.setNeedAddCloseButton(false);
        }

        if (ad.isNeedAddCloseButton()) {
            ad.setCloseButtonUrl(objectData.optString(KEY_CLOSE_ICON, ""));
        }

        ad.setWidth(objectData.optInt(KEY_WIDTH, DEFAULT_WIDTH));
        ad.setHeight(objectData.optInt(KEY_HEIGHT, DEFAULT_HEIGHT));
        // Takes api_url when it is non-empty, otherwise track_url, otherwise an empty string.
        ad.setApiUrl(getApiUrlOrTrackUrl(objectData));

        ad.setApClickEvent(objectData.optString(KEY_CLICK_URL));
        ad.setApImpressionEvent(objectData.optString(KEY_IMP_URL));

        // Absent beacon arrays give empty arrays; one unreadable element makes the whole list
        // null.
        ad.setThirdPartyClickEvents(parseStringArray(objectData.optJSONArray(KEY_CLICK_BEACON)));
        ad.setThirdPartyImpressionEvents(parseStringArray(objectData.optJSONArray(KEY_IMP_BEACON)));

        ad.setClickableDelayMills(objectData.optLong(KEY_CLICKABLE_DELAY, DEFAULT_CLICKABLE_DELAY_MILLS));
    }

    @Override
    @Nullable
    public JSONObject parseJson(@NonNull byte[] data) {
        JSONObject jsonObject;
        try {
            // Decodes the bytes with the platform default charset.
            jsonObject = new JSONObject(new String(data));
        } catch (JSONException ignored) {
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Requires all of these: status exactly 200 (a missing status reads as 0), message equal to
     * Success in any case, and a data object with at least one key. For example, status 200 with
     * message SUCCESS and data {} fails only on the last check.
     */
    public boolean isSuccessResponse(JSONObject json) {
        if (json.optInt(KEY_STATUS, 0) != 200) {
            return false;
        }

        if (!json.optString(KEY_MESSAGE, "").equalsIgnoreCase("Success")) {
            return false;
        }

        JSONObject objectData = json.optJSONObject(KEY_DATA);
        if (objectData == null) {
            return false;
        }

        return objectData.length() != 0;
    }

    @Nullable
    @Override
    public Object decode(@NonNull byte[] data) {
        return parseJson(data);
    }

    /**
     * Copies each element as a string. A null input gives an empty array, and if any element
     * cannot be read the whole result becomes null.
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

    private String getApiUrlOrTrackUrl(JSONObject json) {
        if (!json.optString(KEY_API_URL, "").isEmpty()) {
            return json.optString(KEY_API_URL, "");
        }
        if (!json.optString(KEY_TRACK_URL, "").isEmpty()) {
            return json.optString(KEY_TRACK_URL, "");
        }
        return "";
    }
}
