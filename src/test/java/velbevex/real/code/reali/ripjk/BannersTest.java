/*
 * Checks the ad SDK's banner views under Robolectric against the ads object, which records the
 * requests and hits it receives and hands out queued replies. Each test starts the app or builds
 * an activity, then uses await to run the main looper until the SDK's background threads have put
 * a BannerWebView into the container. It then moves the looper clock on to drive countdowns,
 * refreshes and retries, and checks the request parameters, the recorded hits and the listener
 * calls collected in calls. setUp and tearDown reset the queued replies and the SDK's static
 * flags, so one test's settings do not reach the next.
 */
package velbevex.real.code.reali.ripjk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.AnAppBanner;
import com.ads.AnBanner;
import com.ads.AnEventsListener;
import com.ads.AnPreparedAd;
import com.ads.AnSdk;
import com.ads.BannerWebView;
import com.ads.BaseAdLoader;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AdStandIn;
import standin.AppHost;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class BannersTest {
    /**
     * Listener method names in the order the proxy from recorder saw them, with the message after
     * a colon for onFailed; JUnit builds a new instance per test, so each test starts with an
     * empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private AdStandIn ads;

    @Before
    public void setUp() {
        // clear() drops queued replies and records here and again in tearDown, so request counts
        // such as ads.requests().get(0) refer to this test only.
        ads = StandIns.start().ads;
        ads.clear();
    }

    @After
    public void tearDown() {
        ads.clear();
        // Registers banner.json again as the inline reply after clear removed it, so the next
        // launch gets a filled banner.
        ads.serve(AdStandIn.INLINE, "banner.json");
        // Opt-out and test mode are set through static AnSdk calls in
        // optOutAndTestModeReachTheRequest and would stay on for every later test unless reset
        // here.
        AnSdk.setOptOut(RuntimeEnvironment.getApplication(), false);
        AnSdk.setTestMode(false);
    }

    @Test
    public void initKeepsKeysChecksManifestAndIgnoresSecondInit() {
        Context app = RuntimeEnvironment.getApplication();
        // The SDK's private static flag; setting it to false lets init run again, and the finally
        // block sets it back to true so later tests still see an initialised SDK.
        AtomicBoolean inited = ReflectionHelpers.getStaticField(AnSdk.class, "initialized");
        // The mutable package info lets the test remove the manifest permissions that init checks.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] permissions = info.requestedPermissions;
        try {
            inited.set(false);
            AnSdk.init(app, "key", "id");
            // Counts the AnSDK log lines so far, so get(warned) below is the first line logged by
            // the second init.
            int warned = ShadowLog.getLogsForTag("AnSDK").size();
            // A second init with other keys must change nothing: the keys stay "key" and "id" and
            // a warning is logged instead.
            AnSdk.init(app, "other", "other");
            shadowOf(getMainLooper()).idle();
            assertTrue(AnSdk.isInited());
            assertEquals("key", AnSdk.getApiKey());
            assertEquals("id", AnSdk.getAppId());
            // The manifest still requests both permissions here, so no toast is expected.
            assertEquals(0, ShadowToast.shownToastCount());
            assertEquals(Log.WARN, ShadowLog.getLogsForTag("AnSDK").get(warned).type);

            // With no requested permissions, the toast lists both missing permissions, numbered 1)
            // and 2).
            info.requestedPermissions = new String[0];
            inited.set(false);
            AnSdk.init(app, "", "");
            shadowOf(getMainLooper()).idle();
            String toast = ShadowToast.getTextOfLatestToast();
            assertTrue(toast, toast.contains("1) Required android.permission.INTERNET not exists in "
                    + "AndroidManifest.xml\n2) Required android.permission.ACCESS_NETWORK_STATE not exists"));
        } finally {
            // Restores the permissions and keys even when an assertion fails, because the package
            // info and static fields outlive this test.
            info.requestedPermissions = permissions;
            inited.set(true);
            ReflectionHelpers.setStaticField(AnSdk.class, "apiKey", "");
            ReflectionHelpers.setStaticField(AnSdk.class, "appId", "");
        }
    }

    @Test
    public void inlineBannerShowsInMainActivityAndLogsImpression() throws Exception {
        AnBanner banner = launch();
        BannerWebView ad = ad(banner);
        assertNotNull(ad);
        // The shadow WebView keeps the data passed to loadDataWithBaseURL, which must contain the
        // landing path.
        assertTrue(shadowOf(web(ad)).getLastLoadDataWithBaseURL().data.contains("/ads/land/banner"));
        AdStandIn.Request request = ads.requests().get(0);
        assertEquals(AdStandIn.INLINE, request.kind);
        Map<String, String> p = request.params;
        assertEquals("11.00", p.get("sdkversion"));
        assertEquals("velbevex.real.code.reali.ripjk", p.get("packageName"));
        // Opt-out is off and test mode is off, so verification is absent and the location is sent;
        // compare optOutAndTestModeReachTheRequest.
        assertEquals("false", p.get("optout"));
        assertNotNull(p.get("longitude"));
        assertNull(p.get("verification"));
        assertTrue(ads.events().contains("GET /ads/icon/close.png"));

        pageFinished(ad);
        // Each awaitEvent gives the SDK up to 10000 ms to reach the server with that path; the
        // three hits follow only after pageFinished.
        assertNotNull(ads.awaitEvent("/ads/api/banner?e=14", 10000));
        assertNotNull(ads.awaitEvent("/ads/imp/banner", 10000));
        assertNotNull(ads.awaitEvent("/ads/beacon/banner/imp", 10000));
    }

    @Test
    public void clickOpensLandingPageAndNewAdFollows() throws Exception {
        AnBanner banner = launch();
        BannerWebView ad = ad(banner);
        // Recording starts after the first ad is shown, so calls holds only what the click causes.
        record(banner);
        long t = SystemClock.uptimeMillis();
        // The touch comes before the URL override; the asserted onClicked and the started
        // ACTION_VIEW intent show the override counts as a click after it.
        ad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        String land = "http://127.0.0.1:" + StandIns.start().port + "/ads/land/banner";
        shadowOf(web(ad)).getWebViewClient().shouldOverrideUrlLoading(web(ad), land);

        Intent view = shadowOf((Activity) banner.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(land, view.getDataString());
        assertEquals("[onClicked, onLeaveApplication]", calls.toString());
        // The clicked ad is removed at once, and 45 s of looper time later a new BannerWebView,
        // not the old one, fills the container.
        assertNull(ad(banner));
        assertNotNull(ads.awaitEvent("/ads/api/banner?e=13", 10000));
        assertNotNull(ads.awaitEvent("/ads/click/banner", 10000));
        assertNotNull(ads.awaitEvent("/ads/beacon/banner/click", 10000));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        await(() -> ad(banner) != null);
        assertNotSame(ad, ad(banner));
    }

    @Test
    public void countdownThenCloseButtonClosesAndNewAdFollows() throws Exception {
        AnBanner banner = launch();
        record(banner);
        // For the first 3 s the corner ImageView is a countdown without a click listener; once 3 s
        // of looper time pass, it closes the ad when clicked.
        assertFalse(corner(banner).hasOnClickListeners());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(corner(banner).performClick());
        assertEquals("[onClosed]", calls.toString());
        assertNull(ad(banner));
        assertNull(corner(banner));

        // The new ad never refreshes (refreshtime 0): it keeps its close button.
        ads.nextRaw(AdStandIn.INLINE, AdStandIn.gzip("{\"status\":200,\"message\":\"Success\",\"adtype\":\"BAU\","
                + "\"refreshtime\":0,\"data\":{\"istag\":1,\"tag\":\"<p>\"}}"));
        // The close schedules the next load; that reply has refreshtime 0, so the new ad keeps its
        // close button, which again gets a listener 3 s after showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(43));
        await(() -> ad(banner) != null);
        assertNotNull(ad(banner));
        assertEquals("[onClosed]", calls.toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(corner(banner).hasOnClickListeners());
    }

    @Test
    public void refreshReplacesAdAndFailedRefreshIsRetried() throws Exception {
        AnBanner banner = launch();
        BannerWebView first = ad(banner);
        record(banner);
        // 30 s of looper time triggers a refresh, which sends the second request and puts a
        // different BannerWebView in place.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> ad(banner) != null);
        assertNotSame(first, ad(banner));
        assertEquals(2, ads.requests().size());

        ads.next(AdStandIn.INLINE, AdStandIn.NO_FILL);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The failed refresh leaves the container empty and filling its parent.
        await(() -> banner.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT);
        assertNull(ad(banner));
        // Requests so far: first load 1, refresh 2, failed refresh 3; the retry 45 s later is the
        // fourth, and neither the refresh nor the failure calls the listener, so calls stays "[]".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        await(() -> ad(banner) != null);
        assertNotNull(ad(banner));
        assertEquals(4, ads.requests().size());
        assertEquals("[]", calls.toString());
    }

    @Test
    public void inAppBannerShowsAtBottomWithItsOwnEvents() throws Exception {
        Activity activity = (Activity) launch().getContext();
        // An in-app banner attached to the launched activity; it builds its own root layout and
        // container, read below through reflection.
        AnAppBanner inApp = new AnAppBanner(activity);
        inApp.setEventsListener(recorder(null));
        inApp.load();
        ViewGroup box = ReflectionHelpers.getField(inApp, "container");
        await(() -> ad(box) != null);
        BannerWebView ad = ad(box);
        assertEquals("[onLoaded, onOpened]", calls.toString());
        assertEquals(AdStandIn.IN_APP, ads.requests().get(ads.requests().size() - 1).kind);
        RelativeLayout root = ReflectionHelpers.getField(inApp, "rootLayout");
        // The root layout is added to the activity's content view, with the container pinned to
        // its bottom edge.
        assertSame(activity.findViewById(android.R.id.content), root.getParent());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) box.getLayoutParams())
                .getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        pageFinished(ad);
        assertNotNull(ads.awaitEvent("/ads/api/app-banner?e=37", 10000));
        assertNotNull(ads.awaitEvent("/ads/imp/app-banner", 10000));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        corner(box).performClick();
        assertEquals("[onLoaded, onOpened, onClosed]", calls.toString());
        assertNotNull(ads.awaitEvent("/ads/api/app-banner?e=72", 10000));
        // In-app requests made before destroy; after 120 s of looper time, a 500 ms real sleep for
        // the SDK's threads and one more idle, the count must not grow.
        long asked = ads.requests().stream().filter(r -> r.kind.equals(AdStandIn.IN_APP)).count();
        inApp.destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(asked, ads.requests().stream().filter(r -> r.kind.equals(AdStandIn.IN_APP)).count());
        assertNull(ad(box));
    }

    @Test
    public void failedRepliesAreReportedAndRetriedSecondLoadFailsDestroyEnds() throws Exception {
        // Five queued replies in order: status 500, ad type DAU, empty tag, NO_FILL and finally a
        // usable banner. The first three report "No fill", NO_FILL reports a null message, and
        // each failure is retried after 45 s.
        ads.nextRaw(AdStandIn.INLINE, reply(500, "BAU", "<p>"));
        ads.nextRaw(AdStandIn.INLINE, reply(200, "DAU", "<p>"));
        ads.nextRaw(AdStandIn.INLINE, reply(200, "BAU", ""));
        ads.next(AdStandIn.INLINE, AdStandIn.NO_FILL);
        // A banner whose tag names a VAST document still reaches the banner parser.
        ads.nextRaw(AdStandIn.INLINE, reply(200, "BAU", "<script>play('<VAST/>')</script>"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnBanner banner = new AnBanner(activity);
        activity.setContentView(banner);
        // Focus is given before load; launch's own comment notes that a banner set up before focus
        // is retried 10 s later.
        AppHost.focus(activity);
        banner.setEventsListener(recorder(null));
        banner.load();
        // Waits for the i-th failure, then moves 45 s on to trigger the retry; after four rounds
        // the fifth reply loads.
        for (int i = 1; i <= 4; i++) {
            int failed = i;
            await(() -> calls.size() == failed);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        }
        await(() -> ad(banner) != null);
        assertEquals("[onFailed:No fill, onFailed:No fill, onFailed:No fill, onFailed:null, onLoaded, onOpened]",
                calls.toString());
        // A load while an ad is showing fails at once with "Ad already active", the seventh call
        // at index 6.
        banner.load();
        assertEquals("onFailed:Ad already active", calls.get(6));

        banner.destroy();
        assertNull(ad(banner));
        assertEquals("onClosed", calls.get(7));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(120));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        // Exactly the five queued replies were asked for: destroy stops retries and refreshes,
        // even after 120 s of looper time.
        assertEquals(5, ads.requests().size());
        assertNull(ad(banner));
    }

    @Test
    public void optOutAndTestModeReachTheRequest() throws Exception {
        AnSdk.setOptOut(RuntimeEnvironment.getApplication(), true);
        AnSdk.setTestMode(true);
        assertTrue(AnSdk.isOptOutEnabled(RuntimeEnvironment.getApplication()));
        BannerWebView ad = ad(launch());
        Map<String, String> p = ads.requests().get(0).params;
        assertEquals("true", p.get("optout"));
        assertEquals("true", p.get("verification"));
        // With opt-out on, longitude is left out; test mode adds verification=true.
        assertNull(p.get("longitude"));
        pageFinished(ad);
        // After the page finishes, no /ads/api/ hit arrives within 1500 ms, unlike the inline
        // test's api event.
        assertNull(ads.awaitEvent("/ads/api/", 1500));
    }

    /** Starts the app and waits for the banner's first ad. */
    private AnBanner launch() throws Exception {
        // AppHost.launch starts the app's main activity, whose R.id.container is the banner from
        // its layout.
        Activity activity = AppHost.launch();
        AnBanner banner = activity.findViewById(R.id.container);
        BaseAdLoader loader = ReflectionHelpers.getField(banner, "loader");
        // Stops waiting when either the ad view exists or the loader reports loaded; the second
        // case is the one where showing was put off for lack of focus.
        await(() -> ad(banner) != null || loader.isLoaded());
        if (ad(banner) == null) {
            // Set up before the window had focus: the SDK tries again 10 s later.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertNotNull(ad(banner));
        return banner;
    }

    /** A banner reply with this status, ad type and tag, gzipped as the ad server sends it. */
    private static byte[] reply(int status, String adtype, String tag) throws IOException {
        // Same JSON shape as the raw reply in the countdown test but without refreshtime; the tag
        // is inserted unescaped, so it must not contain a double quote.
        return AdStandIn.gzip("{\"status\":" + status + ",\"message\":\"Success\",\"adtype\":\"" + adtype
                + "\",\"data\":{\"istag\":1,\"tag\":\"" + tag + "\"}}");
    }

    /** Runs the main looper while the SDK's threads work, until done holds (at most 20 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, because the SDK's threads run in real time; await never
        // fails itself, so a timeout shows up in the caller's next assertion.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs what the SDK's threads posted to the main looper; the 20 ms sleep gives
            // those threads time to post more.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Returns the container's first BannerWebView child, or null when no ad is showing.
     */
    private static BannerWebView ad(ViewGroup box) {
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BannerWebView) {
                return (BannerWebView) box.getChildAt(i);
            }
        }
        return null;
    }

    /** The countdown or close button in the banner's corner. */
    private static ImageView corner(ViewGroup box) {
        // First ImageView child, or null once the ad and its corner are removed.
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof ImageView) {
                return (ImageView) box.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Relies on the BannerWebView holding its WebView as child 0.
     */
    private static WebView web(BannerWebView ad) {
        return (WebView) ad.getChildAt(0);
    }

    /** What the engine does once the banner's page has loaded. */
    private static void pageFinished(BannerWebView ad) {
        // Calls the WebViewClient the SDK installed with a page URL of about:blank, which is the
        // point where the SDK sends its impression events.
        shadowOf(web(ad)).getWebViewClient().onPageFinished(web(ad), "about:blank");
    }

    /** Records the banner's callbacks from now on and hands each to the app's own listener. */
    private void record(AnBanner banner) {
        // Reads the banner's private listener field so the proxy can pass each call on to it.
        banner.setEventsListener(recorder(ReflectionHelpers.getField(banner, "listener")));
    }

    /**
     * A dynamic proxy for AnEventsListener that logs every call into calls.
     */
    private AnEventsListener recorder(AnEventsListener app) {
        return (AnEventsListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AnEventsListener.class}, (proxy, m, args) -> {
                    calls.add(m.getName() + (m.getName().equals("onFailed") ? ":" + args[0] : ""));
                    if (app != null) {
                        // When wrapping the app's listener, its return value is passed back
                        // unchanged.
                        return m.invoke(app, args);
                    }
                    // args is null for methods with no parameters; without an app listener, a
                    // prepared ad handed in as the first argument is shown, as the app would do.
                    if (args != null && args[0] instanceof AnPreparedAd) {
                        ((AnPreparedAd) args[0]).show();
                    }
                    return null;
                });
    }
}
