package com.dramerix.wallpaper.wolfdulalwallpaper;

/**
 * Data holder with no logic: pairs one AdConfig record with its version count.
 */
public class RemoteAdConfig {
    public AdConfig thakur;
    public long chapters;
}
