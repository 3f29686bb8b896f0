/*
 * Shows a banner at the bottom centre of an Activity. load picks a sized or default
 * InAppBannerFactory and requests a creative with an AppBannerRequestCallback. showLoadedAd puts
 * the ad container inside a full-width root layout added over the activity's content, resizes it
 * and has the factory render the creative with an InAppBannerCallback. destroy sets the destroyed
 * flag, drops every pending post on the main-thread handler and tears down a shown ad.
 */
package com.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class AnAppBanner {
	final Activity activity;
	final CreativeContainer container;
	final RelativeLayout rootLayout;
	/**
	 * Set by the first load and cleared nowhere in this class, so every later load call reports
	 * "Ad already active".
	 */
	private final AtomicBoolean loading = new AtomicBoolean(false);
	final AtomicBoolean destroyed = new AtomicBoolean(false);
	private int height = 0;
	private int width = 0;
	final Handler handler = new Handler(Looper.getMainLooper());
	AnEventsListener listener;
	InAppBannerFactory loader;

	public AnAppBanner(Activity activity) {
		this.activity = activity;
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.container = new ActivityAdContext(activity);
		this.container.setLayoutParams(params);
		this.rootLayout = new RelativeLayout(activity);
	}

	/**
	 * Attaches the container to the bottom of the activity, shows the loaded creative
	 * in it and notifies the listener.
	 */
	static void showLoadedAd(AnAppBanner banner, AdCreative creative) {
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rootParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// A view can have only one parent, so the container is detached first; addView would throw
		// IllegalStateException if it were still attached.
		banner.rootLayout.removeView(banner.container);
		banner.rootLayout.addView(banner.container, containerParams);
		// addContentView adds rootLayout on top of the activity's existing content instead of
		// replacing it.
		banner.activity.addContentView(banner.rootLayout, rootParams);
		// The container is sized for the creative before the factory renders into it.
		banner.container.resizeContainer(creative);
		banner.loader.show(banner.container, creative, new InAppBannerCallback(banner));
		AnEventsListener listener = banner.listener;
		if (listener != null) {
			listener.onOpened();
		}
	}

	public void destroy() {
		destroyed.set(true);
		// Passing null removes every pending callback and message on this main-thread handler.
		handler.removeCallbacksAndMessages(null);
		// The shown ad is torn down, and onClosed fires, only if a load was started and the creative
		// finished loading; loader is set whenever loading is true.
		if (loading.get() && loader.isLoaded()) {
			loader.cancelRequest();
			if (listener != null) {
				listener.onClosed();
			}
		}
	}

	public void load() {
		// compareAndSet makes the check and the set one atomic step, so two racing calls cannot
		// both start a request.
		if (!loading.compareAndSet(false, true)) {
			if (listener != null) {
				listener.onFailed("Ad already active");
			}
			return;
		}
		int screenWidth = DeviceUtils.getScreenWidthDp(rootLayout.getContext());
		int screenHeight = DeviceUtils.getScreenHeightDp(rootLayout.getContext());
		// A custom size is used only when it is at least 300x50, and each side is clamped to the
		// screen size in dp. For example, setSize(400, 100) on a 360x640 dp screen gives width 360
		// and height 100, while setSize(320, 48) falls back to the default factory. The factory
		// takes height before width.
		if (width > 299 && height > 49) {
			loader = new InAppBannerFactory(activity, Math.min(screenHeight, height), Math.min(screenWidth, width));
		} else {
			loader = new InAppBannerFactory(activity);
		}
		loader.requestCreative(new AppBannerRequestCallback(this));
	}

	public void setEventsListener(AnEventsListener listener) {
		this.listener = listener;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
