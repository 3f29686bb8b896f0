/*
 * Checks how the main list is filled from the site's pages: home at start, search, letter, genre
 * and type directories, weekdays, seasonal tops, the weekly recommendation, the cover toggle and
 * row taps. A fresh MainActivity is launched and settled before each test. run() clears the site's
 * request log, performs one action and settles again, so asked() sees only the requests that
 * action made. rows() renders each row through the adapter and joins its two text views, and
 * titles() keeps only the part before the separator.
 */
package velbevex.real.code.reali.ripjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.SiteStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private static final String HINT = "Elige un Género en el menú deslizando tu dedo desde la izquierda.";
    /**
     * The site object whose request log and settings the tests inspect and change.
     */
    private final SiteStandIn site = StandIns.start().site;
    private MainActivity a;

    @Before
    public void start() throws Exception {
        a = (MainActivity) AppHost.launch();
        AppHost.settle(20000);
    }

    /**
     * Clearing requests before the action scopes asked() to that one action. Settling afterwards
     * waits for the list task the action started.
     */
    private void run(Runnable r) throws InterruptedException {
        site.requests.clear();
        r.run();
        AppHost.settle(20000);
    }

    private void drawer(int id) throws InterruptedException {
        // Fires a navigation menu item as if it had been tapped, under run so its requests are
        // logged afresh.
        run(() -> ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0));
    }

    private boolean asked(String path) {
        // Requests are logged as method followed by host and path. This checks for one GET on the
        // www host with the given path and query.
        return site.requests.contains("GET /www.jkanime.net/" + path);
    }

    private View row(int i) {
        // Builds a fresh row view from the adapter on each call, so it reflects the adapter's data
        // rather than what is laid out on screen.
        ListView list = a.findViewById(R.id.ListView_listado);
        return list.getAdapter().getView(i, null, list);
    }

    /** The rows shown: "title | second line". */
    private List<String> rows() {
        List<String> r = new ArrayList<>();
        // Reads the adapter count on every pass, so the result is empty when the list has no rows.
        for (int i = 0; i < ((ListView) a.findViewById(R.id.ListView_listado)).getAdapter().getCount(); i++) {
            r.add(((TextView) row(i).findViewById(R.id.textView_superior)).getText() + " | "
                    + ((TextView) row(i).findViewById(R.id.textView_inferior)).getText());
        }
        return r;
    }

    private String titles() {
        // The pipe is escaped because split takes a regex. For example, "Sakura Mecánica |
        // Estrenado: 2025-06-11." gives "Sakura Mecánica", and titles are joined with ", ".
        return String.join(", ", rows().stream().map(r -> r.split(" \\| ")[0]).toArray(String[]::new));
    }

    private boolean cover(int i) {
        // True when the row image is a BitmapDrawable holding a bitmap. Any other drawable type
        // would fail the cast.
        return ((BitmapDrawable) ((ImageView) row(i).findViewById(R.id.imageView_imagen)).getDrawable()).getBitmap()
                != null;
    }

    private Intent opened() {
        // Series screens are opened for a result. This checks the target is Actividad2 and returns
        // the intent for its extras.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Actividad2.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeAtStartAndFromReloadButton() throws Exception {
        List<String> home = rows();
        assertEquals(5, home.size());
        assertEquals("Sombra de Acero | Estrenado: 2025-06-16.", home.get(0));
        assertEquals("Sakura Mecánica | Estrenado: 2025-06-11.", home.get(4));
        assertTrue(cover(0));
        // tadan is playing after the home load. It is paused before the reload, so isPlaying
        // afterwards shows that the reload started it again.
        assertTrue(a.tadan.isPlaying());
        // The progress dialog is hidden once loading has finished.
        assertFalse(a.m2ProgressDialog.isShowing());
        a.tadan.pause();
        run(() -> a.pressi(null));
        assertTrue(asked(""));
        // A reload requests the home page again and shows the same five rows.
        assertEquals(home, rows());
        assertTrue(a.tadan.isPlaying());
    }

    @Test
    public void searchShowsMatchesOfTheRewrittenQueryOrNothing() throws Exception {
        Toolbar bar = a.findViewById(R.id.toolbar);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        a.tadan.pause();
        // "Yokai; Express!" reaches the site as buscar/Yokai_Express/: the punctuation is dropped
        // and the space becomes an underscore.
        run(() -> search.setQuery("Yokai; Express!", true));
        assertTrue(asked("buscar/Yokai_Express/"));
        assertEquals(List.of("Yokai Express | Serie"), rows());
        assertTrue(a.tadan.isPlaying());
        // A query with no match empties the list rather than keeping the earlier results.
        run(() -> search.setQuery("zzz", true));
        assertEquals(List.of(), rows());
    }

    @Test
    public void letterPagesForwardPastTheEndAndBack() throws Exception {
        // Before any letter, genre or type is chosen, both paging actions only show the hint toast
        // and send no request.
        run(() -> a.genpruebaant(null));
        assertEquals(HINT, ShadowToast.getTextOfLatestToast());
        run(() -> a.genprueba(null));
        assertEquals(HINT, ShadowToast.getTextOfLatestToast());
        assertTrue(site.requests.isEmpty());
        drawer(R.id.nav_letraS);
        assertTrue(asked("directorio?letra=S&p=1"));
        assertEquals("Sakura Mecánica | Una androide jardinera intenta que florezca el único cerezo de su estación"
                + " orbital.", rows().get(0));
        assertEquals("Sakura Mecánica, Senda del Trueno", titles());
        run(() -> a.genprueba(null));
        assertTrue(asked("directorio?letra=S&p=2"));
        assertEquals("Sombra de Acero", titles());
        // Paging past the last page still requests p=3, and the list still shows the same single
        // title.
        run(() -> a.genprueba(null));
        assertTrue(asked("directorio?letra=S&p=3"));
        assertEquals("Sombra de Acero", titles());
        // Two steps back from page 3 reach page 1.
        run(() -> a.genpruebaant(null));
        run(() -> a.genpruebaant(null));
        assertTrue(asked("directorio?letra=S&p=1"));
        assertEquals("Sakura Mecánica, Senda del Trueno", titles());
        drawer(R.id.nav_letraZ);
        // A series without a synopsis shows an empty second line.
        assertEquals(List.of("Zorro Nocturno | "), rows());
    }

    @Test
    public void genrePagesForwardAndBack() throws Exception {
        drawer(R.id.nav_comedia);
        assertTrue(asked("directorio?genero=comedia&p=1"));
        assertEquals("Bahía Tranquila OVA, Kaito y el Faro", titles());
        run(() -> a.genprueba(null));
        assertTrue(asked("directorio?genero=comedia&p=2"));
        assertEquals("Sakura Mecánica, Yokai Express", titles());
        run(() -> a.genpruebaant(null));
        assertTrue(asked("directorio?genero=comedia&p=1"));
        assertEquals("Bahía Tranquila OVA, Kaito y el Faro", titles());
    }

    @Test
    public void typesLoadAndPageWithTheirOwnAddress() throws Exception {
        drawer(R.id.nav_peliculas);
        assertTrue(asked("directorio?tipo=peliculas&p=1"));
        assertEquals(List.of("Ciudad de Papel: La Película | Una ciudad entera doblada en papel y un detective que no"
                + " puede mojarse."), rows());
        drawer(R.id.nav_ovas);
        assertEquals("Bahía Tranquila OVA", titles());
        run(() -> a.genprueba(null));
        assertTrue(asked("directorio?tipo=ovas&p=2"));
        assertEquals("Bahía Tranquila OVA", titles());
        run(() -> a.genpruebaant(null));
        assertTrue(asked("directorio?tipo=ovas&p=1"));
    }

    @Test
    public void weekdayShowsThatDayOnlyAndAMissingSectionKeepsTheList() throws Exception {
        drawer(R.id.nav_miercoles);
        assertEquals(List.of("Sakura Mecánica | Episodio 6 2025-06-11"), rows());
        drawer(R.id.nav_sabado);
        assertEquals(List.of("Protocolo Cero | Episodio 10 2025-06-14"), rows());
        drawer(R.id.nav_domingo);
        assertEquals(List.of("El Jardín de Lunas | Episodio 8 2025-06-15"), rows());
        // Adding the host to site.failing makes the Monday load fail. The Sunday rows stay instead
        // of the list being cleared, and the finally block removes the host even if the assertion
        // fails.
        site.failing.add("jkanime.net");
        try {
            drawer(R.id.nav_lunes);
            assertEquals(List.of("El Jardín de Lunas | Episodio 8 2025-06-15"), rows());
        } finally {
            site.failing.remove("jkanime.net");
        }
    }

    @Test
    public void seasonTopForTheYearChosenInTheDrawer() throws Exception {
        NavigationView nav = a.findViewById(R.id.nav_view);
        Spinner years = (Spinner) nav.getMenu().findItem(R.id.nav_horario_combobox).getActionView();
        // Position currentYear - 2025 is expected to select 2025, for example index 1 when the
        // current year is 2026. Idling lets the spinner's selection listener run before the drawer
        // item is used.
        years.setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2025);
        ShadowLooper.idleMainLooper();
        drawer(R.id.nav_primavera);
        assertTrue(asked("top?temporada=Primavera&fecha=2025"));
        // Top entries carry their rank in front of the title, #1 first.
        assertEquals("#1: Sombra de Acero, #2: Sakura Mecánica, #3: Yokai Express, #4: Protocolo Cero,"
                + " #5: El Jardín de Lunas", titles());
        assertEquals("#1: Sombra de Acero | Un piloto novato hereda un robot oxidado y una deuda imposible con la"
                + " ciudad.", rows().get(0));
        // The same calculation selects 2024, and the winter top for that year is loaded.
        years.setSelection(Calendar.getInstance().get(Calendar.YEAR) - 2024);
        ShadowLooper.idleMainLooper();
        drawer(R.id.nav_invierno);
        assertEquals(List.of("#1: Bahía Tranquila OVA | Dos episodios extra con el equipo de surf de la bahía.",
                "#2: Zorro Nocturno | "), rows());
    }

    @Test
    public void recommendationToastsAndOpensThatSeries() throws Exception {
        drawer(R.id.nav_recomiendame);
        // The recommendation item shows the weekly title in a toast and opens that series in
        // Actividad2.
        assertTrue(ShadowToast.showedToast("La recomendación de la semana es: Kaito y el Faro"));
        assertEquals("https://www.jkanime.net/kaito-y-el-faro/", opened().getStringExtra("nombre"));
        String recom = site.recom;
        // With an empty recommendation, the request log afterwards holds only the recommendation
        // file fetch and no series page. The finally block restores the value for other tests.
        site.recom = "";
        try {
            drawer(R.id.nav_recomiendame);
            assertEquals(List.of("GET /updates.example/recom.html"), site.requests);
        } finally {
            site.recom = recom;
        }
    }

    @Test
    public void fastLoadingTogglesCovers() throws Exception {
        // The menu item toggles. While it is on, the reload shows all rows without covers and
        // sends no request to the cover host.
        shadowOf(a).clickMenuItem(R.id.fast_loading);
        assertEquals("Las imágenes NO SERÁN CARGADAS.", ShadowToast.getTextOfLatestToast());
        run(() -> a.pressi(null));
        assertEquals(5, rows().size());
        assertFalse(cover(0));
        assertFalse(site.requests.toString().contains("cdn.jkdesu.com"));
        shadowOf(a).clickMenuItem(R.id.fast_loading);
        assertEquals("Las imágenes SERÁN CARGADAS.", ShadowToast.getTextOfLatestToast());
        // Toggling again restores covers on the next load.
        drawer(R.id.nav_letraK);
        assertTrue(cover(0));
    }

    @Test
    public void tapOnRowOpensItsSeries() throws Exception {
        ListView list = a.findViewById(R.id.ListView_listado);
        // Tapping home row 0 stores the series address in abreelcode and opens that series.
        run(() -> list.performItemClick(row(0), 0, 0));
        assertEquals("https://www.jkanime.net/sombra-de-acero/", a.abreelcode);
        assertEquals("https://www.jkanime.net/sombra-de-acero/", opened().getStringExtra("nombre"));
        drawer(R.id.nav_letraK);
        // On a letter page, the tapped row puts chapter 1's link in the address field and opens
        // the series page built from the same host.
        run(() -> list.performItemClick(row(0), 0, 0));
        assertEquals("https://jkanime.net/kaito-y-el-faro/1/", ((EditText) a.findViewById(R.id.urlEnlace)).getText()
                .toString());
        assertEquals("https://jkanime.net/kaito-y-el-faro/", opened().getStringExtra("nombre"));
    }
}
