package com.ads;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.Serializable;

/**
 * Sends event codes to a Messenger
 */

public abstract class ActivityCallbacks implements ActivityLifecycle, Serializable {

    private Messenger messenger;

    private void sendCode(int code) {
        if (messenger != null) {
            Message msg = Message.obtain();
            msg.arg1 = code;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                ErrorReporter.report();
                e.printStackTrace();
            }
        }
    }

    public final void sendCreated() {
        sendCode(0);
    }

    public final void sendLoaded() {
        sendCode(1);
    }

    public final void sendClicked() {
        sendCode(2);
    }

    protected final void sendFailed() {
        sendCode(3);
    }

    public final void sendClosed() {
        sendCode(4);
    }

    @Override
    public final void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }
}
