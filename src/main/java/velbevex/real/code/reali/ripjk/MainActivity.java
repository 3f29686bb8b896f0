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

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.AnBanner;
import com.ads.AnEventsListener;
import com.ads.AnPreparedAd;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
     * Both positive and neutral enter multiple-download mode, but only positive sets multiple to
     * true; after neutral, multiple keeps whatever value it had before.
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
                    mode = "mododescargamultiple";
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
     * getExternalSdCardPath when true. Any exception, including having no activity to handle the
     * intent, is swallowed silently.
     */
    DialogInterface.OnClickListener dialogClickListener2 = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                try {
                    if (!sddes) {
                        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/RipJK/"
                                + nombrepublico + "/" + nombrefull);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setDataAndType(uri, "video/mp4");
                        startActivity(intent);
                    } else {
                        Uri uri = Uri.parse(getExternalSdCardPath() + "/RipJK/"
                                + nombrepublico + "/" + nombrefull);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setDataAndType(uri, "video/mp4");
                        startActivity(intent);
                    }
                } catch (Exception ex) {}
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

            // A failed fetch leaves resultado empty, which sends it to the fallback branch below.
            try{resultado = damelawea("http://builds.example//rjkver.php");
            } catch (Exception ex){}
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
        if(Build.VERSION.SDK_INT>19) {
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
}
