package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParseTest {

    @Test
    public void launcherOpensParseWithSettingsFromDavisAndTheGallery() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(parse.class.getName(), launcher.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(parse.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = app.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
        assertEquals("drawable", prefs.getString("occasional", ""));
        Integer.parseInt(prefs.getString("showtimes", ""));
        assertEquals(prefs.getString("paintball11", "-"), new Gson().fromJson(prefs.getString("syum", ""), loans.class).tarik11);
        int items = app.getResources().getStringArray(R.array.surajit).length;
        assertEquals(app.getResources().getStringArray(R.array.views).length, items);
        assertEquals(items, ((Gallery) screen.findViewById(R.id.classical)).getCount());
    }
}
