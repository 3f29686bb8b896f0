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
        // The event type is read from arg1, not from what. Codes (ActivityCallbacks): 0 is opened, 4
        // is closed, 2 is a click (which also counts as leaving the app), and 3 is a failure. Any
        // other code, such as 1 (loaded), is ignored.
        switch (msg.arg1) {
            case 0:
                listener.onOpened();
                break;

            case 4:
                listener.onClosed();
                break;

            case 2:
                listener.onClicked();
                // A click always also reports leaving the application, in this order.
                listener.onLeaveApplication();
                break;

            case 3:
                listener.onFailed("Internal error");
                break;

            default:
                break;
        }
    }
}
