/*
 * Thin wrapper over the private "configuracion" SharedPreferences file that stores strings under
 * keys the caller chooses. Writes use apply(), so they reach disk asynchronously, and a key that
 * was never written reads back as null.
 */
package velbevex.real.code.reali.ripjk;

import android.content.Context;
import android.content.SharedPreferences;

//guarda el último capítulo visto de cada serie
public class configuracion {
    private SharedPreferences prefs;

    public configuracion(Context c) {
        prefs = c.getSharedPreferences("configuracion", Context.MODE_PRIVATE);
    }

    public void setUserEmail(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getUserEmail(String key) {
        return prefs.getString(key, null);
    }
}
