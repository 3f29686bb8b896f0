package standin;

// Stands in for what Android gives every app before it starts: an ANDROID_ID (Settings.Secure), which the ad SDK
// takes as its database's name and as the key of its request cache, and an active network with a type name, which the
// SDK reads for its request parameters; Robolectric has neither. robolectric.properties names this class as the
// application, so the app's own App starts on top of it.

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import velbevex.real.code.reali.ripjk.App;

public class HostApp extends App {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c9e0d71b2f846");
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        super.onCreate();
    }
}
