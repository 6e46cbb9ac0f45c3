/*
 * Checks how offer feeds reach the screens: the offer wall in AppsActivity, the apps row and
 * native offer ad on the start screen, offer interstitials before navigation, offer rows among the
 * tips, and GetOffers' parsing rules called directly. start() writes the settings just before each
 * activity is built, and feed requests follow the feeds.port system property. withBadPayoutFeed
 * points that property at a local HttpServer for one body and puts it back in finally, so later
 * code reaches the usual feeds again. The w480dp-h1800dp qualifier gives a tall screen, and the
 * getChildCount checks count on every row being laid out at once.
 */
package com.quabera.walkthroughapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.quabera.walkthroughapp.activity.AppsActivity;
import com.quabera.walkthroughapp.activity.DetailsActivity;
import com.quabera.walkthroughapp.activity.MainActivity;
import com.quabera.walkthroughapp.activity.StartActivity;
import com.quabera.walkthroughapp.ads.GetOffers;
import com.quabera.walkthroughapp.model.Apps;
import com.quabera.walkthroughapp.utils.Shared;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1800dp")
public class OffersTest {

    @Before
    public void feeds() {
        Harness.serveFeeds();
    }

    /**
     * Settings are cleared and rewritten before each build, so the cases in one test do not carry
     * flags over into each other.
     */
    private static <T extends Activity> T start(Class<T> c, Object... settings) {
        Harness.settings(settings);
        return Robolectric.buildActivity(c).setup().get();
    }

    /**
     * Every wait here allows 8 seconds and fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier cond) {
        assertTrue(Harness.waitUntil(cond, 8000));
    }

    /**
     * Answers every feed request, for the run of the body, with a CPABuild feed whose second offer
     * has a payout that is not a number.
     */
    private static void withBadPayoutFeed(Runnable body) throws IOException {
        // format fills in the id, payout and anchor; the payout is a string, so one offer can
        // carry "n/a".
        String offer = "{\"id\":\"%d\",\"name\":\"n\",\"network_icon\":\"\",\"url\":\"https://x/\","
                + "\"payout\":\"%s\",\"anchor\":\"%s\",\"conversion\":\"\",\"category_id\":\"1\"}";
        byte[] feed = ("[" + String.format(offer, 1, "2.5", "Good Offer") + ","
                + String.format(offer, 2, "n/a", "Bad Offer") + "]").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port on the loopback address, read back through
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same 200 answer with the fixed body, whichever feed is asked for.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, feed.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(feed);
            }
        });
        server.start();
        // The previous port is kept so finally can restore it even when the body fails an
        // assertion.
        String port = System.getProperty("feeds.port");
        System.setProperty("feeds.port", String.valueOf(server.getAddress().getPort()));
        try {
            body.run();
        } finally {
            System.setProperty("feeds.port", port);
            // stop(0) closes at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The texts of the views with this id under v, in layout order. */
    private static List<String> texts(View v, int id, List<String> out) {
        // The cast means the id must be used only on TextViews under v.
        if (v.getId() == id) {
            out.add(((TextView) v).getText().toString());
        }
        // A parent is visited before its children, which gives layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private static String opened(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Gives "action data", for example the VIEW action and a link, or null when nothing
        // started; reading takes the intent off the queue.
        return i == null ? null : i.getAction() + " " + i.getDataString();
    }

    @Test
    public void offerWallShowsEnabledFeedsByPayout() throws IOException {
        AppsActivity a = start(AppsActivity.class, "LocalOfferState", true, "CpaBuildOfferState", true,
                "OfferOgAdsOfferState", true, "shared_country_code", "US", "CpaBuildOfferType", "1");
        RecyclerView grid = list(a, R.id.recycler_apps);
        // Waiting on both counts makes sure every item is bound to a view before texts reads them;
        // 8 is the combined count of the three enabled feeds for US.
        waitFor(() -> grid.getAdapter().getItemCount() == 8 && grid.getChildCount() == 8);
        assertEquals(Arrays.asList("Sky Pilot", "City Builder", "Coin Rush", "Farm Life", "Puzzle Quest",
                "Gem Match", "Word Master", "Tower Siege"), texts(grid, R.id.app_name, new ArrayList<>()));

        // A payout that is not a number stops the feed there, as a JSON error does.
        withBadPayoutFeed(() -> {
            // Only the CPABuild feed is on here, and the local server answers it with the
            // bad-payout list.
            RecyclerView bad = list(start(AppsActivity.class, "CpaBuildOfferState", true), R.id.recycler_apps);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error"));
            // The offer parsed before the bad one is still shown.
            assertEquals(Arrays.asList("Good Offer"), texts(bad, R.id.app_name, new ArrayList<>()));
        });
    }

    @Test
    public void offerWallTapOpensLink() {
        AppsActivity a = start(AppsActivity.class, "LocalOfferState", true, "shared_country_code", "US");
        RecyclerView grid = list(a, R.id.recycler_apps);
        // Only the local offers are on, which gives two cells for US.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("City Builder", texts(grid.getChildAt(0), R.id.app_name, new ArrayList<>()).get(0));
        grid.getChildAt(0).performClick();
        // Tapping a cell opens its link with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW + " https://apps.example/go/city-builder", opened(a));
        // The click handler is called directly with an item whose link is not a URL, and no
        // activity may start for it.
        a.onItemClick(0, new ArrayList<>(Arrays.asList(new Apps(1, "x", "", "not a link", true, 1, ""))));
        assertNull(opened(a));
    }

    @Test
    public void startScreenAppsRowByFlags() {
        // Each case is the OgAds flag, the local flag, the expected item count and the link of the
        // first item; with both flags on, the first item is still the OgAds link.
        Object[][] cases = {{true, false, 4, "https://mobverify.com/click/203"},
                {false, true, 2, "https://apps.example/go/city-builder"},
                {true, true, 5, "https://mobverify.com/click/203"}};
        for (Object[] c : cases) {
            StartActivity a = start(StartActivity.class, "OgAdsStartActivity", c[0],
                    "LocalOfferStartActivity", c[1], "shared_country_code", "US");
            RecyclerView row = list(a, R.id.recycler_apps);
            waitFor(() -> row.getAdapter() != null && row.getChildCount() > 0);
            assertEquals(c[2], row.getAdapter().getItemCount());
            row.getChildAt(0).performClick();
            assertEquals(Intent.ACTION_VIEW + " " + c[3], opened(a));
        }
        // With neither flag set, the apps layout is GONE.
        StartActivity a = start(StartActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.layout_apps).getVisibility());
    }

    @Test
    public void startScreenOfferNativeAd() {
        // Pairs of native mode and the offer title expected in the ad; cpa and ogads both give Sky
        // Pilot.
        String[][] cases = {{"cpa", "Sky Pilot"}, {"cpabuild", "Quiz Survey"}, {"ogads", "Sky Pilot"},
                {"local_offer", "City Builder"}};
        for (String[] c : cases) {
            StartActivity a = start(StartActivity.class, "ModeAdsNative", c[0], "shared_country_code", "US");
            ViewGroup ad = a.findViewById(R.id.layoutAd);
            // One child means the offer ad view was added into layoutAd.
            waitFor(() -> ad.getChildCount() == 1);
            assertEquals(Arrays.asList(c[1]), texts(ad, R.id.offer_title, new ArrayList<>()));
        }
        // A mode that is not an offer source hides the ads layout.
        StartActivity a = start(StartActivity.class, "ModeAdsNative", "other");
        assertEquals(View.GONE, a.findViewById(R.id.layout_ads).getVisibility());
    }

    /** Waits for the offer interstitial, checks its offer and closes it. */
    private static void closeInterstitial(String title) {
        // Any other dialog lacks the close button, so the wait goes on until the offer
        // interstitial is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.offer_interstitial_close) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(Arrays.asList(title), texts(d.getWindow().getDecorView(), R.id.offer_interstitial_title, new ArrayList<>()));
        // Callers check the next started activity only after this close click.
        d.findViewById(R.id.offer_interstitial_close).performClick();
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void offerInterstitialLeadsOn() {
        StartActivity s = start(StartActivity.class, "ModeAdsInterstitial", "local_offer", "shared_country_code", "US");
        s.findViewById(R.id.btnStart).performClick();
        closeInterstitial("City Builder");
        // After the interstitial is closed, Start goes on to the tips screen.
        assertEquals(MainActivity.class.getName(), next(s));

        // Tapping a tip in ogads mode must also show an offer interstitial before details open.
        MainActivity m = start(MainActivity.class, "ModeAdsInterstitial", "ogads", "shared_country_code", "US");
        RecyclerView tips = list(m, R.id.recycler_view);
        waitFor(() -> tips.getChildCount() > 0);
        tips.getChildAt(0).performClick();
        closeInterstitial("Sky Pilot");
        assertEquals(DetailsActivity.class.getName(), next(m));

        // Mode "0" shows no interstitial, so the test waits for the start itself instead of a
        // dialog.
        s = start(StartActivity.class, "ModeAdsInterstitial", "0");
        s.findViewById(R.id.btnStart).performClick();
        // f is a copy of s that never changes, which the lambda needs because s is reassigned.
        StartActivity f = s;
        // peek leaves the intent in place for next() to read.
        waitFor(() -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(s));

        // OGAds with no country code has no offer to show: Start and the tip lead on without one.
        s = start(StartActivity.class, "ModeAdsInterstitial", "ogads");
        s.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), Harness.nextStarted(s).getComponent().getClassName());
        m = start(MainActivity.class, "ModeAdsInterstitial", "ogads");
        RecyclerView noOffers = list(m, R.id.recycler_view);
        waitFor(() -> noOffers.getChildCount() > 0);
        noOffers.getChildAt(0).performClick();
        // nextStarted polls, which covers any delay before details start.
        assertEquals(DetailsActivity.class.getName(), Harness.nextStarted(m).getComponent().getClassName());
    }

    @Test
    public void offerNativeRowsInTips() {
        MainActivity m = start(MainActivity.class, "ModeAdsNative", "ogads", "shared_country_code", "US");
        RecyclerView tips = list(m, R.id.recycler_view);
        // 4 tips and an offer row before every second tip but the first: t0 t1 ad t2 t3.
        waitFor(() -> tips.getAdapter().getItemCount() == 5 && tips.getChildCount() == 5);
        // The child index equals the adapter position here only because all five rows are on
        // screen and none has scrolled away.
        View ad = tips.getChildAt(2);
        assertEquals(1, texts(ad, R.id.offer_title, new ArrayList<>()).size());
        // The offer's action button opens the click link.
        ad.findViewById(R.id.offer_action).performClick();
        assertTrue(opened(m).startsWith(Intent.ACTION_VIEW + " https://mobverify.com/click/"));
    }

    @Test
    public void tipsShowWhenOffersFail() {
        // OGAds with no country code has no offers, so the tips show with no offer rows.
        Harness.listToldOfTips("ModeAdsNative", "ogads");
    }

    @Test
    public void getOffersRules() throws IOException {
        // A plain Activity gives GetOffers a context and the stored country and type settings.
        Activity a = start(Activity.class, "shared_country_code", "DE", "CpaBuildOfferType", "all");
        List<String> got = new ArrayList<>();
        // Each answer adds its offer names in order and then "|", and a failure adds "failed", so
        // the size of got counts what came back.
        GetOffers.Callback cb = new GetOffers.Callback() {
            @Override
            public void onOffersLoaded(ArrayList<Apps> offers) {
                for (Apps o : offers) {
                    got.add(o.getAppName());
                }
                got.add("|");
            }

            @Override
            public void onOffersFailedToLoad(VolleyError error) {
                got.add("failed");
            }
        };
        // One answer to this type "2" request adds one offer and "|", which is what the wait for
        // size 2 expects.
        new GetOffers(a, new ArrayList<>(), new Shared(a)).getOffersCpaBuild("2", "P:", "S", cb);
        waitFor(() -> got.size() == 2);
        new GetOffers(a, new ArrayList<>(), new Shared(a)).getAllOffers("P:", "S", cb);
        waitFor(() -> got.size() > 2);
        // Running the looper another 1.5 s lets any further answer land, which the size check
        // below would catch.
        Harness.waitUntil(() -> false, 1500);
        // One answer with all three feeds: DE keeps Alpine Hiker and drops City Builder.
        assertEquals(Arrays.asList("Quiz Survey", "|"), got.subList(0, 2));
        // 12 entries are the first 2 plus 9 offer names and one "|" from the single combined
        // answer.
        assertEquals(12, got.size());
        assertTrue(got.contains("Alpine Hiker") && !got.contains("City Builder") && !got.contains("Retired Racer"));

        // A payout that is not a number stops the feed there; the offers before it are answered.
        got.clear();
        withBadPayoutFeed(() -> {
            // Parsing stops at the second offer, and the callback still gets the first one.
            new GetOffers(a, new ArrayList<>(), new Shared(a)).getOffersCpaBuild("all", "P:", "S", cb);
            waitFor(() -> got.size() == 2);
        });
        assertEquals(Arrays.asList("Good Offer", "|"), got);
    }
}
