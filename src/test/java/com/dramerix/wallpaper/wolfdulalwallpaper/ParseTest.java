/*
 * Robolectric tests of the parse screen with native graphics: its settings and gallery at launch,
 * the preview decode when the pick changes, sharing, saving to Downloads, and setting the
 * wallpaper from a dialog. Pictures are compared by the first pixel of the drawable named in the
 * surajit array, so each check confirms which item's image was written or shown. Permission is
 * granted only for the tests that expect share or save to work. Each completed save or set is
 * expected to record a follow-up string and open speedy.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.dramerix.wallpaper.wolfdulalwallpaper.Run.idle;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file that the app writes its settings into.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
    private Activity screen;

    /**
     * Storage permissions must be granted before the screen starts for share and save to act;
     * without them those buttons do nothing.
     */
    private void start(boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        screen = Run.main();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private Intent started() {
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Resolves the item's drawable by the name stored in surajit and returns its top-left pixel, a
     * fingerprint used to tell the items' images apart.
     */
    private int colourOf(int item) {
        String name = app.getResources().getStringArray(R.array.surajit)[item];
        int id = app.getResources().getIdentifier(name, "drawable", app.getPackageName());
        return BitmapFactory.decodeResource(app.getResources(), id).getPixel(0, 0);
    }

    @Test
    public void launcherOpensParseWithSettingsFromDavisAndTheGallery() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(parse.class.getName(), launcher.getComponent().getClassName());

        screen = Robolectric.buildActivity(parse.class, launcher).setup().get();
        idle();

        assertEquals("drawable", prefs.getString("occasional", ""));
        // parseInt throws if showtimes is missing or not a number, which fails the test.
        Integer.parseInt(prefs.getString("showtimes", ""));
        assertEquals(prefs.getString("paintball11", "-"), new Gson().fromJson(prefs.getString("syum", ""), AdConfig.class).tarik11);
        int items = app.getResources().getStringArray(R.array.surajit).length;
        // The views array and the surajit array must have the same length, and the gallery shows
        // one item per entry.
        assertEquals(app.getResources().getStringArray(R.array.views).length, items);
        assertEquals(items, ((Gallery) screen.findViewById(R.id.classical)).getCount());
    }

    @Test
    public void pickingASecondItemShowsItsWallpaperAndCancelsTheEarlierDecode() {
        List<Runnable> decodes = new ArrayList<>();
        // Decodes are collected instead of run, so their order can be controlled; start itself
        // queues exactly one.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        start(false);
        assertEquals(1, decodes.size());

        ((Gallery) screen.findViewById(R.id.classical)).setSelection(1);
        idle();
        assertTrue(decodes.size() > 1);
        // the earlier decodes run last: cancelled, it must not replace the second pick
        Collections.reverse(decodes);
        decodes.forEach(Runnable::run);
        idle();
        // Even though the cancelled first decode ran last, the preview must still hold item 1's
        // picture.
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.arena)).getDrawable()).getBitmap();
        assertEquals(colourOf(1), preview.getPixel(0, 0));
    }

    @Test
    public void shareWritesAMediaStoreJpegAndOpensTheChooserWithItsUri() throws Exception {
        start(true);
        click(R.id.routed);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Removing the trailing numeric row id leaves the MediaStore images collection URI,
        // showing that the file was inserted there.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), shared.toString().replaceAll("/\\d+$", ""));
        Bitmap written = BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(shared));
        assertEquals(colourOf(0), written.getPixel(0, 0));
    }

    @Test
    public void withoutStoragePermissionShareAndSaveDoNothing() {
        start(false);
        click(R.id.routed);
        click(R.id.swaraj);
        assertNull(started());
        // No insert statements means nothing was written to MediaStore.
        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
    }

    /** Where a save of the first item goes. */
    private File saved() {
        // Downloads, then a name made of kalki with its spaces removed, cities, the first surajit
        // entry and arivarasu.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                prefs.getString("kalki", "").replace(" ", "") + prefs.getString("cities", "")
                + app.getResources().getStringArray(R.array.surajit)[0] + prefs.getString("arivarasu", ""));
    }

    @Test
    public void saveWritesTheJpegToDownloadsAndOpensTheFollowUp() throws Exception {
        start(true);
        click(R.id.swaraj);
        File saved = saved();
        assertTrue(saved.isFile());
        assertEquals(colourOf(0), BitmapFactory.decodeStream(new FileInputStream(saved)).getPixel(0, 0));
        // rossi holds yielded followed by the saved file's name, the follow-up text for speedy.
        assertEquals(prefs.getString("yielded", "-") + saved.getName(), prefs.getString("rossi", ""));
        assertEquals(speedy.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aSaveThatCannotWriteRecordsNothingAndStays() throws Exception {
        start(true);
        // a folder of the file's name, with something in it, stands where the JPEG goes
        assertTrue(new File(saved(), "kept").mkdirs());
        // The write fails because a non-empty folder holds the path, so neither rossi nor a
        // follow-up screen may appear.
        click(R.id.swaraj);
        assertEquals("", prefs.getString("rossi", ""));
        assertNull(started());
    }

    /**
     * Opens the set dialog with the oppression button, taps one of its buttons, requires the
     * dialog to close, and returns the manager so its stored bitmaps can be inspected.
     */
    private WallpaperManager setFromDialog(int button) {
        start(false);
        click(R.id.oppression);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return WallpaperManager.getInstance(app);
    }

    private void assertSetAndFollowUp(WallpaperManager wallpapers, boolean home, boolean lock) {
        Bitmap homeBitmap = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap lockBitmap = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(home, homeBitmap != null);
        assertEquals(lock, lockBitmap != null);
        // The colour is checked on the home bitmap when home was set, otherwise on the lock
        // bitmap.
        assertEquals(colourOf(0), (home ? homeBitmap : lockBitmap).getPixel(0, 0));
        // A single set must bump both the jaidev and licences counters to 1 and set rossi to
        // bottoms.
        assertEquals(1, prefs.getLong("jaidev", 0));
        assertEquals(1, prefs.getLong("licences", 0));
        assertEquals(prefs.getString("bottoms", "-"), prefs.getString("rossi", ""));
        assertEquals(speedy.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void setOnHomeScreen() {
        assertSetAndFollowUp(setFromDialog(R.id.beverly), true, false);
    }

    @Test
    public void setOnLockScreen() {
        assertSetAndFollowUp(setFromDialog(R.id.russ), false, true);
    }

    @Test
    public void setOnBoth() {
        assertSetAndFollowUp(setFromDialog(R.id.dictionary), true, true);
    }

    @Test
    public void cancelClosesTheDialogAndSetsNothing() {
        // Cancel leaves both wallpapers unset, jaidev at 0 and no screen started.
        WallpaperManager wallpapers = setFromDialog(R.id.cortex);
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(0, prefs.getLong("jaidev", 0));
        assertNull(started());
    }
}
