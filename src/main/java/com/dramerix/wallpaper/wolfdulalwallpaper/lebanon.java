package com.dramerix.wallpaper.wolfdulalwallpaper;

/**
 * Data holder with no logic: pairs one loans record with a long value.
 */
public class lebanon {
    public loans thakur;
    public long chapters;
}
