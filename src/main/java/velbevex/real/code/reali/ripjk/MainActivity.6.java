/*
 * Scrapes a video site's pages with plain string searches and sends what it finds to other
 * activities or to disk. openloadcode and scriptcode read a page address from mTextChoose and
 * fetch it through damelawea. They cut an embedded link or two script blocks out of the HTML and
 * start a child activity with request code 6234. UpdateProgress rebuilds datos with one
 * Lista_entrada per home-page thumbnail. DownloadTask streams a file to external storage, then
 * picks a retry, play or error dialog from shared fields such as ocupado, incompleta, mywaifu,
 * cancelar and count, so overlapping runs would overwrite each other's state.
 */
package velbevex.real.code.reali.ripjk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

// Part of the MainActivity class: openload and script link handling, the
// home page parser, the episode download task and its result dialogs.
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {
    /**
     * Folder and file name that DownloadTask writes to under the RipJK directory.
     */
    String nombrepublico;
    /**
     * Set by DownloadTask on a non-200 response to the request host followed by the Location
     * header.
     */
    String secondURL;
    String nombrefull;
    private ProgressBar progressBar;
    private EditText mTextChoose;
    MediaPlayer tadan;
    /**
     * Rebuilt by UpdateProgress and cleared just before parsing, so old entries do not mix with
     * new ones.
     */
    ArrayList<Lista_entrada> datos = new ArrayList<>();
    boolean rapidtest = false;
    /**
     * Chooses between primary external storage (false) and getExternalSdCardPath (true) as the
     * download root.
     */
    boolean sddes = false;
    /**
     * onProgressUpdate prints the percentage only while this does not contain "jkdemo.mp4".
     */
    String test3 = "";
    /**
     * Sent as the User-Agent header by DownloadTask.
     */
    String publicagent = "Mozilla/5.0 (Nintendo Switch; WebApplet) AppleWebKit/609.4 (KHTML, like Gecko) NF/6.0.2.21.3 NintendoBrowser/5.1.0.22474";

    /**
     * Set when a read times out, which turns the success branch of onPostExecute into a retry
     * dialog instead of the play dialog.
     */
    boolean incompleta = false;
    /**
     * When set, one failed download switches to multiple mode and then clears this flag, so the
     * switch happens once.
     */
    boolean mywaifu = false;
    /**
     * Polled inside the copy loop and reset to false once the loop stops, so the next download is
     * not cancelled at once.
     */
    boolean cancelar = false;
    ProgressDialog m2ProgressDialog;
    /**
     * True while a download runs; only the success branch of onPostExecute sets it back to false.
     */
    Boolean ocupado = false;
    /**
     * Retry counter for the fake-video check; it allows up to 10 retries and is reset to 0 after a
     * good download.
     */
    int count = 0;
    /**
     * When true, thumbnails are not downloaded and every entry gets a null bitmap.
     */
    boolean cloudflare = false;
    /**
     * Filled from the home page's csrf-token meta tag by UpdateProgress.
     */
    String sessionToken = "";
    boolean multiple = false;
    /**
     * Set to "mododescargamultiple" before each retry through onlineextern.
     */
    String mode = "";

    void openloadcode() throws IOException {
        String uri, part;
        uri = mTextChoose.getText().toString();
        if (mTextChoose.getText().toString().length() == 0) {
            uri = "nada";
        }
        if (uri.indexOf("https://") == -1) {
            uri = "https://" + uri;
        }
        Log.d("Uri", "uri: " + uri);
        String resutando = damelawea(uri);
        int primera = resutando.indexOf("jkopen.php");
        if (primera != -1) {
            int segunda = resutando.indexOf(34, primera);
            part = resutando.substring(primera, segunda);
            part = part.replace("jkopen.php?u=", "");
            part = "https://openload.co/embed/" + part + "/";
            Log.d("part", part);
            Intent Actividad2 = new Intent(this, Actividadopen.class);
            Actividad2.putExtra("direccion", part);
            startActivityForResult(Actividad2, 6234);
        } else {
            Toast.makeText(this, "No se encontró el servidor de Openload prueba las demás opciones.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same address rules as openloadcode, then follows a second page whose scripts are
     * handed to scriptpass. When the um.php link is missing, it clears rapidtest and falls back to
     * paradescargar.
     */
    void scriptcode() throws IOException {
        String uri, part;
        uri = mTextChoose.getText().toString();
        if (mTextChoose.getText().toString().length() == 0) {
            uri = "nada";
        }
        if (uri.indexOf("https://") == -1) {
            uri = "https://" + uri;
        }
        Log.d("Uri", "uri: " + uri);
        String resutando = damelawea(uri);
        int primera = resutando.indexOf("://jkanime.net/um.php?");
        String sefu = "";
        if (primera != -1) {
            // The link ends at the first space (char 32). lastIndexOf starting from that space
            // returns the same index, so tercera always equals segunda here.
            int segunda = resutando.indexOf(32, primera);
            int tercera = resutando.lastIndexOf(32, segunda);
            part = resutando.substring(primera, tercera);
            // The match starts at "://", so prefixing "https" restores a full URL. Removing
            // backslashes turns escaped slashes such as "\/" back into "/".
            part = "https" + part;
            part = part.replace("\\", "");
            Log.d("pruebax", part);
            String resutando2 = damelawea(part);
            // dateo1 runs from "var a=[" up to the next closing script tag. dateo2 is the body of
            // the script block that follows it.
            int primera2 = resutando2.indexOf("var a=[");
            int segunda2 = resutando2.indexOf("</script>", primera2);
            String dateo1 = resutando2.substring(primera2, segunda2);
            Log.d("pruebax", dateo1);
            int primera3 = resutando2.indexOf("<script>", segunda2) + "<script>".length();
            int segunda3 = resutando2.indexOf("</script>", primera3);
            String dateo2 = resutando2.substring(primera3, segunda3);
            Log.d("pruebax", dateo2);
            Log.d("part", sefu);
            Intent Actividad5 = new Intent(this, scriptpass.class);
            Actividad5.putExtra("direccion", dateo1);
            Actividad5.putExtra("direccion2", dateo2);
            startActivityForResult(Actividad5, 6234);
        } else {
            rapidtest = false;
            Log.d("prueba", "rapid esta" + rapidtest);
            paradescargar();
        }
    }

    /**
     * Fetches the home page off the UI thread and parses it into datos. Afterwards, on the UI
     * thread, it calls verotrawea, closes the dialog and plays tadan.
     */
    public class UpdateProgress extends AsyncTask<Void, Integer, Void> {

        int val0 = 0;
        /**
         * Start index for the next "d-thumb" search. It is moved one past each hit so the loop
         * always advances and ends when no hit remains.
         */
        int vallimit = 1;
        int valnombre1 = 1;
        int valnombre2;
        int progress;

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            //do something after background complete
            verotrawea();
            m2ProgressDialog.dismiss();
            tadan.start();
        }

        @Override
        protected void onPreExecute() {
            progress = 0;
            m2ProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                String resuta = "";
                try {
                    resuta = getJKCodeandCookies("https://www.jkanime.net/");
                    // The token runs from just after the text csrf-token" content=" to the next
                    // quote. For example, content="abc" yields "abc". This relies on content
                    // directly following the name.
                    int pro1 = resuta.indexOf("csrf-token");
                    if (pro1 != -1) {
                        String pro2 = "csrf-token\" content=\"";
                        pro1 = pro1 + pro2.length();
                        pro2 = "\"";
                        int pro3 = resuta.indexOf(pro2, pro1);
                        sessionToken = resuta.substring(pro1, pro3);
                        Log.d("test2", sessionToken);
                    }
                    // Narrows the text to the part between "tab-content" and the following
                    // "donghuas-tab", so only that section is scanned. If either marker is
                    // missing, substring throws, the outer catch ends the task, and datos keeps
                    // its previous entries.
                    String merlin2 = "tab-content";
                    int merlin3 = resuta.indexOf(merlin2);
                    String merlin4 = "donghuas-tab";
                    int merlin5 = resuta.indexOf(merlin4, merlin3);
                    resuta = resuta.substring(merlin3, merlin5);
                    Log.d("htmlcontent", resuta);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                datos.clear();
                while (val0 != -1) {
                    val0 = resuta.indexOf("d-thumb", vallimit);
                    if (val0 == -1) {
                        break;
                    }
                    vallimit = val0 + 1;
                    valnombre1 = resuta.lastIndexOf("https://www.jkanime.net/", val0);
                    valnombre2 = resuta.indexOf("/\"", valnombre1);
                    valnombre2 = resuta.lastIndexOf("/", valnombre2 - 1) + 1;
                    String welcome = "";
                    int merlin6 = resuta.indexOf("cdn.jkdesu.com/assets/images/", valnombre1);
                    String pepe1 = "jpg";
                    int merlinprueba = resuta.indexOf(pepe1, merlin6);
                    welcome += "http://" + resuta.substring(merlin6, merlinprueba);
                    welcome += "jpgsplitcode" + resuta.substring(valnombre1, valnombre2);
                    // Skips "alt=" and the opening quote, then reads up to the closing quote.
                    int inicioalt = resuta.indexOf("alt=", merlin6) + "alt=".length() + 1;
                    merlinprueba = resuta.indexOf("\"", inicioalt);
                    welcome += "splitcode" + resuta.substring(inicioalt, merlinprueba);
                    pepe1 = "</span></div></div><div class=\"card-body";
                    merlinprueba = resuta.indexOf(pepe1, merlin6);
                    // The release date is the text after the last "</i>" before the card-body
                    // marker, up to "</span>" and trimmed. Without an "</i>" a placeholder is
                    // used.
                    int fechaini = resuta.lastIndexOf("</i>", merlinprueba);
                    if (fechaini != -1) {
                        fechaini = fechaini + "</i>".length();
                        pepe1 = "</span>";
                        merlinprueba = resuta.indexOf(pepe1, fechaini);
                        welcome += "splitcodeEstrenado: " + resuta.substring(fechaini, merlinprueba).trim() + ".";
                    } else {
                        welcome += "splitcodeEstrenado: " + "No sé...";
                    }
                    // Drops the HTML apostrophe entity entirely rather than turning it into an
                    // apostrophe.
                    welcome = welcome.replace("&#039;", "");
                    Log.d("test1", welcome);
                    // dv holds the image URL, link, title and date in that order. Lista_entrada
                    // receives them as bitmap, title, date, link.
                    String[] dv = welcome.split("splitcode");
                    Bitmap bitmap = null;
                    // A failed thumbnail fetch leaves bitmap null, but the entry is still added.
                    if (!cloudflare) {
                        try {
                            HttpURLConnection con = (HttpURLConnection) new URL(dv[0]).openConnection();
                            con.connect();
                            InputStream input = con.getInputStream();
                            bitmap = BitmapFactory.decodeStream(input);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    datos.add(new Lista_entrada(bitmap, dv[2], dv[3], dv[1]));
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * Shows the progress dialog, runs ejecutar on a background thread, then dismisses the dialog.
     */
    public class ejecutarasinc extends AsyncTask<Void, Integer, Void> {

        int val0 = 0;
        int val1 = 1;
        int val2;
        int progress;
        String content;
        String statusText = "";
        String data = "";


        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            //do something after background complete
            m2ProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progress = 0;
            m2ProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            ejecutar();
            return null;
        }
    }

    /**
     * Downloads the single URL argument. It returns null on success or timeout, otherwise a
     * message that onPostExecute shows as an error.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // Clearing incompleta at the start keeps an earlier timeout from affecting this run.
            ocupado = true;
            incompleta = false;
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(25000);
                connection.setReadTimeout(25000);
                connection.setRequestProperty("User-Agent", publicagent);
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.d("error", "" + connection.getHeaderField("Location"));
                    // Assumes Location is a path on the same host. The returned "code message"
                    // string sends onPostExecute down its error branch.
                    secondURL = "https://" + url.getHost() + connection.getHeaderField("Location");
                    return "" + connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();
                // download the file
                input = connection.getInputStream();
                // Creates RipJK and the series folder each time. mkdir simply returns false when a
                // folder already exists.
                if (!sddes) {
                    new File(Environment.getExternalStorageDirectory().getPath() + "/RipJK").mkdir();
                    new File(Environment.getExternalStorageDirectory().getPath() + "/RipJK/" + nombrepublico).mkdir();
                    output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/RipJK/" + nombrepublico + "/" + nombrefull);
                } else {
                    new File(getExternalSdCardPath() + "/RipJK").mkdir();
                    new File(getExternalSdCardPath() + "/RipJK/" + nombrepublico).mkdir();
                    output = new FileOutputStream(getExternalSdCardPath() + "/RipJK/" + nombrepublico + "/" + nombrefull);
                }
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies in 4096-byte chunks. Cancellation is checked after each read and before
                // the write, so the chunk just read is discarded.
                while ((count = input.read(data)) != -1) {
                    // stop when the user has cancelled the download
                    if (cancelar == true) {
                        output.close();
                        input.close();
                        connection.disconnect();
                        progressBar.setIndeterminate(false);
                        cancelar = false;
                        break;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (SocketTimeoutException timeOut) {
                // A timeout leaves a partial file and returns null. onPostExecute then takes the
                // success branch with incompleta set.
                incompleta = true;
            } catch (Exception e) {
                // Any other failure returns its text, which onPostExecute shows in a toast.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setIndeterminate(true);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            progressBar.setProgress(progress[0]);
            if (test3.indexOf("jkdemo.mp4") == -1) {
                System.out.println("Directorio: SDCard/RipJK/... - " + progress[0] + "%");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // On an error, the multiple-download mode is tried through onlineextern only if
            // mywaifu is set; otherwise just a failure toast appears.
            if (result != null) {
                Toast.makeText(context, "Error en Descarga: " + result, Toast.LENGTH_LONG).show();
                DownloadTask task = new DownloadTask(MainActivity.this);
                if (mywaifu) {
                    Toast.makeText(context, "Activado Descarga Multiple...", Toast.LENGTH_LONG).show();
                    multiple = true;
                    try {
                        mode = "mododescargamultiple";
                        onlineextern();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mywaifu = false;
                } else {
                    Toast.makeText(context, "Sistema MyWaifu no logró descargar el capítulo.", Toast.LENGTH_LONG).show();
                }
            } else {
                ocupado = false;
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/RipJK/" + nombrepublico + "/" + nombrefull);
                // A file of exactly 367059 bytes is treated as the fake video the dialog
                // describes. Each such result bumps count and retries; the eleventh occurrence
                // shows a dialog instead.
                if (file.length() == 367059) {
                    count = count + 1;
                    if (count <= 10) {
                        Toast.makeText(context, "Video Falso encontrado, intento (" + count + "/10)", Toast.LENGTH_SHORT).show();
                        try {
                            mode = "mododescargamultiple";
                            onlineextern();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage("¡¡Se ha Detectado el video FALSO de 9 segundos de JKAnime!!").setPositiveButton("Reintentar Descarga.", dialogClickListener5)
                                .setNegativeButton("No, gracias.", dialogClickListener5).show();
                    }
                } else {
                    if (file.length() != 367059) {
                        if (!incompleta) {
                            // A full, non-fake download resets count and offers playback. The
                            // message changes when neither of the two player packages checked by
                            // isAppInstalled is installed.
                            count = 0;
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            String mensa1 = "¿Quieres Reproducir el capítulo?\n(Se le sugiere usar el Reproductor MX.)";
                            if (!isAppInstalled("com.mxtech.videoplayer.ad") && !isAppInstalled("com.mxtech.videoplayer.pro")) {
                                mensa1 = "¡¡ADVERTENCIA: NO tienes instalado el Reproductor MX!!\n" +
                                        "Puede que el capítulo descargado NO SE REPRODUZCA,\n" +
                                        " ¿Deseas intentar reproducir el capítulo de todos modos?\n" +
                                        "(Se le sugiere instalar el Reproductor MX, antes de continuar.)";
                            }
                            builder.setMessage(mensa1).setPositiveButton("Sí, por favor.", dialogClickListener2).setNegativeButton("No, gracias.", dialogClickListener2).show();
                            Toast.makeText(context, "Descarga Completa.", Toast.LENGTH_SHORT).show();
                        } else {
                            // After a timeout, offers multiple, old-style or no retry through
                            // dialogClickListener5, and clears incompleta for the next run.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
                            builder1.setMessage("¡¿Desea intentar descargar de nuevo?! \n ¡¡Se recomienda Multiple!!.")
                                    .setPositiveButton("Multiple.", dialogClickListener5)
                                    .setNeutralButton("Antiguo.", dialogClickListener5)
                                    .setNegativeButton("No, gracias.", dialogClickListener5)
                                    .show();
                            incompleta = false;
                        }
                    }
                }
            }
        }
    }

    public void gdprfun() {
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typed-text handling to the SearchView's default behaviour.
        return false;
    }

}
