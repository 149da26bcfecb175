/*
 * Robolectric tests of the speedy follow-up screen, which offers one text and one action button,
 * chosen from a visit count, a rating record, today's impressions and whether ads are on. visit
 * seeds set_or_save_count so that the screen's own increment gives the wanted visit number, then
 * opens the screen and idles. Expected texts and links come from the app's settings, which
 * Run.main writes first. Cases cover rating through the store app or the web, the link prefixes,
 * opening lien, closing, and interstitials requested from the ok button.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dramerix.wallpaper.wolfdulalwallpaper.Run.idle;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpeedyTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
    private ActivityController<speedy> controller;
    private speedy screen;

    /**
     * Starting the main screen writes the settings and config that speedy reads.
     */
    @Before
    public void openTheAppFirst() {
        Run.main();
    }

    private String setting(String key) {
        return prefs.getString(key, "-");
    }

    /**
     * Storing number minus one makes the count read number once the screen has added its own
     * visit, as the loop below checks.
     */
    private void visit(long number) {
        prefs.edit().putLong("set_or_save_count", number - 1).apply();
        controller = Robolectric.buildActivity(speedy.class).setup();
        screen = controller.get();
        idle();
    }

    private String offered() {
        return ((TextView) screen.findViewById(R.id.necessity)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Fails with a NullPointerException if nothing was started.
     */
    private Uri opened() {
        return shadowOf(screen).getNextStartedActivity().getData();
    }

    @Test
    public void fewImpressionsAndNoRatingRotateRatingLinkRatingLien() {
        String[] expected = {setting("clancy"), setting("shri"), setting("contra"), setting("shri"), setting("clancy")};
        for (int number = 1; number <= 5; number++) {
            visit(number);
            assertEquals(number, prefs.getLong("set_or_save_count", 0));
            // Indexing by number modulo 4 expects shri, contra, shri, clancy and shri for visits 1
            // to 5.
            assertEquals(expected[number % 4], offered());
        }
        assertEquals(setting("dismiss"), ((TextView) screen.findViewById(R.id.nalin)).getText().toString());
        assertEquals(setting("reeves"), ((Button) screen.findViewById(R.id.borne)).getText().toString());
        assertEquals(setting("unnat"), ((Button) screen.findViewById(R.id.overly)).getText().toString());
        // past the fourth visit the rating prompt hides ok
        assertEquals(View.GONE, screen.findViewById(R.id.overly).getVisibility());
    }

    @Test
    public void aRecordedRatingOrFourImpressionsAlternateLinkAndLien() {
        // With madagascar at 1, the visits alternate: visit 3 offers contra and visit 4 offers
        // clancy.
        prefs.edit().putLong("madagascar", 1).apply();
        visit(3);
        assertEquals(setting("contra"), offered());
        visit(4);
        assertEquals(setting("clancy"), offered());

        prefs.edit().putLong("madagascar", 0).apply();
        String day = new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
        // A count of 4 under samsung, today's date and the abhijaya placement is the
        // four-impressions case of the test name, and it gives contra even on visit 1.
        prefs.edit().putLong("samsung" + day + setting("abhijaya"), 4).apply();
        visit(1);
        assertEquals(setting("contra"), offered());
    }

    @Test
    public void withAdsOffTheRatingIsForcedAndOkHiddenThenOkCloses() {
        // adsEnabled is static, so turning it off here changes what the screen chooses on visit 2:
        // shri instead of contra.
        AdManager.adsEnabled = false;
        visit(2);
        assertEquals(setting("shri"), offered());
        assertEquals(View.GONE, screen.findViewById(R.id.overly).getVisibility());
        click(R.id.overly);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLinkOpensWithTheDigitsOrTheOtherPrefixAndReturningCloses() {
        // An all-digit payroll opens peace plus the digits; below, a payroll with letters opens
        // skipped plus the text.
        prefs.edit().putString("payroll", "12345").apply();
        visit(2);
        click(R.id.borne);
        assertEquals(setting("mayhem"), setting("trades"));
        assertEquals(Uri.parse(setting("peace") + "12345"), opened());
        // Coming back after the link was opened makes the screen finish.
        controller.pause().resume();
        assertTrue(screen.isFinishing());

        prefs.edit().putString("payroll", "wolfwallpapers").apply();
        visit(2);
        click(R.id.borne);
        assertEquals(Uri.parse(setting("skipped") + "wolfwallpapers"), opened());
    }

    @Test
    public void lienOpensFromTheFourthVisit() {
        // Visit 4 offers clancy, and its button starts lien.
        visit(4);
        click(R.id.borne);
        assertEquals(lien.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingWithoutAStoreOpensTheStorePageOnTheWebOnceAndLeavesOneBackButton() {
        visit(1);
        click(R.id.borne);
        assertEquals(1, prefs.getLong("madagascar", 0));
        assertEquals(setting("mayhem"), setting("trades"));
        // Exactly one toast names the missing store app, and the fallback is kulik plus the
        // package, started once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("The Play Store app is not installed.", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse(setting("kulik") + app.getPackageName()), opened());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // After this, ok becomes a visible BACK button with the lokajit background, while borne
        // and fowler are hidden.
        Button ok = screen.findViewById(R.id.overly);
        assertEquals("BACK", ok.getText().toString());
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertEquals(R.drawable.lokajit, shadowOf(ok.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, screen.findViewById(R.id.borne).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fowler).getVisibility());
        click(R.id.overly);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ratingOpensTheStoreAppWhereItHandlesTheStoreUri() {
        // Registering the store URI for the oma package lets the rating open the store app instead
        // of the web.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("faculty") + app.getPackageName()));
        Run.storeHandles(store, setting("oma"));

        visit(1);
        click(R.id.borne);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(store.getData(), started.getData());
        assertEquals(setting("oma") + ".StoreActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backCloses() {
        visit(1);
        click(R.id.dump);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void okAsksForAnInterstitialOnTheFollowUpTiersAndReturningThenCloses() {
        visit(1);
        // ok asks for an interstitial on the follow-up tiers, counted on the sculptures placement,
        // but the screen stays until the user returns.
        click(R.id.overly);
        assertFalse(screen.isFinishing());
        assertEquals(1, AdManager.getImpressionCount(screen, setting("sculptures")));
        controller.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aUnityAdShownOnArrivalCountsOneImpression() {
        AdConfig tiers = new Gson().fromJson(setting("syum"), AdConfig.class);
        // The first follow-up tier becomes an admob line and the second a unity line, so the
        // second ok press counts one impression on the averaged placement.
        tiers.tarik21 = "1,5,0,0,1,100,admob,my-admob-2";
        tiers.tarik22 = "5,5,0,0,1,100,unity,9#my_place";
        prefs.edit().putString("syum", new Gson().toJson(tiers)).apply();
        visit(1);
        click(R.id.overly);
        assertEquals(1, AdManager.getImpressionCount(screen, setting("sculptures")));
        click(R.id.overly);
        assertEquals(1, AdManager.getImpressionCount(screen, setting("averaged")));
    }

    @Test
    public void returningWithoutAnActionLoadsAgainAndStays() {
        visit(1);
        // Returning with no action taken makes the screen load again rather than finish.
        controller.pause().resume();
        assertFalse(screen.isFinishing());
    }
}
