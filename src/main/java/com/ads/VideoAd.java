/*
 * Carries everything parsed from one VAST inline ad and prepares its files before display. The
 * parser fills it through the protected setters, the fullscreen controller flags it for
 * fullscreen, and prepare, run on a worker thread, downloads the video when needed plus an
 * optional close icon, recording their local paths. It also answers the base creative's close
 * delay and type id queries.
 */
package com.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoAd extends AdCreative implements Serializable {

    /**
     * Type id of this ad kind, as returned by {@link #getAdTypeId()}.
     */
    public static final int TYPE_ID = 2;

    private static final long serialVersionUID = -6188492069572490227L;

    private String advertiserName;
    private String title;
    private String description;
    private String system;
    /**
     * Starts empty rather than null; the parser replaces it with the list of progress offsets it
     * collected.
     */
    private List<Long> progressOffsets;
    /**
     * Defaults to empty; the parser only overwrites it with a non-null ClickThrough.
     */
    private String videoClickThrough = "";
    private String videoWebUrl;
    private String errorApEvent;
    private String tpImpressionsEvent;
    private String closeIconLocalPath;
    private long noActionRefreshTime;
    /**
     * Stays 0 unless a start tracker carries an offset.
     */
    private long startOffset = 0;
    /**
     * These two are set together only when the parsed skip offset is above zero; otherwise the ad
     * is not skippable and the offset stays 0.
     */
    private long skipableOffset;
    private long duration;
    private boolean isSkipable;
    private boolean isVpaidCreative = false;
    /**
     * Set to true by the fullscreen controller just before the renderer shows the ad.
     */
    private boolean needFullscreen = false;
    private AdParameters adParams;
    private String vpaidParams;
    private VideoParams videoParams;
    private AdEvents events;
    private CompanionAd endCard;
    private CompanionAd contentBar;

    /**
     * Null until downloadVideo succeeds, and reset to null when a later download fails.
     */
    private String videoLocalUri;

    public VideoAd() {
        progressOffsets = new ArrayList<>();
    }

    public long getSkipableOffset() {
        return skipableOffset;
    }

    public boolean isSkipable() {
        return isSkipable;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public List<Long> getProgressOffsets() {
        return progressOffsets;
    }

    protected void setEndCard(CompanionAd endCard) {
        this.endCard = endCard;
    }

    public void setContentBar(CompanionAd contentBar) {
        this.contentBar = contentBar;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setTpImpressionsEvent(String tpImpressionsEvent) {
        this.tpImpressionsEvent = tpImpressionsEvent;
    }

    protected void setAdvertiserName(String advertiserName) {
        this.advertiserName = advertiserName;
    }

    public void setNoActionRefreshTime(long noActionRefreshTime) {
        this.noActionRefreshTime = noActionRefreshTime;
    }

    public long getNoActionRefreshTime() {
        return noActionRefreshTime;
    }

    protected void setErrorApEvent(String errorApEvent) {
        this.errorApEvent = errorApEvent;
    }

    public String getErrorApEvent() {
        return errorApEvent;
    }

    protected void setVpaidCreative(boolean vpaidCreative) {
        this.isVpaidCreative = vpaidCreative;
    }

    public boolean isVpaidCreative() {
        return this.isVpaidCreative;
    }

    protected void setVpaidParams(String params) {
        this.vpaidParams = params;
    }

    public String getVpaidParams() {
        return this.vpaidParams;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setSystem(String system) {
        this.system = system;
    }

    protected void setProgressOffsets(List<Long> progressOffsets) {
        this.progressOffsets = progressOffsets;
    }

    protected void setDuration(long duration) {
        this.duration = duration;
    }

    protected void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    protected void setSkipable(boolean skipable) {
        isSkipable = skipable;
    }

    protected void setSkipableOffset(long skipableOffset) {
        this.skipableOffset = skipableOffset;
    }

    public void setVideoWebUrl(String videoWebUrl) {
        this.videoWebUrl = videoWebUrl;
    }

    public String getVideoWebUrl() {
        return videoWebUrl;
    }

    public void setAdParams(AdParameters adParams) {
        this.adParams = adParams;
    }

    public AdParameters getAdParams() {
        return adParams;
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    public void setVideoParams(VideoParams params) {
        this.videoParams = params;
    }

    public void setEvents(AdEvents events) {
        this.events = events;
    }

    public String getVideoClickThrough() {
        return videoClickThrough;
    }

    protected void setVideoClickThrough(String videoClickThrough) {
        this.videoClickThrough = videoClickThrough;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSystem() {
        return system;
    }

    public String getTpImpressionsEvent() {
        return tpImpressionsEvent;
    }

    public AdEvents getEvents() {
        return events;
    }

    public CompanionAd getEndCard() {
        return endCard;
    }

    public CompanionAd getContentBar() {
        return contentBar;
    }

    /**
     * Falls back to 0 while no ad parameters are set; a parsed ad always has them, since missing
     * AdParameters become {}.
     */
    @Override
    public long getCloseDelay() {
        if (getAdParams() != null) {
            return getAdParams().closeDelayMillis;
        }
        return 0;
    }

    @Override
    public Class<? extends VastParser> getParser() {
        return null;
    }

    public void setNeedFullscreen(boolean needFullscreen) {
        this.needFullscreen = needFullscreen;
    }

    public boolean isNeedFullscreen() {
        return needFullscreen;
    }

    public String getCloseIconLocalPath() {
        return closeIconLocalPath;
    }

    /**
     * Returns true at once when there is no content icon; otherwise it deletes any earlier file at
     * the same path, downloads anew and records the path only on success. Ad parameters must be
     * set before this runs.
     */
    private boolean downloadIcon(@NonNull Context context) {
        if (getAdParams().contentIcon == null || getAdParams().contentIcon.isEmpty()) {
            return true;
        } else {
            String iconPath = context.getFilesDir() + "/cic";
            new File(iconPath).delete();

            if (new Downloader().download(getAdParams().contentIcon, iconPath)) {
                closeIconLocalPath = iconPath;
                return true;
            } else {
                return false;
            }
        }
    }

    @WorkerThread
    public boolean downloadVideo(Context context) {
        // Makes sure the cache directory exists before a file path inside it is built.
        VideoFileCache.ensureVideoDir(context);
        // Each call picks a new name of ten random lowercase characters under the cache directory,
        // so repeated calls write to different files.
        final String videoUri = VideoFileCache.videoDir + RandomStrings.randomLowercase(10) + ".mp4";
        if (!new Downloader().download(videoWebUrl, videoUri)) {
            videoLocalUri = null;
        } else {
            videoLocalUri = videoUri;
        }

        // Success is read back from the field, so a failed retry also clears the earlier local
        // path.
        return videoLocalUri != null;
    }

    public String getDownloadedVideoLocalUri() {
        return videoLocalUri;
    }

    @Override
    @WorkerThread
    public boolean prepare(@NonNull final Context context) {
        // Videos of type 0 are downloaded before playback
        if (getVideoParams().streaming == 0) {
            // The icon is fetched only after the video download succeeds; either failure makes the
            // whole preparation fail.
            return downloadVideo(context) && downloadIcon(context);
        } else {
            return downloadIcon(context);
        }
    }

    @Override
    public int getAdTypeId() {
        return TYPE_ID;
    }
}
