package com.google.firebase;

import android.content.Context;

/** Replacement of Firebase: there is one in-process app, which needs no setup. */
public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
