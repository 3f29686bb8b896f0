/*
 * Holds one banner creative's settings: its URL or tag, size, refresh and close timers,
 * close-button image and statistics endpoints. getImpressionEvents and getClickEvents each build
 * an array made of an event from apiUrl with %event% filled in, then a POST to the ap URL, then a
 * GET for each third-party URL. A type of "ABU", in any case, picks the in-app event codes instead
 * of the inline ones. prepare downloads the close-button image on a worker thread, and
 * getCloseButtonImage reads that file once and deletes it.
 */
package com.ads;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;

public class BannerAd extends AdCreative {
	// Type constants
	public static final int TYPE_ID = 4;
	// Statistic events constants
	private static final String EVENT_BANNER_INLINE_IMPRESSION = "14";
	private static final String EVENT_BANNER_INLINE_CLICK = "13";
	private static final String EVENT_BANNER_IN_APP_IMPRESSION = "37";
	private static final String EVENT_BANNER_IN_APP_CLICK = "29";
	private static final String EVENT_BANNER_IN_APP_CLOSE = "72";
	// Common params
	protected String url, apiUrl;
	private int tagType;
	private String tag;
	private String[] thirdPartyImpressionEvents, thirdPartyClickEvents;
	protected String apClickEvent, apImpressionEvent;
	private String closeButtonUrl;
	private String closeButtonLocalUri;
	protected int width;
	protected int height;
	// Timer settings
	protected int refreshTime;
	protected int clickRefreshTime;
	protected int closeRefreshTime;
	protected int closableDelay;
	protected long clickableDelayMills;
	/**
	 * Off by default. When it is set, BannerController shows a close button after closableDelay.
	 */
	protected boolean needAddCloseButton = false;

	/**
	 * Fills the %event% placeholder in apiUrl; for example, "a/%event%/b" with "14" gives
	 * "a/14/b". An apiUrl without the placeholder yields null, which the event arrays then hold as
	 * their first entry.
	 */
	private StatisticsEvent createEvent(String eventName) {
		if (apiUrl.contains("%event%")) {
			return StatisticsEvent.createPostEvent(apiUrl.replace("%event%", eventName));
		} else {
			return null;
		}
	}

	@Override
	public int getAdTypeId() {
		return TYPE_ID;
	}

	@Nullable
	public StatisticsEvent getApCloseEvent() {
		String eventID = null;
		// Only "ABU" banners, in any case, get the in-app close code.
		if (getType().equalsIgnoreCase("ABU")) {
			eventID = EVENT_BANNER_IN_APP_CLOSE;
		}
		return createEvent(eventID);
	}
	public StatisticsEvent[] getClickEvents() {
		ArrayList<StatisticsEvent> events = new ArrayList<>();
		String eventID = EVENT_BANNER_INLINE_CLICK;

		if (getType().equalsIgnoreCase("ABU")) {
			eventID = EVENT_BANNER_IN_APP_CLICK;
		}

		// The order is fixed: the platform event, then the ap click POST, then one GET per
		// third-party URL.
		events.add(createEvent(eventID));
		events.add(StatisticsEvent.createPostEvent(apClickEvent));

		// thirdPartyClickEvents must have been set; an empty array adds nothing.
		for (String event : thirdPartyClickEvents) {
			events.add(StatisticsEvent.createGetEvent(event));
		}

		return events.toArray(new StatisticsEvent[0]);
	}

	public int getClickRefreshTime() {
		return clickRefreshTime;
	}

	public long getClickableDelayMills() {
		return clickableDelayMills;
	}

	/**
	 * Returns close timer interval
	 *
	 * @return - In seconds
	 */
	public int getClosableDelay() {
		return closableDelay;
	}

	@Nullable
	public Bitmap getCloseButtonImage() {
		// The file is decoded, then deleted and its path cleared, so the image can be read only
		// once for each prepare.
		Bitmap bitmap = UiUtils.decodeBitmapFile(closeButtonLocalUri);
		if (closeButtonLocalUri != null) {
			ApiFileCache.deleteFile(closeButtonLocalUri);
			closeButtonLocalUri = null;
		}
		return bitmap;
	}

	/**
	 * Returns timer interval for refresh after user closed Banner. In seconds
	 *
	 * @return int
	 */
	public int getCloseRefreshTime() {
		return closeRefreshTime;
	}

	public int getHeight() {
		return height;
	}

	public StatisticsEvent[] getImpressionEvents() {
		ArrayList<StatisticsEvent> events = new ArrayList<>();
		// Same layout as getClickEvents, using impression codes: inline by default and in-app for
		// type "ABU".
		String eventID = EVENT_BANNER_INLINE_IMPRESSION;

		if (getType().equalsIgnoreCase("ABU")) {
			eventID = EVENT_BANNER_IN_APP_IMPRESSION;
		}

		events.add(createEvent(eventID));
		events.add(StatisticsEvent.createPostEvent(apImpressionEvent));

		for (String event : thirdPartyImpressionEvents) {
			events.add(StatisticsEvent.createGetEvent(event));
		}

		return events.toArray(new StatisticsEvent[0]);
	}

	@Override
	public Class<? extends BannerAdParser> getParser() {
		return null;
	}

	/**
	 * Returns refresh interval
	 *
	 * @return - In seconds
	 */
	public int getRefreshTime() {
		return refreshTime;
	}

	public String getTag() {
		return tag;
	}

	public int getTagType() {
		return tagType;
	}

	public String getUrl() {
		return url;
	}

	public int getWidth() {
		return width;
	}

	public boolean isNeedAddCloseButton() {
		return needAddCloseButton;
	}

	/**
	 * Prepares ad, downloading close button Bitmap from remote server
	 *
	 * @param context Context
	 * @return True when ad prepared
	 */
	@WorkerThread
	@Override
	public boolean prepare(@NonNull Context context) {
		// With no close-button URL there is nothing to fetch, so the ad counts as prepared.
		if (closeButtonUrl == null || closeButtonUrl.isEmpty()) {
			return true;
		}
		// Blocking download into the file cache. A null path means it failed, and the ad is then
		// reported as not prepared.
		closeButtonLocalUri = ApiFileCache.downloadFile(context, closeButtonUrl);
		return closeButtonLocalUri != null;
	}

	public void setApClickEvent(String apClickEvent) {
		this.apClickEvent = apClickEvent;
	}

	public void setApImpressionEvent(String apImpressionEvent) {
		this.apImpressionEvent = apImpressionEvent;
	}

	public void setApiUrl(String url) {
		apiUrl = url;
	}

	public void setClickRefreshTime(int clickRefreshTime) {
		this.clickRefreshTime = clickRefreshTime;
	}

	public void setClickableDelayMills(long clickableDelayMills) {
		this.clickableDelayMills = clickableDelayMills;
	}

	public void setClosableDelay(int closableDelay) {
		this.closableDelay = closableDelay;
	}

	public void setCloseButtonUrl(String closeButtonUrl) {
		this.closeButtonUrl = closeButtonUrl;
	}

	public void setCloseRefreshTime(int closeRefreshTime) {
		this.closeRefreshTime = closeRefreshTime;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setNeedAddCloseButton(boolean needAddCloseButton) {
		this.needAddCloseButton = needAddCloseButton;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	protected void setTag(String tag) {
		this.tag = tag;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	public void setThirdPartyClickEvents(String[] clickEvents) {
		thirdPartyClickEvents = clickEvents;
	}

	public void setThirdPartyImpressionEvents(String[] impressionEvents) {
		thirdPartyImpressionEvents = impressionEvents;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
