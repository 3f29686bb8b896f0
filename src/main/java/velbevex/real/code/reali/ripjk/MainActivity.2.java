/*
 * Handles the main screen's drawer menu: each item either fills shared fields and starts a
 * background task, flips a flag, opens another screen or fetches a short text reply. Letter, type
 * and genre items build a directory address in busquedaval and start genercode. Weekday items set
 * day and dayCode and start calendarioclass; season items set day and start top20code; the
 * recommendation item builds abreelcode and starts ejecutarasinc. Every task is started with
 * execute() and no arguments, so its input fields must be written before that call, and a later
 * tap overwrites them. Whichever branch runs, the drawer is then closed and the selection reported
 * as handled.
 */
package velbevex.real.code.reali.ripjk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;
import java.io.IOException;

/**
 * Receives drawer selections through onNavigationItemSelected and search text through the
 * SearchView query listener; its fields are the state that each menu branch writes before it
 * starts a task.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {
    /**
     * Address of a show page; the recommendation branch writes it right before starting
     * ejecutarasinc, which is started without arguments.
     */
    String abreelcode;
    /**
     * Progress bar whose indeterminate mode is switched off when a busy download is cancelled from
     * the menu; the field starts null, so it must be assigned before the cancel item runs while
     * ocupado is true.
     */
    private ProgressBar progressBar;
    /**
     * Label used in toasts: a weekday name for calendar loads or a season name for top lists; it
     * starts as the Monday label.
     */
    String day="Lunes";
    /**
     * Day marker for calendar loads; the weekday branches set it to the day name followed by a
     * closing h2 tag, while this initial value is an HTML comment marker instead.
     */
    String dayCode="<!-- LUNES -->";
    /**
     * Directory address that the letter, type and genre branches build just before genercode
     * starts; it stays empty until one of them runs.
     */
    String busquedaval="";
    /**
     * Data saving switch flipped by the ahorrodatos item; it starts off, so the first tap after
     * launch turns it on.
     */
    boolean ahorro=false;
    /**
     * Server name kept with the data saving switch; both toggle branches write this same value, so
     * only ahorro differs between the two states.
     */
    String ahorronombre="FembedServer";
    /**
     * Raised when the user cancels a busy download from the menu; nothing in this handler lowers
     * it again.
     */
    boolean cancelar=false;
    /**
     * Busy flag for a download, declared as a boxed Boolean; comparing it with true unboxes it, so
     * it must not be null when the cancel item is chosen.
     */
    Boolean ocupado=false;
    /**
     * Counter that every directory branch resets to 0 and then raises to 1 before its task starts.
     */
    int gencount=0;
    /**
     * Last directory selection: a bare letter, a whole tipo query pair or a genre slug; the same
     * branch copies it into busquedaval.
     */
    String generoload="";
    /**
     * True only when the last directory load came from a letter item; it is cleared at the top of
     * every selection.
     */
    boolean letras=false;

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

            getPackageManager();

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
            // Stays empty when the fetch throws, because the inner catch drops the exception; the
            // length test below then takes over.
            String verpresaca = "";


            try {
                // The text from damelawea for the version address; any exception it throws is
                // swallowed by the empty catch.
                verpresaca = damelawea( "http://updates.example//rjkver.php");
            } catch (Exception e) {

            }

            int gfg2 =insversion;
            String mystring =verpresaca;


            // A reply containing html, such as an error page, or shorter than two characters
            // counts as no answer and is replaced by the installed build. That makes the
            // comparison below equal, so the no-update toast shows. Example: an empty reply
            // becomes the installed number, say 12, and 12 equals 12.
            if (mystring.contains("html")||mystring.length()<2){
                mystring =Integer.toString(gfg2);
            } else {
                // Otherwise the last character is dropped before parsing: a three-character reply
                // made of 13 followed by any one character becomes 13.
                mystring=mystring.substring(0,mystring.length()-1);
            }

            // Both numbers are shown before the decision, so the user sees the remote value even
            // when no update follows.
            Toast.makeText(this, "Build Actual: " + Integer.toString(gfg2) + " - Build en updates.example: " + mystring, Toast.LENGTH_SHORT).show();

                // The reply is parsed in each comparison; if it is not a whole number, parseInt
                // throws NumberFormatException and the outer catch shows the outage message. With
                // installed 12 and remote 13 updatepreg runs; with remote 11 neither branch
                // matches and nothing more is shown.
                if (Integer.parseInt(mystring) > gfg2) {
                    // Reached only when the remote build is strictly greater than the installed
                    // one.
                    updatepreg();

                } else if (Integer.parseInt(mystring) == gfg2) {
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


            // Cancelling acts only while ocupado is true; otherwise this item does nothing beyond
            // closing the drawer.
            if(ocupado == true){

                // On the first cancel of a busy download this raises cancelar, stops the
                // indeterminate animation on progressBar and clears ocupado, all on the UI thread.
                if (cancelar == false) {
                    cancelar = true;
                    progressBar.setIndeterminate(false);
                    ocupado = false;
                } else {
                    Toast.makeText(this, "No hay ninguna descarga en proceso.",Toast.LENGTH_LONG).show();
                }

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

                // Fetches the recommended title as text; a failed fetch that raises IOException is
                // only logged, so no task starts and abreelcode keeps its old value.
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

            } catch (IOException e) {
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
                // Unlike the ovas branch, a slash follows the query here, so the address ends with
                // peliculas/.
                busquedaval = "https://www.jkanime.net/directorio?"+generoload+"/";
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
     * Background task that runs ejecutar() off the UI thread while m2ProgressDialog is shown; in
     * this handler the recommendation item starts it after setting abreelcode. Each instance can
     * run only once.
     */
    public class ejecutarasinc extends AsyncTask<Void, Integer, Void> {

        /**
         * Only val1 is given 1 here; progress, val2 and val0 start at the int default of 0.
         */
        int progress,val2,val0,val1 = 1;
        /**
         * Only statusText is set to an empty string; content starts as null.
         */
        String content,statusText = "";
        String data="";

        /**
         * Runs on the UI thread after doInBackground returns and dismisses the dialog that
         * onPreExecute opened.
         */
        @Override
        protected void onPostExecute(Void unused) {




            m2ProgressDialog.dismiss();
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is already visible while
         * ejecutar() works.
         */
        @Override
        protected void onPreExecute() {

            progress = 0;

            m2ProgressDialog.show();

        }

        /**
         * Runs on a worker thread; the Void result is always null, so onPostExecute receives null.
         */
        @Override
        protected Void doInBackground(Void... params) {
            ejecutar();
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {





        }


    }
}
