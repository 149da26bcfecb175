package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the AdMob SDK (an ad service). No ad network is reached here, so every load fills,
 * unless a test sets failNextLoadWith to an error code: the next load then fails with it.
 */
public class InterstitialAd {
    public static int failNextLoadWith;

    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        int code = failNextLoadWith;
        failNextLoadWith = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) loadCallback.onAdFailedToLoad(new LoadAdError(code, "No ad for " + adUnitId));
            else loadCallback.onAdLoaded(new InterstitialAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
