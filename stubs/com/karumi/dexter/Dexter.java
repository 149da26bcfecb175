package com.karumi.dexter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of Dexter: asks the context for each permission and reports to the listener on the
 * main looper. It shows no dialog, so what the user has granted is what the report holds.
 */
public class Dexter {
    private final Context context;
    private String[] permissions = new String[0];
    private MultiplePermissionsListener listener;

    private Dexter(Context context) {
        this.context = context;
    }

    public static Dexter withContext(Context context) {
        return new Dexter(context);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) denied.add(permission);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPermissionsChecked(new MultiplePermissionsReport(denied)));
    }
}
