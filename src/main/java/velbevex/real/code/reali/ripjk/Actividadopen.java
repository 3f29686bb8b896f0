package velbevex.real.code.reali.ripjk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Actividadopen extends AppCompatActivity {
    String url = "";
    WebView web;
    String videoUrl;
    String htmlcode = "";
    String extraUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actividadopen);

         //intent anterior
        Intent intent= getIntent();
        Bundle extras = intent.getExtras();
        url = extras.getString("direccion");//recoge datos
        try {
            htmlcode = damelawea(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        web = (WebView) findViewById(R.id.webView1);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setSupportMultipleWindows(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        web.getSettings().setDomStorageEnabled(true);
        web.addJavascriptInterface(new InterfaceComx(this), "android");
        web.setWebViewClient(new myWebViewClient());
        web.loadUrl(url);//load link to Webview client

    }//fin oncreate

    //descarga el html
    public String damelawea(String strURL) throws IOException {
        URL url = null;

        url = new URL(strURL);
        HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
        urlCon.setRequestMethod("GET");

        urlCon.setConnectTimeout(5000);
        urlCon.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36");
        urlCon.connect();
        String myHTML = "Error";
        InputStream inputStream = null;

        try{
            inputStream = urlCon.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine())!= null)
                stringBuilder.append(line+"\n");
            inputStream.close();
            myHTML = stringBuilder.toString();
            return myHTML;

        }catch(Exception e){}
        finally{ urlCon.disconnect(); }
        return myHTML;
    }//fin extraer HTML

    //carga la web y la inspecciona
    private class myWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {

            if(url.contains("openload"))
            {
                Log.d("prueba", url);
                try {
                    view.loadUrl("javascript:document.elementFromPoint(50,50).click(); var source=$('#mediaspace_wrapper,.videocontainer').on('contextmenu',function(){return false;}).html(); var o=source.indexOf('stream'); source=source.substring(o,source.indexOf('true',o)); source+='true'; android.createpp(source);");
                } catch (Exception e) {
                }
            }
            super.onPageFinished(view, url);
        }
    }

    //interfaz
    public class InterfaceComx {
        Context mContext;
        InterfaceComx(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void createpp(String urlc) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String pageUrl = web.getUrl();
                    String pageHost = pageUrl != null ? Uri.parse(pageUrl).getHost() : null;
                    if (pageHost == null || !pageHost.contains("openload")) {
                        return;
                    }
                    videoUrl= "https://openload.co/"+urlc;

                    Log.d("part", ""+videoUrl);
                    Log.d("prueba", ""+videoUrl);
                    Log.d("prueba", ""+urlc);


                    Intent intent = new Intent();
                    intent.putExtra("resultado", ""+videoUrl );
                    setResult(RESULT_OK, intent);
                    finish();
                    web.loadUrl("about:blank");
                    web.destroy();
                }
            });
        }
    }//fin interfaz

}
