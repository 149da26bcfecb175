package com.unity3d.ads;

/** Stand-in for Unity Ads (an ad service): no show options are read here. */
public class UnityAdsShowOptions {
}
