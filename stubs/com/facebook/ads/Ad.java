package com.facebook.ads;

/** Stand-in for Audience Network (an ad service): an ad that its listener hears from. */
public interface Ad {
}
