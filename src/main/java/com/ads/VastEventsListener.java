/*
 * Handles VAST player events for one VastPresenter: fires tracking pixels through
 * StatisticsManager, opens click targets with IntentUtils, changes the music stream for mute, and
 * ends the ad by tearing down the presenter and notifying its callback. Click, close and end paths
 * post onContainerDetached on timeoutHandler when the creative is not fullscreen, with
 * ad-parameter delays in seconds turned into milliseconds. Progress polling on progressHandler
 * stops on pause and restarts on resume.
 */
package com.ads;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.io.File;

final class VastEventsListener extends VastEventsAdapter {

    final VastPresenter presenter;

    VastEventsListener(VastPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onMute() {
        trackEvent("mute", 1);
        // Mute acts on the shared music stream, not only this ad's player, so other audio on that
        // stream is muted too.
        AudioManager audio = (AudioManager) presenter.context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the mute is skipped when the stream is already muted; older
                // versions use setStreamMute.
                if (!audio.isStreamMute(AudioManager.STREAM_MUSIC)) {
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                }
            } else {
                audio.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }
    }

    @Override
    public final void onEvent(AdPayload payload) {
        StatisticsManager.getInstance().logEvent(presenter.creative.getEndCard().getClickTrackingPixels());
        IntentUtils.openAction(presenter.context, payload);
        if (!presenter.creative.isNeedFullscreen()) {
            presenter.timeoutHandler.removeCallbacksAndMessages(null);
            // clickTime is in seconds; e.g. 5 gives a 5000 ms delay.
            presenter.timeoutHandler.postDelayed(() -> presenter.onContainerDetached(), presenter.creative.getAdParams
                    ().clickTime * 1000);
        }
        AdLog.log("EndCard clicked. VAST finished");
        presenter.callback.onClicked();
        presenter.destroy();
    }

    @Override
    public final void onVideoEnded() {
        // Deletes the cached video file once playback ends, whether or not an end card follows.
        if (presenter.creative.getDownloadedVideoLocalUri() != null) {
            String path = presenter.creative.getDownloadedVideoLocalUri();
            File video = new File(path);
            video.delete();
        }
        // Without an end card the ad ends here and reports closed; otherwise the card's tracking
        // pixels fire and it is shown.
        if (!presenter.view.hasEndCard()) {
            presenter.progressHandler.removeCallbacksAndMessages(null);
            presenter.destroy();
            presenter.callback.onClosed();
        } else {
            StatisticsManager.getInstance().logEvent(presenter.creative.getEndCard().getTrackingPixels());
            presenter.view.showEndCard();
        }
        if (!presenter.creative.isNeedFullscreen()) {
            presenter.timeoutHandler.removeCallbacksAndMessages(null);
            presenter.timeoutHandler.postDelayed(() -> presenter.onContainerDetached(), presenter.creative.getAdParams
                    ().refreshTime * 1000);
        }
    }

    @Override
    public final void onUnmute() {
        trackEvent("unmute", 1);
        AudioManager audio = (AudioManager) presenter.context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
            } else {
                audio.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }
    }

    @Override
    public final void trackEvent(String name, Object value) {
        if (name.equals("progress") && value instanceof Long) {
            // Only a Long value is appended: "progress" with 25L looks up "progress25", while an
            // Integer keeps plain "progress".
            name = name + value;
        }
        AdLog.log("VAST event: " + name);
        StatisticsManager.getInstance().logEvent(presenter.creative.getEvents().getEventsFor(name));
    }

    @Override
    public final void onVideoClicked() {
        IntentUtils.openAction(presenter.context, new AdPayloadSingle(presenter.creative.getVideoClickThrough()));
        StatisticsManager.getInstance().logEvent(presenter.creative.getEvents().getClickEvents());
        // A video click fires both click and end events, as the ad finishes here.
        StatisticsManager.getInstance().logEvent(presenter.creative.getEvents().getEndEvents());
        presenter.progressHandler.removeCallbacksAndMessages(null);
        if (!presenter.creative.isNeedFullscreen()) {
            presenter.timeoutHandler.removeCallbacksAndMessages(null);
            presenter.timeoutHandler.postDelayed(() -> presenter.onContainerDetached(), presenter.creative.getAdParams
                    ().clickTime * 1000);
        }
        AdLog.log("VAST video clicked. VAST finished");
        presenter.destroy();
        presenter.callback.onClicked();
    }

    @Override
    public final void onContentBarClick(AdPayload payload) {
        // Same flow as an end-card click, but with the content bar's click pixels.
        StatisticsManager.getInstance().logEvent(presenter.creative.getContentBar().getClickTrackingPixels());
        IntentUtils.openAction(presenter.context, payload);
        if (!presenter.creative.isNeedFullscreen()) {
            presenter.timeoutHandler.removeCallbacksAndMessages(null);
            presenter.timeoutHandler.postDelayed(() -> presenter.onContainerDetached(), presenter.creative.getAdParams
                    ().clickTime * 1000);
        }
        AdLog.log("ContentBar clicked. VAST finished");
        presenter.callback.onClicked();
        presenter.destroy();
    }

    @Override
    public final void onPause() {
        // Stops progress polling so paused playback does not keep updating progress.
        presenter.progressHandler.removeCallbacksAndMessages(null);
        trackEvent("pause", 1);
        presenter.view.pauseVideo();
    }

    @Override
    public final void onResume() {
        // Restarts the self-reposting progress task.
        presenter.progressHandler.post(presenter.progressTask);
        trackEvent("resume", 1);
        presenter.view.resumeVideo();
    }

    @Override
    public final void onVideoError() {
        AdLog.log("VAST error. VAST finished");
        presenter.callback.onError();
        presenter.destroy();
    }

    @Override
    public final void onContentBarShown() {
        // The content bar's impression pixels fire each time it is reported shown.
        StatisticsManager.getInstance().logEvent(presenter.creative.getContentBar().getTrackingPixels());
    }

    @Override
    public final void onClose() {
        if (!presenter.creative.isNeedFullscreen()) {
            presenter.timeoutHandler.removeCallbacksAndMessages(null);
            // crt is in seconds, like the other delays.
            presenter.timeoutHandler.postDelayed(() -> presenter.onContainerDetached(), presenter.creative.getAdParams
                    ().crt * 1000);
        }
        presenter.destroy();
        presenter.callback.onClosed();
    }
}
