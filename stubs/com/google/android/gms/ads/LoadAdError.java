package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK (an ad service): the error of a failed load. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
