package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the app's main screen as it starts, the main looper, and a store app on the device. */
final class Run {

    static parse main() {
        parse screen = Robolectric.buildActivity(parse.class).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets an activity of the store package handle this intent, as on a device that has the store. */
    static void storeHandles(Intent intent, String storePackage) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = storePackage + ".StoreActivity";
        info.activityInfo.packageName = storePackage;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = storePackage;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
