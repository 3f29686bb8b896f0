package com.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Ad view for a VAST linear video: plays the downloaded file, or else the web URL, in an
 * AdVideoView above the content bar, if the ad has one, and reports start, quartiles, progress
 * offsets, skip, mute, pause, click and end to its events listener.
 */
@SuppressLint("ViewConstructor")
public final class VastVideoView extends BaseAdView {
    private static final String[] QUARTILES = {"firstQuartile", "midpoint", "thirdQuartile"};

    private final AdVideoView videoView;
    private final TextView skipView;
    private VastEventsAdapter listener;
    /**
     * The position of the last progress tick; the events from there to the next tick's are sent.
     */
    private long lastPosition = -1;
    private boolean muted;
    private boolean paused;

    public VastVideoView(Context context, VideoAd ad) {
        super(context, ad);
        setBackgroundColor(Color.BLACK);
        videoView = new AdVideoView(context);
        videoView.setId(UiUtils.nextViewId());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (ad.getAdParams().contentBar == 1 && ad.getContentBar() != null) {
            ContentBarView bar = new ContentBarView(context, ad.getAdParams(), ad.getContentBar(),
                    new ContentBarTracker(this));
            bar.setId(UiUtils.nextViewId());
            LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    Math.round(ad.getAdParams().contentBarHeight * density));
            barParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(bar, barParams);
            params.addRule(ABOVE, bar.getId());
        }
        addView(videoView, params);
        videoView.setOnPreparedListener(mp -> onAdLoaded());
        videoView.setOnCompletionListener(mp -> onAdFinished());
        videoView.setOnErrorListener((mp, what, extra) -> {
            listener.onVideoError();
            return true;
        });
        videoView.setOnClickListener(v -> listener.onVideoClicked());
        String local = ad.getDownloadedVideoLocalUri();
        videoView.setVideoPath(local != null ? local : ad.getVideoWebUrl());

        TextView muteView = addButton("Mute", ALIGN_LEFT);
        muteView.setOnClickListener(v -> {
            muted = !muted;
            if (muted) {
                listener.onMute();
            } else {
                listener.onUnmute();
            }
            muteView.setText(muted ? "Unmute" : "Mute");
        });
        skipView = addButton("Skip", ALIGN_RIGHT);
        skipView.setVisibility(GONE);
        skipView.setOnClickListener(v -> {
            listener.trackEvent("skip", 1);
            videoView.stopPlayback();
            listener.onVideoEnded();
        });
    }

    /**
     * A label in the video's bottom corner on the side of the rule (ALIGN_LEFT or ALIGN_RIGHT).
     */
    private TextView addButton(String text, int rule) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor("#AA000000"));
        int padding = Math.round(8 * density);
        button.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_BOTTOM, videoView.getId());
        params.addRule(rule, videoView.getId());
        addView(button, params);
        return button;
    }

    public final void setVastEventsListener(VastEventsAdapter listener) {
        this.listener = listener;
        setVastBaseEventsListener(listener);
    }

    @Override
    void onAdLoaded() {
        videoDuration = videoView.getDuration();
        videoView.start();
    }

    @Override
    void onAdPaused() {
    }

    @Override
    void onAdFinished() {
        hideProgress();
        listener.trackEvent("complete", 1);
        listener.onVideoEnded();
    }

    @Override
    void release() {
        videoView.stopPlayback();
    }

    @Override
    void pauseVideo() {
        videoView.pause();
    }

    @Override
    void resumeVideo() {
        videoView.start();
    }

    /**
     * Also sends, while the video plays, the events whose offsets playback has passed since the
     * last tick, and shows the skip button from the skip offset on.
     */
    @Override
    void updateProgress() {
        super.updateProgress();
        if (!videoView.isPlaying()) {
            return;
        }
        long position = videoView.getCurrentPosition();
        if (passed(ad.getStartOffset(), position)) {
            listener.trackEvent("start", 1);
        }
        for (int i = 1; i < 4; i++) {
            if (passed(videoDuration * i / 4, position)) {
                listener.trackEvent(QUARTILES[i - 1], 1);
            }
        }
        for (Long offset : ad.getProgressOffsets()) {
            if (passed(offset, position)) {
                listener.trackEvent("progress", offset);
            }
        }
        if (ad.isSkipable() && position >= ad.getSkipableOffset()) {
            skipView.setVisibility(VISIBLE);
        }
        lastPosition = position;
    }

    private boolean passed(long offset, long position) {
        return offset > lastPosition && offset <= position;
    }

    /**
     * Playback pauses while the window is hidden and resumes when it shows again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE && videoView.isPlaying()) {
            paused = true;
            listener.onPause();
        } else if (visibility == VISIBLE && paused) {
            paused = false;
            listener.onResume();
        }
    }

    @Override
    RelativeLayout.LayoutParams getProgressTextViewParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * In seconds.
     */
    @Override
    int getRemainVideoTime() {
        return (int) ((videoDuration - videoView.getCurrentPosition()) / 1000);
    }

    @Override
    int getVideoDuration() {
        return (int) videoDuration;
    }
}
