/*
 * Static logging and toast helpers. log writes debug entries under one fixed tag and splits long
 * text into chunks. showToast posts a centered long toast to the main looper, so it can be called
 * from any thread. A lazily created singleton is also available.
 */
package com.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;

public final class AdLog {

    static private AdLog instance;

    public static synchronized AdLog getInstance() {
        if (instance == null) {
            instance = new AdLog();
        }
        return instance;
    }

    public static void showToast(@NonNull Context context, @NonNull String message) {
        (new Handler(Looper.getMainLooper())).post(() -> makeToast(context, message));
    }

    private static void makeToast(@NonNull Context context, @NonNull String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void log(@NonNull String msg) {
        final String TAG = "AnSDK";
        // Logcat truncates long entries, so long messages are written in chunks
        if (msg.length() > 4000) {
            // Example: a 9,000-character message logs 4,000 and then 4,000 characters inside the
            // loop, and the last 1,000 after it.
            String rest = msg;
            while (rest.length() > 4000) {
                Log.d(TAG, rest.substring(0, 4000));
                rest = rest.substring(4000);
            }
            msg = rest;
        }
        Log.d(TAG, msg);
    }

}
