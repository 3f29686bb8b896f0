/*
 * Marks the end card ready for taps once the delay EndCardView posts elapses.
 */
package com.ads;

final class EndCardDelayTask implements Runnable {

    final EndCardView endCardView;

    EndCardDelayTask(EndCardView endCardView) {
        this.endCardView = endCardView;
    }

    @Override
    public final void run() {
        this.endCardView.ready = true;
    }

}
