/*
 * Main screen of the RipJK app: onCreate builds the toolbar, navigation drawer, wallpaper, sounds,
 * ad banner and year spinner, then checks the installed build against a number fetched over the
 * network. Many anonymous dialog listeners are kept as fields and shared by the dialogs that use
 * them. Each listener maps the user's button choice onto shared flags such as mode, multiple,
 * rapidtest, latino and sddes, and then calls the next step. Because the flag is written before
 * the call, it is already in place when that step runs. All of this state lives in instance
 * fields, so it persists across dialogs but not across a new instance of the activity.
 */
package velbevex.real.code.reali.ripjk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AnBanner;
import com.ads.AnEventsListener;
import com.ads.AnPreparedAd;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,SearchView.OnQueryTextListener {
    /**
     * Static, so the decoded wallpaper drawable outlives this activity instance and can be read
     * from anywhere; it stays null when wall.jpg is absent or fails to load.
     */
    public static BitmapDrawable ob;

    private EditText mTextk;
    private TextView mTextView;
    private ListView lista;
    private EditText mTextChoose;
    private SearchView mSearchView;
    private WebView web;
    private ProgressBar progressBar;

    MediaPlayer are;
    MediaPlayer tuturu;
    MediaPlayer tadan;
    RelativeLayout linear;
    ProgressDialog mProgressDialog,m2ProgressDialog;
    CheckBox checkBox1,checkBox2,checkBox3;
    String nombrepublico,nombrefull,abreelcode;
    String secondURL;
    /**
     * Entries collected for the list; created empty with the activity and never replaced here.
     */
    ArrayList<Lista_entrada> datos = new ArrayList<Lista_entrada>();
    /**
     * Starts as the current year in onCreate and is overwritten each time the drawer spinner
     * reports a selection.
     */
    String yearChoosed = "";

    /**
     * Negative only runs the permission check, while positive first starts another UpdateProgress
     * task and then does the same permission check, matching the order used in onCreate.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    if (shouldAskPermissions()) {
                        askPermissions();
                    }
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    new UpdateProgress().execute();
                    if (shouldAskPermissions()) {
                        askPermissions();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    DialogInterface.OnClickListener dialogClickdonar = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                donar();
            }
        }
    };
    /**
     * Only the positive button acts; negative and neutral just let the dialog close.
     */
    DialogInterface.OnClickListener dialogClickListener33 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ejectupdate();
            }
        }
    };
    String day = "Lunes";
    String dayCode = "<!-- LUNES -->";
    String busquedaval = "";
    String CookiesCached = "";
    boolean rapidtest = false;
    boolean playerserver = true;
    String openloadshare = "";
    boolean reintentar = false;
    boolean hdsup = false;
    boolean latino = false;
    boolean sddes = false;
    boolean activalatino = false;
    String test3 = "";
    boolean ahorro = false;
    String publicagent = "Mozilla/5.0 (Nintendo Switch; WebApplet) AppleWebKit/609.4 (KHTML, like Gecko) NF/6.0.2.21.3 NintendoBrowser/5.1.0.22474";
    String ahorronombre = "FembedServer";
    /**
     * Sets latino from the answer; dismissing the dialog by other means leaves the previous value
     * untouched.
     */
    DialogInterface.OnClickListener dialogClickListener4 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    latino = false;
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    latino = true;
                    break;
                default:
                    break;
            }
        }
    };
    boolean incompleta = false;
    boolean mywaifu = false;
    boolean cancelar = false;
    String resultscript = "";
    /**
     * Boxed Boolean that onBackPressed reads together with cancelar to decide whether back should
     * warn instead of leaving.
     */
    Boolean ocupado = false;
    /**
     * Positive enters multiple-download mode and sets multiple to true; neutral enters the old
     * download mode, and multiple keeps whatever value it had before.
     */
    DialogInterface.OnClickListener dialogClickListener5 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which != DialogInterface.BUTTON_NEUTRAL) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    multiple = true;
                    try {
                        mode = "mododescargamultiple";
                        onlineextern();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    mode = "mododescargaantigua";
                    onlineextern();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Opens the downloaded file as video/mp4 in another app. The path is
     * RipJK/nombrepublico/nombrefull, under external storage when sddes is false or under
     * getExternalSdCardPath when true; the player gets it as a content address of the app's
     * FileProvider with read permission. Any exception, including having no activity to handle the
     * intent, is swallowed silently.
     */
    DialogInterface.OnClickListener dialogClickListener2 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {
                    if (!sddes) {
                        Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".archivos",
                                new File(Environment.getExternalStorageDirectory().getPath() + "/RipJK/"
                                + nombrepublico + "/" + nombrefull));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setDataAndType(uri, "video/mp4");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } else {
                        Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".archivos",
                                new File(getExternalSdCardPath() + "/RipJK/"
                                + nombrepublico + "/" + nombrefull));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setDataAndType(uri, "video/mp4");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    Toast.makeText(MainActivity.this, "No se pudo abrir el video.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    int count = 0;
    int gencount = 0;
    String generoload = "";
    boolean letras = false;
    boolean cloudflare = false;
    String sessionToken = "";
    boolean tienezero = false;
    boolean multiple = false;
    String mode = "";
    /**
     * Positive selects the single, older download mode with multiple false, and neutral selects
     * multiple mode with multiple true. In both cases mode is set before onlineextern runs;
     * negative does nothing.
     */
    DialogInterface.OnClickListener descargaexternaon = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which != DialogInterface.BUTTON_NEUTRAL) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    multiple = false;
                    try {
                        mode = "mododescargaantigua";
                        onlineextern();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                multiple = true;
                try {
                    mode = "mododescargamultiple";
                    onlineextern();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Negative hands off to openurl, and positive sets the external online mode before calling
     * onlineextern.
     */
    DialogInterface.OnClickListener dialogClickListeneronline = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    openurl();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        mode = "modoonlineexterno";
                        onlineextern();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Positive uses the internal online mode. Neutral checks for either of the two player
     * packages: if neither is installed it falls back to consultaexterno, otherwise it uses the
     * external online mode. Negative does nothing.
     */
    DialogInterface.OnClickListener dialogClickListenerexterno = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which != DialogInterface.BUTTON_NEUTRAL) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        mode = "modoonlineinterno";
                        onlineextern();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!isAppInstalled("com.mxtech.videoplayer.ad")
                    && !isAppInstalled("com.mxtech.videoplayer.pro")) {
                consultaexterno();
            } else {
                try {
                    mode = "modoonlineexterno";
                    onlineextern();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Routes the three buttons to three different flows: neutral to onlinepreg, negative to
     * pasarweas and positive to descargamulti.
     */
    DialogInterface.OnClickListener dialogClickListener3 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                    onlinepreg();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    pasarweas();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    descargamulti();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Negative and positive set rapidtest before their call, so paradescargar sees true and
     * scriptcode sees false; neutral leaves rapidtest unchanged.
     */
    DialogInterface.OnClickListener selserverdialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEUTRAL:
                    try {
                        openloadcode();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    rapidtest = true;
                    Log.d("prueba", "rapid esta" + rapidtest);
                    paradescargar();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    rapidtest = false;
                    Log.d("prueba", "rapid esta" + rapidtest);
                    try {
                        scriptcode();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toggle must be added as a drawer listener and synced so the toolbar icon tracks the
        // drawer's open or closed state from the start.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Relaxing the thread policy lets the blocking version fetch further down run on the main
        // thread without StrictMode stopping it.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.
                ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);

        checkBox1=(CheckBox) findViewById(R.id.checkBox1);
        checkBox2=(CheckBox) findViewById(R.id.checkBox2);
        checkBox3=(CheckBox) findViewById(R.id.checkBox3);

        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        mTextChoose = (EditText)findViewById(R.id.urlEnlace);
        web = (WebView) findViewById(R.id.webView1);
        web.getSettings().setJavaScriptEnabled(true);
        // The three clips are prepared once here and kept in fields; are is also played when the
        // version check fails.
        are = MediaPlayer.create(this, R.raw.are);
        tuturu=MediaPlayer.create(this,R.raw.tuturu);
        tadan=MediaPlayer.create(this,R.raw.tadan);

        // linear must be assigned before givemewall runs, because givemewall sets the wallpaper on
        // it.
        linear = (RelativeLayout) findViewById(R.id.RelativeLayout);

        givemewall();

        // Built once and kept for later use. It is not cancelable, so the user cannot dismiss it
        // while work is in progress.
        m2ProgressDialog = new ProgressDialog(MainActivity.this);
        m2ProgressDialog.setMessage("Espera por favor...");
        m2ProgressDialog.setIndeterminate(true);
        m2ProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m2ProgressDialog.setCancelable(false);
        aviso();


        new UpdateProgress().execute();
        if(shouldAskPermissions()){
            askPermissions();
        }

        // If the package lookup fails, version becomes 0, so any numeric server reply counts as
        // newer.
        try{
            int version;
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                version = 0;
            }
            String resultado="";

            // A failed fetch throws to the catch below, with the outage toast and the sound.
            resultado = damelawea("http://builds.example//rjkver.php");
            String resval="";
            // The last character of a reply is dropped, so "42" plus a trailing newline becomes
            // "42". A reply containing "html" (an error page) or shorter than two characters is
            // replaced by the local version. The comparison then finds them equal and reports that
            // no update is needed.
            if(!resultado.contains("html") && resultado.length()>=2){
                resval=resultado.substring(0,resultado.length()-1);
            }else{
                resval=Integer.toString(version);
            }


            Toast.makeText(MainActivity.this,"Build Actual: "+Integer.toString(version)
                    +" - Build en builds.example: "+resval,Toast.LENGTH_SHORT).show();
            // Only a larger remote number prompts an update, and a smaller one shows nothing. A
            // non-numeric resval makes parseInt throw, which lands in the catch below with the
            // offline toast and the sound.
            if(Integer.parseInt(resval) > version){
                updatepreg();
            }else if(Integer.parseInt(resval) == version){
                Toast.makeText(MainActivity.this,"No hace falta actualizar.",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            Toast.makeText(MainActivity.this,"Se cayó builds.example o no tienes Internet.",Toast.LENGTH_SHORT).show();
            are.start();
        }

        // The banner is only set up above API level 19. When it loads, the ad is shown at once,
        // and load failures are ignored.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT) {
            final AnBanner banner = (AnBanner) findViewById(R.id.container);
            banner.setEventsListener(new AnEventsListener() {
                @Override
                public void onLoaded(final AnPreparedAd ad) {
                    ad.show();
                }
                @Override
                public void onFailed(String error) {
                }
                @Override
                public void onOpened() {

                }

                @Override
                public void onClosed() {

                }

                @Override
                public void onLeaveApplication() {

                }

                @Override
                public void onClicked() {

                }

            });
            banner.load();
        }

        // The spinner is the action view of a drawer menu item, not a separate widget in the
        // layout.
        Spinner spinner = (Spinner) navigationView.getMenu().findItem(R.id.nav_horario_combobox).getActionView();
        Calendar yearCurrent = Calendar.getInstance();
        int yearLowerLimit = 2000;
        int currentyear = yearCurrent.get(Calendar.YEAR);
        yearChoosed=String.valueOf(currentyear);
        List<String> ListYear = new ArrayList<String>();

        // Lists years newest first, from the current year down to yearLowerLimit inclusive, so a
        // current year N gives N-1999 entries. Position 0 is therefore the current year, matching
        // the initial yearChoosed.
        for (int year =currentyear;year >=yearLowerLimit;year--) {
            ListYear.add(String.valueOf(year));
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterY = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, ListYear);

        // Drop down layout style - list view with radio button
        dataAdapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapterY);
        // Stores the selected label as text, so yearChoosed always holds a four-digit string from
        // the list.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String el = parent.getItemAtPosition(position).toString();
                yearChoosed=el;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Back first closes an open drawer. While ocupado is true it asks whether to minimize or close
     * instead of leaving. If cancelar is also true, back does nothing at all. Only when idle does
     * the default behaviour finish the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (ocupado) {
            if (!cancelar) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("Al parecer estás descargando algo. ¿Deseas minimizar mientras se descarga?.")
                        .setCancelable(true)
                        .setPositiveButton("Sí, por favor.", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try{
                                    // If going home fails, a toast asks the user to press the home
                                    // button themselves, and the activity stays open.
                                    minimizar();
                                }catch (Exception ex){
                                    Toast.makeText(MainActivity.this,"No se pudo Minimizar, apreta el botón de al Medio de tu Android, para hacerlo manualmente...",Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("Cierra la aplicación.", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                MainActivity.this.finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reads RipJK/wall.jpg from external storage and, when it exists, decodes it with default
     * options into the static ob and sets it as the background of linear. Any failure is only
     * logged, so the default background stays.
     */
    protected void givemewall() {
        try{
            File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/RipJK/wall.jpg");
            if (imgFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                Log.d("error",Environment.getExternalStorageDirectory().getPath() + "/RipJK/wall.jpg");
                ob= new BitmapDrawable(bm);
                linear.setBackgroundDrawable(ob);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Sends the user to the home screen with a new-task HOME intent instead of finishing, so this
     * activity and any work it started stay alive in the background.
     */
    public void minimizar(){
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Get the SearchView
        mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Registering the activity itself means query events from the search field come back to
        // this class's OnQueryTextListener methods.
        mSearchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item opens an external web page in a browser instead of a settings screen.
        if (id == R.id.action_settings) {
            Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "https://www.facebook.com/examplepage/" ) );
            startActivity( browse );
            return true;
        }else if (id == R.id.fast_loading) {
           if (!cloudflare){
               cloudflare=true;
               Toast.makeText(MainActivity.this,"Las imágenes NO SERÁN CARGADAS.",Toast.LENGTH_SHORT).show();
           }else{
                cloudflare=false;
               Toast.makeText(MainActivity.this,"Las imágenes SERÁN CARGADAS.",Toast.LENGTH_SHORT).show();
            }
            return true;
        }


        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches a drawer item by id through two independent if chains: the first covers the
     * letters A to Z, the second every other item, so a letter id runs its own branch and then
     * passes through the second chain without a match. Every path ends by closing the drawer and
     * returning true. Because all tasks started here take no arguments, each branch writes the
     * shared fields first and calls execute() last.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Cleared before both chains, so any item that is not a letter, including the genre and
        // type loads that also start genercode, leaves letras false.
        letras = false;

        // Letter branches all follow one sequence: mark letras, show a loading toast, reset
        // gencount, store the letter in generoload, append it as the letra query value, raise
        // gencount to 1 and start genercode. For A, busquedaval ends with letra=A.
        if (id == R.id.nav_letraA) {
            letras = true;
            // Shown before the task starts, so the message appears even if the load later fails.
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            // Resetting and then incrementing leaves gencount at exactly 1, whatever an earlier
            // load left in it.
            gencount = 0;
            generoload = "A";
            if (generoload != "") {
                // busquedaval must be written before execute(), because the task is started with
                // no arguments.
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                // A fresh genercode instance is created on every tap, since one AsyncTask instance
                // can be executed only once and a second execute() on it throws
                // IllegalStateException.
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraB) {
            // Same sequence as A with a different letter; here busquedaval ends with letra=B.
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            // generoload holds the bare letter in these branches, while the genre branches store a
            // slug and the type branches a whole tipo pair.
            generoload = "B";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraC) {
            // letras is written true after the reset at the top of the method, so the flag
            // reflects only the current tap.
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "C";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraD) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "D";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraE) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "E";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraF) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "F";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraG) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            // The toast comes first, but every step runs on the UI thread before execute(), so the
            // field writes are all in place when the task begins.
            generoload = "G";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraH) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "H";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraI) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            // The letter is appended as it is; a single uppercase ASCII letter needs no encoding
            // in a query value.
            generoload = "I";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraJ) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "J";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraK) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "K";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraL) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "L";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraM) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "M";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraN) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            // gencount goes from 0 to 1 here exactly as for A; tapping N twice still leaves it at
            // 1, not 2.
            generoload = "N";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraO) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "O";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraP) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "P";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraQ) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "Q";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraR) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "R";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraS) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "S";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraT) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "T";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraU) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "U";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraV) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "V";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraW) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "W";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraX) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "X";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraY) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "Y";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        } else if (id == R.id.nav_letraZ) {
            letras = true;
            Toast.makeText(this, "Cargando letra...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            // Z is the last letter branch; every other id continues into the second chain below.
            generoload = "Z";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?letra=" + generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }
        }

        // Update check: compares the installed versionCode with a number read from the update host
        // and calls updatepreg only when the remote number is higher.
        if (id == R.id.nav_actualizar) {

            try {

            // Stays 0 if the package lookup fails, in which case any positive remote build counts
            // as newer.
            int insversion = 0;
            try {
                // versionCode of this app's own package, read through the package manager with no
                // extra flags.
                insversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // Only logs the lookup failure; insversion keeps its 0.
                e.printStackTrace();
            }
            String verpresaca = "";


            // The text from damelawea for the version address; a failed fetch throws to the outer
            // catch and its outage toast.
            verpresaca = damelawea( "http://updates.example//rjkver.php");

            String mystring =verpresaca;


            // A reply containing html, such as an error page, or shorter than two characters
            // counts as no answer and is replaced by the installed build. That makes the
            // comparison below equal, so the no-update toast shows. Example: an empty reply
            // becomes the installed number, say 12, and 12 equals 12.
            if (mystring.contains("html")||mystring.length()<2){
                mystring =Integer.toString(insversion);
            } else {
                // Otherwise the last character is dropped before parsing: a three-character reply
                // made of 13 followed by any one character becomes 13.
                mystring=mystring.substring(0,mystring.length()-1);
            }

            // Both numbers are shown before the decision, so the user sees the remote value even
            // when no update follows.
            Toast.makeText(this, "Build Actual: " + Integer.toString(insversion) + " - Build en updates.example: " + mystring, Toast.LENGTH_SHORT).show();

                // The reply is parsed in each comparison; if it is not a whole number, parseInt
                // throws NumberFormatException and the outer catch shows the outage message. With
                // installed 12 and remote 13 updatepreg runs; with remote 11 neither branch
                // matches and nothing more is shown.
                if (Integer.parseInt(mystring) > insversion) {
                    // Reached only when the remote build is strictly greater than the installed
                    // one.
                    updatepreg();

                } else if (Integer.parseInt(mystring) == insversion) {
                    Toast.makeText(this, "No hace falta actualizar.", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // Any exception from the block lands here, including a non-numeric reply, not only
                // network failures.
                Toast.makeText(this, "Se cayó updates.example o no tienes Internet.", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_cancelarantiguo) {

						try {
							String html3 = postListChapters("https://www.jkanime.net/ajax/episodes/201/1");

							Log.d("test2",html3);
						} catch (IOException e) {
							e.printStackTrace();
						}


            // Cancelling acts only while ocupado is true and cancelar is false; otherwise a toast
            // says that no download is running.
            if(ocupado == true && cancelar == false){

                // On the first cancel of a busy download this raises cancelar, stops the
                // indeterminate animation on progressBar and clears ocupado, all on the UI thread.
                cancelar = true;
                progressBar.setIndeterminate(false);
                ocupado = false;
            } else {
                Toast.makeText(this, "No hay ninguna descarga en proceso.",Toast.LENGTH_LONG).show();

            }


        } else if (id == R.id.nav_lunes) {

            // Weekday branches store the day name followed by a closing h2 tag in dayCode and the
            // plain name in day, then start calendarioclass. It takes no arguments, so both fields
            // must be set first. For Martes, dayCode becomes Martes</h2>.
            dayCode="Lunes</h2>";
            day="Lunes";
            Toast.makeText(this, "Cargando Anime del día " + day + ".",Toast.LENGTH_LONG).show();

            // A new instance each time, because an AsyncTask runs only once.
            new calendarioclass().execute();

        } else if (id == R.id.nav_martes) {

            dayCode="Martes</h2>";
            day="Martes";

            Toast.makeText(this, "Cargando Anime del día " + day + ".",Toast.LENGTH_LONG).show();

            new calendarioclass().execute();

        } else if (id == R.id.nav_miercoles) {

            // Accented names are stored as written, and dayCode and day carry the same accented
            // spelling.
            dayCode="Miércoles</h2>";
            day="Miércoles";

            Toast.makeText(this, "Cargando Anime del día " + day + ".",Toast.LENGTH_LONG).show();

            new calendarioclass().execute();
        } else if (id == R.id.nav_jueves) {

            dayCode="Jueves</h2>";
            day="Jueves";

            Toast.makeText(this, "Cargando Anime del día " + day + ".",Toast.LENGTH_LONG).show();

            new calendarioclass().execute();

        } else if (id == R.id.nav_viernes) {

            dayCode="Viernes</h2>";
            day="Viernes";

            Toast.makeText(this, "Cargando Anime del día " + day + ".",Toast.LENGTH_LONG).show();

            new calendarioclass().execute();

        } else if (id == R.id.nav_sabado) {

            dayCode="Sábado</h2>";
            day="Sábado";

            Toast.makeText(this, "Cargando Anime del día " + day + ".",Toast.LENGTH_LONG).show();

            new calendarioclass().execute();


        } else if (id == R.id.nav_domingo) {

            dayCode="Domingo</h2>";
            day="Domingo";

            Toast.makeText(this, "Cargando Anime del día " + day + ".", Toast.LENGTH_LONG).show();

            new calendarioclass().execute();



        } else if (id == R.id.nav_invierno) {


            // Season branches reuse day for the season name and leave dayCode untouched, so it
            // still holds what the last weekday item or the initial value set; top20code starts
            // afterwards.
            day="Invierno";

            Toast.makeText(this, "Cargando Top de " + day + ".", Toast.LENGTH_LONG).show();

            new top20code().execute();
        }  else if (id == R.id.nav_primavera) {


            day="Primavera";

            Toast.makeText(this, "Cargando Top de " + day + ".", Toast.LENGTH_LONG).show();

            new top20code().execute();
        }  else if (id == R.id.nav_otono) {


            // The ñ is kept both in day and in the toast text.
            day="Otoño";

            Toast.makeText(this, "Cargando Top de " + day + ".", Toast.LENGTH_LONG).show();

            new top20code().execute();
        }  else if (id == R.id.nav_verano) {

            day="Verano";

            Toast.makeText(this, "Cargando Top de " + day + ".", Toast.LENGTH_LONG).show();

            new top20code().execute();
        }


        else if (id == R.id.nav_ahorrodatos) {

            // Each tap inverts ahorro and shows a toast naming the state that is now active.
            if (ahorro == false){
                ahorro=true;
                Toast.makeText(this, "Ahorro de Datos ¡ACTIVADO!" , Toast.LENGTH_SHORT).show();
                ahorronombre="FembedServer";
            } else {
                ahorro=false;
                Toast.makeText(this, "Ahorro de Datos ¡DESACTIVADO!" , Toast.LENGTH_SHORT).show();
                ahorronombre="FembedServer";
            }


        }

       else if (id == R.id.nav_recomiendame) {


            try {

                // Fetches the recommended title as text; a failed fetch that raises IOException, or an
                // empty reply, is only logged, so no task starts and abreelcode keeps its old value.
                String code = damelawea("http://updates.example/recom.html");

                // Drops the final character of the reply before use, as the version check does.
                String db=code.substring(0,code.length()-1);

                Toast.makeText(this, "La recomendación de la semana es: " + db, Toast.LENGTH_SHORT).show();

                // Builds the show page address from the title: spaces become hyphens and letters
                // are lowered, so Mi Anime Dos becomes mi-anime-dos between the site root and a
                // trailing slash.
                abreelcode="https://www.jkanime.net/"+db.replace(" ","-").toLowerCase()+"/";

                // abreelcode is written before execute(), since ejecutarasinc is started with no
                // arguments.
                new ejecutarasinc().execute();

            } catch (IOException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }


        } else if (id == R.id.nav_donar) {

            // Opens an external donation page through an implicit VIEW intent; startActivity
            // throws ActivityNotFoundException if no installed app can handle it.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://buymeacoffee.com/exampleuser"));
            startActivity(intent);

        } else if (id == R.id.nav_favoritos) {

            // Opens Actividad4 for a result; request code 2234 comes back with that result so the
            // caller can tell which screen returned.
            startActivityForResult(new Intent(MainActivity.this,Actividad4.class),2234);
        } else if (id == R.id.nav_historial) {

            // Opens Actividad8 the same way with request code 1234, kept distinct from the
            // favorites code so the two results cannot be confused.
            startActivityForResult(new Intent(MainActivity.this,Actividad8.class),1234);
        } else if (id == R.id.nav_solicitarpermisos) {

        // The permission request is made only when shouldAskPermissions reports that it is needed.
        if (shouldAskPermissions()) {
            askPermissions();
        }
    } else if (id == R.id.nav_ovas) {

            // Type branches follow the letter sequence but put the whole tipo pair in generoload
            // and append it straight after the question mark; letras stays false for them from the
            // reset at the top.
            Toast.makeText(this, "Cargando las Ovas...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "tipo=ovas";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?"+generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }

        } else if (id == R.id.nav_peliculas) {

            Toast.makeText(this, "Cargando las Películas...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "tipo=peliculas";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?"+generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }

        } else if (id == R.id.nav_accion) {

                // Genre branches place the slug in the genero query value and start genercode with
                // letras false. For accion, busquedaval ends with genero=accion.
                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "accion";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_artesmarciales) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                // Slugs made of several words use hyphens, and every slug is sent exactly as
                // written.
                generoload = "artes-marciales";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_autos) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "autos";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_aventura) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "aventura";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_colegial) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "colegial";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_comedia) {

            Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            generoload = "comedia";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }


        } else if (id == R.id.nav_cosasdelavida) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "cosas-de-la-vida";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_dementia) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "dementia";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_demonios) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "demonios";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_deportes) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "deportes";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_drama) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "drama";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_ecchi) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "ecchi";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_fantasia) {

            Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
            gencount = 0;
            // The slug goes into the query exactly as written here.
            generoload = "fantasa";
            if (generoload != "") {
                busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                gencount++;
                new genercode().execute();
            } else {
                Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
            }


        } else if (id == R.id.nav_harem) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "harem";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_historico) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "historico";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_josei) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "josei";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_juegos) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "juegos";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_Magia) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "magia";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_mecha) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "mecha";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_militar) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "militar";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_misterio) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "misterio";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_musica) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "musica";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_ninos) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "nios";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_parodia) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "parodia";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_policial) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "policial";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_psicologico) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "psicologico";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_romance) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "romance";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_samurai) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "samurai";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_cienciaficcion) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                // The query uses this slug, which differs from the menu id nav_cienciaficcion;
                // only the slug reaches the address.
                generoload = "sci-fi";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_seinen) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "seinen";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_shoujo) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "shoujo";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_shoujoai) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "shoujo-ai";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_shounen) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "shounen";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_shounenai) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "shounen-ai";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_sobrenatural) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "sobrenatural";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_space) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "space";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_superpoderes) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                // super-poderes keeps its hyphen in the query value.
                generoload = "super-poderes";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_terror) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "terror";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_thriller) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "thriller";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_vampiros) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "vampiros";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_yaoi) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                generoload = "yaoi";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        } else if (id == R.id.nav_yuri) {

                Toast.makeText(this, "Cargando el género...", Toast.LENGTH_SHORT).show();
                gencount = 0;
                // The last genre branch; an id that matches neither chain skips straight to
                // closing the drawer.
                generoload = "yuri";
                if (generoload != "") {
                    busquedaval = "https://www.jkanime.net/directorio?genero="+generoload;
                    gencount++;
                    new genercode().execute();
                } else {
                    Toast.makeText(this, "Elige un Género en el menú deslizando tu dedo desde la izquierda.", Toast.LENGTH_SHORT).show();;
                }


        }

        // Closes the drawer after every selection, including items that only flip a flag; the
        // layout is looked up with findViewById on each call.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the item as handled, so the navigation view shows it as selected.
        return true;
    }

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
     * "Next page" click handler that picks one of three URL shapes. In letter mode the URL ends in
     * directorio?letra= followed by the value. Otherwise, a filter containing "tipo=" gets the
     * directorio? prefix, and one without it gets directorio?genero=. With an empty filter it
     * shows a hint and starts no task. Any exception is dropped silently.
     */
    public void genprueba(View view){
        try{

            if(letras == false){
                String gn = "bleach".replace(" ","_").replace("!","").replace(";","");
                if(generoload.contains("tipo=")) {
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
     * "Previous page" handler that mirrors genprueba. In genre mode a filter without "tipo=" is
     * queried as directorio?genero=, and one containing it gets the directorio? prefix.
     */
    public void genpruebaant(View view){

        try{

            if(letras == false){
                String gn = "bleach".replace(" ","_").replace("!","").replace(";","");
                if(!generoload.contains("tipo=")){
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
                    busquedaval = "https://www.jkanime.net/directorio?"+generoload;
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
     * Button handler that shows the fetched home page text in a toast and then calls onlineextern.
     * An IOException from either (no connection, no chapter address) is only logged, as the
     * other callers of onlineextern do.
     */
    public void codetest(View view) throws IOException {
        try {
            Toast.makeText(MainActivity.this, damelawea("https://www.jkanime.net"),Toast.LENGTH_SHORT).show();

            onlineextern();
        } catch (IOException e) {
            e.printStackTrace();
        }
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
    String mizukihack(String pageURL){

        // Stays empty unless one of the API attempts below succeeds, so callers get "" on total
        // failure.
        String linkDownload = "";
        String firstKey = "";
        String secondKey = "";

        try {
            String pageHtml = damelawea(pageURL);
            // The +7 skips the six characters of value= and the opening quote. For name="data"
            // value="abc" the substring from p to the next quote is abc. Only IOException is
            // caught here, so a page without these markers can raise
            // StringIndexOutOfBoundsException to the caller.
            int p = pageHtml.indexOf("value=", pageHtml.indexOf("name=\"data\"")) + 7;
            firstKey = pageHtml.substring(p, pageHtml.indexOf('"', p));

            Log.d("prueba", "firstkey " + firstKey);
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



            if ("".equals(openloadshare)) {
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
                                            JSONObject jOrdenes = nombreArray.getJSONObject(i);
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
                                    JSONObject jOrdenes = nombreArray.getJSONObject(i);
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
                                    int jkmedia = jkdata.indexOf("jkmedia", temp1);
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
    void scriptbypass (String datascript, String decodescript) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.evaluateJavascript("(function() {" + datascript + "\n" + decodescript + "  \ndocument.write(ss); return ss; })();",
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
     * The first press during a download sets cancelar, stops the indeterminate bar and clears
     * ocupado. Otherwise the toast says that no download is running.
     */
    public void cancelbol(View v){
        if(ocupado && !cancelar){

            cancelar = true;
            progressBar.setIndeterminate(false);
            ocupado = false;
        }else{
            Toast.makeText(this,"No hay ninguna descarga en proceso.", Toast.LENGTH_LONG).show();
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
     * Example: a response ending "total":24} returns "24". When the key is absent it returns "1",
     * as it does when the series page has no episodes path (e.g. its fetch failed).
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
        if(a==-1) return "1";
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
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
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
     * The bytes become text in the platform default charset.
     */
    public String decodificarBase64(String datosB64){
        byte[] decodedBytes = Base64.decode(datosB64, Base64.DEFAULT);
        return new String(decodedBytes);
    }

    /**
     * First strategy: find the Mega server entry in the page and search backwards from it for the
     * nearest "remote":" key. That key is 10 characters, so the value begins 10 places later and
     * runs to the next double quote; it is then Base64-decoded and opened. If the Mega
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
            String b64=completo.substring(a,completo.indexOf('"',a));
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
            String b64=completo.substring(a,completo.indexOf('"',a));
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
            int segunda = resutando.indexOf('"', primera);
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
            // The link ends at the first space. lastIndexOf starting from that space
            // returns the same index, so tercera always equals segunda here.
            int segunda = resutando.indexOf(' ', primera);
            int tercera = resutando.lastIndexOf(' ', segunda);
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
                            con.disconnect();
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
                        cancel(false);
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
                ocupado = false;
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
                File file = new File((sddes ? getExternalSdCardPath() : Environment.getExternalStorageDirectory().getPath()) + "/RipJK/" + nombrepublico + "/" + nombrefull);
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

    // Each entry is built as "image url splitcode link splitcode title splitcode synopsis".
    public class genercode extends AsyncTask<Void, Integer, Void> {

        int oneValue=1;
        int zeroValue=0;
        int twoValue;

        String statusText = "";
        int progress;
        String data="";


        String content ;


        @Override
        protected void onPostExecute(Void result) {
            listaNombreImagenFecha();
            m2ProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {


            progress=0;
            m2ProgressDialog.show();


        }


        @Override
        protected Void doInBackground(Void... params) {

            try {

                try {
                    String url=busquedaval+"&p="+gencount;
                    data = damelawea(url);
                    Log.d("test3",url);
                    // Drops the apostrophe entity and turns JSON-escaped "\/" into "/", so links
                    // and image paths cut out below come out as plain URLs.
                    data = data.replace("&#039;","");
                    data = data.replace("\\/","/");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String dataescaped=data;


                // Limits parsing to the results array, from the first object up to the
                // "first_page_url" key, so "title" keys elsewhere in the response are not matched.
                int listStart=dataescaped.indexOf("[{\"id\"");
                int listEnd=dataescaped.indexOf("}],\"first_page_url",listStart);


                // If the download failed, data is "" and listStart is -1, so substring throws into
                // the outer catch before datos.clear(), leaving the old list.
                String dataescaped2=dataescaped.substring(listStart,listEnd);

                Log.d("test3",dataescaped2);

                datos.clear();

                int indice=0;
                while (indice!=-1) {

                    indice = dataescaped2.indexOf("\"title\"", indice);
                    if(indice==-1){
                        break;
                    }

                    // Adding 7 skips `"url":"` so in2 lands on "http". The next quote, found at
                    // dsd2, ends the link.
                    int in2=dataescaped2.indexOf("\"url\":\"http",indice)+7;


                    int dsd2=dataescaped2.indexOf('\"',in2);



                    int in=dataescaped2.indexOf("cdn.jkdesu.com/assets/images/",indice);
                    int dsd=dataescaped2.indexOf("jpg",in);
                    String imgurl="http://"+ dataescaped2.substring(in,dsd);

                    String datachaur=imgurl+"jpgsplitcode";

                    String datachaur2=dataescaped2.substring(in2,dsd2);


                    datachaur=datachaur+datachaur2;

                    Log.d("test3",datachaur);


                    // Adding 9 skips `"title":"`, and the title runs to the next quote.
                    int in3=dataescaped2.indexOf("\"title\"",indice)+9;


                    int dsd3=dataescaped2.indexOf('\"',in3);

                    String animetitro=dataescaped2.substring(in3,dsd3);


                    datachaur=datachaur+"splitcode"+animetitro;


                    Log.d("prueba",datachaur);

                    // Adding 12 skips `"synopsis":"`. The search starts after the title's end so
                    // it finds this item's synopsis.
                    int in4=dataescaped2.indexOf("\"synopsis\":\"",dsd3)+12;
                    int dsd4=dataescaped2.indexOf('\"',in4);


                    String notaa=dataescaped2.substring(in4,dsd4);



                    datachaur=datachaur+"splitcode"+notaa.trim();

                    datachaur=datachaur.replace("&#8230;","");

                    Log.d("prueba",datachaur);
                    // Yields [image, link, title, synopsis]. The limit -1 keeps an empty synopsis
                    // as the fourth element.
                    String[] datachaurArray=datachaur.split("splitcode", -1);
                    String urlval = datachaurArray[0];

                    Bitmap img;
                    // Unless cloudflare is set, each cover is downloaded synchronously, one after
                    // another, on the background thread. A failed download stores a null bitmap
                    // rather than skipping the entry.
                    if (cloudflare==false){
                        try {
                            URL urlend = new URL(urlval);
                            HttpURLConnection con;
                            con = (HttpURLConnection) urlend.openConnection();
                            con.connect();
                            img = BitmapFactory.decodeStream(con.getInputStream());
                            con.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                            img=null;
                        }



                    }


                    else{
                        img=null;

                    }


                    // Constructor order is image, title, synopsis, link, which differs from the
                    // order of the split array.
                    datos.add(new Lista_entrada(img,datachaurArray[2],datachaurArray[3],datachaurArray[1]));

                    // Steps past the current match so the next indexOf finds the following item.
                    // Without it the loop would match the same position forever.
                    indice++;
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

    }


    public class top20code extends AsyncTask<Void, Integer, Void> {

        int oneValue=1;
        int zeroValue=0;
        int twoValue;

        String statusText = "";
        int progress;
        String data="";


        String content ;


        @Override
        protected void onPostExecute(Void result) {
            listaNombreImagenFecha();
            m2ProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {


            progress=0;
            m2ProgressDialog.show();


        }


        @Override
        protected Void doInBackground(Void... params) {

            try {

                try {
                    // The season and year come from the activity fields day and yearChoosed.
                    String url="https://www.jkanime.net/top?temporada="+day+"&fecha="+yearChoosed;
                    data = damelawea(url);
                    Log.d("test3",url);
                    data = data.replace("&#039;","");
                    data = data.replace("\\/","/");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String dataescapedw=data;

                int jkjk=dataescapedw.indexOf("<h3 class=\"temporada_t\">");
                int jkjk2=dataescapedw.indexOf("id=\"buscanime\"",jkjk);

                // Keeps only the text between the season heading and the search box, where the
                // ranked cards are.
                String dataescaped=dataescapedw.substring(jkjk,jkjk2);
                Log.d("test3",dataescaped);

                datos.clear();
                // Rank shown in front of each title
                int multi=0;
                int indice=0;
                while (indice!=-1) {

                    indice = dataescaped.indexOf("class=\"card\"", indice);
                    if(indice==-1){
                        break;
                    }
                    multi++;

                    int in2=dataescaped.indexOf("https://",indice);
                    int dsd2=dataescaped.indexOf('\"',in2);
                    int in=dataescaped.indexOf("cdn.jkdesu.com/assets/images/",indice);
                    int dsd=dataescaped.indexOf("jpg",in);
                    String imgurl="http://"+ dataescaped.substring(in,dsd);

                    String datachaur=imgurl+"jpgsplitcode";

                    String datachaur2=dataescaped.substring(in2,dsd2);


                    datachaur=datachaur+datachaur2;

                    Log.d("test3",datachaur);


                    // Adding 5 skips `alt="`, so the title is taken from the image's alt text.
                    int in3=dataescaped.indexOf("alt=\"",indice)+5;
                    int dsd3=dataescaped.indexOf('\"',in3);

                    String animetitro=dataescaped.substring(in3,dsd3);
                    // The third card found gets the title "#3: " followed by its name.
                    animetitro="#"+multi+": "+animetitro;


                    datachaur=datachaur+"splitcode"+animetitro;


                    Log.d("prueba",datachaur);

                    // Adding 29 skips the full `class="card-synopsis d-none">` marker. The
                    // synopsis runs to the next closing div and is trimmed below.
                    int in4=dataescaped.indexOf("class=\"card-synopsis d-none\">",dsd3)+29;
                    int dsd4=dataescaped.indexOf("</div>",in4);


                    String notaa=dataescaped.substring(in4,dsd4);



                    datachaur=datachaur+"splitcode"+notaa.trim();

                    datachaur=datachaur.replace("&#8230;","");

                    Log.d("prueba",datachaur);
                    String[] datachaurArray=datachaur.split("splitcode", -1);
                    String urlval = datachaurArray[0];

                    Bitmap img;
                    if (cloudflare==false){
                        try {
                            URL urlend = new URL(urlval);
                            HttpURLConnection con;
                            con = (HttpURLConnection) urlend.openConnection();
                            con.connect();
                            img = BitmapFactory.decodeStream(con.getInputStream());
                            con.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                            img=null;
                        }



                    }


                    else{
                        img=null;

                    }


                    datos.add(new Lista_entrada(img,datachaurArray[2],datachaurArray[3],datachaurArray[1]));

                    indice++;
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

    }

    public class busqueda extends AsyncTask<Void, Integer, Void> {

        int oneValue=1;
        int zeroValue=0;
        int twoValue;

        String statusText = "";
        int progress;
        String data="";


        String content ;


        @Override
        protected void onPostExecute(Void result) {
            listaNombreImagenFecha();
            m2ProgressDialog.dismiss();
            // Plays tadan once this search's results are displayed.
            tadan.start();
        }

        @Override
        protected void onPreExecute() {


            progress=0;
            m2ProgressDialog.show();


        }


        @Override
        protected Void doInBackground(Void... params) {

            try {

                try {
                    // The page is HTML, so unlike genercode no "\/" unescaping is done and no page
                    // number is added.
                    data = damelawea(busquedaval);
                    data = data.replace("&#039;","");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String dataescaped=data;

                datos.clear();

                int indice=0;
                while (indice!=-1) {

                    indice = dataescaped.indexOf("\"anime__item\">", indice);
                    if(indice==-1){
                        break;
                    }

                    // Adding 6 skips `href="`, and the link runs to the next quote.
                    int in2=dataescaped.indexOf("href=",indice)+6;
                    int dsd2=dataescaped.indexOf('\"',in2);

                    int in=dataescaped.indexOf("cdn.jkdesu.com/assets/images/",indice);
                    int dsd=dataescaped.indexOf("jpg",in);
                    String imgurl="http://"+ dataescaped.substring(in,dsd);

                    String datachaur=imgurl+"jpgsplitcode";

                    String datachaur2=dataescaped.substring(in2,dsd2);


                    datachaur=datachaur+datachaur2;


                    int dsd3=dataescaped.indexOf("</a></h5>",indice);
                    // The title is found by locating the closing "</a></h5>" and walking back to
                    // the last '>' before it, so `<h5><a href="…">Name</a></h5>` gives "Name".
                    int in3=dataescaped.lastIndexOf(">",dsd3)+1;


                    String animetitro=dataescaped.substring(in3,dsd3);


                    datachaur=datachaur+"splitcode"+animetitro;


                    Log.d("prueba",datachaur);

                    // Searches backwards from the title start for the last `<li class="anime">`,
                    // adds its 18 characters, and takes the text up to "</li>" as the description.
                    int in4=dataescaped.lastIndexOf("<li class=\"anime\">",in3)+18;
                    int dsd4=dataescaped.indexOf("</li>",in4);


                    String notaa=dataescaped.substring(in4,dsd4);



                    datachaur=datachaur+"splitcode"+notaa.trim();

                    datachaur=datachaur.replace("&#8230;","");

                    Log.d("prueba",datachaur);
                    String[] datachaurArray=datachaur.split("splitcode");
                    String urlval = datachaurArray[0];

                    Bitmap img;
                    if (cloudflare==false){
                        try {
                            URL urlend = new URL(urlval);
                            HttpURLConnection con;
                            con = (HttpURLConnection) urlend.openConnection();
                            con.connect();
                            img = BitmapFactory.decodeStream(con.getInputStream());
                            con.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                            img=null;
                        }



                    }


                    else{
                        img=null;

                    }


                    datos.add(new Lista_entrada(img,datachaurArray[2],datachaurArray[3],datachaurArray[1]));

                    indice++;
                }

            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

    }

    public class calendarioclass extends AsyncTask<Void, Integer, Void> {

        int oneValue=1;
        int zeroValue=0;
        int twoValue;

        String statusText = "";
        int progress;
        String data="";


        String content ;


        @Override
        protected void onPostExecute(Void result) {
            listaNombreImagenFecha();
            m2ProgressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {


            progress=0;
            m2ProgressDialog.show();


        }


        @Override
        protected Void doInBackground(Void... params) {

            try {


                try {
                    // The schedule is a single fixed page that holds every weekday. The section
                    // for dayCode is cut out below.
                    data = damelawea("https://jkanime.net/horario/");
                    data = data.replace("&#039;","");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String dataescaped=data;

                int aiia=dataescaped.indexOf(dayCode);
                // The day's section ends at the next weekday box.
                int aii2=dataescaped.indexOf("<div class='box semana'>",aiia);


                // The last day of the week ends at a different marker
                if (dayCode.contains("Domingo")){

                    aii2=dataescaped.indexOf("box semana filtro",aiia);

                }
                // If dayCode is absent, aiia is -1 and substring throws into the outer catch
                // before datos is cleared.
                String dataescaped2=dataescaped.substring(aiia,aii2);
                Log.d("test1","Reception2: "+dataescaped2);

                datos.clear();

                int indice=0;
                while (indice!=-1) {

                    indice = dataescaped2.indexOf("<div class=\"boxx\"><a href=\"", indice);
                    if(indice==-1){
                        break;
                    }

                    // Re-searches the same marker at indice, so in2 equals indice plus 27, the
                    // length of the marker, which puts it at the start of the href value.
                    int in2=dataescaped2.indexOf("<div class=\"boxx\"><a href=\"",indice)+27;
                    int dsd2=dataescaped2.indexOf('\"',in2);

                    int in=dataescaped2.indexOf("cdn.jkdesu.com/assets/images/",indice);
                    String imgurl=dataescaped2.substring(in,dataescaped2.indexOf("jpg",in));

                    Log.d("prueba",imgurl);

                    String datachaur2=dataescaped2.substring(in2,dsd2);
                    String datachaur="http://"+imgurl+"jpgsplitcode"+datachaur2;

                    Log.d("prueba",datachaur);


                    String datachaur3=null;
                    // The title is the text between the next <h3> and </h3>.
                    int in3=dataescaped2.indexOf("<h3>",indice)+4;
                    int dsd3=dataescaped2.indexOf("</h3>",in3);
                    datachaur3=dataescaped2.substring(in3,dsd3);
                    datachaur=datachaur+"splitcode"+datachaur3;
                    Log.d("prueba",datachaur);

                    // Adding 18 skips `<div class="last">`. The text ends at " </div>", including
                    // its leading space, and is searched after the title end.
                    int in4=dataescaped2.indexOf("<div class=\"last\">",dsd3)+18;
                    int dsd4=dataescaped2.indexOf(" </div>",in4);
                    String datachaur5=null;


                    datachaur5=dataescaped2.substring(in4,dsd4);
                    datachaur5=datachaur5.replace("<span>","");
                    datachaur5=datachaur5.replace("</span>","");
                    datachaur5=datachaur5.replace("<time>","");
                    // Removes the span and time tags so only their text remains, then trims the
                    // ends.
                    datachaur5=datachaur5.replace("</time>","").trim();


                    Log.d("prueba",datachaur5);

                    // Removes runs of sixteen spaces left inside the text once the tags are
                    // stripped.
                    datachaur5=datachaur5.replace("                ","");
                    datachaur=datachaur+"splitcode"+datachaur5;
                    datachaur=datachaur.replace("&#8230;","");
                    Log.d("pruebafinal",datachaur);

                    String[] datachaurArray=datachaur.split("splitcode");
                    String urlval = datachaurArray[0];

                    Bitmap img;
                    if (cloudflare==false){
                        try {
                            URL urlend = new URL(urlval);
                            HttpURLConnection con;
                            con = (HttpURLConnection) urlend.openConnection();
                            con.connect();
                            img = BitmapFactory.decodeStream(con.getInputStream());
                            con.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                            img=null;
                        }



                    }


                    else{
                        img=null;

                    }


                    // Same entry layout as the other tasks. The last-update text stands in the
                    // synopsis slot.
                    datos.add(new Lista_entrada(img,datachaurArray[2],datachaurArray[3],datachaurArray[1]));

                    // Moves past the current marker so the next search finds the following
                    // schedule box.
                    indice++;
                }


            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

    }
}
