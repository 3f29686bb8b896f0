/*
 * RelativeLayout base for ad creatives. Subclasses place timers and close buttons, while this
 * class handles sizing and attach state. Banner creatives are shrunk to fit the screen and later
 * restored to match their parent. Attach state is kept in its own flag and reported to one
 * optional attach listener and one optional detach listener. Teardown drops work queued on its
 * main-thread handler and removes every child.
 */
package com.ads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public abstract class CreativeContainer extends RelativeLayout {
    /**
     * Corner codes accepted by addTimer and by the corner form of addCloseButton.
     */
    public static final int LEFT_TOP = 0, LEFT_BOTTOM = 1, RIGHT_TOP = 2, RIGHT_BOTTOM = 3;

    private OnDetachListener detachListener;
    private OnAttachListener attachListener;
    /**
     * Set on attach and cleared on detach; isAttachedToWindow returns this flag, so it reads false
     * before the first attach.
     */
    private boolean attached = false;

    public CreativeContainer(Context context) {
        super(context);
    }

    public CreativeContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreativeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CreativeContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only BannerAd creatives are resized; any other creative leaves the layout as it is.
     */
    public void resizeContainer(AdCreative adCreative) {
        if (adCreative instanceof BannerAd) {
            int screenWidthDp = DeviceUtils.getScreenWidthDp(getContext());
            int screenHeightDp = DeviceUtils.getScreenHeightDp(getContext());
            BannerAd bannerAd = ((BannerAd) adCreative);
            int adWidthDp = bannerAd.getWidth();
            int adHeightDp = bannerAd.getHeight();
            // Each side is clamped to the screen. A 320x50 ad on a 300 dp wide screen gets 300 dp
            // wide, 50 dp high. If the screen size comes back 0 or less, the ad's own size is used
            // unchanged.
            screenWidthDp = screenWidthDp > 0 ? Math.min(screenWidthDp, adWidthDp) : adWidthDp;
            screenHeightDp = screenHeightDp > 0 ? Math.min(screenHeightDp, adHeightDp) : adHeightDp;

            // The dp values are passed through UiUtils.dpToPxRounded before use as layout sizes.
            int width = UiUtils.dpToPxRounded(getContext(), screenWidthDp);
            int height = UiUtils.dpToPxRounded(getContext(), screenHeightDp);

            setContainerSize(width, height);
        }
    }

    /**
     * The container fills its parent again.
     */
    public void resetContainer(AdCreative adCreative) {
        // Mirrors resizeContainer: only banners are put back to MATCH_PARENT on both sides.
        if (adCreative instanceof BannerAd) {
            setContainerSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Precondition: the container must already have layout params, for example from being added to
     * a parent, because they are edited in place rather than replaced.
     */
    public void setContainerSize(int width, int height) {
        AdLog.log("setContainerSize: " + width + "x" + height);
        ViewGroup.LayoutParams containerParams = getLayoutParams();
        containerParams.width = width;
        containerParams.height = height;
        requestLayout();
    }

    public void destroy() {
        teardown();
    }

    /**
     * Tears a shown ad down for its controller; subclasses may take destroy() as their own public end.
     */
    final void teardown() {
        // Removes only runnables and messages posted through this container's own mainHandler, so
        // queued additions can't run after the children are gone; other main-thread work is
        // untouched.
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    /**
     * corner takes one of the corner codes above; onTimerEnd is the listener for when the
     * countdown ends.
     */
    public abstract void addTimer(int corner, int seconds, TimerEndListener onTimerEnd);

    public abstract void addCloseButton(int corner, @Nullable Bitmap customClose, CloseButtonListener listener);

    public abstract void addCloseButton(int style, CloseButtonListener closeButtonListener);

    @MainThread
    public abstract void removeTimer();

    @MainThread
    public abstract void removeCloseButton();

    public abstract boolean isCloseButtonAdded();

    @Override
    public final boolean isAttachedToWindow() {
        return attached;
    }

    @Override
    protected final void onAttachedToWindow() {
        // Calls super first, so the view is fully attached before the listener runs.
        super.onAttachedToWindow();
        attached = true;
        // Only one listener is held; a later setOnAttachListener replaces it, and null turns the
        // callback off.
        if (attachListener != null) attachListener.onAttach();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
        if (detachListener != null) detachListener.onDetach();
    }

    public void setOnAttachListener(OnAttachListener attachListener) {
        this.attachListener = attachListener;
    }

    public void setOnDetachListener(OnDetachListener detachListener) {
        this.detachListener = detachListener;
    }

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void addTextView(TextView textView) {
        addView(textView);
    }

    private void copyToClipboard(String data, View view) {
        Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();
        ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("AP-SDK", data));
    }

    public void setDebugInfo(String text, String data) {
        if ("production".equals("development")) {
            TextView textView = new TextView(getContext());
            LayoutParams tvParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvParams.addRule(ALIGN_PARENT_TOP, TRUE);
            tvParams.addRule(CENTER_HORIZONTAL, TRUE);
            textView.setLayoutParams(tvParams);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.parseColor("#AA000000"));
            textView.setOnClickListener(v -> copyToClipboard(data, v));

            mainHandler.post(() -> addTextView(textView));
        }
    }
}
