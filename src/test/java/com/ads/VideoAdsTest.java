/*
 * Robolectric tests of video ad playback. An ad is loaded from the local AdStandIn's VAST or VPAID
 * reply, shown on a screen, and driven through the video view's shadow listeners as a media player
 * would. Playback moves on in 500 ms steps with the main looper clock moved alongside, so quartile
 * beacons, the close countdown and the skip offset fire at known positions. Each test checks the
 * tracking paths the server received, the page the app opened, and the callbacks collected in
 * told. Replies come from /ads/ resources with ${base} replaced by the server address.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdStandIn;
import standin.StandIns;

/** Video ads (VAST player, tracking, end card, content bar, close, VPAID), played against the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdsTest {
    private final StandIns stand = StandIns.start();
    /**
     * The server address that replaces ${base} in the resources and begins every expected landing
     * URL.
     */
    private final String base = "http://127.0.0.1:" + stand.port;
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the app's listeners were told, in order. */
    private final StringBuilder told = new StringBuilder();
    /**
     * Set only by the interstitial onLoaded; the custom-container tests leave it null.
     */
    private AnPreparedAd prepared;
    /**
     * Listener for interstitials and containers; it has no onError, and load errors are written as
     * "error " by load().
     */
    private final AnEventsListener listener = new AnEventsListener() {
        public void onLoaded(AnPreparedAd ad) { prepared = ad; }
        public void onFailed(String d) { told.append("failed "); }
        public void onOpened() { told.append("opened "); }
        public void onClosed() { told.append("closed "); }
        public void onClicked() { told.append("clicked "); }
        public void onLeaveApplication() { told.append("left "); }
    };

    /** The SDK keeps its video folder in a static: point it at this test's files. */
    @Before
    public void device() {
        VideoFileCache.videoDir = null;
        // Clearing drops earlier tests' traffic, so sent() matches only this test's requests.
        stand.ads.clear();
    }

    @Test
    public void vastAdPlaysFullScreenToItsEndWithTracking() throws Exception {
        AnInterstitial interstitial = new AnInterstitial(app);
        interstitial.setEventsListener(listener);
        stand.ads.next(AdStandIn.INTERSTITIAL, "vast.xml");
        interstitial.load();
        // Loading completes off the main thread, so this polls until the prepared ad is handed
        // over.
        waitFor(() -> prepared != null);
        prepared.show();
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(AnActivity.class, intent).setup().get();
        idle(0);
        View root = screen.findViewById(android.R.id.content);
        // Plays to 4 s, past the first quartile and the 3 s progress offset.
        AdVideoView video = play(root, 4000);
        // Hiding and showing the window again yields the pause and resume beacons.
        video.getRootView().dispatchWindowVisibilityChanged(View.GONE);
        video.getRootView().dispatchWindowVisibilityChanged(View.VISIBLE);
        TextView mute = find(root, TextView.class, "Mute");
        mute.performClick();
        // Two clicks on the same control send mute and then unmute.
        mute.performClick();
        playTo(video, 10000);
        // With 10 000 ms of media, the midpoint and third quartile fall at 5 000 and 7 500 ms;
        // completion then adds complete and the end card view.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle(0);
        sent("/vast/impression", "/vast/start", "/vast/firstQuartile", "/vast/progress3000", "/vast/pause",
                "/vast/resume", "/vast/mute", "/vast/unmute", "/vast/midpoint", "/vast/thirdQuartile", "/vast/complete",
                "/vast/endcard/view");
        assertNotNull(find(root, EndCardView.class, null));
    }

    @Test
    public void clickOnTheVideoOpensTheLandingPage() throws Exception {
        View container = show(null);
        play(container, 1000).performClick();
        idle(0);
        landed(base + "/ads/land/vast");
        sent("/vast/click");
        assertEquals("clicked left ", told.toString());
    }

    @Test
    public void endCardAfterTheVideoOpensTheRedirectedClick() throws Exception {
        // The reply is switched to SDK redirect, so the end card click goes through the redirect
        // endpoint.
        View container = show(vast("\"is_sdk_redirect\":false", "\"is_sdk_redirect\":true"));
        shadowOf(play(container, 10000)).getOnCompletionListener().onCompletion(null);
        EndCardView endCard = find(container, EndCardView.class, null);
        // The end card is given half a second before it is touched.
        idle(500);
        // A single ACTION_DOWN at (1,1) counts as the end card click.
        endCard.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(0);
        // The landing URL is URL-encoded into rurl, so ":" becomes "%3A" and "/" becomes "%2F".
        landed(base + "/ads/redirect?ad=vast&rurl="
                + URLEncoder.encode(base + "/ads/land/endcard", StandardCharsets.UTF_8.name()));
        sent("/vast/endcard/view", "/vast/endcard/click");
        assertEquals("clicked left ", told.toString());
    }

    @Test
    public void contentBarShowsAndOpensItsClick() throws Exception {
        View container = show(null);
        ContentBarView bar = find(container, ContentBarView.class, null);
        // The bar's page is marked loaded first, then the "mraid" interface opens a link.
        shadowOf(bar).getWebViewClient().onPageFinished(bar, null);
        ((ContentBarHolder) shadowOf(bar).getJavascriptInterface("mraid")).open(base + "/ads/land/contentbar");
        idle(0);
        landed(base + "/ads/land/contentbar");
        sent("/vast/contentbar/view", "/vast/contentbar/click");
        assertEquals("clicked left ", told.toString());
    }

    @Test
    public void closeButtonComesAfterTheCountdownAndCloses() throws Exception {
        AnViewContainer container = (AnViewContainer) show(null);
        // At 2 s the countdown is still running and no close button is shown.
        play(container, 2000);
        assertFalse(container.isCloseButtonAdded());
        // Continues from 2 000 to 3 500 ms, by which time the close button has appeared.
        playTo(find(container, AdVideoView.class, null), 3500);
        assertTrue(container.isCloseButtonAdded());
        container.closeImageView.performClick();
        idle(0);
        sent("/vast/close");
        assertEquals("closed ", told.toString());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void vpaidAdRunsThroughItsNativeBridge() throws Exception {
        View container = show(file("vpaid.xml"));
        VpaidWebView page = find(container, VpaidWebView.class, null);
        // The bridge the VPAID page uses to report to native code, fetched under the "vpaidNative"
        // name.
        VpaidNativeBridge bridge = (VpaidNativeBridge) shadowOf(page).getJavascriptInterface("vpaidNative");
        bridge.onLoaded();
        idle(0);
        // Once the page reports it is loaded, native code calls initAd.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("vpaid.initAd("));
        bridge.eventReceived("AdLoaded");
        idle(0);
        // After AdLoaded, native code starts the ad.
        assertEquals("vpaid.startAd()", shadowOf(page).getLastEvaluatedJavascript());
        bridge.eventReceived("AdVideoStart");
        bridge.eventReceived("AdRemainingTimeChange");
        idle(0);
        bridge.setAdRemainingTime(7);
        idle(500);
        // Seven seconds left shows as the two-digit label "07s" after half a second.
        assertNotNull(find(container, TextView.class, "07s"));
        bridge.eventReceived("AdVideoComplete");
        bridge.adClicked(null, null, true);
        idle(0);
        landed(base + "/ads/land/vpaid");
        sent("/vpaid/start", "/vpaid/complete", "/vpaid/click");
        assertEquals("clicked left ", told.toString());
    }

    @Test
    public void vastRepliesThatTheParserRejectsFailTheLoad() throws Exception {
        // Two replies: a skip offset given as a percentage, and one with its MediaFile removed.
        for (String bad : new String[] {vast("skipoffset=\"00:00:05\"", "skipoffset=\"25%\""),
                file("vast.xml").replaceAll("<MediaFile .*</MediaFile>", "")}) {
            // told is reset for each reply, so each has to fail with exactly one "error ".
            told.setLength(0);
            load(bad);
            assertEquals("error ", told.toString());
        }
    }

    @Test
    public void progressiveMediaIsDownloadedFirstAndStreamingPlaysFromTheWebOrFails() throws Exception {
        String path = shadowOf(find(show(null), AdVideoView.class, null)).getVideoPath();
        // A progressive file is downloaded into the app's files folder under apv/ before it plays.
        assertTrue(path.startsWith(app.getFilesDir() + "/apv/"));
        sent("/ads/media/clip.mp4");
        stand.ads.clear();
        View streamed = show(vast("delivery=\"progressive\"", "delivery=\"streaming\""));
        AdVideoView video = find(streamed, AdVideoView.class, null);
        // A streaming file plays straight from the server URL and is never downloaded.
        assertEquals(base + "/ads/media/clip.mp4", shadowOf(video).getVideoPath());
        assertTrue(stand.ads.events().stream().noneMatch(e -> e.contains("/media/")));
        // A player error on the streamed video fails the ad.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals("failed ", told.toString());
    }

    @Test
    public void skipShowsFromItsOffsetAndEndsTheVideo() throws Exception {
        View container = show(null);
        AdVideoView video = play(container, 4500);
        TextView skip = find(container, TextView.class, "Skip");
        // At 4.5 s the skip control is still hidden.
        assertEquals(View.GONE, skip.getVisibility());
        playTo(video, 5000);
        // From 5 s on it is visible.
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        idle(0);
        sent("/vast/skip");
        // Skipping sends the skip beacon and moves on to the end card.
        assertNotNull(find(container, EndCardView.class, null));
    }

    /** The inventory's VAST reply with one text replaced. */
    private String vast(String from, String to) throws Exception {
        return file("vast.xml").replace(from, to);
    }

    private String file(String name) throws Exception {
        // Reads the resource as UTF-8 and puts this test's server address wherever ${base}
        // appears.
        return new String(getClass().getResourceAsStream("/ads/" + name).readAllBytes(), StandardCharsets.UTF_8)
                .replace("${base}", base);
    }

    /** Loads a custom-container ad: the stand-in's standing VAST reply, or this one. */
    private AnCustomContainerInterstitial load(String reply) throws Exception {
        // A null reply leaves the server's standing reply for custom-container ads in place.
        if (reply != null) {
            stand.ads.nextRaw(AdStandIn.CUSTOM, AdStandIn.gzip(reply));
        }
        AnCustomContainerInterstitial ad = new AnCustomContainerInterstitial(app);
        ad.load(new AnLoadEventsListener() {
            public void onError(Exception e) { told.append("error "); }
            public void onLoaded() { told.append("loaded "); }
        });
        // Waits for either load callback; the caller checks which one arrived.
        waitFor(() -> told.length() > 0);
        return ad;
    }

    /** Loads a custom-container ad and shows it in a container on a focused screen. */
    private View show(String reply) throws Exception {
        AnCustomContainerInterstitial ad = load(reply);
        // show() requires a successful load, then clears told so only display callbacks are
        // checked.
        assertEquals("loaded ", told.toString());
        told.setLength(0);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        AnViewContainer container = new AnViewContainer(screen);
        screen.setContentView(container);
        ad.setUpAdToContainer(container, listener);
        idle(0);
        return container;
    }

    /** Plays as the media player would: prepared with 10 s of media, then on to position (ms). */
    private AdVideoView play(View root, int position) {
        AdVideoView video = find(root, AdVideoView.class, null);
        // The shadow reports 10 000 ms of media, which fixes where the quartiles fall.
        shadowOf(video).setDuration(10000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        playTo(video, position);
        return video;
    }

    /** Playback goes on to position (ms), with a progress tick every 500 ms. */
    private void playTo(AdVideoView video, int position) {
        // The loop includes the target and starts at the current position. Going from 0 to 2 000
        // seeks 0, 500, 1 000, 1 500 and 2 000. A later call from 2 000 to 3 500 repeats 2 000
        // once before going on.
        for (int at = video.getCurrentPosition(); at <= position; at += 500) {
            video.seekTo(at);
            idle(500);
        }
    }

    private void idle(long ms) {
        // Moves only the simulated main looper clock; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms of real time, draining the looper each round; the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The stand-in received a request for each of these paths. */
    private void sent(String... paths) throws InterruptedException {
        for (String path : paths) {
            // Up to ten seconds of real time for each path, in the order given.
            assertNotNull(path, stand.ads.awaitEvent(path, 10000));
        }
    }

    /** The page the app opened last. */
    private void landed(String url) {
        // Consumes the most recently started activity's intent and compares its data URL.
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** The first view of this type under root, and with this text if it is given. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is given, the view is cast to TextView, so a text should only be passed with
        // TextView types. Matching is pre-order depth-first.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
