package com.ads;

/**
 * Callbacks through which ad views report actions and tracking events to their container.
 */
public interface AdEventSink {

    void onEvent(AdPayload action);

    void trackEvent(String event, Object value);

    void onContentBarError();

    void onContentBarClick();

    void onEndCardError();

    void onContentBarFinished();

    void onContentBarShown();

    void onEndCardShown();
}
