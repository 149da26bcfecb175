/*
 * Robolectric tests of the lien screen: its labels and background, the link each image opens, and
 * the two close controls. Run.main starts the main screen first so that the settings in the
 * carrotsleather preferences exist, and each expected value is then read from those settings
 * rather than written into the test. Store-app cases are set up with Run.storeHandles before the
 * tap.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LienTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file that the app writes its settings into.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
    private ActivityController<lien> controller;
    private lien screen;

    /**
     * The main screen starts before lien so that every setting lien reads has already been
     * written.
     */
    @Before
    public void open() {
        Run.main();
        controller = Robolectric.buildActivity(lien.class).setup();
        screen = controller.get();
    }

    /**
     * A missing key reads as "-", which would not match a real label.
     */
    private String setting(String key) {
        return prefs.getString(key, "-");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent that the tap started, or null if it started none.
     */
    private Intent tap(int image) {
        screen.findViewById(image).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void labelsComeFromTheSettingsOnBlackAndTradesMirrorsTrivium() {
        assertEquals(setting("chiang"), text(R.id.themed));
        assertEquals(setting("ahsan"), text(R.id.alive));
        assertEquals(setting("impressed"), text(R.id.debashis));
        assertEquals(setting("invite"), text(R.id.pollen));
        assertEquals(setting("evacuation"), text(R.id.abhinanda));
        assertEquals(setting("evacuation"), text(R.id.izhar));
        assertEquals(Color.BLACK, ((ColorDrawable) screen.findViewById(R.id.hercules).getBackground()).getColor());
        // The screen copies trivium into trades, and after trades is overwritten, closing the
        // activity must restore the copy.
        assertEquals(setting("trivium"), setting("trades"));

        prefs.edit().putString("trades", "other").apply();
        controller.pause().stop().destroy();
        assertEquals(setting("trivium"), setting("trades"));
    }

    @Test
    public void anImageOpensItsLinkInTheStoreAppWhereOneHandlesIt() {
        // The store link is faculty followed by occupation; registering it makes the store package
        // resolve this exact URI.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("faculty") + setting("occupation")));
        Run.storeHandles(store, setting("oma"));

        Intent started = tap(R.id.refusing);
        assertEquals(store.getData(), started.getData());
        assertEquals(setting("oma"), started.getComponent().getPackageName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking checks that all three flags are set while ignoring any others the intent
        // carries.
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void withoutTheStoreAppAnImageOpensItsWebLinkReadAtTapTime() {
        // respondent is changed after the screen opened, so a matching web link proves the value
        // is read when the image is tapped.
        prefs.edit().putString("respondent", "org.example.later").apply();
        Intent started = tap(R.id.mastery);
        assertEquals(Uri.parse(setting("kulik") + "org.example.later"), started.getData());
        // With no store app registered the intent names no component, leaving the choice of app to
        // the system.
        assertNull(started.getComponent());
    }

    @Test
    public void closeButtonFinishes() {
        screen.findViewById(R.id.jnanaprakash).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closeImageAtTheTopFinishes() {
        screen.findViewById(R.id.exits).performClick();
        assertTrue(screen.isFinishing());
    }
}
