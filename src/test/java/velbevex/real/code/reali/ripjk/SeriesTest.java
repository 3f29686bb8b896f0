/*
 * Covers opening a series from MainActivity and the three list screens it starts for results: the
 * chapter list (Actividad2), favourites (Actividad4) and history (Actividad8). MainActivity starts
 * the chapter list and history with request code 1234 and favourites with 2234. Each test builds
 * the screen from the intent MainActivity sent, taps a row, then feeds the screen's result back
 * through receiveResult, so MainActivity reacts as if the screen had returned. Favourites and
 * history are newline-separated addresses in text files under RipJK on primary storage. After each
 * test, the site's failure list and MainActivity.ob are cleared.
 */
package velbevex.real.code.reali.ripjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandIns;

/** Issue 5: opening a series, its chapter list (Actividad2), favourites (Actividad4) and history (Actividad8). */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Only the shared setup runs here. Launching is left to each test, so one can write files
        // before the app starts.
        StandIns.start();
    }

    @After
    public void reset() {
        StandIns.start().site.failing.clear();
        // ob is static, so it would otherwise carry a background from one test into the next.
        MainActivity.ob = null;
    }

    private void launch() throws Exception {
        main = (MainActivity) AppHost.launch();
        AppHost.settle(20000);
    }

    /** Waits for the series task and returns the Actividad2 start it made. */
    private Intent started() throws Exception {
        // The series page is loaded in the background. After settling, the next for-result start
        // must target Actividad2 with code 1234.
        AppHost.settle(20000);
        IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Actividad2.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(1234, r.requestCode);
        return r.intent;
    }

    private Intent openRow(int pos) throws Exception {
        ((ListView) main.findViewById(R.id.ListView_listado)).performItemClick(null, pos, pos);
        return started();
    }

    /** Opens a series the way a favourite's tap does: the drawer's favourites, then its result 2234. */
    private Intent openSeries(String address) throws Exception {
        Intent sent = favourites().intent;
        // Replying RESULT_OK with a resultado address to the favourites start makes MainActivity
        // load that series, the same as a tapped favourite.
        shadowOf(main).receiveResult(sent, Activity.RESULT_OK, new Intent().putExtra("resultado", address));
        return started();
    }

    private IntentForResult favourites() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favoritos, 0);
        // Returns the favourites start, with its intent and request code, for the caller to build
        // the screen or reply to it.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static <T extends Activity> T build(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so its list is filled when
        // it is returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static List<String> rows(Activity a) {
        ListView l = a.findViewById(R.id.listView1);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Items of the list screens here are read as plain strings.
            r.add((String) l.getAdapter().getItem(i));
        }
        return r;
    }

    private static File file(String name) {
        // Files live in the RipJK folder of primary external storage.
        return new File(Environment.getExternalStorageDirectory(), "RipJK/" + name);
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    private static void tap(Activity a, int pos) {
        ((ListView) a.findViewById(R.id.listView1)).performItemClick(null, pos, pos);
    }

    /** The list's result carried back to MainActivity. */
    private void back(Activity a, Intent sent) {
        // The screen must have finished with RESULT_OK. Its result intent is then delivered to
        // MainActivity against the intent it was started with.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        shadowOf(main).receiveResult(sent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
    }

    private void assertChoiceFor(String chapter) {
        // After a chapter comes back, MainActivity puts its address in the link field and shows
        // the access-choice dialog, found by its AppCompat title.
        assertEquals(chapter, ((EditText) main.findViewById(R.id.urlEnlace)).getText().toString());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView title = d.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("¿Cómo accederá al capítulo?.", title.getText().toString());
    }

    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowTapOpensChapterListWithSynopsisAndBanner() throws Exception {
        launch();
        // The ad request count before opening, so the loop below can wait for one new request, for
        // up to 100 × 50 ms.
        int ads = StandIns.start().ads.requests().size();
        Intent i = openRow(0);
        // direccion carries the chapter count as text, and zero false means numbering starts at 1.
        // Twelve chapters give rows from Capítulo 12 down to Capítulo 1, newest first.
        assertEquals("12", i.getStringExtra("direccion"));
        assertTrue(i.getStringExtra("nombre").endsWith("/sombra-de-acero/"));
        assertFalse(i.getBooleanExtra("zero", true));
        String rese = "En Emisión - Un piloto novato hereda un robot oxidado y una deuda imposible con la ciudad.";
        assertEquals(rese, i.getStringExtra("rese"));
        Actividad2 a2 = build(Actividad2.class, i);
        List<String> rows = rows(a2);
        assertEquals(12, rows.size());
        assertEquals("Capítulo 12", rows.get(0));
        assertEquals("Capítulo 1", rows.get(11));
        assertEquals(rese, ((TextView) a2.findViewById(R.id.textView1)).getText().toString());
        for (int n = 0; n < 100 && StandIns.start().ads.requests().size() == ads; n++) {
            Thread.sleep(50);
        }
        assertEquals("inline", StandIns.start().ads.requests().get(ads).kind);
    }

    @Test
    public void chapterTapSavesHistoryMarksLastSeenAndOpensChoice() throws Exception {
        launch();
        Intent i = openRow(0);
        String series = i.getStringExtra("nombre");
        Actividad2 a2 = build(Actividad2.class, i);
        // Row 9 of 12 is chapter 3 (12 − 9). Tapping writes it to Historial.txt with a trailing
        // newline and returns it as resultado.
        tap(a2, 9);
        assertEquals(series + "3/\n", read("Historial.txt"));
        assertEquals(series + "3/", shadowOf(a2).getResultIntent().getStringExtra("resultado"));
        back(a2, i);
        assertChoiceFor(series + "3/");
        // Reopening the list frames the last seen chapter, while its neighbour stays plain.
        List<String> again = rows(build(Actividad2.class, i));
        assertEquals("\\(O.O)/ Capítulo 3 \\(O.O)/", again.get(9));
        assertEquals("Capítulo 4", again.get(8));
    }

    @Test
    public void favouriteYesSavesWithSoundAndNoSavesNothing() throws Exception {
        // A small JPEG written as RipJK/wall.jpg before launch gives MainActivity the drawable it
        // keeps in ob, and Actividad2 uses that same object as its background.
        File wall = file("wall.jpg");
        wall.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(wall)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        launch();
        Intent i = openRow(0);
        Actividad2 a2 = build(Actividad2.class, i);
        assertNotNull(MainActivity.ob);
        assertSame(MainActivity.ob, a2.findViewById(R.id.RelativeLayout).getBackground());
        // The save button is found as the second child of the synopsis view's parent.
        Button guarda = (Button) ((android.view.ViewGroup) a2.findViewById(R.id.textView1).getParent()).getChildAt(1);
        guarda.performClick();
        // No writes no favourites file. Yes writes the series address, shows a toast and starts
        // the tuturu player.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(file("Mis Favoritos.txt").exists());
        guarda.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(i.getStringExtra("nombre") + "\n", read("Mis Favoritos.txt"));
        assertTrue(ShadowToast.showedToast("Serie enviada a Favoritos..."));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(a2.tuturu).getState());
    }

    @Test
    public void favouritesAndHistoryListTitlesAndReturnTheirAddress() throws Exception {
        launch();
        IntentForResult f = favourites();
        assertEquals(2234, f.requestCode);
        Actividad4 empty = build(Actividad4.class, f.intent);
        // An empty favourites file list still opens the screen, and atras finishes it.
        assertTrue(rows(empty).isEmpty());
        empty.atras(null);
        assertTrue(empty.isFinishing());
        // Addresses as the app saves them: a series opened from the home list (with www.) and its chapter 3.
        String link = ((Lista_entrada) ((ListView) main.findViewById(R.id.ListView_listado)).getItemAtPosition(0))
                .get_textoEnlace();
        // The regex removes a trailing number segment such as 12/ when the link has one, leaving
        // the series address. Chapter 3 is that address with 3/ appended.
        String series = link.replaceAll("\\d+/$", ""), chapter = series + "3/";
        file("").mkdirs();
        Files.write(file("Mis Favoritos.txt").toPath(), (series + "\n").getBytes(StandardCharsets.UTF_8));
        Files.write(file("Historial.txt").toPath(), (chapter + "\n").getBytes(StandardCharsets.UTF_8));
        Actividad4 a4 = build(Actividad4.class, f.intent);
        // Favourites are listed by a title derived from the address: sombra-de-acero shows as
        // Sombra De Acero.
        assertEquals(List.of("Sombra De Acero"), rows(a4));
        tap(a4, 0);
        back(a4, f.intent);
        // A favourite returns only the address, and MainActivity then opens the series itself.
        assertEquals(series, started().getStringExtra("nombre"));

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_historial, 0);
        // History uses code 1234 like the chapter list, so its result follows the chapter path and
        // ends at the access choice.
        IntentForResult h = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1234, h.requestCode);
        Actividad8 a8 = build(Actividad8.class, h.intent);
        // History rows add the chapter number and a trailing space to the derived title.
        assertEquals(List.of("Sombra De Acero 3 "), rows(a8));
        tap(a8, 0);
        back(a8, h.intent);
        assertChoiceFor(chapter);
    }

    @Test
    public void seriesFromZeroWithoutTotalSynopsisOrPage() throws Exception {
        launch();
        String link = ((Lista_entrada) ((ListView) main.findViewById(R.id.ListView_listado)).getItemAtPosition(0))
                .get_textoEnlace();
        // Cuts the link just before the series slug, so the other series addresses share its
        // scheme and host.
        String site = link.substring(0, link.indexOf("sombra-de-acero/"));
        Intent zero = openSeries(site + "protocolo-cero/");
        // This series numbers from zero: 11 rows from Capítulo 10 down to Capítulo 0.
        assertTrue(zero.getBooleanExtra("zero", false));
        List<String> rows = rows(build(Actividad2.class, zero));
        assertEquals(11, rows.size());
        assertEquals("Capítulo 10", rows.get(0));
        assertEquals("Capítulo 0", rows.get(10));

        Intent plain = openSeries(site + "zorro-nocturno/");
        // A series page without a synopsis yields the fallback text, while the chapter count still
        // arrives.
        assertEquals("Reseña no encontrada.", plain.getStringExtra("rese"));
        assertEquals("10", plain.getStringExtra("direccion"));

        // With "total" in the failure list, the count falls back to 1 and the list shows a single
        // chapter.
        StandIns.start().site.failing.add("total");
        Intent one = openSeries(site + "senda-del-trueno/");
        assertEquals("1", one.getStringExtra("direccion"));
        assertEquals(List.of("Capítulo 1"), rows(build(Actividad2.class, one)));

        // With the series page failing as well, both the synopsis and the count fall back.
        StandIns.start().site.failing.add("www.jkanime.net");
        Intent failed = openSeries(site + "senda-del-trueno/");
        assertEquals("Reseña no encontrada.", failed.getStringExtra("rese"));
        assertEquals("1", failed.getStringExtra("direccion"));
    }
}
