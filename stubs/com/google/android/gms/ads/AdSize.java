// Stand-in for the Google Mobile Ads SDK class: no network; see README.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public final int width, height; // dp

    private AdSize(int w, int h) { width = w; height = h; }
}
