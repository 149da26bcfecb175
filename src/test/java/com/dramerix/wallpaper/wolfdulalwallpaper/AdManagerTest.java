/*
 * Robolectric tests of how AdManager picks among three tiers of interstitial placements, driven
 * through the parse screen that Run.main starts. Each test reads the preferences file the app
 * writes: tier lines come from keys such as paintball11 to paintball13, impressions come from
 * AdManager.getImpressionCount, and clicks come from day-keyed entries. The main looper is idled
 * after each request so that load and show callbacks have run before any count is checked. Cases
 * cover the gallery's view-count trigger, daily impression and click caps, throttling, malformed
 * lines, load failures and a config with ads off.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Gallery;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dramerix.wallpaper.wolfdulalwallpaper.Run.idle;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private parse screen;
    private SharedPreferences prefs;

    /**
     * Each test calls this, or builds the screen itself, before touching prefs, so that the app
     * has already written its settings.
     */
    private void start() {
        screen = Run.main();
        prefs = screen.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
    }

    private String line(String key) {
        return prefs.getString(key, "");
    }

    private long impressions(String placement) {
        return AdManager.getImpressionCount(screen, placement);
    }

    /** Today's clicks for a placement, under the key that AdManager's click callbacks write. */
    private long clicks(String placement) {
        // java.sql.Date prints year-month-day with dashes, so removing them leaves eight digits
        // that name today in the key.
        String day = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        return prefs.getLong("exclusion" + day + placement, 0L);
    }

    /**
     * Offers the three main tiers in order and idles, so the show and its counting have finished
     * when the return value is checked.
     */
    private boolean chooseOnMainTiers() {
        boolean asked = AdManager.chooseAndShow(screen, "main_first", line("paintball11"), "main_second",
                line("paintball12"), "main_third", line("paintball13"));
        idle();
        return asked;
    }

    @Test
    public void galleryShowsTheStartupAdAfter33ItemViewsThenLoadsAndShowsAfter26More() {
        start();
        assertNotNull(AdManager.admobInterstitial);
        Gallery gallery = screen.findViewById(R.id.classical);
        // The screen has already counted some item views during setup, so only the remainder up to
        // 33 is requested, and no impression may appear before the last one.
        for (int calls = 33 - screen.itemViewCount; calls > 0; calls--) {
            assertEquals(0, impressions("main_first"));
            gallery.getAdapter().getView(0, null, gallery);
        }
        idle();
        assertEquals(1, impressions("main_first"));
        assertEquals(1, impressions("day_total"));
        assertEquals("main_first", AdManager.getShownPlacementId());

        // Twenty-six further views are needed before the next show, so the count must hold at 1
        // during them and reach 2 only after idling.
        for (int calls = 26; calls > 0; calls--) {
            assertEquals(1, impressions("main_first"));
            gallery.getAdapter().getView(0, null, gallery);
        }
        idle();
        assertEquals(2, impressions("main_first"));
        assertEquals(2, impressions("day_total"));
    }

    @Test
    public void reachingTheDaysImpressionCapMovesTheChoiceToTheNextTier() {
        start();
        // Three shows fill main_first's cap for the day; the fourth request must then fall through
        // to main_second while day_total keeps counting, reaching 4.
        for (int shows = 1; shows <= 3; shows++) {
            assertTrue(chooseOnMainTiers());
            assertEquals(shows, impressions("main_first"));
        }
        assertTrue(chooseOnMainTiers());
        assertEquals(3, impressions("main_first"));
        assertEquals("main_second", AdManager.getShownPlacementId());
        assertEquals(1, impressions("main_second"));
        assertEquals(4, impressions("day_total"));
    }

    @Test
    public void clicksAreCountedAndTheClickCapMovesTheChoiceOn() {
        start();
        // The callback is read before any show, so it is the one installed on the interstitial
        // that setup loaded.
        FullScreenContentCallback callback = AdManager.admobInterstitial.getFullScreenContentCallback();
        chooseOnMainTiers();
        callback.onAdClicked();
        assertEquals(1, clicks("main_first"));
        assertEquals(1, clicks("day_total"));
        // The second click reaches the click cap, so the next choice skips main_first with its
        // impression count still at 1.
        callback.onAdClicked();

        chooseOnMainTiers();
        assertEquals(1, impressions("main_first"));
        assertEquals("main_second", AdManager.getShownPlacementId());
    }

    @Test
    public void throttlingSkipsFirstCallsThenShowsEveryIntervalUnderTheStoredLimit() {
        start();
        String line = "9,9,0,2,3,5,admob,admob-throttled";
        // Six calls with this line expect 0, 0, 1, 1, 1, 2 shows: the first two calls show
        // nothing, the third shows, and after that one more show comes every third call.
        long[] expected = {0, 0, 1, 1, 1, 2};
        for (long shows : expected) {
            AdManager.chooseAndShow(screen, "throttled", line, "", "", "", "");
            idle();
            assertEquals(shows, impressions("throttled"));
        }

        // initAds stores each placement's limit (1 to showtimes): a most-shows value of 1 never shows.
        long limit = prefs.getLong("indraneel" + "main_first", 0L);
        assertTrue(limit >= 1 && limit <= Long.parseLong(line("showtimes")));
        // Two calls on main_first with a most-shows value of 1 must leave the impression count at
        // 0.
        for (int call = 0; call < 2; call++) {
            AdManager.chooseAndShow(screen, "main_first", "9,9,0,0,1,1,admob,admob-main-first", "", "", "", "");
            idle();
        }
        assertEquals(0, impressions("main_first"));
    }

    @Test
    public void aTierWithTextOrNothingForACountIsPassedOver() {
        start();
        // The first tier has the text "soon" in its fourth field and the second tier has nothing
        // in its sixth, so both are passed over and the third tier is shown.
        assertTrue(AdManager.chooseAndShow(screen, "main_first", "3,2,0,soon,1,100,admob,admob-main-first",
                "main_second", "3,2,0,0,1,,facebook,audience-main-second", "main_third", line("paintball13")));
        idle();
        assertEquals("main_third", AdManager.getShownPlacementId());
    }

    @Test
    public void noFillMarksThePlacementFullForTodayAndTheGalleryShowsTheThirdTier() {
        // Both first loads are set to fail with the codes that the test name treats as no fill,
        // before start triggers them.
        InterstitialAd.failNextLoadWith = 3;
        com.facebook.ads.InterstitialAd.failNextLoadWith = 1001;
        start();
        // A no-fill failure records 9999 impressions, which is above any daily cap, so the
        // placement counts as full for today.
        assertEquals(9999, impressions("main_first"));
        assertEquals(9999, impressions("main_second"));

        Gallery gallery = screen.findViewById(R.id.classical);
        for (int calls = 33 - screen.itemViewCount; calls > 0; calls--) gallery.getAdapter().getView(0, null, gallery);
        idle();
        assertEquals("main_third", AdManager.getShownPlacementId());
        assertEquals(1, impressions("main_third"));
    }

    @Test
    public void otherLoadErrorsMarkNothingAndLoadNoOtherTier() {
        // Code 2 is not treated as no fill: nothing is recorded and admobInterstitial stays null,
        // yet a later choice still shows main_first and counts it.
        InterstitialAd.failNextLoadWith = 2;
        start();
        assertEquals(0, impressions("main_first"));
        assertEquals(null, AdManager.admobInterstitial);
        assertTrue(chooseOnMainTiers());
        assertEquals(1, impressions("main_first"));
    }

    @Test
    public void aConfigWithNoChanceTurnsAdsOff() {
        // The activity is built without setup, only to get its preferences, so the config can be
        // stored before the real start reads it.
        screen = Robolectric.buildActivity(parse.class).get();
        prefs = screen.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        AdConfig config = new AdConfig();
        config.kavi = 0;
        config.haarith = "release";
        config.tarik11 = "3,2,0,0,1,100,admob,admob-main-first";
        // The config is stored as JSON under syum with 80 under trojan; its kavi of 0 is the
        // no-chance case that the test name describes.
        prefs.edit().putString("syum", new com.google.gson.Gson().toJson(config)).putLong("trojan", 80).apply();
        start();
        assertFalse(AdManager.adsEnabled);
        assertFalse(chooseOnMainTiers());
        assertEquals(0, impressions("main_first"));
    }
}
