/*
 * Launch checks for MainActivity through AppHost. The first test checks the toolbar, drawer, year
 * spinner and banner container without starting the servers. The second starts StandIns before
 * launch, waits for start-up work, and checks the version toast, the home list and that the site
 * received the list request.
 */
package velbevex.real.code.reali.ripjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Spinner;

import com.ads.AnBanner;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsFromLauncherWithDrawerSpinnerAndBanner() throws Exception {
        MainActivity activity = (MainActivity) AppHost.launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.nav_letraA));
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        Spinner years = (Spinner) nav.getMenu().findItem(R.id.nav_horario_combobox).getActionView();
        int now = Calendar.getInstance().get(Calendar.YEAR);
        // Years run from the current one down to 2000, so there are now - 1999 entries and 2000
        // sits last, at index now - 2000.
        assertEquals(now - 1999, years.getCount());
        assertEquals(String.valueOf(now), years.getItemAtPosition(0));
        assertEquals("2000", years.getItemAtPosition(now - 2000));
        assertTrue(activity.findViewById(R.id.container) instanceof AnBanner);
    }

    @Test
    public void startAgainstStandInsShowsHomeListAndVersionToast() throws Exception {
        // Servers run before launch so the start-up requests get answers.
        StandIns.start();
        MainActivity activity = (MainActivity) AppHost.launch();
        AppHost.settle(20000);
        assertTrue(ShadowToast.showedToast("No hace falta actualizar."));
        ListView list = activity.findViewById(R.id.ListView_listado);
        // The served home page yields five entries; the first carries a title, a release line and
        // an image id.
        assertEquals(5, list.getAdapter().getCount());
        Lista_entrada first = (Lista_entrada) list.getAdapter().getItem(0);
        assertEquals("Sombra de Acero", first.get_textoEncima());
        assertTrue(first.get_textoDebajo().startsWith("Estrenado: "));
        assertNotNull(first.get_idImagen());
        // The site's request log must show the home page request went to the site under test.
        assertTrue(StandIns.start().site.requests.toString().contains("/www.jkanime.net/"));
    }
}
