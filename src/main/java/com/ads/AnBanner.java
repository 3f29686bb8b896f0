/*
 * Inline banner that is itself the ad container view, for placing inside an app's own layout. load
 * builds a sized or default InlineBannerFactory from the application context and requests a
 * creative with an InlineBannerRequestCallback. showLoadedAd resizes this view and lets the
 * factory render the creative into it with an InlineBannerCallback. destroy sets the destroyed
 * flag, drops pending main-thread posts and tears down a shown ad.
 */
package com.ads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicBoolean;

public class AnBanner extends ActivityAdContext {
	/**
	 * Every constructor sets this through initLayout, so it is ready before any load reads screen
	 * metrics or builds the factory.
	 */
	private Context appContext;
	private final AtomicBoolean loading = new AtomicBoolean(false);
	final AtomicBoolean destroyed = new AtomicBoolean(false);
	private int height = 0;
	private int width = 0;
	final Handler handler = new Handler(Looper.getMainLooper());
	AnEventsListener listener;
	InlineBannerFactory loader;

	public AnBanner(@NonNull Context context) {
		super(context);
		initLayout();
	}

	public AnBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public AnBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public AnBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initLayout();
	}

	private void initLayout() {
		appContext = getContext().getApplicationContext();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These default params centre the banner when its parent is a RelativeLayout; a parent of
		// another type ignores the rule.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.setLayoutParams(params);
	}

	/**
	 * Shows the loaded creative in this view and notifies the listener.
	 */
	static void showLoadedAd(AnBanner banner, AdCreative creative) {
		banner.resizeContainer(creative);
		banner.loader.show(banner, creative, new InlineBannerCallback(banner, creative));
		AnEventsListener listener = banner.listener;
		if (listener != null) {
			listener.onOpened();
		}
	}

	/**
	 * A shown ad is torn down, and onClosed fires, only if a load was started and its creative
	 * finished loading. The short-circuit keeps loader from being touched when no load began.
	 */
	@Override
	public void destroy() {
		destroyed.set(true);
		handler.removeCallbacksAndMessages(null);
		if (loading.get() && loader.isLoaded()) {
			loader.cancelRequest();
			if (listener != null) {
				listener.onClosed();
			}
		}
	}

	public void load() {
		// Only the first load goes ahead. loading is set nowhere else, so later calls report "Ad
		// already active".
		if (!loading.compareAndSet(false, true)) {
			if (listener != null) {
				listener.onFailed("Ad already active");
			}
			return;
		}
		int screenWidth = DeviceUtils.getScreenWidthDp(appContext);
		int screenHeight = DeviceUtils.getScreenHeightDp(appContext);
		// A custom size applies only from 300x50 upward, and each side is clamped to the screen in
		// dp. For example, setSize(320, 50) on a 360 dp wide screen keeps 320x50. The factory
		// takes height before width.
		if (width > 299 && height > 49) {
			loader = new InlineBannerFactory(appContext, Math.min(screenHeight, height), Math.min(screenWidth, width));
		} else {
			loader = new InlineBannerFactory(appContext);
		}
		loader.requestCreative(new InlineBannerRequestCallback(this));
	}

	public void setEventsListener(AnEventsListener listener) {
		this.listener = listener;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
