/*
 * Assembles the flat string map of key-value pairs sent with an ad request, pulling nearly every
 * value from DeviceInfo and a consent flag read by reflection from AnSdk. Location and country
 * keys are added only when limit-ad-tracking is off and the user has not opted out. Several
 * DeviceInfo lookups, such as the advertising id and the timestamp, run more than once per build,
 * and each run reads fresh values.
 */
package com.ads;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class RequestParams {

    /**
     * Returns key-value pairs to be appended in the ad ApiRequest.
     */
    public static HashMap<String, String> buildParams(
            @NonNull Context context,
            @NonNull String placementKey,
            @NonNull String appKey
    ) {
        // HashMap accepts null values, and locProvider, locType and permissions can end up stored
        // as null.
        HashMap<String, String> params = new HashMap<>();

        // The token is the MD5 of the app key joined to the current timestamp string, so it
        // changes at least once per second.
        String token = DeviceInfo.md5Hex(appKey + DeviceInfo.getRequestTimestamp());
        String advertisingId = DeviceInfo.getAdvertisingId(context);

        String lon = "0";
        String lat = "0";
        String locProvider = null;
        String locType = null;
        String acc = "0.0";

        // GDPR CONSENT
        try {
            // Reads the private static "consent" field of AnSdk. If the field is absent or not an
            // AtomicBoolean, the error is swallowed and no "consent" key is added; a null field
            // value also adds no key.
            Field f = AnSdk.class.getDeclaredField("consent");
            f.setAccessible(true);
            AtomicBoolean consent = (AtomicBoolean) f.get(null);

            if (consent != null) {
                final String consentValue = consent.get() ? "1" : "0";
                params.put("consent", consentValue);
            }
        } catch (Throwable e) {
        }
        // "gdprStatus" is always written as "noconsent", whatever the consent field holds.
        params.put("gdprStatus", "noconsent");
        // Despite the "imei" key names, these values are the MD5 and SHA-1 of the advertising id.
        params.put("imei", DeviceInfo.md5Hex(advertisingId));
        params.put("imei_sha", DeviceInfo.sha1Hex(advertisingId));
        params.put("deviceUniqueness", "ADV");

        params.put("android_id", DeviceInfo.getAndroidIdMd5(context));
        params.put("android_id_sha", DeviceInfo.getAndroidIdSha1(context));

        params.put("APIKEY", placementKey);
        params.put("appId", appKey);

        // opt out of ads
        boolean optedOut = DeviceInfo.isOptedOut(context);
        params.put("optout", String.valueOf(optedOut));

        // When tracking is limited or the user opted out, none of the longitude, latitude,
        // locProvider, locType, locAccuracy, loc_* or country keys are present.
        if (!DeviceInfo.fetchLimitAdTracking(context) && !optedOut) {

            Location loc = DeviceInfo.getLastLocation(context);

            // With permission but no stored fix, lon and lat stay "0", accuracy stays "0.0", and
            // provider and type are stored as null.
            if (loc != null) {
                lon = "" + loc.getLongitude();
                lat = "" + loc.getLatitude();
                locProvider = loc.getProvider();
                locType = "1";
                acc = "" + loc.getAccuracy();

                params.put("loc_hacc", String.valueOf(loc.getAccuracy()));
                params.put("loc_att", String.valueOf(loc.getAltitude()));
                params.put("loc_spd", String.valueOf(loc.getSpeed()));
                params.put("loc_bearing", String.valueOf(loc.getBearing()));
            }

            params.put("longitude", lon);
            params.put("latitude", lat);
            params.put("locProvider", locProvider);
            params.put("locType", locType);
            params.put("locAccuracy", acc);

            params.put("country", DeviceInfo.getCountry(context));
        }

        params.put("token", token);
        // A second timestamp is taken here, so it can differ from the one hashed into the token if
        // a second boundary passed in between.
        params.put("request_timestamp", DeviceInfo.getRequestTimestamp());

        String pkg = context.getApplicationContext().getPackageName();
        Log.w("AnSDK", "Package name in request: " + pkg);
        params.put("packageName", pkg);

        params.put("version", DeviceInfo.getOsVersion());

        params.put("carrier", DeviceInfo.getCarrierName(context));
        params.put("networkOperator", DeviceInfo.getNetworkOperatorName(context));
        params.put("phoneModel", DeviceInfo.getPhoneModel());
        params.put("manufacturer", DeviceInfo.getManufacturer());
        params.put("sdkversion", DeviceInfo.getSdkVersion());
        params.put("wifi", "" + DeviceInfo.getWifiState(context));
        params.put("useragent", NetworkUtils.getUserAgent(context));
        params.put("screenSize", DeviceInfo.getScreenSize(context));
        params.put("networkSubType", DeviceInfo.getNetworkSubType(context));
        params.put("isTablet", String.valueOf(DeviceInfo.isTablet(context)));
        params.put("SD", DeviceInfo.getDensity(context));
        params.put("isConnectionFast", "" + DeviceInfo.isConnectionFast(context));
        params.put("unknownsource", "" + DeviceInfo.isUnknownSourceAllowed(context));
        params.put("appName", DeviceInfo.getAppName(context));
        params.put("dpi", DeviceInfo.getDpi(context));
        params.put("src", "universal");
        params.put("sessionId", DeviceInfo.getSessionId());
        params.put("language", DeviceInfo.getLanguage());
        params.put("locale", "" + Locale.getDefault());
        // This and "adOpt" run the reflective advertising lookups again instead of reusing the
        // values read above.
        params.put("adv_id", DeviceInfo.getAdvertisingId(context));
        params.put("adOpt", "" + DeviceInfo.fetchLimitAdTracking(context));

        params.put("orientation", "" + context.getResources().getConfiguration().orientation);

        params.put("permissions", permissionsJson(context));

        return params;
    }

    /**
     * Returns a JSON string in which "email" and "imei" are always 0 and "loc" is 1 when either
     * location permission is granted; any JSON failure returns null.
     */
    private static String permissionsJson(Context context) {
        try {
            JSONObject permJson = new JSONObject();

            permJson.put("email", 0);
            permJson.put("imei", 0);

            boolean fineLocation = DeviceInfo.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            boolean coarseLocation = DeviceInfo.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (fineLocation || coarseLocation) {
                permJson.put("loc", 1);
            } else {
                permJson.put("loc", 0);
            }

            return permJson.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
