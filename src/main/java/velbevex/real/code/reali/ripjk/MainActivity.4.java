package velbevex.real.code.reali.ripjk;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    boolean rapidtest = false;
    String openloadshare = "";
    boolean hdsup = false;
    boolean latino = false;
    boolean sddes = false;
    boolean activalatino = false;
    String test3 = "";

    String publicagent = "Mozilla/5.0 (Nintendo Switch; WebApplet) AppleWebKit/609.4 (KHTML, like Gecko) NF/6.0.2.21.3 NintendoBrowser/5.1.0.22474";
    String abreelcode;

    private EditText mTextChoose;

    CheckBox checkBox1;
    CheckBox checkBox2;
    CheckBox checkBox3;
    DialogInterface.OnClickListener dialogClickListener4 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    latino = true;
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    latino = false;
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==1234 && resultCode==RESULT_OK) {
            String nombreNuevo=data.getExtras().getString("resultado");

            mTextChoose.setText(nombreNuevo);
            selectserverpro();

        }
        if (requestCode==6234 && resultCode==RESULT_OK) {
            openloadshare=data.getExtras().getString("resultado");
            paradescargar();

        }

        if (requestCode==2234 && resultCode==RESULT_OK) {
            abreelcode=data.getExtras().getString("resultado");

            ejecutarasinc mi_tarea = new ejecutarasinc();
            mi_tarea.execute();
        }

    }
    public void pruebacheck(View v){
        if (checkBox1.isChecked()) {
            hdsup = true;
            Toast.makeText(this, "Accede al último servidor en prioridad (antiguamente HD).", Toast.LENGTH_SHORT).show();
        } else {
            hdsup = false;
            Toast.makeText(this, "Accederá al servidor primario.", Toast.LENGTH_SHORT).show();
        }
    }
    public void pruebalatino(View v){
        if (checkBox2.isChecked()) {
            Toast.makeText(this, "Si la serie no posee multiidioma, no se descargará nada.", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            activalatino = true;
            builder.setMessage("Idioma Custom, Si no posee multiidioma, por favor, desactivar.").setPositiveButton("Español Latino", dialogClickListener4)
                    .setNegativeButton("Español Subs", dialogClickListener4).show();
        } else {
            activalatino = false;
            Toast.makeText(this, "Hiciste lo correcto.", Toast.LENGTH_SHORT).show();
        }
    }

    public void sdfun(View v){
        if (checkBox3.isChecked()) {
            Toast.makeText(this, "Se intentará descargar en SD Externa, (NO USAR EN KITKAT 4.4)", Toast.LENGTH_SHORT).show();
            sddes = true;
        } else {
            sddes = false;
            Toast.makeText(this, "Se descargará en la Memoria por defecto.", Toast.LENGTH_SHORT).show();
        }
    }

    // Obtiene el enlace del video probando los servidores uno tras otro y luego lo usa según el modo elegido.
    public void onlineextern() throws IOException {
        int temp1=0,temp2=0;
        String link,data;
        link = mTextChoose.getText().toString();
        data = damelawea(link);

        int nozomis = data.indexOf("https://www.jkanime.net/stream/");
        int desuplayto = data.indexOf("://jkanime.net/jk.php");


        try {



            if (openloadshare == "") {
                if (rapidtest == false) {
                    try {
                        Log.d("prueba", "se ejecuta nozomi?");
                        temp1 = data.indexOf("/um2.php?");
                        temp2 = data.indexOf('"', temp1);
                        String nozomi = "https://jkanime.net/" + data.substring(temp1, temp2).replace("\\", "");
                        Log.d("prueba", nozomi);
                        nozomi = mizukihack(nozomi);

                        URLConnection con = new URL(nozomi).openConnection();
                        con.setRequestProperty("User-Agent", publicagent);

                        Log.d("part1", "header field test is: " + con.getURL());


                        con.connect();
                        Log.d("part2", "header field test is: " + con.getURL());
                        InputStream is = con.getInputStream();
                        Log.d("part3", "header field test is: " + con.getURL());
                        Log.d("part3", "header field test is: " + con.getHeaderField("Location"));
                        test3 = con.getHeaderField("Location");
                        if (con.getHeaderField("Location") == null) {
                            test3 = con.getURL().toString();
                            Log.d("part3", "Null encontrado");
                        }
                        test3 = test3.replace("///", "//");
                        is.close();
                        URL urlTest = new URL(test3);
                        HttpURLConnection openConnection = (HttpURLConnection) urlTest.openConnection();
                        openConnection.setRequestProperty("User-Agent", publicagent);
                        openConnection.setConnectTimeout(5000);

                        int responseCode = openConnection.getResponseCode();
                        int test2 = openConnection.getContentLength();
                        Log.d("parttest", "tamaño: " + test2);
                        if ((responseCode == HttpURLConnection.HTTP_OK) && (test2 != -1)) {
                            Log.d("parttest", "funciona bien");
                        } else {
                            Log.d("parttest", "funciona mal.");
                            // Provoca una excepción a propósito para pasar al siguiente servidor
                            Integer.parseInt("vete al carajo");

                        }
                    } catch (Exception e) {
                        int temp0 =0;
                        int jkmedia = 0;
                        Log.d("prueba", "Se llama b1");
                        try {
                            if (hdsup) {
                                temp1 = data.lastIndexOf("://jkanime.net/jk.php");
                            } else {
                                temp1 = data.indexOf("://jkanime.net/jk.php");
                                Log.d("part", "valor " + temp1);
                                temp0 = temp1;

                            }
                            int lastspace = data.lastIndexOf(' ', data.indexOf(' ', temp1));
                            String redirectuser = "https" + data.substring(temp1,lastspace).replace("\\", "");
                            Log.d("pruebax", redirectuser);

                            String jkdata = damelawea(redirectuser);
                            temp1 = jkdata.indexOf("stream/");
                            jkmedia = jkdata.indexOf("jkmedia", temp1);
                            if (jkmedia != -1) {
                                redirectuser = jkdata.substring(temp1, temp1 + 115);
                            } else {
                                redirectuser = jkdata.substring(temp1, temp1 + 107);
                            }


                            redirectuser = "https://www.jkanime.net/" + redirectuser;
                            if(activalatino) {
                                if(latino){
                                    redirectuser = redirectuser.replace("/1/","/3/");
                                }else{
                                    redirectuser = redirectuser.replace("/3/","/1/");

                                }

                            }

                            Log.d("prueba", "Se llama b2");
                            URLConnection con = new URL(redirectuser).openConnection();
                            con.setRequestProperty("User-Agent", publicagent);

                            Log.d("part1", "header field test is: " + con.getURL());


                            con.connect();
                            Log.d("part2", "header field test is: " + con.getURL());
                            InputStream is = con.getInputStream();
                            Log.d("part3", "header field test is: " + con.getURL());
                            Log.d("part3", "header field test is: " + con.getHeaderField("Location"));
                            test3 = con.getHeaderField("Location");
                            if (con.getHeaderField("Location") == null) {
                                test3 = con.getURL().toString();
                                Log.d("part3", "Null encontrado");
                            }
                            test3 = test3.replace("///", "//");
                            is.close();
                            URL urlTest = new URL(test3);
                            HttpURLConnection openConnection = (HttpURLConnection) urlTest.openConnection();
                            openConnection.setRequestProperty("User-Agent", publicagent);
                            openConnection.setConnectTimeout(5000);

                            int responseCode = openConnection.getResponseCode();
                            int test2 = openConnection.getContentLength();
                            Log.d("parttest", "tamaño: " + test2);
                            if ((responseCode == HttpURLConnection.HTTP_OK) && (test2 != -1)) {
                                Log.d("parttest", "funciona bien");
                            } else {
                                Log.d("parttest", "funciona mal.");
                                Integer.parseInt("vete al carajo");

                            }
                        } catch (Exception ex) {

                            Log.d("prueba", "activa MixDrop");

                            Toast.makeText(this, "Cambiando de Servidor.", Toast.LENGTH_SHORT).show();
                            int server = data.indexOf("/servers/");

                            Log.d("prueba", "Cambio de Server");
                            if( server != -1) {

                                try {
                                    int mphp = data.indexOf("/servers/");
                                    String span = data.substring(mphp, data.indexOf('\'', mphp)).replace("\\", "");

                                    temp2 = data.lastIndexOf("https://", mphp);
                                    String anime = data.substring(temp2, data.indexOf('\'', temp2)).replace("\\", "");
                                    anime = anime + span;
                                    String arma = anime.substring(0, anime.indexOf("/servers/"));
                                    String serversData = damelawea(anime);

                                    JSONArray nombreArray = new JSONArray(serversData);

                                    String hash = "";

                                    for (int i = 0; i < nombreArray.length(); i++) {
                                        try {
                                            JSONObject jOrdenes = (JSONObject) nombreArray.getJSONObject(i);
                                            String slug = jOrdenes.getString("slug");
                                            String servidor = jOrdenes.getString("server");
                                            if (servidor.equals("Mixdrop")) {
                                                hash = slug;
                                            }
                                        } catch (JSONException ex1) {
                                        }
                                    }

                                    anime = arma + "/e/" + hash;


                                    URLConnection con = new URL(anime).openConnection();
                                    Log.d("prueba", "original: " + con.getURL());
                                    con.connect();
                                    Log.d("prueba", "connected: " + con.getURL());
                                    InputStream is = con.getInputStream();
                                    String redirectUrl = con.getURL() + "";
                                    Log.d("prueba", "redirected: " + con.getURL());
                                    is.close();


                                    String mixdropData = damelawea(redirectUrl);
                                    temp1 = mixdropData.lastIndexOf("eval(function", mixdropData.indexOf("delivery"));
                                    temp2 = mixdropData.indexOf("</script>", temp1);
                                    String packedJS = mixdropData.substring(temp1, temp2).replace("\\", "");

                                    JsUnpacker unpacker = new JsUnpacker(packedJS);
                                    if (unpacker.detect()) {
                                        packedJS = unpacker.unpack();
                                        Log.d("prueba", packedJS);
                                    } else {
                                        Log.d("prueba", "Not P.A.C.K.E.R. coded");
                                    }

                                    temp1 = packedJS.indexOf("MDCore.wurl=") + 13;

                                    packedJS = "https:" + packedJS.substring(temp1, packedJS.indexOf('"', temp1)).replace("\\", "");
                                    test3 = packedJS;
                                } catch (Exception mx) {
                                    if (desuplayto != -1) {
                                        try {
                                            temp0 = data.indexOf("://jkanime.net/jk.php", temp0 + 17);
                                            String redirectuser = "https" + data.substring(temp0, data.lastIndexOf(' ',data.indexOf(' ', temp0))).replace("\\", "");
                                            String jkdata = damelawea(redirectuser);

                                            temp1 = jkdata.indexOf("stream/");
                                            if (jkmedia != -1) {
                                                redirectuser = jkdata.substring(temp1, temp1 + 115);
                                            } else {
                                                redirectuser = jkdata.substring(temp1, temp1 + 107);
                                            }


                                            redirectuser = "https://www.jkanime.net/" + redirectuser;
                                            if(activalatino) {
                                                if(latino){
                                                    redirectuser = redirectuser.replace("/1/","/3/");
                                                }else{
                                                    redirectuser = redirectuser.replace("/3/","/1/");

                                                }

                                            }
                                            URLConnection con = new URL(redirectuser).openConnection();
                                            con.setRequestProperty("User-Agent", publicagent);

                                            Log.d("part1", "header field test is: " + con.getURL());


                                            con.connect();
                                            Log.d("part2", "header field test is: " + con.getURL());
                                            InputStream is = con.getInputStream();
                                            Log.d("part3", "header field test is: " + con.getURL());
                                            Log.d("part3", "header field test is: " + con.getHeaderField("Location"));
                                            test3 = con.getHeaderField("Location");
                                            if (con.getHeaderField("Location") == null) {
                                                test3 = con.getURL().toString();
                                                Log.d("part3", "Null encontrado");
                                            }
                                            test3 = test3.replace("///", "//");
                                            is.close();
                                            URL urlTest = new URL(test3);
                                            HttpURLConnection openConnection = (HttpURLConnection) urlTest.openConnection();
                                            openConnection.setRequestProperty("User-Agent", publicagent);
                                            openConnection.setConnectTimeout(5000);

                                            int responseCode = openConnection.getResponseCode();
                                            int test2 = openConnection.getContentLength();
                                            Log.d("parttest", "tamaño: " + test2);
                                            if ((responseCode == HttpURLConnection.HTTP_OK) && (test2 != -1)) {
                                                Log.d("parttest", "funciona bien");
                                            } else {
                                                Log.d("parttest", "funciona mal.");
                                                Integer.parseInt("vete al carajo");

                                            }
                                        } catch (Exception exx) {


                                            Toast.makeText(this, "Al parecer el Servidor secundario también está caido.", Toast.LENGTH_SHORT).show();

                                            Log.d("part2", "Cambio de Server");

                                            Toast.makeText(this, "Cambiando de Servidor.", Toast.LENGTH_SHORT).show();
                                            desuplayto = data.indexOf("://jkanime.net/jk.php", temp0 + 17);
                                            if (desuplayto != -1) {
                                                String redirectuser = "https" + data.substring(desuplayto, data.lastIndexOf(' ',data.indexOf(' ', desuplayto))).replace("\\", "");
                                                String jkdata = damelawea(redirectuser);

                                                temp1 = jkdata.indexOf("stream/");
                                                if (jkmedia != -1) {
                                                    redirectuser = jkdata.substring(temp1, temp1 + 115);
                                                } else {
                                                    redirectuser = jkdata.substring(temp1, temp1 + 107);
                                                }


                                                redirectuser = "https://www.jkanime.net/" + redirectuser;
                                                if(activalatino) {
                                                    if(latino){
                                                        redirectuser = redirectuser.replace("/1/","/3/");
                                                    }else{
                                                        redirectuser = redirectuser.replace("/3/","/1/");

                                                    }
                                                }
                                                try {
                                                    URLConnection con = new URL(redirectuser).openConnection();
                                                    con.setRequestProperty("User-Agent", publicagent);

                                                    Log.d("part1", "header field test is: " + con.getURL());


                                                    con.connect();
                                                    Log.d("part2", "header field test is: " + con.getURL());
                                                    InputStream is = con.getInputStream();
                                                    Log.d("part3", "header field test is: " + con.getURL());
                                                    Log.d("part3", "header field test is: " + con.getHeaderField("Location"));
                                                    test3 = con.getHeaderField("Location");
                                                    if (con.getHeaderField("Location") == null) {
                                                        test3 = con.getURL().toString();
                                                        Log.d("part3", "Null encontrado");
                                                    }
                                                    test3 = test3.replace("///", "//");
                                                    is.close();
                                                    URL urlTest = new URL(test3);
                                                    HttpURLConnection openConnection = (HttpURLConnection) urlTest.openConnection();
                                                    openConnection.setRequestProperty("User-Agent", publicagent);
                                                    openConnection.setConnectTimeout(5000);

                                                    int responseCode = openConnection.getResponseCode();
                                                    int test2 = openConnection.getContentLength();
                                                    Log.d("parttest", "tamaño: " + test2);
                                                    if ((responseCode == HttpURLConnection.HTTP_OK) && (test2 != -1)) {
                                                        Log.d("parttest", "funciona bien");
                                                    } else {
                                                        Log.d("parttest", "funciona mal.");
                                                        Integer.parseInt("vete al carajo");

                                                    }
                                                }catch (Exception ex3) {
                                                    Toast.makeText(this, "Al parecer el Tercer servidor también está caido.", Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        }
                                    }
                                }


                            } else if (desuplayto != -1) {

                                Log.d("test", "Server asignado");
                                try {

                                    temp0 = data.indexOf("://jkanime.net/jk.php", temp0 + 17);
                                    String redirectuser = "https" + data.substring(temp0, data.lastIndexOf(' ',data.indexOf(' ', temp0))).replace("\\", "");
                                    String jkdata = damelawea(redirectuser);

                                    temp1 = jkdata.indexOf("stream/");
                                    if (jkmedia != -1) {
                                        redirectuser = jkdata.substring(temp1, temp1 + 115);
                                    } else {
                                        redirectuser = jkdata.substring(temp1, temp1 + 107);
                                    }


                                    redirectuser = "https://www.jkanime.net/" + redirectuser;
                                    if(activalatino) {
                                        if(latino){
                                            redirectuser = redirectuser.replace("/1/","/3/");
                                        }else{
                                            redirectuser = redirectuser.replace("/3/","/1/");

                                        }

                                    }
                                    URLConnection con = new URL(redirectuser).openConnection();
                                    con.setRequestProperty("User-Agent", publicagent);

                                    Log.d("part1", "header field test is: " + con.getURL());


                                    con.connect();
                                    Log.d("part2", "header field test is: " + con.getURL());
                                    InputStream is = con.getInputStream();
                                    Log.d("part3", "header field test is: " + con.getURL());
                                    Log.d("part3", "header field test is: " + con.getHeaderField("Location"));
                                    test3 = con.getHeaderField("Location");
                                    if (con.getHeaderField("Location") == null) {
                                        test3 = con.getURL().toString();
                                        Log.d("part3", "Null encontrado");
                                    }
                                    test3 = test3.replace("///", "//");
                                    is.close();
                                    URL urlTest = new URL(test3);
                                    HttpURLConnection openConnection = (HttpURLConnection) urlTest.openConnection();
                                    openConnection.setRequestProperty("User-Agent", publicagent);
                                    openConnection.setConnectTimeout(5000);

                                    int responseCode = openConnection.getResponseCode();
                                    int test2 = openConnection.getContentLength();
                                    Log.d("parttest", "tamaño: " + test2);
                                    if ((responseCode == HttpURLConnection.HTTP_OK) && (test2 != -1)) {
                                        Log.d("parttest", "funciona bien");
                                    } else {
                                        Log.d("parttest", "funciona mal.");
                                        Integer.parseInt("vete al carajo");

                                    }
                                } catch (Exception exx) {


                                    Toast.makeText(this, "Al parecer el Servidor secundario también está caido.", Toast.LENGTH_SHORT).show();

                                    Log.d("part2", "Cambio de Server");

                                    Toast.makeText(this, "Cambiando de Servidor.", Toast.LENGTH_SHORT).show();
                                    desuplayto = data.indexOf("://jkanime.net/jk.php", temp0 + 17);
                                    if (desuplayto != -1) {
                                        String redirectuser = "https" + data.substring(desuplayto, data.lastIndexOf(' ',data.indexOf(' ', desuplayto))).replace("\\", "");
                                        String jkdata = damelawea(redirectuser);

                                        temp1 = jkdata.indexOf("stream/");
                                        if (jkmedia != -1) {
                                            redirectuser = jkdata.substring(temp1, temp1 + 115);
                                        } else {
                                            redirectuser = jkdata.substring(temp1, temp1 + 107);
                                        }


                                        redirectuser = "https://www.jkanime.net/" + redirectuser;
                                        if(activalatino) {
                                            if(latino){
                                                redirectuser = redirectuser.replace("/1/","/3/");
                                            }else{
                                                redirectuser = redirectuser.replace("/3/","/1/");

                                            }
                                        }
                                        try {
                                            URLConnection con = new URL(redirectuser).openConnection();
                                            con.setRequestProperty("User-Agent", publicagent);

                                            Log.d("part1", "header field test is: " + con.getURL());


                                            con.connect();
                                            Log.d("part2", "header field test is: " + con.getURL());
                                            InputStream is = con.getInputStream();
                                            Log.d("part3", "header field test is: " + con.getURL());
                                            Log.d("part3", "header field test is: " + con.getHeaderField("Location"));
                                            test3 = con.getHeaderField("Location");
                                            if (con.getHeaderField("Location") == null) {
                                                test3 = con.getURL().toString();
                                                Log.d("part3", "Null encontrado");
                                            }
                                            test3 = test3.replace("///", "//");
                                            is.close();
                                            URL urlTest = new URL(test3);
                                            HttpURLConnection openConnection = (HttpURLConnection) urlTest.openConnection();
                                            openConnection.setRequestProperty("User-Agent", publicagent);
                                            openConnection.setConnectTimeout(5000);

                                            int responseCode = openConnection.getResponseCode();
                                            int test2 = openConnection.getContentLength();
                                            Log.d("parttest", "tamaño: " + test2);
                                            if ((responseCode == HttpURLConnection.HTTP_OK) && (test2 != -1)) {
                                                Log.d("parttest", "funciona bien");
                                            } else {
                                                Log.d("parttest", "funciona mal.");
                                                Integer.parseInt("vete al carajo");

                                            }
                                        }catch (Exception ex3) {
                                            Toast.makeText(this, "Al parecer el Tercer servidor también está caido.", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                }


                            }

                        }
                    }
                } else {
                    if (rapidtest) {
                        Log.d("prueba", "intentando Desu");
                        try {
                            Log.d("prueba", "se ejecuta Desu?");
                            Log.d("prueba",data);
                            temp1 = data.indexOf("jkplayer/um?e=");

                            temp2 = data.indexOf('"', temp1);
                            String anime = "https://www.jkanime.net/" + data.substring(temp1, temp2).replace("\\", "");
                            Log.d("prueba", anime);
                            String desudata = damelawea(anime);
                            Log.d("test3", desudata);
                            temp1 = desudata.indexOf("url: 'https://");
                            if (temp1 != -1) {
                                temp1 = temp1 + 6;
                            }
                            Log.d("prueba", "temp1: " + temp1);
                            temp2 = desudata.indexOf("'", temp1);
                            Log.d("prueba", "temp2: " + temp2);

                            anime = desudata.substring(temp1, temp2);
                            URLConnection con = new URL(anime).openConnection();
                            con.setRequestProperty("User-Agent", publicagent);

                            Log.d("part1", "header field test is: " + con.getURL());


                            con.connect();
                            Log.d("part2", "header field test is: " + con.getURL());
                            InputStream is = con.getInputStream();
                            Log.d("part3", "header field test is: " + con.getURL());
                            Log.d("part3", "header field test is: " + con.getHeaderField("Location"));
                            test3 = con.getHeaderField("Location");
                            if (con.getHeaderField("Location") == null) {
                                test3 = con.getURL().toString();
                                Log.d("part3", "Null encontrado");
                            }
                            test3 = test3.replace("///", "//");
                            is.close();
                        } catch (Exception e) {

                            Log.d("prueba", "Cambio de Server A SW");

                            Toast.makeText(this, "Cambiando de Servidor.", Toast.LENGTH_SHORT).show();
                            int mphp = data.indexOf("/servers/");
                            String span = data.substring(mphp, data.indexOf('\'', mphp)).replace("\\", "");
                            temp2 = data.lastIndexOf("https://", mphp);
                            String anime = data.substring(temp2, data.indexOf('\'', temp2)).replace("\\", "");
                            anime = anime + span;
                            String arma = anime.substring(0, anime.indexOf("/servers/"));
                            String serversData = damelawea(anime);

                            JSONArray nombreArray = new JSONArray(serversData);

                            String hash = "";

                            for (int i = 0; i < nombreArray.length(); i++) {
                                try {
                                    JSONObject jOrdenes = (JSONObject) nombreArray.getJSONObject(i);
                                    String slug = jOrdenes.getString("slug");
                                    String servidor = jOrdenes.getString("server");
                                    if (servidor.equals("Streamwish")) {
                                        hash = slug;
                                    }
                                } catch (JSONException ex) {
                                }
                            }

                            anime = arma + "/e/" + hash;


                            URLConnection con = new URL(anime).openConnection();
                            Log.d("prueba", "original: " + con.getURL());
                            con.connect();
                            Log.d("prueba", "connected: " + con.getURL());
                            InputStream is = con.getInputStream();
                            String redirectUrl = con.getURL() + "";
                            Log.d("prueba", "redirected: " + con.getURL());
                            is.close();


                            String streamwishData = damelawea(redirectUrl);
                            temp1 = streamwishData.indexOf("file:\"https://") + 6;
                            temp2 = streamwishData.indexOf('"', temp1);
                            String packedJS = streamwishData.substring(temp1, temp2).replace("\\", "");
                            Log.d("prueba", "res: " + packedJS);
                            test3 = packedJS;
                            try {
                                URLConnection con2 = new URL(test3).openConnection();
                                con2.setRequestProperty("User-Agent", publicagent);

                                Log.d("part1", "header field test is: " + con2.getURL());
                                con2.connect();
                                Log.d("part2", "header field test is: " + con2.getURL());
                                InputStream is2 = con2.getInputStream();
                                Log.d("part3", "header field test is: " + con2.getURL());
                                Log.d("part3", "header field test is: " + con2.getHeaderField("Location"));
                                test3 = con2.getHeaderField("Location");
                                if (con2.getHeaderField("Location") == null) {
                                    test3 = con2.getURL().toString();
                                    Log.d("part3", "Null encontrado");
                                }
                                test3 = test3.replace("///", "//");
                                is2.close();

                                URL urlTest = new URL(test3);
                                HttpURLConnection openConnection = (HttpURLConnection) urlTest.openConnection();
                                openConnection.setRequestProperty("User-Agent", publicagent);
                                openConnection.setConnectTimeout(5000);

                                int responseCode = openConnection.getResponseCode();
                                int test2 = openConnection.getContentLength();
                                Log.d("parttest", "tamaño: " + test2);
                                if ((responseCode == HttpURLConnection.HTTP_OK) && (test2 != -1)) {
                                    Log.d("parttest", "funciona bien");
                                } else {
                                    Log.d("parttest", "funciona mal.");
                                    Integer.parseInt("vete al carajo");

                                }
                            } catch (Exception ex) {

                                Toast.makeText(this, "Al parecer el Servidor secundario también está caido.", Toast.LENGTH_SHORT).show();

                                Log.d("part2", "Cambio de Server");

                                Toast.makeText(this, "Cambiando de Servidor.", Toast.LENGTH_SHORT).show();
                                desuplayto = data.indexOf("://jkanime.net/jk.php", 17);
                                if (desuplayto != -1) {
                                    String redirectuser = "https" + data.substring(desuplayto, data.lastIndexOf(' ',data.indexOf(' ', desuplayto))).replace("\\", "");
                                    String jkdata = damelawea(redirectuser);

                                    temp1 = jkdata.indexOf("stream/");

                                    redirectuser = jkdata.substring(temp1, temp1 + 115);

                                    redirectuser = "https://www.jkanime.net/" + redirectuser;
                                    if(activalatino) {
                                        if(latino){
                                            redirectuser = redirectuser.replace("/1/","/3/");
                                        }else{
                                            redirectuser = redirectuser.replace("/3/","/1/");

                                        }
                                    }
                                    try {


                                        URLConnection con3 = new URL(redirectuser).openConnection();
                                        con3.setRequestProperty("User-Agent", publicagent);

                                        Log.d("part1", "header field test is: " + con3.getURL());


                                        con3.connect();
                                        Log.d("part2", "header field test is: " + con3.getURL());
                                        InputStream is3 = con3.getInputStream();
                                        Log.d("part3", "header field test is: " + con3.getURL());
                                        Log.d("part3", "header field test is: " + con3.getHeaderField("Location"));
                                        test3 = con3.getHeaderField("Location");
                                        if (con3.getHeaderField("Location") == null) {
                                            test3 = con3.getURL().toString();
                                            Log.d("part3", "Null encontrado");
                                        }
                                        test3 = test3.replace("///", "//");
                                        is3.close();
                                        URL urlTest = new URL(test3);
                                        HttpURLConnection openConnection = (HttpURLConnection) urlTest.openConnection();
                                        openConnection.setRequestProperty("User-Agent", publicagent);
                                        openConnection.setConnectTimeout(5000);

                                        int responseCode = openConnection.getResponseCode();
                                        int test2 = openConnection.getContentLength();
                                        Log.d("parttest", "tamaño: " + test2);
                                        if ((responseCode == HttpURLConnection.HTTP_OK) && (test2 != -1)) {
                                            Log.d("parttest", "funciona bien");
                                        } else {
                                            Log.d("parttest", "funciona mal.");
                                            Integer.parseInt("vete al carajo");

                                        }

                                    } catch (Exception px) {
                                        Toast.makeText(this, "Al parecer el Tercer servidor también está caido.", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        }
                    } else {

                        if (data.indexOf("http://pronime.com/") != -1) {
                            String anime;
                            if (hdsup == false) {
                                temp2 = data.indexOf("http://pronime.com/");
                                anime = data.substring(temp2, data.indexOf("&", temp2)).replace("\\", "");
                            } else {
                                temp2 = data.lastIndexOf("http://pronime.com/");
                                anime = data.substring(temp2, data.indexOf("&", temp2)).replace("\\", "");
                            }

                        } else {

                            temp1 = data.indexOf("http://www.dailymotion.com/");

                            String anime = data.substring(temp1, data.indexOf('"', temp1)).replace("\\", "");

                            anime = damelawea(anime);
                            temp1 = anime.indexOf("http:\\/\\/www.dailymotion.com\\/cdn\\/H264-848x480\\");
                            anime = anime.substring(temp1, anime.indexOf('"', temp1));

                            anime = anime.replace("\\", "");

                            try {


                                URLConnection con = new URL(anime).openConnection();

                                con.setRequestProperty("User-Agent", publicagent);


                                Log.d("part1", "header field test is: " + con.getURL());

                                con.connect();
                                Log.d("part2", "header field test is: " + con.getURL());
                                InputStream is = con.getInputStream();
                                Log.d("part3", "header field test is: " + con.getURL());
                                test3 = con.getURL() + "";
                                is.close();
                            } catch (Exception err) {
                                Toast.makeText(this, "No se pudo acceder a Daily.", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            } else {
                test3 = openloadshare;
                Log.d("prueba","funciona?" + test3);
                openloadshare = "";
            }


            nombrefull = link;
            Log.d("part", nombrefull);
            nombrefull = nombrefull.replace("http://203.0.113.210/", "");
            nombrefull = nombrefull.replace("https://www.jkanime.net/", "");
            nombrefull = nombrefull.replace("https://jkanime.net/", "");
            Log.d("part", nombrefull);
            nombrefull = nombrefull.replace("-", " ");
            nombrefull = nombrefull.replace("/", " ");
            nombrefull = nombrefull.substring(0, nombrefull.length() - 1);
            nombrefull = mayusc(nombrefull) + ".mp4";
            Log.d("part", nombrefull);

            generarnombre();

            Log.d("prueba", "quémierdallega" + test3);
            switch (mode){
                case "modoonlineexterno":
                    playext(test3);
                    break;
                case "modoonlineinterno":
                    Intent playonline = new Intent(this, PlayVideo.class);
                    playonline.putExtra("onlineenlace", test3);
                    startActivity(playonline);
                    break;
                case "mododescargaantigua":
                    DownloadTask mi_descarga = new DownloadTask(this);
                    if(!ocupado){
                        mi_descarga.execute(test3);
                    }else{
                        Toast.makeText(this, "Espera o Cancela la descarga actual.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "mododescargamultiple":
                    multidescarga(test3);
                    break;
                    default:
                        break;
            }


        } catch (Exception ex) {
            Toast.makeText(this, "Mi estimado, al parecer no se encuentra con Internet o falló al obtener el capítulo. Por favor reintente nuevamente.", Toast.LENGTH_SHORT).show();
        }



    }

    public class ejecutarasinc extends AsyncTask<Void,Integer,Void> {
        String content;
        String statusText = "";
        String data = "";
        int progress;

        int val1 = 1 ;
        int val2;
        int val0 = 0 ;
        @Override
        protected void onPostExecute(Void values) {
            m2ProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progress = 0;
            m2ProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ejecutar();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }




    }

    String mode = "";
    String nombrefull;
    Boolean ocupado = false;



}
