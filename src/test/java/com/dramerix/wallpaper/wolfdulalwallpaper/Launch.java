/*
 * Runs the app's launcher activity inside Robolectric from a plain main method, prints the text
 * and gallery size it shows, and saves a PNG of its whole window.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The app's start: opens the launcher activity in Robolectric, prints its screen and saves a picture of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /**
     * JUnitCore runs the single test below, and the process exits with 0 on success or 1 on
     * failure, so scripts can check the result.
     */
    public static void main(String[] args) {
        boolean ok = new JUnitCore().run(Launch.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void open() throws Exception {
        // The activity class comes from the manifest's launch intent rather than being named here,
        // so the run follows whatever the manifest marks as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // the preview's decode runs at once, so that the picture shows it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, and idling afterwards lets
        // posted work finish before the screen is read.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + main.getSimpleName() + " (" + activity.getTitle() + "):");
        print(root);
        // The bitmap takes the laid-out size of the decor view, so layout must already be done by
        // setup.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // there, or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/" + main.getSimpleName() + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/" + main.getSimpleName() + ".png");
    }

    /**
     * Walks the view tree depth first, printing text only for TextViews that are currently shown
     * and the item count for any Gallery.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof Gallery) System.out.println("  gallery items: " + ((Gallery) view).getCount());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
