/*
 * Serializable model of an interstitial creative, filled by InterstitialAdParser and resized by
 * InterstitialPresenter. prepare runs off the main thread and caches the close icon as a local
 * file; getCloseButtonImage decodes that file once and then deletes it. The click and impression
 * getters expand the stored URLs into StatisticsEvent arrays for logging.
 */
package com.ads;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Serializable;
import java.util.ArrayList;

public class InterstitialAd extends AdCreative implements Serializable {
    public static final int TYPE_ID = 7;
    private static final long serialVersionUID = -8464357692783762981L;
    private String content;
    /**
     * Ad size, in dp as parsed; InterstitialPresenter overwrites it with pixels for ads that are
     * not full page. It is 0 when absent.
     */
    private int width;
    private int height;
    /**
     * When true the parser leaves width and height at 0 and the layouts use match parent.
     */
    private boolean isFullPage;
    private boolean needAddClose;
    private String closeButtonUrl;
    /**
     * Path of the downloaded close icon; set by prepare and cleared by getCloseButtonImage.
     */
    private String closeButtonLocalUri;
    private String apiUrl;
    private String apClickEvent;
    private String apImpressionEvent;
    private String[] thirdPartyClickEvents;
    private String[] thirdPartyImpressionEvents;
    /**
     * False only for OLAU replies, as set by InterstitialAdParser.
     */
    private boolean isDialog = false;

    @Override
    public int getAdTypeId() {
        return TYPE_ID;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isFullPage() {
        return isFullPage;
    }

    public void setFullPage(boolean fullPage) {
        isFullPage = fullPage;
    }

    @WorkerThread
    @Override
    public boolean prepare(@NonNull Context context) {
        // With no icon to fetch the ad is ready at once. Otherwise readiness depends on the
        // download returning a local path, so a failed download returns false.
        if (this.closeButtonUrl == null || this.closeButtonUrl.isEmpty()) {
            return true;
        }

        this.closeButtonLocalUri = ApiFileCache.downloadFile(context, this.closeButtonUrl);
        return this.closeButtonLocalUri != null;
    }

    public boolean isNeedAddClose() {
        return this.needAddClose;
    }

    public void setNeedAddClose(boolean isNeedAddClose) {
        this.needAddClose = isNeedAddClose;
    }

    public void setCloseButtonUrl(String url) {
        this.closeButtonUrl = url;
    }

    public String getApiUrl() {
        return this.apiUrl;
    }

    public void setApiUrl(String url) {
        this.apiUrl = url;
    }

    @Nullable
    public Bitmap getCloseButtonImage() {
        // The local file is deleted right after decoding, so only the first call can return the
        // downloaded icon.
        Bitmap bitmap = UiUtils.decodeBitmapFile(this.closeButtonLocalUri);
        if (this.closeButtonLocalUri != null) {
            ApiFileCache.deleteFile(this.closeButtonLocalUri);
            this.closeButtonLocalUri = null;
        }

        return bitmap;
    }

    @Override
    public Class<? extends InterstitialAdParser> getParser() {
        return null;
    }

    public void setApClickEvent(String clickUrl) {
        this.apClickEvent = clickUrl;
    }

    public void setApImpressionEvent(String impUrl) {
        this.apImpressionEvent = impUrl;
    }


    /**
     * The first-party click URL is sent with POST and each third-party beacon with GET, in that
     * order; with two click beacons the array holds three events. The first event is added even
     * when the click URL is empty.
     */
    public StatisticsEvent[] getClickEvents() {
        ArrayList<StatisticsEvent> events = new ArrayList<>();
        events.add(StatisticsEvent.createPostEvent(apClickEvent));

        for (String click : thirdPartyClickEvents) {
            events.add(StatisticsEvent.createGetEvent(click));
        }

        return events.toArray(new StatisticsEvent[0]);
    }

    /**
     * Same shape as getClickEvents, using the impression URL and the impression beacons.
     */
    public StatisticsEvent[] getImpressionEvents() {
        ArrayList<StatisticsEvent> events = new ArrayList<>();
        events.add(StatisticsEvent.createPostEvent(apImpressionEvent));

        for (String imp : thirdPartyImpressionEvents) {
            events.add(StatisticsEvent.createGetEvent(imp));
        }

        return events.toArray(new StatisticsEvent[0]);
    }

    public void setThirdPartyClickEvents(String[] thirdPartyClickEvents) {
        this.thirdPartyClickEvents = thirdPartyClickEvents;
    }

    public void setThirdPartyImpressionEvents(String[] thirdPartyImpressionEvents) {
        this.thirdPartyImpressionEvents = thirdPartyImpressionEvents;
    }

    public boolean isDialog() {
        return isDialog;
    }

    public void setDialog(boolean dialog) {
        isDialog = dialog;
    }
}
