package standin;

// Stands in for what Android gives every app before it starts: an ANDROID_ID (Settings.Secure), which the ad SDK
// takes as its database's name and as the key of its request cache; Robolectric has none. robolectric.properties
// names this class as the application, so the app's own App starts on top of it.

import android.provider.Settings;

import velbevex.real.code.reali.ripjk.App;

public class HostApp extends App {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e0d71b2f846");
        super.onCreate();
    }
}
