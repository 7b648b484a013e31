// Stand-in for the Google Mobile Ads SDK class: no network; see README.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int error) {}
    public void onAdClosed() {}
}
