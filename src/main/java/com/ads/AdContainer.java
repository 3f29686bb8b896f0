package com.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the video ad views that VastPresenter drives; they report to eventSink.
 */
public abstract class AdContainer extends RelativeLayout {
    AdEventSink eventSink;
    /**
     * The player's height; -1 (MATCH_PARENT) for full-screen ads.
     */
    int layoutHeight;

    public AdContainer(Context context) {
        super(context);
    }

    abstract void release();

    abstract void updateProgress();

    abstract boolean hasEndCard();

    abstract void showEndCard();

    abstract void pauseVideo();

    abstract void resumeVideo();
}
