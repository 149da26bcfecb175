/*
 * Robolectric tests of how startup syncs the ad config with the Firebase database path
 * wallpapers/adconfig. The remote entry is a RemoteAdConfig: an AdConfig plus a chapters count,
 * compared with the locally cached count kept under trojan. A larger remote count replaces the
 * cached syum JSON; an equal one keeps it; an empty database receives the local config; and with
 * no network, nothing is read or written remotely. The path is cleared before and after every test
 * so that entries never carry over.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.dramerix.wallpaper.wolfdulalwallpaper.Run.idle;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /** The settings snorkeling and soldiers joined. */
    private static final String PATH = "wallpapers/adconfig";
    /**
     * A facebook first-tier line that differs from the local paintball11, so finding it in the
     * cache shows that the download replaced it.
     */
    private static final String REMOTE_LINE = "3,2,0,0,1,100,facebook,audience-remote-first";

    private final DatabaseReference remote = FirebaseDatabase.getInstance().getReference(PATH);
    private parse screen;
    private SharedPreferences prefs;

    /**
     * Running before and after each test keeps remote entries from one test out of the next.
     */
    @Before
    @After
    public void emptyDatabase() {
        remote.setValue(null);
    }

    private void start() {
        screen = Run.main();
        prefs = screen.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
    }

    /**
     * Parses the cached syum JSON that startup writes.
     */
    private AdConfig cached() {
        return new Gson().fromJson(prefs.getString("syum", ""), AdConfig.class);
    }

    /**
     * Writes a remote entry whose only tier line is REMOTE_LINE, with kavi at 100 and haarith set
     * to release.
     */
    private void putRemote(long chapters) {
        RemoteAdConfig wrapper = new RemoteAdConfig();
        wrapper.chapters = chapters;
        wrapper.thakur = new AdConfig();
        wrapper.thakur.kavi = 100;
        wrapper.thakur.haarith = "release";
        wrapper.thakur.tarik11 = REMOTE_LINE;
        remote.setValue(wrapper);
    }

    /**
     * The one-element array lets the listener hand its value back; idling delivers the event, and
     * the result stays null if the path is empty or the read is cancelled.
     */
    private RemoteAdConfig readRemote() {
        RemoteAdConfig[] read = new RemoteAdConfig[1];
        remote.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(RemoteAdConfig.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    @Test
    public void firstStartUploadsTheLocalConfigWithItsChapters() {
        start();
        RemoteAdConfig uploaded = readRemote();
        assertNotNull(uploaded);
        // The uploaded chapters must equal showtimes parsed as a number, and the tier and greek
        // fields must match the local settings.
        assertEquals(Long.parseLong(prefs.getString("showtimes", "")), uploaded.chapters);
        assertEquals(prefs.getString("paintball11", "-"), uploaded.thakur.tarik11);
        assertEquals(prefs.getString("payroll", "-"), uploaded.thakur.greek);
    }

    @Test
    public void aLargerRemoteCountIsDownloadedCachedAndLoaded() {
        putRemote(81);
        start();
        assertEquals(REMOTE_LINE, cached().tarik11);
        // 81 is larger than the local count, so it is stored under trojan along with the
        // downloaded config.
        assertEquals(81, prefs.getLong("trojan", 0));

        // the remote first tier is already loaded, so a show counts at once
        AdManager.chooseAndShow(screen, "main_first", cached().tarik11, "main_second", cached().tarik12, "main_third", cached().tarik13);
        // The count is read with no idle in between, so the show had to happen during the call
        // itself.
        assertEquals(1, AdManager.getImpressionCount(screen, "main_first"));
    }

    @Test
    public void anEqualRemoteCountKeepsTheCachedConfig() {
        // 80 equals the local count, so the cached first tier must stay the local paintball11
        // line.
        putRemote(80);
        start();
        assertEquals(prefs.getString("paintball11", "-"), cached().tarik11);
        assertEquals(80, prefs.getLong("trojan", 0));
    }

    @Test
    public void offlineTheLocalConfigIsAppliedAndTheDatabaseLeftAlone() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes startup treat the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        start();
        assertEquals(prefs.getString("paintball11", "-"), cached().tarik11);
        assertNotNull(AdManager.admobInterstitial);
        // A null read means startup uploaded nothing while offline, yet the local config was still
        // applied and its interstitial loaded.
        assertEquals(null, readRemote());
    }
}
