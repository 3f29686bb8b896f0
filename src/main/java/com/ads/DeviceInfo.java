/*
 * Static helpers that read device, display, network, locale, identity and permission facts and
 * return them mostly as strings for ad requests. Nearly every method catches its own exceptions
 * and answers with a fallback such as "", "NOT FOUND", "0", null or false, so callers rarely see a
 * throw. Three static fields carry state across calls: the session id is hashed once and then
 * reused, the limit-ad-tracking flag keeps its last successful reading, and the country name is
 * cached after the first lookup. The opt-out flag lives in private shared preferences, written by
 * setOptOut and read by isOptedOut. The advertising id library is reached only by reflection, so
 * it need not be present at runtime.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DeviceInfo {

    /**
     * The value "0" is the marker for not yet computed; getSessionId replaces it on first use, and
     * the id then stays fixed for as long as the class stays loaded.
     */
    private static String sessionId = "0";

    /**
     * Last value read by fetchLimitAdTracking; it stays false until a lookup succeeds, and a later
     * failed lookup leaves the previous value in place.
     */
    private static boolean limitAdTracking;


    public static String getSdkVersion() {
        return "11.00";
    }

    /**
     * Formatting the digest as a positive BigInteger with %032x left-pads with zeros, so a digest
     * whose first byte is 0x00 still yields 32 hex digits. The bytes come from the platform
     * default charset. A null input throws inside the try and the method returns "".
     */
    public static String md5Hex(String s) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            md5 = String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    public static void setOptOut(@NonNull Context context, boolean v) {
        // Stores the flag under "opt_out" in the private "anoptout" preferences, the same file and
        // key isOptedOut reads; apply() updates the in-memory value at once and writes to disk in
        // the background.
        SharedPreferences prefs = context.getSharedPreferences("anoptout", Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean("opt_out", v)
                .apply();
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean fetchLimitAdTracking(@NonNull Context context) {
        // AdvertisingIdClient is called via reflection
        try {
            // A missing library, a null info object or any exception from the invoked methods is
            // swallowed by the Throwable catch below, and the method then returns the last cached
            // value.
            Class<?> gpsClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");

            Method get = gpsClass.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
            // getAdvertisingIdInfo is static, so it is invoked with a null receiver.
            Object result = get.invoke(null, context);

            Class<?> resultClass = result.getClass();
            Method isLimitAdTrackingEnabled = resultClass.getMethod("isLimitAdTrackingEnabled");
            // The reflective result is unboxed from Boolean; storing it in the static field lets
            // later failed calls fall back to this reading.
            limitAdTracking = (Boolean) isLimitAdTrackingEnabled.invoke(result);

        } catch (Throwable e) {
        }

        return limitAdTracking;
    }

    /**
     * Context.checkSelfPermission exists only from API 23 (M), so older devices use
     * checkCallingOrSelfPermission; any exception counts as not granted.
     */
    public static boolean hasPermission(@NonNull Context context, String permission) {
        try {
            int result;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission);
            } else {
                result = context.checkCallingOrSelfPermission(permission);
            }

            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    @Nullable
    public static Location getLastLocation(@NonNull Context context) {

        boolean locationFine = hasPermission(
                context,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        );

        boolean locationCoarse = hasPermission(
                context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        );

        // Either the fine or the coarse grant is enough to read a cached location.
        if (!(locationFine || locationCoarse)) {
            // location permission is not granted
            return null;
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;

        try {
            Location loc;

            // The provider is picked by connectivity: the network provider when NetworkUtils
            // reports a connection, otherwise GPS. getLastKnownLocation only returns a stored fix
            // and gives null when that provider has none, and that null is passed on.
            if (NetworkUtils.isNetworkAvailable(context)) {
                loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } else {
                loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            return loc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSessionId() {
        // Lazily computed as the MD5 of the app id joined to the current timestamp string. If
        // md5Hex fails it returns "", which is not "0", so that empty id is kept from then on.
        if (sessionId.equals("0")) {
            sessionId = md5Hex(AnSdk.getAppId() + getRequestTimestamp());
        }
        return sessionId;
    }

    /**
     * Same scheme as md5Hex but with SHA-1, giving 40 zero-padded hex digits, or "" on any
     * exception.
     */
    public static String sha1Hex(String s) {
        String sha1 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(s.getBytes(), 0, s.length());
            sha1 = String.format("%040x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sha1;
    }

    // format: yyyy-MM-dd HH:mm:ss_<zone name>_<zone id>_<short zone name>
    public static String getRequestTimestamp() {
        try {
            // Uses the default locale and the default time zone; the three zone parts are all read
            // from the formatter's zone, so they describe the same zone in long, id and short
            // form.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            Date date = new Date();
            String timestamp = format.format(date);
            timestamp += "_" + format.getTimeZone().getDisplayName();
            timestamp += "_" + format.getTimeZone().getID();
            timestamp += "_" + format.getTimeZone().getDisplayName(false, TimeZone.SHORT);

            return timestamp;
        } catch (Exception e) {
            // Any failure while formatting yields the fixed string "00" rather than a timestamp.
            return "00";
        }
    }

    /**
     * Returns the Play services advertising id when the reflective lookup works; otherwise it
     * returns the MD5 of Build.SERIAL, or "NOT-FOUND" when MD5 itself is unavailable.
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public static String getAdvertisingId(@NonNull Context context) {
        // AdvertisingIdClient is called via reflection
        try {
            Class<?> gpsClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");

            Method get = gpsClass.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
            Object result = get.invoke(null, context);

            Class<?> resultClass = result.getClass();
            Method getId = resultClass.getMethod("getId");

            return (String) getId.invoke(result);
        } catch (Exception e) {
        }

        return CryptoUtils.md5Hex(Build.SERIAL, "NOT-FOUND");
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Converts the display size from pixels to dp by dividing by density and counts both sides of
     * at least 600 dp as a tablet. Example: 1600x2560 at density 2.0 gives 800x1280 dp, so true;
     * 1080x1920 at 3.0 gives 360x640 dp, so false. Any exception gives false.
     */
    public static boolean isTablet(@NonNull Context c) {
        try {
            DisplayMetrics dm = c.getApplicationContext().getResources().getDisplayMetrics();
            Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            float screenWidth = point.x / dm.density;
            float screenHeight = point.y / dm.density;
            return (screenWidth >= 600 && screenHeight >= 600);
        } catch (Exception e) {
        }
        return false;
    }

    public static String getOsVersion() {
        // Returns the API level as a decimal string, for example "29".
        return "" + Build.VERSION.SDK_INT;
    }

    /**
     * MD5 of the Settings.Secure ANDROID_ID as 32 zero-padded hex digits; a null id or any other
     * failure returns "NOT FOUND".
     */
    public static String getAndroidIdMd5(Context context) {
        try {
            String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(android_id.getBytes(), 0, android_id.length());

            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "NOT FOUND";
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * SHA-1 twin of getAndroidIdMd5, giving 40 hex digits or "NOT FOUND".
     */
    public static String getAndroidIdSha1(@NonNull Context context) {
        try {
            String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(android_id.getBytes(), 0, android_id.length());

            return String.format("%040x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            return "NOT FOUND";
        }
    }

    public static String getLanguage() {
        // The language's display name in the default locale, for example "English" rather than a
        // code.
        return "" + Locale.getDefault().getDisplayLanguage();
    }

    public static String getCarrierName(@NonNull Context context) {

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager, or while the SIM is missing, locked or otherwise not ready,
        // the carrier is reported as "".
        if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "";
        }

        return manager.getSimOperatorName();
    }

    public static String getNetworkOperatorName(@NonNull Context c) {
        TelephonyManager telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Only GSM phones report the network operator name; CDMA, SIP or no-phone devices get "".
        if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            return telephonyManager.getNetworkOperatorName();
        }
        return "";
    }

    /**
     * Returns 1 only when the active network is connected and its type name is "WIFI"; no
     * ConnectivityManager, no active network or any other type gives 0.
     */
    public static int getWifiState(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getTypeName().equals("WIFI")) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns the subtype name, such as "LTE", only for a connected network that is not Wi-Fi;
     * Wi-Fi or no connection gives "".
     */
    public static String getNetworkSubType(@NonNull Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            if (!networkInfo.getTypeName().equals("WIFI")) {
                return networkInfo.getSubtypeName();
            }
        }
        return "";
    }

    /**
     * Wi-Fi always counts as fast, a mobile network is judged by the subtype table below, and any
     * other connected type, or no connection, is slow.
     */
    public static boolean isConnectionFast(@NonNull Context context) {
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null) {
                return false;
            }

            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if (info == null || !info.isConnected()) {
                return false;
            }

            final int type = info.getType();

            if (type == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                final int subType = info.getSubtype();

                // Subtypes not listed, including any added after LTE, fall to the default branch
                // and count as slow.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return false; // ~ 100-200 kbps
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return false; // ~ 14-64 kbps
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return false; // ~ 50-100 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return true; // ~ 400-1000 kbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return true; // ~ 600-1400 kbps
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return false; // ~ 100 kbps
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return true; // ~ 2-14 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return true; // ~ 700-1700 kbps
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return true; // ~ 1-23 Mbps
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return true; // ~ 400-7000 kbps
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return true; // ~ 1-2 Mbps
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return true; // ~ 5 Mbps
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return true; // ~ 10-20 Mbps
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return false; // ~25 kbps
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return true; // ~ 10+ Mbps
                    // Unknown
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Width and height in pixels joined by an underscore, for example "1080_1920"; any failure
     * gives "".
     */
    public static String getScreenSize(@NonNull Context context) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            return width + "_" + height;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Filled by the first getCountry call; an empty string is treated as not cached, so the lookup
     * runs again next time.
     */
    private static String countryCache;

    /**
     * Returns the device's country name.
     */
    public static String getCountry(@NonNull Context context) {

        try {
            if (countryCache != null && !countryCache.isEmpty()) {
                return countryCache;
            }

            countryCache = detectCountry(context);
            if (countryCache == null) {
                countryCache = Locale.getDefault().getDisplayCountry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return countryCache;
    }

    public static String getDensity(@NonNull Context c) {
        // Density as a float string, for example "2.0"; getDpi below gives the integer bucket such
        // as "320".
        return String.valueOf(c.getResources().getDisplayMetrics().density);
    }

    public static String getDpi(@NonNull Context c) {
        return "" + c.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Gets the title of the app
     */
    public static String getAppName(@NonNull Context context) {

        try {
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(context.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }

            return (ai != null ? pm.getApplicationLabel(ai) : "(unknown)").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Gets enable unknown sources
     */
    public static String isUnknownSourceAllowed(@NonNull Context context) {

        try {
            String value;
            if (Build.VERSION.SDK_INT > 16
                    && Build.VERSION.SDK_INT < 21) { // API level 17 to 20
                //noinspection deprecation
                value = Settings.Global.getString(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
            } else {
                value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS);
            }
            return value;
        } catch (Exception e) {
            return "0";
        }
    }

    public static boolean isOptedOut(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences("anoptout", Context.MODE_PRIVATE);
        // Defaults to false when setOptOut has never been called.
        return prefs.getBoolean("opt_out", false);
    }

    // returns country name
    private static String detectCountry(Context context) {
        String locale = null;

        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null) {
                locale = tm.getSimCountryIso();
            }

            if (locale != null && locale.length() == 2) {
                locale = locale.toLowerCase(Locale.US);
            } else if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                // fall back to the network country
                final String networkCountryIso = tm.getNetworkCountryIso();
                if (networkCountryIso != null && networkCountryIso.length() == 2) {
                    locale = networkCountryIso.toLowerCase(Locale.US);
                } else {
                    locale = null;
                }
            } else {
                locale = null;
            }
        } catch (Exception e) {
            locale = null;
        }

        if (locale != null) {
            final Locale loc = new Locale("", locale);
            return loc.getDisplayCountry();
        }
        return null;

    }
}
