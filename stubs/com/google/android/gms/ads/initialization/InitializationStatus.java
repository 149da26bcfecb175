package com.google.android.gms.ads.initialization;

/** Stand-in for the AdMob SDK (an ad service): the state handed over when initialization completes. */
public interface InitializationStatus {
}
