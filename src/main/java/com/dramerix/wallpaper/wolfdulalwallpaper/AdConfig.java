/*
 * Plain data holder with twenty-two public String fields, five public long fields and no methods,
 * so every field keeps its Java default (null for strings, 0 for longs) until something assigns
 * it.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

public class AdConfig {

    public String gain;
    public String greek;
    public String tarik11;
    public String tarik12;
    public String tarik13;
    public String tarik14;
    public String tarik15;
    public String tarik16;
    public String tarik21;
    public String tarik22;
    public String tarik23;
    public String tarik24;
    public String tarik25;
    public String tarik26;
    public String tarik31;
    public String tarik32;
    public String tarik33;
    public String tarik34;
    public String tarik35;
    public String tarik36;
    public String haarith;
    public String varindra;
    public long having;
    public long onsite;
    public long kavi;
    public long saturated;
    public long relation;
}
