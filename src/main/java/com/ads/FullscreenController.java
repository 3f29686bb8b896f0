/*
 * Converts an activity into a black, titleless fullscreen host for one video ad locked to sensor
 * landscape. Two atomic flags split onCreate into phases that each run once: saving the current
 * orientation code and requesting sensor landscape, then configuring the window, rendering the ad
 * into a new container and calling sendCreated. onResume posts a further onCreate pass to the main
 * thread, giving the second phase another chance to run. FullscreenLoadListener reads the saved
 * orientation back when the ad closes or is clicked.
 */
package com.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FullscreenController extends ActivityCallbacks {

    private final VideoAd videoAd;
    /**
     * Each flag lets its phase run at most once for this controller, however often onCreate is
     * re-entered.
     */
    private final AtomicBoolean orientationApplied = new AtomicBoolean(false);
    private final AtomicBoolean fullscreenApplied = new AtomicBoolean(false);

    public FullscreenController(VideoAd ad) {
        this.videoAd = ad;
    }

    /**
     * Stays unspecified when the activity already requested sensor landscape, since the save is
     * skipped.
     */
    int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    @Override
    public final void onCreate(final Activity activity) {
        AdLog.log("CURRENT ORIENTATION: " + activity.getRequestedOrientation());
        // Sensor landscape is left alone. The original orientation is kept so
        // that closing or clicking can restore it.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && this.orientationApplied.compareAndSet(false, true)) {
            this.originalOrientation = DeviceUtils.getOrientationCode(activity.getWindowManager());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // Unless already in landscape, the layout is set up on a later call
            if (this.originalOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && this.originalOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                return;
            }
        }

        // Requesting FEATURE_NO_TITLE must happen before setContentView, so the window is
        // configured first and the content view is set last.
        if (this.fullscreenApplied.compareAndSet(false, true)) {
            if (!activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }

            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().getDecorView().setBackgroundResource(android.R.color.black);
            Drawable background = new ColorDrawable(Color.BLACK);
            activity.getWindow().setBackgroundDrawable(background);
            VideoAdRenderer renderer = new VideoAdRenderer(activity);

            videoAd.setNeedFullscreen(true);

            renderer.show(
                    new ActivityAdContext(activity),
                    videoAd,
                    new FullscreenLoadListener(this, activity)
            );
            activity.setContentView(renderer.getContainer());
            this.sendCreated();
        }
    }

    private void startFullscreen(Activity activity) {
        this.onCreate(activity);
    }

    @Override
    public final void onResume(final Activity activity) {
        // The posted pass runs after the current callback returns; once both flags are set it does
        // nothing.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public final void run() {
                startFullscreen(activity);
            }
        });
    }

    @Override
    public final void onPause(Activity activity) {
        // Zero for both resources turns off the transition animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onDestroy(Activity activity) {
    }
}
