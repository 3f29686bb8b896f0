package com.ads;

import android.app.Activity;
import android.os.Messenger;

import java.io.Serializable;

public interface ActivityLifecycle extends Serializable{
    void onCreate(Activity a);

    void onResume(Activity a);

    void onPause(Activity a);

    void onDestroy(Activity a);

    void setMessenger(Messenger messenger);
}
