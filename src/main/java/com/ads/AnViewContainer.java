/*
 * Ad container with a semi-transparent black backdrop (alpha 0x88). It stores a Runnable to run
 * when an ad click opens another app.
 */
package com.ads;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;

public class AnViewContainer extends ActivityAdContext {
	private Runnable externalAppOpenListener;

	public AnViewContainer(@NonNull Context context) {
		super(context);
		setBackgroundColor(Color.parseColor("#88000000"));
	}

	protected void setOnExternalAppOpenListener(Runnable externalAppOpenListener) {
		this.externalAppOpenListener = externalAppOpenListener;
	}
}
