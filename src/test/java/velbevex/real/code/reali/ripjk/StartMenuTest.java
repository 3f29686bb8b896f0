/*
 * Robolectric tests that drive MainActivity through its start-up update and donation checks, the
 * drawer and options menu items, the permission request and the wallpaper background. Every test
 * first calls start(), which launches the launcher activity through AppHost, lets start-up work
 * settle and stores the activity in a. The other helpers act on that stored activity: they fire
 * drawer items, find and click the newest alert, and read started intents and toasts. Tests that
 * change the build number or the failing hosts of StandIns.start().site put them back in finally
 * blocks, so later steps see build 1 and no failing hosts again.
 */
package velbevex.real.code.reali.ripjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StartMenuTest {

    /**
     * Activity of the latest start() call; every helper reads it, so start() must run first, and a
     * second start() replaces it.
     */
    private MainActivity a;

    private MainActivity start() throws Exception {
        a = (MainActivity) AppHost.launch();
        AppHost.settle(20000);
        // Drops the intents fired during launch, so that opened() returns only what the test's own
        // actions start.
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    /**
     * Runs the drawer item's action directly, as a tap would, without opening the drawer.
     */
    private void drawer(int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Each AlertDialog found overwrites d, so the newest shown one wins; other dialog types are
     * skipped, and the result is null when none was shown.
     */
    private AlertDialog alert() {
        AlertDialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) {
            d = x instanceof AlertDialog ? (AlertDialog) x : d;
        }
        return d;
    }

    private void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // Idling the looper lets work posted by the click run before the test asserts on it.
        ShadowLooper.idleMainLooper();
    }

    private String opened() {
        // Takes the next started intent off the queue; if nothing was started, i is null and the
        // call below fails.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    private void sameBuild(String host) {
        // Both toasts must appear, with the "no update" one last, when the local and remote builds
        // are equal.
        assertTrue(ShadowToast.showedToast("Build Actual: 1 - Build en " + host + ": 1"));
        assertEquals("No hace falta actualizar.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameBuildAtStartAndLargerFromDrawerAsksToUpdate() throws Exception {
        StandIns.start();
        start();
        sameBuild("builds.example");
        drawer(R.id.nav_actualizar);
        sameBuild("updates.example");
        // Only the drawer check below sees the larger build, because the start-up check has
        // already run with build 1.
        StandIns.start().site.build = 2;
        try {
            drawer(R.id.nav_actualizar);
        } finally {
            StandIns.start().site.build = 1;
        }
        assertEquals("Build Actual: 1 - Build en updates.example: 2", ShadowToast.getTextOfLatestToast());
        AlertDialog update = alert();
        // The update alert can't be dismissed by back; its positive button opens the update page
        // and finishes the activity.
        assertFalse(shadowOf(update).isCancelable());
        click(update, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://updates.example/jkandroid", opened());
        assertTrue(a.isFinishing());
    }

    @Test
    public void largerBuildAtStartAsksToUpdate() throws Exception {
        // The larger build is set only around start(), so only the start-up check on
        // builds.example sees 2.
        StandIns.start().site.build = 2;
        try {
            start();
        } finally {
            StandIns.start().site.build = 1;
        }
        assertTrue(ShadowToast.showedToast("Build Actual: 1 - Build en builds.example: 2"));
        assertTrue(alert().isShowing());
        assertEquals("Entiendo.", alert().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    // An error page (404) reads as "Error", which is no number: the outage toast, as for a non-number reply.
    @Test
    public void errorPageShowsOutageToast() throws Exception {
        StandIns.start().site.failing.add("builds.example");
        StandIns.start().site.failing.add("updates.example");
        try {
            start();
            assertTrue(ShadowToast.showedToast("Se cayó builds.example o no tienes Internet."));
            // Start-up goes on after the outage toast: are still plays.
            assertTrue(a.are.isPlaying());
            drawer(R.id.nav_actualizar);
            assertEquals("Se cayó updates.example o no tienes Internet.", ShadowToast.getTextOfLatestToast());
        } finally {
            StandIns.start().site.failing.clear();
        }
    }

    // No answer is an outage too, not the same build.
    @Test
    public void offlineShowsOutageToast() throws Exception {
        StandIns.start().stop();
        try {
            start();
            assertTrue(ShadowToast.showedToast("Se cayó builds.example o no tienes Internet."));
            drawer(R.id.nav_actualizar);
            assertEquals("Se cayó updates.example o no tienes Internet.", ShadowToast.getTextOfLatestToast());
        } finally {
            StandIns.start();
        }
    }

    @Test
    public void donationPromptAndDrawerItem() throws Exception {
        // A single launch shows the donation prompt, and it also can't be cancelled.
        StandIns.start();
        start();
        AlertDialog prompt = alert();
        assertFalse(shadowOf(prompt).isCancelable());
        click(prompt, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        // The negative button only dismisses; no page is opened.
        assertNull(shadowOf(a).getNextStartedActivity());
        drawer(R.id.nav_donar);
        assertEquals("https://buymeacoffee.com/exampleuser", opened());
        // A fresh launch shows the prompt again, and its positive button opens another address
        // than the drawer item does.
        start();
        assertEquals("Comprar un Café al Dev...", alert().getButton(DialogInterface.BUTTON_POSITIVE).getText()
                .toString());
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://donate.example/developer", opened());
    }

    @Test
    public void settingsOpensItsPage() throws Exception {
        start();
        shadowOf(a).clickMenuItem(R.id.action_settings);
        assertEquals("https://www.facebook.com/examplepage/", opened());
    }

    @Test
    public void dataSavingTogglesFlagAndToasts() throws Exception {
        start();
        drawer(R.id.nav_ahorrodatos);
        assertEquals("Ahorro de Datos ¡ACTIVADO!", ShadowToast.getTextOfLatestToast());
        // Each tap flips ahorro and toasts its new state.
        assertTrue(a.ahorro);
        drawer(R.id.nav_ahorrodatos);
        assertEquals("Ahorro de Datos ¡DESACTIVADO!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.ahorro);
    }

    @Test
    public void permissionsAskedAtStartAndFromDrawer() throws Exception {
        start();
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        // Request code 200 asks for read first, then write storage.
        assertEquals(200, first.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, first.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, first.requestedPermissions[1]);
        drawer(R.id.nav_solicitarpermisos);
        // The drawer item sends a new request instead of reusing the start-up one.
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void wallpaperFromStorageOnMainAndOtherScreens() throws Exception {
        // An 8x8 JPEG is written at RipJK/wall.jpg before launch so that start-up finds it;
        // finally deletes it for the later tests.
        File wall = new File(Environment.getExternalStorageDirectory(), "RipJK/wall.jpg");
        wall.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(wall)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        try {
            start();
            // The static MainActivity.ob is the drawable shared by screens, so the favourites
            // screen must show the same object.
            assertSame(MainActivity.ob, a.linear.getBackground());
            drawer(R.id.nav_favoritos);
            // Favourites is started for result, so its activity is built from that recorded
            // intent.
            Actividad4 favs = Robolectric.buildActivity(Actividad4.class,
                    shadowOf(a).getNextStartedActivityForResult().intent).setup().get();
            assertSame(MainActivity.ob, ((RelativeLayout) favs.findViewById(R.id.RelativeLayout)).getBackground());
        } finally {
            wall.delete();
        }
    }

    @Test
    public void noWallpaperKeepsDefaultBackground() throws Exception {
        // The static is cleared first, so a drawable left by an earlier launch can't pass for one
        // loaded now.
        MainActivity.ob = null;
        start();
        assertNull(MainActivity.ob);
        assertNull(a.linear.getBackground());
    }
}
