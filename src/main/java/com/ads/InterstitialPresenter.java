/*
 * Builds and runs an interstitial inside an activity through ActivityCallbacks. onCreate locks the
 * orientation, sizes the ad, and hands it to InterstitialAdRenderer with an InterstitialCallback.
 * It then centres the renderer's view on a dimmed full-screen layout and reports created. The
 * callback and onDestroy both report closing back through this presenter.
 */
package com.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class InterstitialPresenter extends ActivityCallbacks {
    private final InterstitialAd ad;

    public InterstitialPresenter(InterstitialAd ad) {
        this.ad = ad;
    }

    /**
     * Builds the interstitial screen. A full-page ad keeps -1 (MATCH_PARENT) for both dimensions;
     * otherwise it is fitted to the screen minus the action bar, and a side without a size wraps its
     * content.
     */
    @Override
    public final void onCreate(Activity activity) {
        activity.setRequestedOrientation(DeviceUtils.getOrientationCode(activity.getWindowManager()));
        // Must run before setContentView, as Android requires for window features.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = FrameLayout.LayoutParams.MATCH_PARENT;
        if (!this.ad.isFullPage()) {

            // -1 marks an unknown screen size, which skips the shrinking below.
            int screenWidth = -1;
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                screenWidth = DeviceUtils.getScreenWidth(wm);
            }

            int screenHeight = -1;
            wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                screenHeight = DeviceUtils.getScreenHeight(wm);
            }

            TypedValue tv = new TypedValue();
            int actionBarHeight = 0;
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
            }

            // Converted to pixels so they can be compared with the screen size, which is also in
            // pixels.
            int targetWidth = UiUtils.dpToPxRounded(activity, this.ad.getWidth());
            int targetHeight = UiUtils.dpToPxRounded(activity, this.ad.getHeight());

            // Shrink the ad to fit the available screen area, keeping its aspect ratio
            if (ad.getWidth() > 0 && ad.getHeight() > 0 && screenWidth > 0 && screenHeight - actionBarHeight > 0) {
                // Width is fitted first, then height, and each step scales the other side by the
                // same ratio, truncated toward zero. For example, 800 by 600 px on a 720 px wide
                // screen becomes 720 by 540; if only 500 px of height remain after the action bar,
                // it then becomes 666 by 500.
                if (screenWidth < targetWidth) {
                    targetHeight *= (float) screenWidth / (float) targetWidth;
                    targetWidth = screenWidth;
                }

                if (screenHeight - actionBarHeight < targetHeight) {
                    targetWidth *= (float) (screenHeight - actionBarHeight) / (float) targetHeight;
                    targetHeight = screenHeight - actionBarHeight;
                }
            }

            // Replaces the ad's dp sizes with pixel sizes, so any later reader of getWidth and
            // getHeight gets pixels.
            this.ad.setWidth(targetWidth);
            this.ad.setHeight(targetHeight);

            height = this.ad.getHeight() > 0 ? this.ad.getHeight() : FrameLayout.LayoutParams.WRAP_CONTENT;
            width = this.ad.getWidth() > 0 ? this.ad.getWidth() : FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        FrameLayout layout = new FrameLayout(activity);
        // A translucent black backdrop dims whatever lies behind the ad.
        layout.setBackgroundColor(Color.parseColor("#88000000"));

        InterstitialAdRenderer renderer = new InterstitialAdRenderer(activity);
        ActivityAdContext container = new ActivityAdContext(activity);
        renderer.show(container, ad, new InterstitialCallback(this, activity));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;

        View view = renderer.getContainer();
        view.setLayoutParams(layoutParams);
        layout.addView(view);
        activity.setContentView(layout);

        // Reported only after the content view is set.
        this.sendCreated();
    }

    @Override
    public final void onPause(Activity activity) {
        // Turns off the transition animation when the activity pauses.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public final void onDestroy(Activity activity) {
        activity.finish();
        this.sendClosed();
    }

    @Override
    public final void onResume(Activity activity) {
    }
}
