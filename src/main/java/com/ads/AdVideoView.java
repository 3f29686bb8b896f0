/*
 * Wraps VideoView so that a package-visible playing flag tracks the start, resume, pause and
 * stopPlayback calls made on this view.
 */
package com.ads;

import android.content.Context;
import android.widget.VideoView;

/**
 * Simple VideoView facade
 *
 */
public final class AdVideoView extends VideoView {

    /**
     * Changes only in the overrides below, and each one sets it before calling the superclass
     * method.
     */
    boolean playing = false;

    public AdVideoView(Context context) {
        super(context);
    }

    @Override
    public final void pause() {
        playing = false;
        super.pause();
    }

    @Override
    public final void resume() {
        playing = true;
        super.resume();
    }

    @Override
    public final void start() {
        playing = true;
        super.start();
    }

    @Override
    public final void stopPlayback() {
        playing = false;
        super.stopPlayback();
    }
}
