/*
 * Drives chapter downloads end to end through MainActivity under Robolectric. Each test launches
 * the app, types one fixed chapter link, asks for a download and presses one of the three buttons
 * of the manager-choice dialog. The positive button runs the in-app downloader, whose requests the
 * shared site object records. The neutral button queues a request in Robolectric's DownloadManager
 * shadow instead. Tests steer the site through its hold latch and fake flag, then poll the main
 * looper until a toast, dialog or file length appears. The @After method frees any latch and
 * clears both settings, so a download thread held in one test cannot block the next.
 */
package velbevex.real.code.reali.ripjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;
import standin.LegacyStorageRequest;
import standin.SiteStandIn;
import standin.StandIns;

/** Chapter downloads: the old downloader (DownloadTask), Multiple (DownloadManager), cancel, back while busy. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public class DownloadsTest {

    /**
     * The chapter 3 link typed into the address field. FILE is the path, relative to a storage
     * root, where that chapter's file is expected, so tests check it against both primary storage
     * and the SD card root.
     */
    static final String CHAPTER = "https://jkanime.net/sombra-de-acero/3/";
    static final String FILE = "/RipJK/Sombra De Acero/Sombra De Acero 3.mp4";
    /**
     * Each test instance takes its site from StandIns.start(). Its hold, fake, requests and
     * mediaSize fields are the controls and readings every test here relies on.
     */
    final SiteStandIn site = StandIns.start().site;
    MainActivity a;

    @After
    public void reset() {
        // A test that fails while a download is held would leave its worker blocked on the latch.
        // Counting down here frees that worker before the next test starts.
        if (site.hold != null) {
            site.hold.countDown();
        }
        // Nulling hold and clearing fake put the site back in the state the other tests start
        // from.
        site.hold = null;
        site.fake = false;
    }

    void start() throws Exception {
        // The cast holds because AppHost.launch starts the main screen. Settling with a 20000
        // bound gives start-up loading a chance to finish before the test touches the UI.
        a = (MainActivity) AppHost.launch();
        AppHost.settle(20000);
    }

    /** Types the chapter link, asks for a download and presses the given button of "¿Qué gestor de descarga usará?". */
    void download(int button) {
        ((EditText) a.findViewById(R.id.urlEnlace)).setText(CHAPTER);
        // descargamulti opens the manager-choice dialog, which is then the latest dialog and the
        // one press acts on.
        a.descargamulti();
        press(ShadowDialog.getLatestDialog(), button);
    }

    static void press(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        // Idling the main looper after the click runs whatever the button posted, so callers can
        // assert on its effects right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        // Polls every 20 ms and idles the main looper each round so background work can post its
        // results, until done holds or ms has passed. It never fails by itself, so callers assert
        // afterwards. With ms 0 the loop body never runs, because now < end is already false, so
        // the condition is only read.
        for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String message(Dialog d) {
        // Prefixing "" turns the message CharSequence into a String, so startsWith can be used on
        // it.
        return "" + ((TextView) d.findViewById(android.R.id.message)).getText();
    }

    static Dialog waitDialog(String start, long ms) throws InterruptedException {
        // With ms 0 this only inspects the dialog already showing. The assert after the wait makes
        // a timeout fail here, at the dialog actually present.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && message(ShadowDialog.getLatestDialog()).startsWith(start), ms);
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith(start));
        return ShadowDialog.getLatestDialog();
    }

    static void waitToast(String text) throws InterruptedException {
        // Allows up to 10 s for background work to post the toast. The assert names the text it
        // expected if it never appeared.
        waitFor(() -> ShadowToast.showedToast(text), 10000);
        assertTrue(text, ShadowToast.showedToast(text));
    }

    ShadowDownloadManager downloads() {
        // The shadow's request count tells whether a path queued a DownloadManager download. The
        // in-app path alone leaves the count unchanged.
        return shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    static File primary() {
        // The file on primary external storage is the storage root with FILE appended.
        return new File(Environment.getExternalStorageDirectory() + FILE);
    }

    /** The play intent hands the player this file as a content address that it grants and that opens. */
    void played(Intent view, File file) throws Exception {
        // The URI path must end in the file's canonical path. Opening it through the activity's
        // resolver and comparing its size with the file's length checks that the URI leads to that
        // very file.
        assertEquals("content", view.getData().getScheme());
        assertTrue(view.getData().getPath().endsWith(file.getCanonicalPath()));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (ParcelFileDescriptor f = a.getContentResolver().openFileDescriptor(view.getData(), "r")) {
            assertEquals(file.length(), f.getStatSize());
        }
    }

    /** Starts an old-style download that the stand-in holds after half the file. */
    void startHeld() throws InterruptedException {
        // A fresh, unreleased latch for the site to wait on. While it is held the file sits at
        // exactly mediaSize / 2 bytes, for example 500 of 1000 bytes, and ocupado must then be
        // true, which the busy-path checks build on.
        site.hold = new CountDownLatch(1);
        download(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> primary().length() == site.mediaSize / 2, 10000);
        assertTrue(a.ocupado);
    }

    /** Releases the held file and waits until the download loop has seen a cancel. */
    void releaseCancelled() throws InterruptedException {
        // Counting down lets the held transfer resume. The download loop is expected to clear
        // cancelar once it notices the cancel.
        site.hold.countDown();
        waitFor(() -> !a.cancelar, 10000);
        // A condition that never holds just idles the looper for 300 ms, giving any late
        // completion toast or dialog time to appear, so the absence checks that follow are
        // meaningful.
        waitFor(() -> false, 300);
    }

    @Test
    public void singleDownloadWritesFileAndOffersToPlayIt() throws Exception {
        start();
        download(DialogInterface.BUTTON_POSITIVE);
        waitToast("Descarga Completa.");
        assertEquals(site.mediaSize, primary().length());
        // The request log shows the chapter page was resolved to a media link on the video host
        // before the file was fetched.
        assertTrue(site.requests.stream().anyMatch(r -> r.startsWith("GET /nozomi.example/v/")));
        // The play prompt is already showing by the time the completion toast is seen, so a 0 ms
        // wait suffices. Its positive button starts the view intent.
        Dialog play = waitDialog("¡¡ADVERTENCIA: NO tienes instalado el Reproductor MX!!", 0);
        press(play, DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        played(view, primary());
        // ocupado is back to false after completion, which is what lets another download start.
        assertFalse(a.ocupado);
    }

    @Test
    public void multipleQueuesTheResolvedLinkInDownloadManager() throws Exception {
        start();
        download(DialogInterface.BUTTON_NEUTRAL);
        // The request is queued by the time press returns, so no wait is needed on this path.
        assertEquals(1, downloads().getRequestCount());
        // queueCounter is read by reflection to fetch the request just enqueued.
        ShadowDownloadManager.ShadowRequest r = shadowOf(downloads().getRequest(
                (long) ReflectionHelpers.getStaticField(ShadowDownloadManager.class, "queueCounter")));
        // test3 holds the resolved media link. The queued request must use it, send the app's
        // User-Agent and target FILE.
        assertEquals(a.test3, r.getUri().toString());
        assertTrue(a.test3.contains("nozomi.example/v/"));
        assertTrue(r.getRequestHeaders().contains(new Pair<>("User-Agent", a.publicagent)));
        assertEquals("video/mp4", r.getMimeType());
        assertTrue(r.getDestination().getPath().endsWith(FILE));
        assertTrue(ShadowToast.showedToast("*-*/ Las descargas quedan en la Carpeta RipJK."));
        assertTrue(ShadowToast.showedToast("Para cancelar debes ir a la aplicación Descargas de tu dispositivo."));
    }

    @Test
    public void cancelStopsTheDownloadAndAnotherIsRefusedMeanwhile() throws Exception {
        start();
        startHeld();
        // A second request while ocupado is true is refused with a toast and starts nothing.
        download(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("Espera o Cancela la descarga actual."));
        // cancelbol clears ocupado at once, while the worker is still held.
        a.cancelbol(null);
        assertFalse(a.ocupado);
        Dialog before = ShadowDialog.getLatestDialog();
        releaseCancelled();
        assertFalse(ShadowToast.showedToast("Descarga Completa."));
        // The same latest dialog after the release means no completion or retry dialog was shown.
        // The file stays at half size.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(site.mediaSize / 2, primary().length());
        // With nothing running, a second cancel only shows a toast.
        a.cancelbol(null);
        assertTrue(ShadowToast.showedToast("No hay ninguna descarga en proceso."));
    }

    @Test
    public void backClosesDrawerThenAsksWhileBusyAndDrawerCancels() throws Exception {
        start();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, but closing it on back animates. The loop below
        // therefore drives computeScroll and advances the looper 16 ms per step, for at most 100
        // steps, until the drawer reports closed.
        drawer.openDrawer(GravityCompat.START, false);
        a.onBackPressed();
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closed the drawer, so the activity must not finish.
        assertFalse(a.isFinishing());
        startHeld();
        // Back while ocupado is true asks before leaving. Positive sends a HOME intent, and
        // negative finishes the activity.
        a.onBackPressed();
        Dialog ask = waitDialog("Al parecer estás descargando algo.", 0);
        press(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Pressing a button dismisses the dialog, so it is shown again to try the other button.
        ask.show();
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        // resetIsFinishing makes the later finishing checks start from false.
        shadowOf(a).resetIsFinishing();
        // While cancelar is set, back neither shows the prompt again nor finishes the activity.
        a.cancelar = true;
        a.onBackPressed();
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        a.cancelar = false;
        NavigationView nav = a.findViewById(R.id.nav_view);
        // The drawer's cancel item acts like cancelbol: ocupado drops immediately, and with
        // nothing running a second use only shows a toast.
        nav.getMenu().performIdentifierAction(R.id.nav_cancelarantiguo, 0);
        assertFalse(a.ocupado);
        releaseCancelled();
        assertFalse(ShadowToast.showedToast("Descarga Completa."));
        nav.getMenu().performIdentifierAction(R.id.nav_cancelarantiguo, 0);
        assertTrue(ShadowToast.showedToast("No hay ninguna descarga en proceso."));
        // Now idle and with the drawer closed, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void timedOutFileOffersRetryWithEachButton() throws Exception {
        start();
        // The latch is not released while the first attempt runs, so the transfer stalls at half
        // size until the app gives up and offers a retry. That can take a long time, hence the
        // 40000 ms bound.
        site.hold = new CountDownLatch(1);
        download(DialogInterface.BUTTON_POSITIVE);
        Dialog retry = waitDialog("¡¿Desea intentar descargar de nuevo?!", 40000);
        assertEquals(site.mediaSize / 2, primary().length());
        assertFalse(a.ocupado);
        // Releasing and clearing the hold before any retry lets the retries receive the whole
        // file.
        site.hold.countDown();
        site.hold = null;
        // Negative does nothing further: no new dialog and no DownloadManager request.
        press(retry, DialogInterface.BUTTON_NEGATIVE);
        assertSame(retry, ShadowDialog.getLatestDialog());
        assertEquals(0, downloads().getRequestCount());
        retry.show();
        // Positive retries through DownloadManager, raising the count to 1. Neutral then retries
        // in-app, completing the file while the count stays at 1.
        press(retry, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, downloads().getRequestCount());
        retry.show();
        press(retry, DialogInterface.BUTTON_NEUTRAL);
        waitToast("Descarga Completa.");
        assertEquals(site.mediaSize, primary().length());
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void fakeVideoIsRetriedTenTimesThenReported() throws Exception {
        start();
        // With fake set, the first detection shows attempt 1 of 10 and leaves one DownloadManager
        // request, with no completion toast.
        site.fake = true;
        download(DialogInterface.BUTTON_POSITIVE);
        waitToast("Video Falso encontrado, intento (1/10)");
        assertEquals(1, downloads().getRequestCount());
        assertFalse(ShadowToast.showedToast("Descarga Completa."));
        // Setting count to 10 puts the app at its last attempt. The next detection is then
        // reported in a dialog and queues no new request.
        a.count = 10;
        download(DialogInterface.BUTTON_POSITIVE);
        waitDialog("¡¡Se ha Detectado el video FALSO de 9 segundos de JKAnime!!", 10000);
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void failureStatusIsReportedAndFreesTheNextDownload() throws Exception {
        start();
        // Pointing openloadshare at a missing file yields a 404. The app reports the status in two
        // toasts and clears ocupado, so the following download is not refused.
        a.openloadshare = "https://nozomi.example/v/missing.mp4";
        download(DialogInterface.BUTTON_POSITIVE);
        waitToast("Error en Descarga: 404 Not Found");
        assertTrue(ShadowToast.showedToast("Sistema MyWaifu no logró descargar el capítulo."));
        assertFalse(a.ocupado);
        download(DialogInterface.BUTTON_POSITIVE);
        waitToast("Descarga Completa.");
        assertFalse(ShadowToast.showedToast("Espera o Cancela la descarga actual."));
    }

    /** Under Robolectric the SD path falls back to primary storage unless a /mnt card folder is writable (as root). */
    @Test
    public void sdCardDestinationIsWrittenCheckedAndPlayed() throws Exception {
        File card = new File("/mnt/sdcardEx");
        // mkdir succeeds only when the process may write to /mnt. made records whether this test
        // created the folder, so the finally block deletes only what it made.
        boolean made = card.mkdir();
        try {
            start();
            ((CheckBox) a.findViewById(R.id.checkBox3)).performClick();
            // The click turns on sddes, which routes downloads to getExternalSdCardPath().
            assertTrue(a.sddes);
            File onCard = new File(MainActivity.getExternalSdCardPath() + FILE);
            download(DialogInterface.BUTTON_POSITIVE);
            waitToast("Descarga Completa.");
            assertEquals(site.mediaSize, onCard.length());
            press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
            played(shadowOf(a).getNextStartedActivity(), onCard);
            // The fake-video check also runs when the SD destination is in use.
            site.fake = true;
            download(DialogInterface.BUTTON_POSITIVE);
            waitToast("Video Falso encontrado, intento (1/10)");
        } finally {
            if (made) {
                // Reverse order visits the deepest paths first, so files are deleted before the
                // folders that hold them.
                Files.walk(card.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
