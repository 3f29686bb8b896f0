/*
 * Robolectric tests of the interstitial ad flow against the local AdStandIn. Each test queues a
 * canned reply, loads an ad, then shows it by building the requested activity by hand. Shadow
 * hooks then play the WebView engine's part and the page script's part. Results are checked two
 * ways: the ordered callback words collected in a Heard list, and the tracking requests the server
 * records. Loading and sending finish off the main thread, so the helpers poll in real time while
 * draining the simulated main looper.
 */
package com.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AdStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class InterstitialsTest {
    private AdStandIn ads;

    /** What the app's listeners hear, in order. */
    static class Heard extends ArrayList<String> implements AnEventsListener, AnLoadEventsListener {
        /**
         * Set by the one-argument onLoaded so show() can display the ad; it stays null for
         * load-only listeners.
         */
        AnPreparedAd ad;

        /**
         * Both onLoaded forms, and both failure forms, record the same word, so one list type
         * serves interstitial and custom-container listeners alike.
         */
        public void onLoaded(AnPreparedAd ad) {
            this.ad = ad;
            add("loaded");
        }

        public void onLoaded() {
            add("loaded");
        }

        public void onError(Exception e) {
            add("failed");
        }

        public void onFailed(String description) {
            add("failed");
        }

        public void onOpened() {
            add("opened");
        }

        public void onClosed() {
            add("closed");
        }

        public void onClicked() {
            add("clicked");
        }

        public void onLeaveApplication() {
            add("left");
        }
    }

    @Before
    public void setUp() {
        // Clearing the shared server means requests() and events() hold only this test's traffic,
        // which is why get(0) is this test's first request.
        ads = StandIns.start().ads;
        ads.clear();
    }

    /** Runs the main looper until heard has something, for up to 10 s. */
    static void until(Heard heard) throws InterruptedException {
        // 200 rounds of 50 ms give the ten seconds. The loop stops at the first recorded callback,
        // so later callbacks may still be pending when it returns.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Heard load() throws InterruptedException {
        // A fresh interstitial on each call; a failed load leaves the list holding only "failed"
        // and ad null.
        AnInterstitial interstitial = new AnInterstitial(RuntimeEnvironment.getApplication());
        Heard heard = new Heard();
        interstitial.setEventsListener(heard);
        interstitial.load();
        until(heard);
        return heard;
    }

    /** Shows the loaded ad; Android starts the activity it asks for. */
    static Activity show(Heard heard) {
        heard.ad.show();
        // The ad only asks for an activity, so the intent is taken from the application and the
        // activity is built and set up from it here. Draining the looper afterwards lets the
        // opened callback arrive.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(AnActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first search that returns the first view of the type in pre-order. The loop guard
     * stops descending once the view itself matches, and views that are not groups skip the loop.
     * For a root that holds a layout that holds the target, the recursion goes root, layout,
     * target, and returns the target up both levels.
     */
    static <T extends View> T find(View view, Class<T> type) {
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** The page's part: its script calls the Overlay bridge. */
    static OverlayJsBridge page(View root) {
        // Fetches the object the OverlayView registered under the JavaScript name "Overlay", so a
        // test can call its methods as the page's script would.
        return (OverlayJsBridge) shadowOf(find(root, OverlayView.class)).getJavascriptInterface("Overlay");
    }

    /** The WebView engine's part: the page has loaded. */
    static void pageFinished(View root) {
        OverlayView page = find(root, OverlayView.class);
        // Calls onPageFinished on the view's own WebViewClient, since Robolectric loads no page;
        // the impression beacons these tests await come after this call.
        shadowOf(page).getWebViewClient().onPageFinished(page, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for each event at the stand-in; a send that failed earlier holds the queue for 3 minutes. */
    static void await(AdStandIn ads, String... parts) throws InterruptedException {
        for (String part : parts) {
            String got = null;
            // Up to 20 rounds, each waiting 500 ms in real time and then moving the main looper on
            // by 3 minutes. One part may therefore take about ten seconds of real time and an hour
            // of simulated time. Each part is awaited in turn.
            for (int i = 0; i < 20 && got == null; i++) {
                got = ads.awaitEvent(part, 500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            }
            // The message lists every recorded event, so a missing part can be compared with what
            // did arrive.
            assertNotNull(part + " not in " + ads.events(), got);
        }
    }

    @Test
    public void htmlInterstitialShowsInAnActivityAndCountsItsImpression() throws Exception {
        ads.next(AdStandIn.INTERSTITIAL, "interstitial.json");
        Heard heard = load();
        // The load must have sent a rich_media, fullpage request of the interstitial kind.
        AdStandIn.Request request = ads.requests().get(0);
        assertEquals(AdStandIn.INTERSTITIAL, request.kind);
        assertEquals("rich_media", request.params.get("banner_type"));
        assertEquals("fullpage", request.params.get("placement_type"));
        View root = show(heard).getWindow().getDecorView();
        assertEquals(asList("loaded", "opened"), heard);
        // The full-page HTML ad gets its close button as soon as it is shown.
        assertTrue(find(root, ActivityAdContext.class).isCloseButtonAdded());
        pageFinished(root);
        await(ads, "POST /ads/imp/interstitial", "GET /ads/beacon/interstitial/imp", "POST /ads/api/interstitial?e=43");
        // Still only two callbacks, so counting the impression does not notify the app.
        assertEquals(asList("loaded", "opened"), heard);
    }

    @Test
    public void clickThroughThePageOpensTheLinkAndLeaves() throws Exception {
        ads.next(AdStandIn.INTERSTITIAL, "interstitial.json");
        Heard heard = load();
        Activity activity = show(heard);
        // The page script opens a link the way a tap on the ad would.
        page(activity.getWindow().getDecorView()).open("https://example.com/land");
        idle();
        // One link gives clicked and then left, in that order.
        assertEquals(asList("loaded", "opened", "clicked", "left"), heard);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/land", browser.getDataString());
        // Leaving for the browser also finishes the ad's activity.
        assertTrue(activity.isFinishing());
        await(ads, "POST /ads/click/interstitial", "GET /ads/beacon/interstitial/click", "POST /ads/api/interstitial?e=44");
    }

    @Test
    public void pageCallsDialAndTextAndAnIncompleteTextFails() throws Exception {
        ads.next(AdStandIn.INTERSTITIAL, "interstitial.json");
        Heard heard = load();
        Activity activity = show(heard);
        OverlayJsBridge page = page(activity.getWindow().getDecorView());
        // Three bridge calls: dial, text with a body, and text with a null body.
        page.call("600111222");
        page.sms("600111222", "hola");
        page.sms("600111222", null);
        idle();
        // Intents come out newest first: first the text with its body, then the dial. The text
        // with the null body adds only "failed" to heard.
        assertEquals("hola", shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));
        assertEquals("tel:600111222", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(asList("loaded", "opened", "clicked", "left", "clicked", "left", "failed"), heard);
    }

    @Test
    public void closeFromThePageOrTheCloseButtonEndsTheActivity() throws Exception {
        ads.next(AdStandIn.INTERSTITIAL, "interstitial.json");
        Heard heard = load();
        Activity activity = show(heard);
        // First half: the page script closes the ad.
        page(activity.getWindow().getDecorView()).close();
        idle();
        assertTrue(heard.contains("closed"));
        assertTrue(activity.isFinishing());
        await(ads, "POST /ads/api/interstitial?e=45");

        // Second half repeats the flow with a fresh reply and uses the close button instead; both
        // ways send event 45.
        ads.clear();
        ads.next(AdStandIn.INTERSTITIAL, "interstitial.json");
        heard = load();
        activity = show(heard);
        find(activity.getWindow().getDecorView(), ActivityAdContext.class).closeImageView.performClick();
        idle();
        assertTrue(heard.contains("closed"));
        assertTrue(activity.isFinishing());
        await(ads, "POST /ads/api/interstitial?e=45");
    }

    @Test
    public void overlayTypeSendsItsOwnEventIds() throws Exception {
        ads.next(AdStandIn.INTERSTITIAL, "overlay.json");
        Heard heard = load();
        View root = show(heard).getWindow().getDecorView();
        ActivityAdContext container = find(root, ActivityAdContext.class);
        // The overlay layout is given a positive width rather than a match or wrap constant.
        assertTrue(container.getLayoutParams().width > 0);
        pageFinished(root);
        // Unlike the full-page reply, the overlay never adds a close button, even after its page
        // has loaded.
        assertFalse(container.isCloseButtonAdded());
        page(root).open("https://example.com/land");
        page(root).close();
        idle();
        await(ads, "POST /ads/imp/overlay", "GET /ads/beacon/overlay/imp", "POST /ads/api/overlay?e=23",
                "POST /ads/api/overlay?e=24", "POST /ads/api/overlay?e=25");
        // subList because more callbacks may follow the first five.
        assertEquals(asList("loaded", "opened", "clicked", "left", "closed"), heard.subList(0, 5));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aNonFullPageAdIsLaidOutInPixelsAndWrapsWithoutASize() throws Exception {
        ads.next(AdStandIn.CUSTOM, "overlay.json");
        AnCustomContainerInterstitial custom = new AnCustomContainerInterstitial(RuntimeEnvironment.getApplication());
        Heard loading = new Heard();
        custom.load(loading);
        until(loading);
        Activity host = Robolectric.setupActivity(Activity.class);
        AnViewContainer container = new AnViewContainer(host);
        host.setContentView(container);
        custom.setUpAdToContainer(container, new Heard());
        // The custom container lays the overlay out at 600 px.
        assertEquals(600, find(container, OverlayView.class).getLayoutParams().width);

        // A reply that is not full page and gives no size.
        ads.nextRaw(AdStandIn.INTERSTITIAL, AdStandIn.gzip("{\"status\":200,\"message\":\"Success\",\"adtype\":\"OLAU\","
                + "\"data\":{\"tag\":\"<p>\",\"isFullpage\":0}}"));
        View root = show(load()).getWindow().getDecorView();
        // With no size given, the activity's container falls back to WRAP_CONTENT.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, find(root, ActivityAdContext.class).getLayoutParams().width);
    }

    @Test
    public void noFillFailsAndDestroyDropsAPendingRequest() throws Exception {
        // A no-fill reply must end the load with one "failed" and nothing else.
        ads.next(AdStandIn.INTERSTITIAL, AdStandIn.NO_FILL);
        assertEquals(asList("failed"), load());

        AnInterstitial interstitial = new AnInterstitial(RuntimeEnvironment.getApplication());
        Heard heard = new Heard();
        interstitial.setEventsListener(heard);
        interstitial.load();
        // Destroyed right after load, while the request is still running.
        interstitial.destroy();
        // The close icon fetch shows that the request did reach the network before destroy took
        // effect.
        assertNotNull(ads.awaitEvent("/ads/icon/close.png", 10000));
        Thread.sleep(1000);
        idle();
        // After a second of real time and a drained looper, the destroyed ad has told its listener
        // nothing.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void messengerCodesReachTheirListenerMethods() {
        Heard heard = new Heard();
        // Uses no ad: the presenter sends its codes through a messenger wrapped around a
        // ShowEventsListener.
        InterstitialPresenter presenter = new InterstitialPresenter(null);
        presenter.setMessenger(UiUtils.createMessenger(new ShowEventsListener(null, heard)));
        presenter.sendCreated();
        presenter.sendLoaded();
        presenter.sendClicked();
        presenter.sendFailed();
        presenter.sendClosed();
        idle();
        // Five sends give exactly these five callbacks, in this order, once the main looper runs.
        assertEquals(asList("opened", "clicked", "left", "failed", "closed"), heard);
    }

    @Test
    public void videoInterstitialGoesToTheFullscreenController() throws Exception {
        ads.next(AdStandIn.INTERSTITIAL, "vast.xml");
        Heard heard = load();
        Activity activity = show(heard);
        idle();
        assertNotNull(find(activity.getWindow().getDecorView(), VastVideoView.class));
        // A VAST reply puts the activity into sensor landscape and shows a VastVideoView instead
        // of a page.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(asList("loaded", "opened"), heard);
        await(ads, "GET /ads/vast/impression");
    }

    @Test
    public void customContainerShowsTheHtmlAdWithItsClickAndClose() throws Exception {
        ads.next(AdStandIn.CUSTOM, "interstitial.json");
        AnCustomContainerInterstitial custom = new AnCustomContainerInterstitial(RuntimeEnvironment.getApplication());
        Heard loading = new Heard();
        custom.load(loading);
        until(loading);
        // The load listener hears only "loaded"; the show callbacks go to the listener given to
        // setUpAdToContainer.
        assertEquals(asList("loaded"), loading);
        assertEquals(AdStandIn.CUSTOM, ads.requests().get(0).kind);
        assertEquals("standin-interstitial", custom.getCreativeId());
        Activity host = Robolectric.setupActivity(Activity.class);
        AnViewContainer container = new AnViewContainer(host);
        host.setContentView(container);
        Heard heard = new Heard();
        custom.setUpAdToContainer(container, heard);
        page(container).open("https://example.com/land");
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
        page(container).close();
        idle();
        assertEquals(asList("clicked", "left", "closed"), heard);
        // Closing hides the container and removes the ad's views from it.
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void customContainerVideoEndsWithoutARefreshAndDestroyRemovesIt() throws Exception {
        ads.next(AdStandIn.CUSTOM, "vast.xml");
        AnCustomContainerInterstitial custom = new AnCustomContainerInterstitial(RuntimeEnvironment.getApplication());
        Heard loading = new Heard();
        custom.load(loading);
        until(loading);
        // The window is given focus, which the video setup in this test relies on.
        Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        AnViewContainer container = new AnViewContainer(host);
        host.setContentView(container);
        Heard heard = new Heard();
        custom.setUpAdToContainer(container, heard);
        idle();
        // A video ad paints the container black.
        assertEquals(Color.BLACK, ((ColorDrawable) container.getBackground()).getColor());
        VastVideoView video = find(container, VastVideoView.class);
        // The player's part: the video has ended.
        ((VastEventsAdapter) video.eventSink).onVideoEnded();
        // A minute of simulated time after the end passes without "failed" and with the player
        // still in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(heard.contains("failed"));
        assertNotNull(find(container, VastVideoView.class));
        // destroy alone empties the container.
        custom.destroy();
        assertEquals(0, container.getChildCount());
    }
}
