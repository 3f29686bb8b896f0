/*
 * Loads an interstitial or video creative and shows it in an AnViewContainer that the app
 * supplies. load starts a CustomContainerViewFactory request with an AdLoadCallback wrapping the
 * load listener. setUpAdToContainer needs ad to be set, and it replaces loader with a renderer
 * that matches the ad's type, so destroy cancels whichever loader is current.
 */
package com.ads;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

public class AnCustomContainerInterstitial {
	private BaseAdLoader loader;
	private final Context context;
	private final AtomicBoolean shown = new AtomicBoolean(false);
	AdCreative ad;

	public AnCustomContainerInterstitial(Context context) {
		this.context = context;
	}

	/**
	 * The shown ad is destroyed only once it has been set up in a container.
	 */
	public void destroy() {
		if (loader != null && shown.get()) {
			loader.cancelRequest();
		}
	}

	@NonNull
	public String getCreativeId() {
		if (ad != null) {
			return ad.getCreativeId();
		} else {
			// Returns an empty string, not null, before a creative is loaded, so the @NonNull
			// contract holds.
			return "";
		}
	}

	public void load(AnLoadEventsListener listener) {
		this.loader = new CustomContainerViewFactory(this, context);
		loader.requestCreative(new AdLoadCallback(this, listener));
	}

	public void setUpAdToContainer(AnViewContainer container, AnEventsListener listener) {
		// Clicks that open another app are forwarded to the listener's onLeaveApplication.
		container.setOnExternalAppOpenListener(listener::onLeaveApplication);
		container.setClickable(true);
		CustomContainerCallback callbacks = new CustomContainerCallback(this, listener, container);
		// Set before the renderer is chosen, so from here on destroy cancels whichever loader is
		// current.
		shown.set(true);
		if (ad.getAdTypeId() == InterstitialAd.TYPE_ID) {
			// The ad's size is in dp; InterstitialView lays it out in pixels, as the presenter leaves it.
			((InterstitialAd) ad).setWidth(UiUtils.dpToPxRounded(context, ((InterstitialAd) ad).getWidth()));
			((InterstitialAd) ad).setHeight(UiUtils.dpToPxRounded(context, ((InterstitialAd) ad).getHeight()));
			loader = new InterstitialAdRenderer(context);
			loader.show(container, ad, callbacks);
		}
		if (ad.getAdTypeId() == VideoAd.TYPE_ID) {
			// Video gets an opaque black backdrop in place of the container's semi-transparent
			// one.
			container.setBackgroundColor(Color.BLACK);
			loader = new VideoAdRenderer(context);
			loader.show(container, ad, callbacks);
		}
	}
}
