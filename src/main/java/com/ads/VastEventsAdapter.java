/*
 * Adds video end, click, pause and resume callbacks to the AdEventSink contract.
 */
package com.ads;

public abstract class VastEventsAdapter implements AdEventSink {

    public abstract void onVideoEnded();

    public abstract void onVideoClicked();

    public abstract void onPause();

    public abstract void onResume();
}
