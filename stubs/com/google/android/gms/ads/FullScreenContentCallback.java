package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK (an ad service): what a full-screen ad reports while it shows. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdClicked() {
    }
}
