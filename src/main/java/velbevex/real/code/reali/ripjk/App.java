package velbevex.real.code.reali.ripjk;

import android.app.Application;

import com.ads.AnSdk;

public class App extends Application {
    @Override
    public void onCreate() {
        AnSdk.init(this,"","");
        super.onCreate();
    }
}
