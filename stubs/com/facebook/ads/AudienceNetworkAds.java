package com.facebook.ads;

import android.content.Context;

/** Stand-in for Audience Network (an ad service): nothing to set up here. */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
