package com.dramerix.wallpaper.wolfdulalwallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dramerix.wallpaper.wolfdulalwallpaper";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.08";
}
