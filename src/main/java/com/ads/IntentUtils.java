/*
 * Turns an ad action payload into an Intent and starts it. Type 0 opens a URL, type 1 composes an
 * SMS, type 2 opens the dialer, and type 3 or any other type does nothing. A builder returns null
 * when there is nothing to launch, and startActivity failures are printed rather than thrown.
 */
package com.ads;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URISyntaxException;

public final class IntentUtils {

    @Nullable
    private static Intent buildViewIntent(@NonNull Context context, @Nullable String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Web links return here without resolving; the explicit-component fallback runs only if
        // building the intent throws.
        if (scheme != null && (scheme.equals("http") || scheme.startsWith("https"))) {
            try {
                return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            catch (Exception e) {
                e.printStackTrace();
                // Fall back to an explicit Chrome intent
                try {
                    final String CHROME_NAME = "com.android.chrome/com.google.android.apps.chrome.Main";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setComponent(ComponentName.unflattenFromString(CHROME_NAME));
                    intent.setData(Uri.parse(url));
                    return intent;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        PackageManager pm = context.getPackageManager();
        // The parsed intent is narrowed before resolving: the browsable category is added and
        // component, selector and flags are cleared, so only implicit handlers that accept
        // browsable launches can match.
        if ("intent".equals(scheme)) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(0);
                if (intent.resolveActivity(pm) != null) {
                    return intent;
                }
                else {
                    // When nothing handles the parsed intent, a market details URI for its package
                    // is tried.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    if (marketIntent.resolveActivity(pm) != null) {
                        return marketIntent;
                    }
                }
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // Reached for a null or other scheme, for unresolved intent URIs with no market handler,
        // and after parse failures; no handler check is done.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        return intent;
    }

    @Nullable
    private static Intent buildDialIntent(@Nullable String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        // ACTION_DIAL only prefills the number, and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Nullable
    private static Intent buildSmsIntent(@Nullable String phone, @Nullable String message) {
        // A phone number and a message are both required; if either is missing, no intent is
        // built.
        if (phone == null || phone.isEmpty() ||
            message == null || message.isEmpty()) {
            return null;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android-dir/mms-sms");
            intent.putExtra("address", phone);
            intent.putExtra("sms_body", message);
            return intent;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void openAction(@NonNull Context context, @NonNull AdPayload payload) {
        Intent intent = buildIntent(context, payload);
        if (intent == null) {
            return;
        }
        // setFlags replaces the flags set while building before the two launch flags are added
        // again; NEW_TASK lets a context that is not an activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        try {
            context.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SwitchIntDef")
    @Nullable
    private static Intent buildIntent(@NonNull Context context, @NonNull AdPayload payload) {
        // Each case casts to the payload class its type implies, so a type that does not match the
        // class throws ClassCastException.
        switch (payload.getType()) {
            case 0:
                return buildViewIntent(context, ((AdPayloadSingle)payload).value);
            case 1:
                return buildSmsIntent(((AdPayloadPair)payload).key, ((AdPayloadPair)payload).value);
            case 2:
                return buildDialIntent(((JsMessage)payload).phoneNumber);
            case 3:
                return null;
        }
        return null;
    }
}
