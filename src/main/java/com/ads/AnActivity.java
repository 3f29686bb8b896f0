package com.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

/**
 * Full-screen ad activity: runs the controller it was started with and forwards its lifecycle.
 */
public class AnActivity extends Activity {
    private ActivityLifecycle controller;

    /**
     * The messenger travels beside the controller, which does not serialize it, and is handed over
     * in onCreate.
     */
    static void start(Context context, ActivityLifecycle controller, Messenger messenger) {
        Intent intent = new Intent(context, AnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("controller", controller);
        intent.putExtra("messenger", messenger);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = (ActivityLifecycle) getIntent().getSerializableExtra("controller");
        controller.setMessenger(getIntent().getParcelableExtra("messenger"));
        controller.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause(this);
    }

    @Override
    protected void onDestroy() {
        controller.onDestroy(this);
        super.onDestroy();
    }
}
