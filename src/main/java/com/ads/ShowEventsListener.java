/*
 * Forwards show events to the app's listener while keeping the load callback that created it.
 */
package com.ads;

final class ShowEventsListener extends ForwardingEventsListener {
    final InterstitialLoadCallback parent;

    ShowEventsListener(InterstitialLoadCallback parent, AnEventsListener listener) {
        super(listener);
        this.parent = parent;
    }
}
