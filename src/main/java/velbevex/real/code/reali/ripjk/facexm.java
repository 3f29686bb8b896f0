/*
 * Activity that loads the address given in the "direccion" extra into a WebView with JavaScript
 * enabled.
 */
package velbevex.real.code.reali.ripjk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

//muestra los comentarios del capítulo
public class facexm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facexm);

        WebView web = (WebView) findViewById(R.id.webView1);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // passing them to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getExtras().getString("direccion"));
    }
}
