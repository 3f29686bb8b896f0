/*
 * Static view and display helpers: dp-to-pixel conversion, view id generation, bitmap decoding
 * from files and Base64, background setting across API levels, touch hit testing, and a check of
 * whether an ad container may be shown. createMessenger ties a ForwardingEventsListener to a
 * CallbackHandler on the main looper, so events delivered through the messenger reach the listener
 * on the main thread. The only shared state is the atomic counter used for view ids on old API
 * levels.
 */
package com.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Messenger;
import android.os.PowerManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public final class UiUtils {

    /**
     * Next id handed out by nextViewId on API levels below 17; it starts at 1.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Unrounded result, for example 10 dp at density 2.75 gives 27.5.
     */
    public static float dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Same as View.generateViewId(), with a fallback for API levels below 17.
     *
     * @return the next application view identifier
     */
    public static int nextViewId() {
        // Returns the current counter value and advances it, wrapping from 0x00FFFFFF back to 1,
        // so ids stay in 1..0x00FFFFFF and 0 is never returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = idCounter.get();

                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) {
                    newValue = 1; // Roll over to 1, not 0.
                }
                // If another thread changed the counter since the read, the CAS fails and the loop
                // retries with the fresh value.
                if (idCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            //noinspection NewApi
            return View.generateViewId();
        }
    }

    public static int getCloseButtonSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int scaledSize = Math.round(77.0f / density);
        return scaledSize;
    }

    public static int dpToPxRounded(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 10 at density 3.0 gives 30.
        return Math.round(dp * density);
    }

    @Nullable
    public static Bitmap decodeBitmapFile(@Nullable String file) {
        // A null path returns null; BitmapFactory also returns null when the file is missing or
        // cannot be decoded.
        if (file == null) return null;

        File f = new File(file);
        String path = f.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        return bitmap;
    }

    @NonNull
    public static Messenger createMessenger(@NonNull ForwardingEventsListener listener) {
        CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), listener);
        Messenger messenger = new Messenger(handler);

        return messenger;
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View v, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    public static Bitmap decodeBase64Image(String data) {

        // Drops everything up to the first comma, so a data URI such as
        // "data:image/png;base64,AAAA" is reduced to "AAAA"; plain Base64 passes through
        // unchanged.
        if (data.contains(",")) {
            data = data.substring(data.indexOf(',') + 1);
        }

        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        return bitmap;
    }

    public static String decodeBase64(String base64) {
        // The decoded bytes are turned into text with the platform default charset.
        return new String(Base64.decode(base64.getBytes(), Base64.DEFAULT));
    }

    public static boolean isTouchInside(View v, MotionEvent event) {
        // The rectangle is in parent coordinates and the event in view-local ones, so the touch is
        // shifted by left and top. Example: a view at left 100, top 50, 200x100 in size, touched
        // at (30, 20), tests (130, 70), which lies inside.
        Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        return rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
    }

    /**
     * Ad can be shown only if following conditions are satisfied:
     *
     * <ol>
     * <li>AD_CONTAINER is added to the parent view tree</li>
     * <li>AD_CONTAINER is in focus</li>
     * <li>Screen is ON</li>
     * </ol>
     */
    public static boolean canShowAd(CreativeContainer container) {
        // All three conditions must hold; the screen state is read through the application context
        // from AppContextHolder, and a missing PowerManager counts as screen off.
        boolean isContainerAttachedToView = container.isAttachedToWindow();
        boolean isContainerInFocus = container.hasWindowFocus();

        boolean isScreenOn = false;

        PowerManager pm = (PowerManager) AppContextHolder.getInstance().appContext.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // PowerManager.isInteractive exists from API 20; older devices use the deprecated
            // isScreenOn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                // API level 20
                isScreenOn = pm.isInteractive();
            } else {
                //noinspection deprecation
                isScreenOn = pm.isScreenOn();
            }
        }

        AdLog.log("Check environment state to show ad");
        AdLog.log("isContainerAttachedToView: " + isContainerAttachedToView);
        AdLog.log("\nisContainerInFocus: " + isContainerInFocus);
        AdLog.log("\n isScreenOn: " + isScreenOn);

        return isContainerAttachedToView && isScreenOn && isContainerInFocus;
    }

}
