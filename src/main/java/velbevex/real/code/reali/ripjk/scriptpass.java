/*
 * Activity that runs two script fragments, passed as the "direccion" and "direccion2" extras, in
 * an inline page and returns the value the scripts leave in ss. The page hands ss back through the
 * object registered as the "android" JavaScript interface. resultado then puts that value in the
 * result intent under "resultado" with RESULT_OK and finishes.
 */
package velbevex.real.code.reali.ripjk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

//ejecuta los dos scripts y devuelve ss como resultado
public class scriptpass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scriptpass);

        Bundle extras = getIntent().getExtras();
        WebView web = (WebView) findViewById(R.id.webView1);
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(this, "android");
        // Both fragments go into one function body, so the second can use variables the first
        // declares; together they have to define ss before it is written out and passed to the
        // bridge.
        web.loadDataWithBaseURL(null, "<script>(function() {" + extras.getString("direccion") + "\n" + extras.getString("direccion2")
                + "  \ndocument.write(ss); android.resultado(ss); return ss; })();</script>", "text/html", "UTF-8", null);
    }

    /**
     * The annotation is what makes this method callable from page scripts; such calls arrive on
     * the WebView's bridge thread.
     */
    @JavascriptInterface
    public void resultado(String ss) {
        Intent intent = new Intent();
        intent.putExtra("resultado", ss);
        setResult(RESULT_OK, intent);
        finish();
    }
}
