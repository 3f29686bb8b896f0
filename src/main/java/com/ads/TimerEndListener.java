package com.ads;

/**
 * Callback that CloseCountdownTimer runs when it finishes, after the close button is removed.
 */
public interface TimerEndListener {
    void onTimerEnd();
}
