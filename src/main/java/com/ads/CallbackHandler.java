package com.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

    final ForwardingEventsListener listener;

    CallbackHandler(Looper looper, ForwardingEventsListener listener) {
        super(looper);
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The event type is read from arg1, not from what. Codes: 3 is opened, 1 is closed, 0 is a
        // click (which also counts as leaving the app), and 2 is a failure. Any other code is
        // ignored.
        switch (msg.arg1) {
            case 3:
                listener.onOpened();
                break;

            case 1:
                listener.onClosed();
                break;

            case 0:
                listener.onClicked();
                // A click always also reports leaving the application, in this order.
                listener.onLeaveApplication();
                break;

            case 2:
                listener.onFailed("Internal error");
                break;

            default:
                break;
        }
    }
}
