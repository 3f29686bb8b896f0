/*
 * Checks the host app's setup and returns readable problems. It checks that AnActivity is declared
 * and enabled with the translucent no-title theme, that the manifest requests the INTERNET and
 * ACCESS_NETWORK_STATE permissions, and that AdCreative still finds a parser class for BannerAd.
 * An empty list means no problem was found. Each check goes through the application context stored
 * at construction.
 */
package com.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class IntegrationChecker {

    protected Context context;

    public IntegrationChecker(@NonNull Context context) {
        // The application context is stored so the checker holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    private static boolean containsString(@NonNull String[] arr, @NonNull String value) {
        for (String s : arr) {
            if (s.equals(value)) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    private static String[] getRequestedPermissions(@NonNull Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_PERMISSIONS is required for requestedPermissions to be filled in.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // The array is null when the manifest requests no permissions
            return info.requestedPermissions != null ? info.requestedPermissions : new String[0];
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    /**
     * Compares against the exact platform theme resource id, so a custom theme derived from it
     * still counts as invalid.
     */
    private boolean hasValidTheme() {
        try {
            ComponentName componentName = new ComponentName(this.context, AnActivity.class);
            PackageManager pm = this.context.getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(componentName, PackageManager.MATCH_DEFAULT_ONLY);
            return activityInfo.theme == android.R.style.Theme_Translucent_NoTitleBar;
        }
        catch (PackageManager.NameNotFoundException ignored) {}
        return false;
    }

    /**
     * A missing declaration throws NameNotFoundException and is treated as not enabled, which the
     * issue list reports as absent from the manifest.
     */
    private boolean isActivityEnabled() {
        try {
            ComponentName componentName = new ComponentName(this.context, AnActivity.class);
            PackageManager pm = this.context.getPackageManager();
            ActivityInfo activityInfo =  pm.getActivityInfo(componentName, PackageManager.MATCH_DEFAULT_ONLY);
            return activityInfo.enabled;
        }
        catch (PackageManager.NameNotFoundException ignored) {}
        return false;
    }

    public final ArrayList<String> getIssues() {
        final String PERMISSION_INTERNET = "android.permission.INTERNET";
        final String PERMISSION_ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
        final String error_exists_in_manifest = " not exists in AndroidManifest.xml";

        ArrayList<String> issues = new ArrayList<>();

        // The theme is checked only when the activity is enabled, so at most one activity issue is
        // reported.
        if (!this.isActivityEnabled()) {
            issues.add("AnActivity not exists in AndroidManifest.xml");
        }
        else if (!this.hasValidTheme()) {
            issues.add("AnActivity have not valid theme");
        }
        String[] requestedPermissions = getRequestedPermissions(this.context);

        if (!containsString(requestedPermissions, PERMISSION_INTERNET)) {
            issues.add("Required " + PERMISSION_INTERNET + error_exists_in_manifest);
        }

        if (!containsString(requestedPermissions, PERMISSION_ACCESS_NETWORK_STATE)) {
            issues.add("Required " + PERMISSION_ACCESS_NETWORK_STATE + error_exists_in_manifest);
        }

        // A null parser lookup for banners is reported with the keep-rule message below.
        if (AdCreative.findCreativeParserClass(BannerAd.class) == null) {
            issues.add("SDK was corrupted after obfuscation. You need to add \"-keep class com.ap.** {*;}\" and \"-keepattributes Signature\" to your proguard-rules.pro");
        }
        return issues;
    }
}
