/*
 * Robolectric tests of the statistics queue and the encrypted reply cache, run against the local
 * AdStandIn, whose /ads/stat/ paths receive the logged events. Events go through
 * StatisticsManager. The tests see them as requests the server records or, while offline, as rows
 * read straight from the queue table. Retry and offline timing is driven by moving the main looper
 * clock in three- and ten-minute steps while real time passes for the background sends. The cache
 * tests key entries by an InterstitialRequest and read or backdate them in the database directly.
 */
package com.ads;

import static com.ads.InterstitialsTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AdStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdStandIn ads;
    private String base;

    @Before
    public void setUp() {
        StandIns standIns = StandIns.start();
        ads = standIns.ads;
        ads.clear();
        // Events are logged against this address so the server records them under /ads/stat/.
        base = "http://127.0.0.1:" + standIns.port + "/ads/stat/";
    }

    @After
    public void tearDown() {
        // The server and test mode outlive each test, so both are reset here.
        ads.failing = null;
        AnSdk.setTestMode(false);
    }

    private long count(String part) {
        // Counts recorded events whose text contains the path, including repeats.
        return ads.events().stream().filter(e -> e.contains(part)).count();
    }

    /** The queue's rows, column b (the stored address). */
    private static List<String> stored() {
        DatabaseManager db = DatabaseManager.getInstance();
        List<String> rows = new ArrayList<>();
        // The table name is "F" followed by the MD5 hex of the storage class's canonical name.
        try (Cursor c = db.openDatabase().rawQuery("SELECT b FROM F"
                + CryptoUtils.md5Hex(SqliteEventStorage.class.getCanonicalName(), ""), null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        } finally {
            // Closed through the manager in finally, so the open count stays balanced even if the
            // query throws.
            db.closeDatabase();
        }
        return rows;
    }

    @Test
    public void eventsAreQueuedAndSentWithTheirMethods() throws Exception {
        // One call queues two events, and each goes out with its own HTTP method.
        StatisticsManager.getInstance().logEvent(StatisticsEvent.createGetEvent(base + "get"),
                StatisticsEvent.createPostEvent(base + "post"));
        await(ads, "GET /ads/stat/get", "POST /ads/stat/post");
    }

    @Test
    public void aFailingSendIsRetriedEveryThreeMinutesAndDroppedAfterThree() throws Exception {
        ads.failing = "/ads/stat/fail";
        StatisticsManager.getInstance().logEvent(StatisticsEvent.createGetEvent(base + "fail"));
        // Each round moves the clock on by 3 minutes, which releases one retry; it stops at the
        // third attempt or after 40 rounds.
        for (int i = 0; i < 40 && count("/ads/stat/fail") < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        }
        ads.failing = null;
        // A later event still goes out, so the failed one no longer holds the queue.
        StatisticsManager.getInstance().logEvent(StatisticsEvent.createGetEvent(base + "after"));
        await(ads, "GET /ads/stat/after");
        // Still exactly three attempts: the failing event was dropped, not retried a fourth time.
        assertEquals(3, count("/ads/stat/fail"));
    }

    @Test
    public void withTheNetworkDownEventsWaitEncodedForTenMinutes() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // No active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String url = base + "queued";
        StatisticsManager.getInstance().logEvent(StatisticsEvent.createGetEvent(url));
        // Nothing reaches the server within 1.5 s while offline.
        assertNull(ads.awaitEvent("/ads/stat/queued", 1500));
        // The XOR key is the device's ANDROID_ID followed by a fixed suffix.
        String key = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) + "VB76tr^%g";
        // The stored address is the URL XORed with that key and then Base64 encoded with the
        // default flags.
        assertTrue(stored().contains(Base64.encodeToString(CryptoUtils.xorCipher(url.getBytes(), key), Base64.DEFAULT)));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Ten simulated minutes with the network back release the queued event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        await(ads, "GET /ads/stat/queued");
    }

    @Test
    public void testModeQueuesNothing() throws Exception {
        AnSdk.setTestMode(true);
        StatisticsManager.getInstance().logEvent(StatisticsEvent.createGetEvent(base + "test"));
        // The test-mode event must never be sent. The real one arriving shows the queue was
        // processed, so the zero count below means something.
        AnSdk.setTestMode(false);
        StatisticsManager.getInstance().logEvent(StatisticsEvent.createGetEvent(base + "real"));
        await(ads, "GET /ads/stat/real");
        assertEquals(0, count("/ads/stat/test"));
    }

    @Test
    public void aReplyIsCachedDuringItsRequestAndRemovedAfterIt() throws Exception {
        // This request only serves as the cache key.
        InterstitialRequest request = new InterstitialRequest(null, app, "", "");
        EncryptedRequestCache cache = new EncryptedRequestCache(app, new SqlCacheStore());
        InterstitialsTest.Heard heard = new InterstitialsTest.Heard();
        // Port 0 picks a free port; a backlog of 1 and a 10 s accept timeout keep a stalled load
        // from hanging the test.
        try (ServerSocket icons = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            icons.setSoTimeout(10000);
            String reply = "{\"status\":200,\"message\":\"Success\",\"adtype\":\"DAU\",\"data\":{\"tag\":\"<p>ad</p>\","
                    + "\"addClose\":true,\"cicon\":\"http://127.0.0.1:" + icons.getLocalPort() + "/close.png\"}}";
            // The reply names this socket as its close icon, so loading stalls until the socket is
            // closed.
            ads.nextRaw(AdStandIn.INTERSTITIAL, AdStandIn.gzip(reply));
            AnInterstitial interstitial = new AnInterstitial(app);
            interstitial.setEventsListener(heard);
            interstitial.load();
            // The request waits for the close icon, which this socket never sends.
            try (Socket held = icons.accept()) {
                // While the load waits, the cache holds exactly the uncompressed reply bytes.
                assertArrayEquals(reply.getBytes(), cache.get(request));
            }
        }
        InterstitialsTest.until(heard);
        // Once the socket is closed without an answer, the load fails and its cache entry is gone.
        assertEquals("failed", heard.get(0));
        assertNull(cache.get(request));
    }

    @Test
    public void aFreshEntryIsServedAndOneOverAnHourOldIsNot() throws Exception {
        InterstitialRequest request = new InterstitialRequest(null, app, "", "");
        EncryptedRequestCache cache = new EncryptedRequestCache(app, new SqlCacheStore());
        byte[] kept = "{\"status\":200,\"message\":\"Success\",\"adtype\":\"OLAU\",\"data\":{\"tag\":\"<p>kept</p>\"}}".getBytes();
        // A fresh entry is stored before any request is made.
        cache.put(request, kept);
        assertEquals("loaded", InterstitialsTest.load().get(0));
        // The ad is served from the cache, so nothing reaches the server.
        assertTrue(ads.requests().isEmpty());
        // The entry goes once the request has handed over the ad.
        for (int i = 0; i < 100 && cache.get(request) != null; i++) {
            Thread.sleep(50);
        }
        assertNull(cache.get(request));

        cache.put(request, kept);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        try {
            // Backdates column c to 3 600 001 + 1 000 ms ago, about a second past an hour, so the
            // entry counts as stale.
            db.execSQL("UPDATE a" + CryptoUtils.md5Hex(SqlCacheStore.class.getCanonicalName(), "") + " SET c = ?",
                    new Object[]{System.currentTimeMillis() - 3600001L - 1000L});
        } finally {
            DatabaseManager.getInstance().closeDatabase();
        }
        assertEquals("loaded", InterstitialsTest.load().get(0));
        // The stale entry is ignored and one real request is made.
        assertEquals(1, ads.requests().size());
    }
}
