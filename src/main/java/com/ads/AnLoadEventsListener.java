/*
 * Load-only callback: onLoaded fires on success, and onError fires with the failure cause.
 */
package com.ads;

public interface AnLoadEventsListener {
	void onError(Exception e);
	void onLoaded();
}
