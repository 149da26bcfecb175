/*
 * A load reads and clears failNextLoadWith at call time, then answers on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Audience Network (an ad service). No ad network is reached here, so every load
 * fills, unless a test sets failNextLoadWith to an error code: the next load then fails with it.
 */
public class InterstitialAd implements Ad {
    public static int failNextLoadWith;

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        listener = config.listener;
        int code = failNextLoadWith;
        failNextLoadWith = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                listener.onError(this, new AdError(code, "No fill for " + placementId));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Unlike the real SDK, no ad appears here: displayed, impression and dismissed are posted
     * together.
     */
    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
    }

    public static class LoadConfig {
        private final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }
}
