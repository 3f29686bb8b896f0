/*
 * Receives an ad's named counters, clicks, errors, mute changes, content bar display and close
 * from its trackers.
 */
package com.ads;

public interface AdEventSink {

    void onEvent(AdPayload action);

    void trackEvent(String event, Object value);

    void onUnmute();

    void onContentBarClick(AdPayload action);

    void onMute();

    void onVideoError();

    void onContentBarShown();

    void onClose();
}
