/*
 * Tests the chapter flow of MainActivity under Robolectric against site, whose site.failing
 * entries make matching requests fail, as the fall-through tests show. open starts the app with a
 * chapter address typed in; choose picks a server from the list dialog; press answers the dialogs
 * that follow; started reads the activity the app launched, such as the onlineenlace extra for
 * PlayVideo or a view or chooser intent. The round-trip tests start the helper activity the app
 * asked for, take the role of the page's script, and pass its result back through watchResult.
 * Failures added to site.failing persist within a test and are cleared only in reset.
 */
package velbevex.real.code.reali.ripjk;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;
import standin.SiteStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    /**
     * The slug and episode number here are what main.nombrefull and nombrepublico are built from
     * in the nozomi test.
     */
    static final String CHAPTER = "https://jkanime.net/sombra-de-acero/3/";
    /**
     * Taken from StandIns.start() for each test instance, which is why reset clears its failing
     * list after every test.
     */
    final SiteStandIn site = StandIns.start().site;
    MainActivity main;

    @After
    public void reset() {
        site.failing.clear();
    }

    // The main screen with a chapter address typed in urlEnlace.
    void open(String chapter) throws Exception {
        // AppHost.settle(20000) runs before the address is typed, so startup work finishes first.
        main = (MainActivity) AppHost.launch();
        AppHost.settle(20000);
        ((EditText) main.findViewById(R.id.urlEnlace)).setText(chapter);
        // Drops activities started during startup, so started() returns only what the test's own
        // clicks start.
        shadowOf(main).clearNextStartedActivities();
    }

    static AlertDialog dialog() {
        // The cast means press and choose fail unless the newest dialog is a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling runs the work the click posted, such as the next dialog or a started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // "Abrir capítulo" on the typed address, then the server choice.
    void choose(int which) throws Exception {
        // Calls the download button's handler directly; the item index is the server: 0 MD/Nozomi,
        // 1 Ver Online, 2 and 3 the Mega and Mediafire links.
        main.clicparadescargar(null);
        dialog().getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // "Por MD/Nozomi" (0) or "Ver Online" (1), then the built-in player: the link PlayVideo is given.
    String watch(int which) throws Exception {
        choose(which);
        // Server 0 shows one more dialog, answered with NEUTRAL, before the player choice that
        // POSITIVE confirms.
        if (which == 0) {
            press(BUTTON_NEUTRAL);
        }
        press(BUTTON_POSITIVE);
        return started().getStringExtra("onlineenlace");
    }

    Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // The result of the activity asked for (6234) back in the main screen, then "Ver Online." and the built-in player.
    String watchResult(Intent asked, Activity done) {
        // Delivers done's result intent to main as the result of the asked intent; main then shows
        // the same dialogs as a direct choice.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(done).getResultIntent());
        press(BUTTON_NEUTRAL);
        press(BUTTON_POSITIVE);
        return started().getStringExtra("onlineenlace");
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void nozomiChainPlaysInBuiltInPlayerSizedToTheVideo() throws Exception {
        open(CHAPTER);
        String link = watch(0);
        // The first candidate is served locally, so the link carries the server's port.
        assertTrue(link, link.matches("http://127.0.0.1:\\d+/nozomi.example/v/\\w+\\.mp4"));
        assertTrue(site.requests.toString().contains("POST /jkanime.net/gsplay/api.php"));
        assertEquals("Sombra De Acero 3.mp4", main.nombrefull);
        assertEquals("Sombra De Acero", main.nombrepublico);

        Intent i = new Intent(main, PlayVideo.class).putExtra("onlineenlace", link);
        AspectRatioVideoView video = start(PlayVideo.class, i).findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(link, shadow.getVideoURIString());
        // A MediaPlayer reporting a 640x360 video, handed to the listener PlayVideo registered,
        // which starts playback.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 640;
            }

            @Override
            public int getVideoHeight() {
                return 360;
            }
        });
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // With at most 480x800 available, the view keeps 640:360: width 480 and height 480 * 360 /
        // 640 = 270.
        video.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(480, video.getMeasuredWidth());
        assertEquals(270, video.getMeasuredHeight());
    }

    @Test
    public void failingCandidateFallsThroughToTheNext() throws Exception {
        open(CHAPTER);
        // Failures add up: nozomi, cdn1, mixdrop and cdn2 fail in turn, each watch moving to the
        // next candidate, ending at cdn3.
        site.failing.add("nozomi.example");
        assertTrue(watch(0).contains("/cdn1.jkstream.example/v/"));
        site.failing.add("cdn1.jkstream.example");
        String mixdrop = watch(0);
        // The mixdrop link is a direct https address, not one through the local port, and
        // switching to it shows a toast.
        assertTrue(mixdrop, mixdrop.matches("https://delivery.mixdrop.example/v/\\w+\\.mp4\\?s=\\w+&b=21600"));
        assertEquals("Cambiando de Servidor.", toast());
        site.failing.add("mixdrop.example");
        assertTrue(watch(0).contains("/cdn2.jkstream.example/v/"));
        site.failing.add("cdn2.jkstream.example");
        assertTrue(watch(0).contains("/cdn3.jkstream.example/v/"));
    }

    @Test
    public void checkBoxesPickTheLastServerAndTheLatinoAudio() throws Exception {
        open("https://jkanime.net/sakura-mecanica/2/");
        site.failing.add("nozomi.example");
        // checkBox1 skips straight to the last server, cdn3.
        main.findViewById(R.id.checkBox1).performClick();
        assertEquals("Accede al último servidor en prioridad (antiguamente HD).", toast());
        assertTrue(watch(0).matches(".*/cdn3.jkstream.example/v/\\w+\\.mp4"));
        // checkBox2 opens a dialog confirmed with POSITIVE; the file then gets the -3 suffix.
        main.findViewById(R.id.checkBox2).performClick();
        press(BUTTON_POSITIVE);
        assertTrue(watch(0).matches(".*/cdn3.jkstream.example/v/\\w+-3\\.mp4"));
        main.findViewById(R.id.checkBox2).performClick();
        // With both boxes off again, and nozomi still failing, the first jkstream server cdn1 is
        // used.
        main.findViewById(R.id.checkBox1).performClick();
        assertTrue(watch(0).matches(".*/cdn1.jkstream.example/v/\\w+\\.mp4"));
        main.findViewById(R.id.checkBox3).performClick();
        assertTrue(main.sddes);
        assertEquals("Se intentará descargar en SD Externa, (NO USAR EN KITKAT 4.4)", toast());
    }

    @Test
    public void verOnlineTriesDesuThenStreamwishThenJkPhp() throws Exception {
        open(CHAPTER);
        // Ver Online tries desu first, then streamwish, then the jkstream page.
        assertTrue(watch(1).matches("http://127.0.0.1:\\d+/desu.example/v/\\w+\\.mp4"));
        site.failing.add("desu.example");
        assertTrue(watch(1).matches(".*/streamwish.example/v/\\w+\\.mp4"));
        // Only streamwish's video path fails, so its page is still read, but the fall-through
        // reaches cdn1 with a toast.
        site.failing.add("streamwish.example/v");
        assertTrue(watch(1).matches(".*/cdn1.jkstream.example/v/\\w+\\.mp4"));
        assertTrue(ShadowToast.showedToast("Al parecer el Servidor secundario también está caido."));
        ((EditText) main.findViewById(R.id.urlEnlace)).setText("https://jkanime.net/sakura-mecanica/2/");
        // A second chapter reaches cdn1 too, because desu and streamwish stay failing.
        assertTrue(watch(1).matches(".*/cdn1.jkstream.example/v/\\w+\\.mp4"));
    }

    @Test
    public void externalPlayerAsksForMxThenOffersInstalledPlayers() throws Exception {
        open(CHAPTER);
        ComponentName vlc = new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity");
        ComponentName other = new ComponentName("com.example.player", "com.example.player.Play");
        // Matches http and https video/mp4 views, so the package manager reports the added
        // activity as able to play the link.
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addDataScheme("http");
        f.addDataScheme("https");
        f.addDataType("video/mp4");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(other, f);

        // NEUTRAL picks the external player; without the MX package, NEGATIVE sends the user to
        // its store page.
        choose(1);
        press(BUTTON_NEUTRAL);
        press(BUTTON_NEGATIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad",
                started().getDataString());

        choose(1);
        press(BUTTON_NEUTRAL);
        // POSITIVE tries the external player and fails with a toast, while main.are keeps playing.
        press(BUTTON_POSITIVE);
        assertEquals("Problemas en reproductor externo, intente Interno...", toast());
        assertTrue(main.are.isPlaying());

        shadowOf(main.getPackageManager()).addActivityIfNotPresent(vlc);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(vlc, f);
        PackageInfo mx = new PackageInfo();
        mx.packageName = "com.mxtech.videoplayer.ad";
        // Once MX is installed and VLC handles the filter, NEUTRAL opens a chooser whose inner
        // intent names VLC's package and carries the desu link.
        shadowOf(main.getPackageManager()).installPackage(mx);
        choose(1);
        press(BUTTON_NEUTRAL);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent play = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.videolan.vlc", play.getPackage());
        assertEquals("video/mp4", play.getType());
        assertTrue(play.getDataString().matches(".*/desu.example/v/\\w+\\.mp4"));
    }

    @Test
    public void megaAndMediafireOpenTheirLinkInTheBrowser() throws Exception {
        open(CHAPTER);
        choose(2);
        assertTrue(started().getDataString().matches("https://mega.example/file/\\w+"));
        choose(3);
        assertTrue(started().getDataString().matches("https://mediafire.example/file/\\w+"));
        // With remote hosts failing, Mega and Mediafire fall back to copies on the local server.
        site.failing.add("remote");
        choose(2);
        assertTrue(started().getDataString().matches("http://127.0.0.1:\\d+/mega.example/file/\\w+"));
        choose(3);
        assertTrue(started().getDataString().matches("http://127.0.0.1:\\d+/mediafire.example/file/\\w+"));
        ((EditText) main.findViewById(R.id.urlEnlace)).setText("https://jkanime.net/sombra-de-acero/99/");
        choose(2);
        assertNull(started());
        assertTrue(toast().startsWith("Mi estimado, al parecer no se encuentra con Internet"));
        assertTrue(main.are.isPlaying());
    }

    @Test
    public void probarWithoutAChapterShowsTheHomePageOnly() throws Exception {
        open("");
        ArrayList<View> probar = new ArrayList<>();
        // The Probar button is found by its text in the decor view.
        main.getWindow().getDecorView().findViewsWithText(probar, "Probar", View.FIND_VIEWS_WITH_TEXT);
        probar.get(0).performClick();
        // The home page's HTML is shown in a toast, title included, and no activity starts.
        assertTrue(toast().contains("<title>JKAnime</title>"));
        assertNull(started());
    }

    @Test
    public void comentariosShowTheChapterPage() throws Exception {
        open(CHAPTER);
        choose(0);
        // NEGATIVE on the first dialog after server 0 opens facexm, which loads the chapter page
        // itself.
        press(BUTTON_NEGATIVE);
        WebView web = start(facexm.class, started()).findViewById(R.id.webView1);
        assertEquals(CHAPTER, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void openloadRoundTripPlaysTheLinkThePageGives() throws Exception {
        open(CHAPTER);
        // selectserver opens its own dialog; NEUTRAL starts Actividadopen with the embed page
        // address.
        main.selectserver();
        press(BUTTON_NEUTRAL);
        Intent asked = started();
        Actividadopen opened = start(Actividadopen.class, asked);
        String page = asked.getStringExtra("direccion");
        assertTrue(page, page.matches("https://openload.co/embed/\\w+/"));
        // The engine: the page finishes, the script runs in it, and it calls android.createpp with the player's
        // source; a real WebView keeps reporting the page's URL after a javascript: URL.
        shadowOf(opened.web).getWebViewClient().onPageFinished(opened.web, page);
        // After onPageFinished, the activity loads a javascript: URL that calls
        // android.createpp(source).
        assertTrue(shadowOf(opened.web).getLastLoadedUrl().contains("android.createpp(source)"));
        // The shadow would report the javascript: URL; originalUrl is set so the page URL is
        // reported, as a real WebView does.
        ReflectionHelpers.setField(shadowOf(opened.web), "originalUrl", page);
        String tok = page.substring(26, page.length() - 1);
        ((Actividadopen.InterfaceComx) shadowOf(opened.web).getJavascriptInterface("android"))
                .createpp("stream/" + tok + "?mime=true");
        // The result arrives through the script interface; idling lets the activity set its result
        // and finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened.isFinishing());
        assertEquals("https://openload.co/stream/" + tok + "?mime=true", watchResult(asked, opened));
        assertEquals("", main.openloadshare);
    }

    @Test
    public void scriptRoundTripPlaysTheLinkTheScriptsCompute() throws Exception {
        open(CHAPTER);
        main.selectserver();
        // POSITIVE starts scriptpass, which loads generated scripts into its WebView.
        press(BUTTON_POSITIVE);
        Intent asked = started();
        scriptpass pass = start(scriptpass.class, asked);
        String page = shadowOf((WebView) pass.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("var a=['https:','//um.example','/v/','") && page.contains("var ss=a.join('');"));
        // 6 is the length of /v/',' so tok is the array element between it and ','.mp4.
        String tok = page.substring(page.indexOf("/v/','") + 6, page.indexOf("','.mp4"));
        // The engine: the scripts run and hand ss to android.resultado.
        pass.resultado("https://um.example/v/" + tok + ".mp4");
        // resultado plays the part of the scripts joining the array into ss; its link comes back
        // unchanged.
        assertEquals("https://um.example/v/" + tok + ".mp4", watchResult(asked, pass));
    }

    @Test
    public void jsUnpackerUnpacksPackedScriptsAndLeavesPlainText() {
        // Packed with base 62 and five words: tokens 0 to 4 in the template are replaced by
        // MDCore, wurl, cdn.example, v and mp4.
        JsUnpacker packed = new JsUnpacker("eval(function(p,a,c,k,e,d){return p}('0.1=\"//2/3.4\";',62,5,"
                + "'MDCore|wurl|cdn.example|v|mp4'.split('|'),0,{}))");
        assertTrue(packed.detect());
        assertEquals("MDCore.wurl=\"//cdn.example/v.mp4\";", packed.unpack());
        // Text without the packer's eval wrapper is not detected, and unpack gives null rather
        // than the input.
        JsUnpacker plain = new JsUnpacker("var player = new Player();");
        assertFalse(plain.detect());
        assertNull(plain.unpack());
    }
}
