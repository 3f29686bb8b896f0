/*
 * Scrapes an anime listing site and plays its videos through the Android UI. Search submissions
 * and genre or letter paging build a URL in busquedaval and start a background task (busqueda or
 * genercode) that reads it. The blocking helpers damelawea, dameelpost, getJKCodeandCookies,
 * postListChapters and sendPost each fetch one page with the shared user agent and return the body
 * as text. getJKCodeandCookies must run before postListChapters, because it fills CookiesCached,
 * which postListChapters sends back with sessionToken. mizukihack turns a player page into a
 * direct video link through three chained requests, and playext hands such a link to an installed
 * video player.
 */
package velbevex.real.code.reali.ripjk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Activity that handles navigation-drawer selections and search-box submissions; its fields hold
 * the paging and session state shared by the click handlers and the network helpers.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {


    /**
     * Shared by both buttons of the aviso dialog, so it switches on which: the positive button
     * opens the donation page and the negative one only lets the dialog close.
     */
    DialogInterface.OnClickListener dialogClickdonar = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    donar();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:

                    break;
            }
        }
    };

    /**
     * Listener for the single button of the non-cancelable update dialog; any positive press sends
     * the user to the update page and closes this activity.
     */
    DialogInterface.OnClickListener dialogClickListener33 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ejectupdate();
            }
        }
    };

    /**
     * Opens the donation page in whatever app handles ACTION_VIEW for the URI; this activity stays
     * open.
     */
    public void donar(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://donate.example/developer"));
        startActivity(intent);
    }

    /**
     * finish() runs right after the browser is launched, so choosing the update leaves no way back
     * into this screen.
     */
    public void ejectupdate(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://updates.example/jkandroid"));
        startActivity(intent);
        finish();
    }

    /**
     * Target URL for the next busqueda or genercode task; each caller overwrites it just before
     * execute(), so that order must be kept.
     */
    String busquedaval = "";

    @Override
    public boolean onQueryTextSubmit(String query) {

        Toast.makeText(MainActivity.this, "Buscando "+query,Toast.LENGTH_SHORT).show();
        busquedaval = "https://www.jkanime.net/buscar/"+(query.replace(" ","_")).replace("!","").replace(";","")+"/";
        generoload = "";
        new busqueda().execute();
        return false;
    }

    /**
     * Non-cancelable dialog whose only button leads to ejectupdate, so it cannot be dismissed
     * without leaving the activity.
     */
    public void updatepreg(){

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false);
        builder.setMessage("Nueva Versión encontrada, ¡Por favor, actualiza! Recuerda que todas las actualizaciones son necesarias para el buen funcionamiento. (Usa Google Chrome como Navegador)").setPositiveButton("Entiendo.", dialogClickListener33).show();
    }

    /**
     * Non-cancelable prompt with two buttons that share one listener; only the positive choice
     * opens the donation page.
     */
    public void aviso(){
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setCancelable(false);
        builder.setMessage("Hola, esta aplicación es libre de Publicidad, ayúdame a mantenerla comprando un café.").setPositiveButton("Comprar un Café al Dev...", dialogClickdonar).setNegativeButton("No, que se joda...", dialogClickdonar).show();
    }

    /**
     * Genre, type or letter filter text that the paging methods append to the directory URL; empty
     * means nothing has been chosen yet.
     */
    String generoload = "";
    /**
     * Page counter for the toasts; genprueba raises it on every load and genpruebaant lowers it
     * while it is above 1.
     */
    int gencount = 0;
    /**
     * True when generoload holds a first letter instead of a genre, which switches the directory
     * query to letra=.
     */
    boolean letras = false;

    /**
     * "Next page" click handler that picks one of three URL shapes. In letter mode the URL ends in
     * directorio?letra= followed by the value. Otherwise, a filter without "tipo=" gets the
     * directorio? prefix, and one containing it gets directorio?genero=. With an empty filter it
     * shows a hint and starts no task. Any exception is dropped silently.
     */
    public void genprueba(View view){
        try{

            if(letras == false){
                String gn = "bleach".replace(" ","_").replace("!","").replace(";","");
                if(!generoload.contains("tipo=")) {
                    if (generoload != "") {
                        busquedaval = "https://www.jkanime.net/directorio?" + generoload;
                        // The counter goes up before the task starts, so the toast shows the
                        // number of the page being requested.
                        ++gencount;
                        Toast.makeText(MainActivity.this, "Página: " + gencount, Toast.LENGTH_SHORT).show();
                        new genercode().execute();
                    } else {
                        Toast.makeText(MainActivity.this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(generoload != ""){
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    ++gencount;
                    Toast.makeText(MainActivity.this, "Página: "+gencount,Toast.LENGTH_SHORT).show();
                    new genercode().execute();

                }else {
                    Toast.makeText(MainActivity.this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.",Toast.LENGTH_SHORT).show();
                }}
            }else {
                String gn = "bleach".replace(" ","_").replace("!","").replace(";","");
                if(generoload != ""){
                    busquedaval = "https://www.jkanime.net/directorio?letra="+generoload;
                    ++gencount;
                    Toast.makeText(MainActivity.this, "Página: "+gencount,Toast.LENGTH_SHORT).show();
                    new genercode().execute();

                }else {
                    Toast.makeText(MainActivity.this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.",Toast.LENGTH_SHORT).show();
                }
            }

        }catch (Exception e){

        }

    }

    /**
     * "Previous page" handler that mirrors genprueba. In genre mode it checks for "tipo/" and not
     * "tipo=". A filter without it is queried as directorio?genero=, and one containing it is used
     * as a site path between slashes.
     */
    public void genpruebaant(View view){

        try{

            if(letras == false){
                String gn = "bleach".replace(" ","_").replace("!","").replace(";","");
                if(!generoload.contains("tipo/")){
                    if(generoload != "") {
                        busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                        // The counter never drops below 1. At page 1 the same URL is simply loaded
                        // again, with no toast.
                        if(gencount > 1){
                            --gencount;
                            Toast.makeText(MainActivity.this, "Página: "+gencount,Toast.LENGTH_SHORT).show();
                        }
                        new genercode().execute();
                    }else {

                        Toast.makeText(MainActivity.this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.",Toast.LENGTH_SHORT).show();

                    }
                 }else {
                    if(generoload != "") {
                    busquedaval = "https://www.jkanime.net/"+generoload+"/";
                        if(gencount > 1){
                            --gencount;
                            Toast.makeText(MainActivity.this, "Página: "+gencount,Toast.LENGTH_SHORT).show();
                        }
                    new genercode().execute();
                }else {
                        Toast.makeText(MainActivity.this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.",Toast.LENGTH_SHORT).show();
                    }}
            }else {
                String gn = "bleach".replace(" ","_").replace("!","").replace(";","");
                if(generoload != ""){
                    busquedaval = "https://www.jkanime.net/directorio?letra="+generoload;
                    if(gencount > 1){
                        --gencount;
                        Toast.makeText(MainActivity.this, "Página: "+gencount,Toast.LENGTH_SHORT).show();
                    }
                    new genercode().execute();
                }else {
                    Toast.makeText(MainActivity.this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.",Toast.LENGTH_SHORT).show();
                }
            }

        }catch (Exception e){

        }

    }

    /**
     * Cookie header value in "name=value; name=value" form, stored by getJKCodeandCookies and sent
     * by postListChapters.
     */
    String CookiesCached = "";
    /**
     * Fixed User-Agent header sent by every request helper in this class.
     */
    String publicagent = "Mozilla/5.0 (Nintendo Switch; WebApplet) AppleWebKit/609.4 (KHTML, like Gecko) NF/6.0.2.21.3 NintendoBrowser/5.1.0.22474";
    MediaPlayer are;

    /**
     * Button handler that shows the fetched home page text in a toast and then calls onlineextern.
     * IOException from the fetch reaches the caller.
     */
    public void codetest(View view) throws IOException {

        Toast.makeText(MainActivity.this, damelawea("https://www.jkanime.net"),Toast.LENGTH_SHORT).show();

        onlineextern();
    }

    /**
     * POST with no body. Connection failures surface as IOException from connect(). A failure
     * while reading gives "Error". A successful read gives the body with each line ending in "\n".
     */
    public String dameelpost(String myURL) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(myURL).openConnection();

        c.setRequestMethod("POST");

        c.setConnectTimeout(5000);
        c.setRequestProperty("User-Agent",publicagent);

        c.connect();

        String awa = "Error";

        try {
            InputStream stream = c.getInputStream();
            BufferedReader reader = new BufferedReader((new InputStreamReader(stream)));
            StringBuilder buffer = new StringBuilder();
            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line+"\n");
            }
            stream.close();
            return buffer.toString();
        }catch (Exception e){

        }

        return awa;
    }

    String sessionToken = "";

    /**
     * POST of the form body _token=sessionToken with the cached cookies. Both values must already
     * be set by earlier calls, and an empty CookiesCached sends an empty Cookie header.
     */
    public String postListChapters(String myURL) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(myURL).openConnection();

        c.setRequestMethod("POST");

        c.setConnectTimeout(5000);
        c.setRequestProperty("User-Agent",publicagent);
        c.setRequestProperty("content-type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.setRequestProperty("Cookie", CookiesCached);
        c.setDoOutput(true);
        byte[] outputInBytes = ("_token="+sessionToken).getBytes("UTF-8");
        // Opening the output stream connects implicitly. The later connect() call is then ignored
        // by HttpURLConnection, and the body is already written by that point.
        DataOutputStream os = new DataOutputStream(c.getOutputStream());
        try{
            os.write( outputInBytes );
        }finally{
            os.close();
        }


        c.connect();

        // Any failure while reading the response makes the method return "Error" and not throw.
        String awa = "Error";

        try {
            InputStream stream = c.getInputStream();
            BufferedReader reader = new BufferedReader((new InputStreamReader(stream)));
            StringBuilder buffer = new StringBuilder();
            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line+"\n");
            }
            stream.close();
            return buffer.toString();
        }catch (Exception e){

        }

        return awa;
    }

    // Resolves a player page to a direct video link: reads the page's data key,
    // follows the gsplay redirect to get the second key, then asks the gsplay API (up to three tries).
    String mizukihack(String myURL2){

        // Stays empty unless one of the API attempts below succeeds, so callers get "" on total
        // failure.
        String linkDownload = "";
        String firstKey = "";
        String secondKey = "";

        try {
            String myURL = damelawea(myURL2);
            // The +7 skips the six characters of value= and the opening quote. For name="data"
            // value="abc" the substring from p to the next quote is abc. Only IOException is
            // caught here, so a page without these markers can raise
            // StringIndexOutOfBoundsException to the caller.
            int p = myURL.indexOf("value=", myURL.indexOf("name=\"data\"")) + 7;
            myURL = myURL.substring(p, myURL.indexOf('"', p));
            firstKey = myURL;

            Log.d("prueba", "firstkey " + myURL);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String params = "data=" + firstKey;
        URL url = null;
        BufferedReader rd = null;

        try {
            String myURL = "https://jkanime.net/gsplay/redirect_post.php";
            url = new URL(myURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", publicagent);
            connection.setRequestProperty("Referer", "https://jkanime.net");
            // With redirects not followed, the 3xx response stays on this connection, so its
            // Location header can be read below. If it were followed, the header would come from
            // the final page.
            connection.setInstanceFollowRedirects(false);

            connection.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
            wr.write(params);
            wr.flush();

            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line = "";

            while ((line = rd.readLine()) != null) {
                buffer.append(line+"\n");
            }
            // For a Location of /gsplay/player.html#XYZ the remaining key is XYZ. Any failure in
            // this block is dropped silently.
            secondKey = connection.getHeaderField("Location");
            secondKey = secondKey.replace("/gsplay/player.html#", "");
            Log.d("prueba3", "SecondKey: " + secondKey);
        } catch (Exception e) {

        }
        finally {
            // Also absorbs the failure of closing a reader that was never opened.
            try {
                rd.close();
            } catch (Exception e) {
            }
        }

        // The same v= body is sent in each of the three attempts below, so a retry helps only with
        // transient network errors.
        params = "v=" + secondKey;

        try {
            String myURL = "https://jkanime.net/gsplay/api.php";
            url = new URL(myURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", publicagent);
            connection.setRequestProperty("Referer", "https://jkanime.net");
            connection.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
            wr.write(params);
            wr.flush();

            rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line = "";

            while ((line = rd.readLine()) != null) {
                buffer.append(line+"\n");
            }
            linkDownload = buffer.toString();
            // The API body escapes slashes as \/. Removing every backslash first lets the link be
            // cut from the first "https" up to the next double quote.
            linkDownload = linkDownload.replace("\\","");
            int g = linkDownload.indexOf("https");
            linkDownload = linkDownload.substring(g,linkDownload.indexOf('"',g));

            Log.d("prueba", linkDownload);
        } catch (Exception e) {
            Log.d("prueba3","Fallido: "+e.getLocalizedMessage());
            try {
                String myURL = "https://jkanime.net/gsplay/api.php";
                url = new URL(myURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("User-Agent", publicagent);
                connection.setRequestProperty("Referer", "https://jkanime.net");
                connection.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                wr.write(params);
                wr.flush();

                rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder buffer = new StringBuilder();
                String line = "";

                while ((line = rd.readLine()) != null) {
                    buffer.append(line+"\n");
                }
                linkDownload = buffer.toString();
                linkDownload = linkDownload.replace("\\","");
                int g = linkDownload.indexOf("https");
                linkDownload = linkDownload.substring(g,linkDownload.indexOf('"',g));

                Log.d("prueba", linkDownload);
            } catch (Exception e2) {
                Log.d("prueba3","Fallido 2: "+e2.getLocalizedMessage());
                try {
                    String myURL = "https://jkanime.net/gsplay/api.php";
                    url = new URL(myURL);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("User-Agent", publicagent);
                    connection.setRequestProperty("Referer", "https://jkanime.net");
                    connection.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                    wr.write(params);
                    wr.flush();

                    rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder buffer = new StringBuilder();
                    String line = "";

                    while ((line = rd.readLine()) != null) {
                        buffer.append(line+"\n");
                    }
                    linkDownload = buffer.toString();
                    linkDownload = linkDownload.replace("\\","");
                    int g = linkDownload.indexOf("https");
                    linkDownload = linkDownload.substring(g,linkDownload.indexOf('"',g));

                    Log.d("prueba", linkDownload);
                } catch (Exception e3) {
                    Log.d("prueba3","Fallido 3: "+e3.getLocalizedMessage());
                }
            }
        }
        finally {
            try {
                rd.close();
            } catch (Exception e) {
            }
        }

        return linkDownload;
    }

    /**
     * Plain GET with the shared user agent and a Referer header. It returns the body with a "\n"
     * after each line, or "Error" if reading fails. Connection failures are thrown as IOException.
     */
    public String damelawea(String myURL) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(myURL).openConnection();

        c.setRequestMethod("GET");

        c.setConnectTimeout(5000);
        c.setRequestProperty("User-Agent",publicagent);
        c.setRequestProperty("Referer", "https://jkanime.net");

        c.connect();

        String awa = "Error";

        try {
            InputStream stream = c.getInputStream();
            BufferedReader reader = new BufferedReader((new InputStreamReader(stream)));
            StringBuilder buffer = new StringBuilder();
            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line+"\n");
            }
            stream.close();
            return buffer.toString();
        }catch (Exception e){

        }

        return awa;
    }

    /**
     * GET that also stores the response cookies in CookiesCached, replacing any previous value
     * even when the response sets none.
     */
    public String getJKCodeandCookies(String myURL) throws IOException {

        StringBuilder cookies = new StringBuilder();

        HttpURLConnection c = (HttpURLConnection) new URL(myURL).openConnection();

        c.setRequestMethod("GET");

        c.setConnectTimeout(5000);
        c.setRequestProperty("User-Agent",publicagent);
        c.setRequestProperty("Referer", "https://jkanime.net");
        c.connect();

        List<String> co = c.getHeaderFields().get("Set-Cookie");

        if(co != null){
            for(String cook: co){
                // Keeps only the name=value part of each Set-Cookie value. For "a=1; Path=/" and
                // "b=2; HttpOnly" the joined result is "a=1; b=2".
                cook = cook.split(";",2)[0];
                cookies.append(cook);
                cookies.append("; ");
            }

            // Removes the trailing "; " added after the last cookie.
            if(cookies.length() > 2){
                cookies.setLength(cookies.length() - 2);
            }

        }

        CookiesCached = cookies.toString();

        String awa = "Error";

        try {
            InputStream stream = c.getInputStream();
            BufferedReader reader = new BufferedReader((new InputStreamReader(stream)));
            StringBuilder buffer = new StringBuilder();
            String line = "";

            while ((line = reader.readLine()) != null) {
                buffer.append(line+"\n");
            }
            stream.close();
            return buffer.toString();
        }catch (Exception e){

        }

        return awa;
    }

    /**
     * POST of a fixed form body. The cast requires an https URL, since an http URL would fail with
     * ClassCastException.
     */
    public String sendPost(String url) throws Exception {

        String param = "confirm.x=64&confirm.y=74&block=1";

        URL obj = new URL(url);
        HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

        //add request header
        con.setRequestMethod("POST");
        con.setRequestProperty("User-Agent", publicagent);
        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

        // Send post request
        con.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(con.getOutputStream());
        wr.writeBytes(param);
        wr.flush();
        wr.close();

        // getResponseCode sends the request. getInputStream then throws IOException for error
        // statuses, which propagates to the caller.
        int responseCode = con.getResponseCode();
        System.out.println("\nSending 'POST' request to URL : " + url);
        System.out.println("Post parameters : " + param);
        System.out.println("Response Code : " + responseCode);

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            // Lines are joined with no separator, unlike the other helpers, so any line breaks in
            // the response are lost.
            response.append(inputLine);
        }
        in.close();

        String res = response.toString();

        return res;

    }

    /**
     * Offers a direct mp4 link to a chooser limited to installed players. When no player matches
     * or starting fails, the catch shows a toast and starts the are MediaPlayer.
     */
    public void playext(String myURL){

        try{

        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Uri uri = Uri.parse(myURL);
        Intent freshenIntent = new Intent(Intent.ACTION_VIEW);
        freshenIntent.setDataAndType(uri,"video/mp4");

        // Lists only activities that accept ACTION_VIEW for this URI with type video/mp4. When the
        // list is empty, nothing is shown and no toast appears.
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(freshenIntent, 0);
        if(!resInfos.isEmpty()){
            for(ResolveInfo resInfo : resInfos){
                String packageName = resInfo.activityInfo.packageName;
                Intent share = new Intent(Intent.ACTION_VIEW);
                share.setDataAndType(uri,"video/mp4");
                Log.d("package",packageName);
                // Each check keeps the handler only when its package name contains one of a fixed
                // set of substrings; every other handler is left out of the chooser.
                if(packageName.contains("mxtech")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
                if(packageName.contains("google.android")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
                if(packageName.contains("gpc.myweb.hinet.net")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
                if(packageName.contains("videolan")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
                if(packageName.contains("com.cloudsiva")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
                if(packageName.contains("com.zgz.")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
                if(packageName.contains("koushikdutta")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
                if(packageName.contains("com.miui.videoplayer")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
                if(packageName.contains("conceiva.mezzmo")){
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
            }

            // The first kept intent becomes the chooser target and the rest are added as extra
            // entries. With none kept, remove(0) throws IndexOutOfBoundsException and the catch
            // path runs.
            Intent chooserIntent  = Intent.createChooser(targetShareIntents.remove(0), "¡Disfruta!");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            startActivity(chooserIntent);

        }}catch (Exception e){
            Toast.makeText(MainActivity.this, "Problemas en reproductor externo, intente Interno...",Toast.LENGTH_SHORT).show();
            are.start();
        }

    }

}
