/*
 * Drives a catalog screen that lists entries from `datos` and scrapes a series page for its
 * episode count and synopsis before opening Actividad2 with them. A tap on a row stores the
 * entry's link in `abreelcode` and, for the first list, puts a chapter link in `mTextChoose`; the
 * background task then calls ejecutar, which runs capit and rese on `abreelcode`. The download
 * button opens a chooser: some options lead to more dialogs, while the Mega and Mediafire options
 * read `mTextChoose`, find that server's entry in the fetched page and open the resolved address
 * in a browser. Other helpers create download folders and queue files in the system
 * DownloadManager, using `nombrepublico` and `nombrefull`, so both must be set first.
 */
package velbevex.real.code.reali.ripjk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    private ListView lista;
    private EditText mTextChoose;
    private WebView web;
    /**
     * Link of the selected series, read by ejecutar through capit and rese, so it has to be
     * assigned before ejecutarasinc is started.
     */
    String abreelcode;
    /**
     * Folder name built by generarnombre from nombrefull and used as the per-series subfolder in
     * multidescarga.
     */
    String nombrepublico;
    private ProgressBar progressBar;
    String nombrefull;
    /**
     * Backing list handed to the adapters built in listaNombreImagenFecha and verotrawea; both
     * adapters receive this same instance.
     */
    ArrayList<Lista_entrada> datos = new ArrayList<Lista_entrada>();
    /**
     * rapidtest is set by the first two chooser options in selectserverpro; sddes selects the
     * probed card path instead of primary external storage in multidescarga.
     */
    boolean rapidtest=false,sddes=false;
    /**
     * Filled from the scriptbypass callback, which arrives after evaluateJavascript returns, so it
     * holds the previous value until then.
     */
    String openloadshare="";
    String test3="";
    /**
     * Sent as the User-Agent header on every request queued by multidescarga.
     */
    String publicagent ="Mozilla/5.0 (Nintendo Switch; WebApplet) AppleWebKit/609.4 (KHTML, like Gecko) NF/6.0.2.21.3 NintendoBrowser/5.1.0.22474";
    /**
     * Label of the negative button in selectserver.
     */
    String ahorronombre="FembedServer";

    /**
     * cancelar and ocupado are read and changed together by cancelbol.
     */
    boolean cancelar=false;
    Boolean ocupado=false;
    String generoload="";
    /**
     * The error branches of megadownload and mediafiredownload call start() on this player, so it
     * has to be created before either of them runs.
     */
    MediaPlayer are;


    /**
     * Moves ejecutar off the main thread: the progress dialog is shown in onPreExecute and
     * dismissed in onPostExecute, both on the UI thread, while the blocking page fetches run in
     * doInBackground.
     */
    public class ejecutarasinc extends AsyncTask<Void, Integer, Void> {
        String statusText = "";
        String content, data="";
        int progress;
        int val0 = 0;
        int val1 = 1;
        int val2;
        @Override
        protected void onPreExecute() {
            progress = 0;
            m2ProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /*
        Cierra el dialogo de progreso.
         */
        @Override
        protected void onPostExecute(Void result) {

            m2ProgressDialog.dismiss();
        }

        /*
        Accion a realizar en segundo plano mientras se ejecuta la actividad de progreso.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // Runs both scrapes and then starts Actividad2; the dialog stays up until both fetches
            // have finished.
            ejecutar();

            return null;

        }
    }

    /**
     * Wraps both scripts in one function that writes and returns ss, so the combined script must
     * define ss. evaluateJavascript hands back the result JSON-encoded, so a string arrives with
     * its quotes. Below API 19 nothing runs and openloadshare stays unchanged.
     */
    void scriptbypass (String openloadshare, String decodescript) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.evaluateJavascript("(function() {" + openloadshare + "\n" + decodescript + "  \ndocument.write(ss); return ss; })();",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d("prueba", s);
                            MainActivity.this.openloadshare =s;
                            Log.d("prueba", MainActivity.this.openloadshare);
                        }
                    });
                }
    }
    /**
     * Acts only while ocupado is true. The first press sets cancelar, stops the indeterminate bar
     * and clears ocupado, so later presses do nothing until ocupado is set again. The toast shows
     * only when ocupado is true and cancelar was already set.
     */
    public void cancelbol(View v){
        if(ocupado){
            if (!cancelar) {

                cancelar = true;
                progressBar.setIndeterminate(false);
                ocupado = false;
            }else{
                Toast.makeText(this,"No hay ninguna descarga en proceso.", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Uppercases the first character and each character after a space, period or comma. The loop
     * stops at length minus 2, so a separator in the last two places is ignored. Example: "ab cd"
     * checks indices 0 to 2, finds the space at 2 and gives "Ab Cd". res[0] is read
     * unconditionally, so the string must not be empty.
     */
    private static String mayusc(String s){

        char[] res;
        res = s.toCharArray();

        res[0] = Character.toUpperCase(res[0]);
        for(int i=0;i<s.length() - 2;i++){

            if(res[i] == ' ' || res[i] == '.' || res[i] == ','){

                res[i + 1] = Character.toUpperCase(res[i+1]);
            }
        }
        return new String(res);
    }
    /**
     * Drops everything from the last space onward, then trims one trailing space. Example: "Serie
     * X 05" gives "Serie X", and "Serie X  05" gives "Serie X " and then "Serie X". nombrefull
     * must contain a space and leave a non-empty prefix; otherwise substring or charAt gets a
     * negative index.
     */
    public void generarnombre(){
        nombrepublico = nombrefull.substring(0, nombrefull.lastIndexOf(" "));
         int whatever = nombrepublico.length()-1;
            char cantidad= nombrepublico.charAt(whatever);
            if (cantidad==' '){
                nombrepublico=nombrepublico.substring(0,nombrepublico.length()-1);

            }

    }
    /**
     * Set by capit and passed to Actividad2 as the "zero" extra.
     */
    boolean tienezero=false;
    /**
     * Clears generoload before starting UpdateProgress, so the task starts from an empty value.
     */
    public void pressi(View v){
        generoload="";
       new UpdateProgress().execute();
    }
    /**
     * Status comes only from whether the emission marker occurs in the page. The synopsis is the
     * text between the scroll paragraph tag, whose 18 characters explain the +18, and the next
     * closing paragraph tag. The result reads "status - text" with line-break tags and &quot;
     * removed. If the fetch throws, completo stays empty and the not-found message is returned
     * without a status.
     */
    public String rese(String dircapitulo){
        String completo="",res;
        try {
            completo=damelawea(dircapitulo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String stat="";
        if (completo.indexOf("En emision</div>")!=-1)
        {
            stat="En Emisión";
        }else
        {
            stat="Finalizado";
        }


        int a=completo.indexOf("<p class=\"scroll\">");

        if(a!=-1) {
            a=a+18;
            int b=completo.indexOf("</p>",a);
            String rese=completo.substring(a,b);
            res=stat + " - " + rese;
            rese=res.replace("<br/>","");
            res=rese.replace("&quot;","");
        }else {

            res="Reseña no encontrada.";
        }

        return res;
    }

    /**
     * Finds the episodes ajax path in the series page up to the next single quote, puts the site
     * root in front and appends "1/" to ask for the first page through postListChapters. It then
     * reads the digits after "total": (8 characters, hence +8) up to the next closing brace.
     * Example: a response ending "total":24} returns "24". When the key is absent it returns "1".
     */
    public String capit(String dircapitulo){

        // Reset first so that a failed chapter request leaves the flag false and not the value
        // from the previous series.
        tienezero=false;
 String completo="",res;
        try {
            completo=damelawea(dircapitulo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        int a=completo.indexOf("ajax/episodes/");
        int b=completo.indexOf("'",a);
        res=completo.substring(a,b);
        res="https://www.jkanime.net/" + res ;
        res=res+ "1/";
Log.d("test2",res);
try {
    completo=postListChapters(res);
    Log.d("test2",completo);
    // The flag is true whenever the response text contains ":0," anywhere; it is a plain substring
    // test, not a JSON parse.
    if (completo.contains(":0,")) {
        System.out.println("Si contiene");
        tienezero=true;

    } else {
        System.out.println("No contiene");

        tienezero=false;
    }
}catch (IOException e) {
    e.printStackTrace();
}
        int c=completo.indexOf("\"total\":");
        if(c!=-1)
        {
            int f=c+8;
            int g=completo.indexOf("}",c+8);
            String gg=completo.substring(f,g);
            Log.d("test2", gg);
                 return gg;
        }else{
            return "1";
        }

    }
    public void ejecutar() {

        Intent intent = new Intent(this, Actividad2.class);
        intent.putExtra("direccion", capit(abreelcode));
        intent.putExtra("rese",rese(abreelcode));
        intent.putExtra("nombre",abreelcode);
        intent.putExtra("zero",tienezero);
        // Request code 1234 identifies Actividad2's result.
        startActivityForResult(intent, 1234);
    }
    /**
     * The adapter fills the upper and lower texts and the bitmap of each row, and skips any view
     * the layout lacks.
     */
    public void listaNombreImagenFecha(){

        lista = (ListView) findViewById(R.id.ListView_listado);

        Lista_adaptador adaptador_imagenes = new Lista_adaptador(this, R.layout.entrada, datos) {
            @Override
            public void onEntrada(Object entrada, View view) {

                if (entrada != null) {

                    TextView texto_encima_entrada = (TextView) view.findViewById(R.id.textView_superior);
                    if (texto_encima_entrada != null)
                        texto_encima_entrada.setText(((Lista_entrada) entrada).get_textoEncima());

                    TextView texto_debajo_entrada = (TextView) view.findViewById(R.id.textView_inferior);
                    if (texto_debajo_entrada != null)
                        texto_debajo_entrada.setText(((Lista_entrada) entrada).get_textoDebajo());

                    ImageView imagen = (ImageView) view.findViewById(R.id.imageView_imagen);
                    if (imagen != null)
                        imagen.setImageBitmap(((Lista_entrada) entrada).get_idImagen());
                }
            }
        };
        lista.setAdapter(adaptador_imagenes);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long sael) {
                Lista_entrada entrada = (Lista_entrada) adapterView.getItemAtPosition(pos);
                String msg2a = "Seleccionado: " + entrada.get_textoDebajo();
                // mTextChoose holds the link plus "1/"; megadownload, mediafiredownload and
                // pasarweas later read this text.
                mTextChoose.setText(entrada.get_textoEnlace()+ "1/");
                abreelcode=entrada.get_textoEnlace();
                new ejecutarasinc().execute();
            }
        });
    }
    /**
     * True from API 23, where storage permissions are granted at runtime.
     */
    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > 22);
    }
    /**
     * Checks only read access, but requests read and write together under request code 200 when it
     * is missing.
     */
    @TargetApi(23)
    protected void askPermissions() {
        int permissionCheck = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.d("part","permisos denegados, preguntando...");
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            requestPermissions(permissions,200);
        }
        else
        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            Log.d("part","permisos concedidos");

        }
    }

    /**
     * Same row binding as listaNombreImagenFecha; the click handler differs in how it turns the
     * entry link into a series link.
     */
    public void verotrawea(){
        lista = (ListView) findViewById(R.id.ListView_listado);

        Lista_adaptador adaptador_imagenes = new Lista_adaptador(this, R.layout.entrada, datos) {
            @Override
            public void onEntrada(Object entrada, View view) {

                if (entrada != null) {

                    TextView texto_encima_entrada = (TextView) view.findViewById(R.id.textView_superior);
                    if (texto_encima_entrada != null)
                        texto_encima_entrada.setText(((Lista_entrada) entrada).get_textoEncima());

                    TextView texto_debajo_entrada = (TextView) view.findViewById(R.id.textView_inferior);
                    if (texto_debajo_entrada != null)
                        texto_debajo_entrada.setText(((Lista_entrada) entrada).get_textoDebajo());

                    ImageView imagen = (ImageView) view.findViewById(R.id.imageView_imagen);
                    if (imagen != null)
                        imagen.setImageBitmap(((Lista_entrada) entrada).get_idImagen());
                }
            }
        };
        lista.setAdapter(adaptador_imagenes);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long sael) {

                Lista_entrada entrada = (Lista_entrada) adapterView.getItemAtPosition(pos);
                String msg2a = "Seleccionado: " + entrada.get_textoDebajo();


                String[] separated = entrada.get_textoEnlace().split("/");
                if (separated.length==4) {

                    abreelcode = entrada.get_textoEnlace();
                    new ejecutarasinc().execute();
                }
                else
                {

                    abreelcode="https://" + separated[2] + "/" + separated[3] +"/";
                    new ejecutarasinc().execute();
                   mTextChoose.setText(entrada.get_textoEnlace());
                    Log.d("TAG","https://" + separated[2] + "/" + separated[3] +"/");

                }
                  Log.d("TAG","Numero " + separated.length);
            }
        });
    }

    /**
     * Only opens the server chooser; the actual downloads happen in the dialog callbacks.
     */
    public void clicparadescargar(View v) throws IOException {



        selectserverpro();

    }

    /**
     * Flag 0 is Base64.DEFAULT; the bytes become text in the platform default charset.
     */
    public String decodificarBase64(String datosB64){
        byte[] decodedBytes = Base64.decode(datosB64, 0);
        return new String(decodedBytes);
    }

    /**
     * First strategy: find the Mega server entry in the page and search backwards from it for the
     * nearest "remote":" key. That key is 10 characters, so the value begins 10 places later and
     * runs to the next double quote (char 34); it is then Base64-decoded and opened. If the Mega
     * marker is absent, indexOf gives -1 and lastIndexOf from -1 also gives -1, which selects the
     * fallback.
     */
    public void megadownload() throws IOException {
        test3="";
        String completo="";
        String url = mTextChoose.getText().toString();
        completo=damelawea(url);
        int a =completo.lastIndexOf("\"remote\":\"",completo.indexOf("\"server\":\"Mega\""));

        if(a!=-1)
        {
            a =a+10;
            String b64=completo.substring(a,completo.indexOf(34,a));
            String result = decodificarBase64(b64);
            Log.d("prueba",result);

            Intent launchBrowser2 = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
            startActivity(launchBrowser2);}
        else
        {
            try {
                int b=completo.indexOf("/servers/");
                String d=completo.substring(b,completo.indexOf("'",b));
                String e=d.replace("\\","");

                int g =completo.lastIndexOf("https://",b);
                String h =completo.substring(g,completo.indexOf("'",g)).replace("\\","");
                h =h+e;

                String k=h.substring(0,h.indexOf("/servers/"));

                String jsonapo="";
                jsonapo=damelawea(h);

                JSONArray je=new JSONArray(jsonapo);
                String datosMega="";

                // Entries without a slug or server key are skipped. When several entries match,
                // the last one wins because each match overwrites datosMega.
                for(int i=0;i<je.length(); i++){

                    try {
                        JSONObject jj = je.getJSONObject(i);

                        String slug = jj.getString("slug");

                        if(jj.getString("server").equals("Mega")){
                            datosMega=slug;}

                    } catch (JSONException e1) {}
                }
                String and=k;
                String lll=and+"/e/"+datosMega;

                URL url2 = new URL(lll);
                URLConnection conn = url2.openConnection();
                Log.d("prueba","original"+": " + conn.getURL());
                conn.connect();
                Log.d("prueba","connected"+": " + conn.getURL());

                // Opening the input stream follows redirects, so getURL then gives the final
                // address. Swapping the embed segment for the file segment turns, for example,
                // ".../embed/abc" into ".../file/abc".
                InputStream in = conn.getInputStream();
                String urlnueva="";
                urlnueva=urlnueva+conn.getURL();
                Log.d("prueba","redirected"+": " + conn.getURL());
                in.close();

                String lamegacasi= urlnueva.replace("/embed/","/file/");
                Log.d("prueba",lamegacasi);
                Intent launchBrowser22 = new Intent(Intent.ACTION_VIEW, Uri.parse( lamegacasi));
                startActivity(launchBrowser22);
            } catch (Exception e) {

                // Any failure in the fallback, from missing markers to network errors, ends here
                // with a toast and the alert sound.
                Toast.makeText(this,"Mi estimado, al parecer no se encuentra con Internet o falló al obtener el capítulo. Por favor reintente nuevamente.", Toast.LENGTH_SHORT) .show();
                are.start();
            }
        }
    }

    /**
     * Same two-stage lookup as megadownload, matching the Mediafire server name; a change to the
     * page parsing has to be made in both. datosMega here holds the Mediafire slug.
     */
    public void mediafiredownload() throws IOException {
        test3="";
        String completo="";
        String url = mTextChoose.getText().toString();
        completo=damelawea(url);

        int a =completo.lastIndexOf("\"remote\":\"",completo.indexOf("\"server\":\"Mediafire\""));

        if(a!=-1)
        {
            a =a+10;
            String b64=completo.substring(a,completo.indexOf(34,a));
            String result = decodificarBase64(b64);
            Log.d("prueba",result);

            Intent launchBrowser2 = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
            startActivity(launchBrowser2);}
        else
        {
            try {
                int b=completo.indexOf("/servers/");
                String d=completo.substring(b,completo.indexOf("'",b));
                String e=d.replace("\\","");

                int g =completo.lastIndexOf("https://",b);
                String h =completo.substring(g,completo.indexOf("'",g)).replace("\\","");
                h =h+e;

                String k=h.substring(0,h.indexOf("/servers/"));

                String jsonapo="";
                jsonapo=damelawea(h);

                JSONArray je=new JSONArray(jsonapo);
                String datosMega="";

                for(int i=0;i<je.length(); i++){

                    try {
                        JSONObject jj = je.getJSONObject(i);

                        String slug = jj.getString("slug");

                        if(jj.getString("server").equals("Mediafire")){
                            datosMega=slug;}

                    } catch (JSONException e1) {}
                }
                String and=k;
                String lll=and+"/e/"+datosMega;

                URL url2 = new URL(lll);
                URLConnection conn = url2.openConnection();
                Log.d("prueba","original"+": " + conn.getURL());
                conn.connect();
                Log.d("prueba","connected"+": " + conn.getURL());

                InputStream in = conn.getInputStream();
                String urlnueva="";
                urlnueva=urlnueva+conn.getURL();
                Log.d("prueba","redirected"+": " + conn.getURL());
                in.close();

                String lamegacasi= urlnueva.replace("/embed/","/file/");
                Log.d("prueba",lamegacasi);
                Intent launchBrowser22 = new Intent(Intent.ACTION_VIEW, Uri.parse( lamegacasi));
                startActivity(launchBrowser22);
            } catch (Exception e) {

                Toast.makeText(this,"Mi estimado, al parecer no se encuentra con Internet o falló al obtener el capítulo. Por favor reintente nuevamente.", Toast.LENGTH_SHORT) .show();
                are.start();
            }
        }
    }

    /**
     * The list has four items, so which is 0 to 3: option 0 goes to paradescargar, option 1 to
     * onlinepreg, and options 2 and 3 to the Mega and Mediafire resolvers. rapidtest records
     * whether option 1 was chosen.
     */
    public void selectserverpro() {
        String[] arrayChoice = {"Por MD/Nozomi (Malo Aún)", "Ver Online (Funcionando)", "Por Mega (Funcionando)", "Por Mediafire (Funcionando)"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¿Cómo accederá al capítulo?.");
        builder.setItems(arrayChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the chosen item in arrayChoice
                switch (which) {
                    case 0:
                       rapidtest=false;
                        Log.d("prueba","rapid esta" + rapidtest);
                        paradescargar();
                        break;
                    case 1:
                        rapidtest=true;
                        Log.d("prueba","rapid esta" + rapidtest);
                        onlinepreg();
                        break;
                    case 2:
                        try {
                            megadownload();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            mediafiredownload();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        System.out.println("Friday");
                        break;
                    case 5:
                        System.out.println("Saturday");
                        break;
                    case 6:
                        System.out.println("Sunday");
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * All three buttons share selserverdialog, which has to tell them apart by the button constant
     * it receives.
     */
    public void selectserver() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("¿Cómo accederá al capítulo? \n Desu Desu: Desu principal. \n RapidHD: Recomendado para series estrenos.\n OpenPass: Server Openload \n Si tiene problemas con uno, use el otro (*_*)/" )
                .setPositiveButton("Desu Desu", selserverdialog)
                .setNegativeButton(ahorronombre, selserverdialog)
                .setNeutralButton("OpenPass", selserverdialog).show();

    }
    /**
     * The three buttons share descargaexternaon, which tells them apart by which button was
     * pressed.
     */
    public void descargamulti(){

        AlertDialog.Builder alertDialogBuilderm = new AlertDialog.Builder(this);
        alertDialogBuilderm.setMessage("¿Qué gestor de descarga usará?.")
                .setPositiveButton("Antiguo.", descargaexternaon)
                .setNeutralButton("Multiple.", descargaexternaon)
                .setNegativeButton("Ya no quiero nada.", descargaexternaon)
                .show();



    }


    /**
     * Positive, neutral and negative all go to dialogClickListenerexterno.
     */
    public void onlinepreg() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("¿Qué reproductor usarás?")
                .setPositiveButton("Normal (Mejorado).", dialogClickListenerexterno)
                .setNeutralButton("Externo.", dialogClickListenerexterno)
                .setNegativeButton("No, gracias.", dialogClickListenerexterno)
                .show();


    }

    /**
     * All three choices go to dialogClickListener3.
     */
    public void paradescargar() {

        AlertDialog.Builder alertDialogBuilder3 = new AlertDialog.Builder(this);
        alertDialogBuilder3.setMessage("¿Desea descargar el Capítulo?")
                .setPositiveButton("Sí, Descargar.", dialogClickListener3)
                .setNeutralButton("Ver Online.", dialogClickListener3)
                .setNegativeButton("Ver Comentarios.", dialogClickListener3)
                .show();

    }


    /**
     * Opens the store page of the external player suggested in consultaexterno.
     */
    public void openurl(){
        Intent intent  = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
        startActivity(intent);
    }

    /**
     * Both answers go to dialogClickListeneronline.
     */
    public void consultaexterno() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Para usar Externo se recomienda tener Reproductor MX instalado, ¿Desea intentar reproducir de todos modos?")
                .setPositiveButton("Sí, por favor.", dialogClickListeneronline)
                .setNegativeButton("No, Bajaré el MX primero.", dialogClickListeneronline)
                .show();

    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    /**
     * Passes the current mTextChoose text to facexm as "direccion".
     */
    public void pasarweas() {
        Intent intent = new Intent(this, facexm.class);
        intent.putExtra("direccion",  mTextChoose.getText().toString());
        startActivity(intent);

    }

    /**
     * Probes each name under /mnt for a writable directory. The loop never breaks, so the last
     * match in list order wins. With no match it falls back to primary external storage.
     * SECONDARY_STORAGE is only logged.
     */
    public static String getExternalSdCardPath() {
        String path = null;

        File sdCardFile = null;
        List<String> sdCardPossibleId = new ArrayList<String>();

        sdCardPossibleId.add("external_sd");
        sdCardPossibleId.add("ext_sd");
        sdCardPossibleId.add("external");
        sdCardPossibleId.add("extSdCard");
        sdCardPossibleId.add("sdcard1");
        sdCardPossibleId.add("sdcard2");
        sdCardPossibleId.add("sdcardEx");

        String removableStorage=System.getenv("SECONDARY_STORAGE");
        if (removableStorage != null) Log.i("SECONDARY_STORAGE", removableStorage);

        for (String sdPath : sdCardPossibleId) {
            File file = new File("/mnt/", sdPath);

            if (file.isDirectory() && file.canWrite())
                path = file.getAbsolutePath();
        }

        if (path != null) {
            sdCardFile = new File(path);
        } else {
            sdCardFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return sdCardFile.getAbsolutePath();
    }
    public void multidescarga( String url){

        try {

            String nombredes;
            // The parent folder is created before the series subfolder, since mkdir does not
            // create missing parents. nombredes is the same relative path in both branches.
            if (sddes==false) {
                new File(Environment.getExternalStorageDirectory().getPath() + "/RipJK").mkdir();
                new File(Environment.getExternalStorageDirectory().getPath() + "/RipJK/" + nombrepublico).mkdir();
                nombredes="/RipJK/" + nombrepublico;

            }else{
                new File(getExternalSdCardPath() + "/RipJK").mkdir();
                new File(getExternalSdCardPath() + "/RipJK/" + nombrepublico).mkdir();
                nombredes="/RipJK/" + nombrepublico;
            }
            DownloadManager downloadmanager=(DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.addRequestHeader("User-Agent", publicagent);
            request.setMimeType("video/mp4");
            // The file is saved under nombrefull inside the series folder; the returned download
            // id is kept only in a local variable.
            request.setDestinationInExternalPublicDir(nombredes, nombrefull);
            Long reference = downloadmanager.enqueue(request);
            Toast.makeText(this,"*-*/ Las descargas quedan en la Carpeta RipJK.", Toast.LENGTH_SHORT).show();
            Toast.makeText(this,"Para cancelar debes ir a la aplicación Descargas de tu dispositivo.", Toast.LENGTH_SHORT).show();

        }catch(
                Exception e)

        {

            // Any exception while preparing or queuing the request ends here, and the user is
            // pointed to the other download method.
            Toast.makeText(this, "Descarga Múltiple no está funcionando... intenta antiguo.", Toast.LENGTH_SHORT)

                    .show();
        }
    }

}
