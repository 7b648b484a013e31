// Stand-in for the Google Mobile Ads SDK class: no network; see README.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

public class PublisherInterstitialAd {
    String id;
    AdListener l;
    boolean loaded, loading;

    public PublisherInterstitialAd(Context c) {}

    public void setAdUnitId(String s) { id = s; }
    public String getAdUnitId() { return id; }
    public void setAdListener(AdListener a) { l = a; }
    public boolean isLoaded() { return loaded; }
    public boolean isLoading() { return loading; }

    public void loadAd(PublisherAdRequest r) {
        loading = true;
        MobileAds.post(new Runnable() {
            // Always reports success; the real SDK fetches over the network and can call
            // onAdFailedToLoad instead.
            public void run() { loading = false; loaded = true; if (l != null) l.onAdLoaded(); }
        });
    }

    // Closes later, to the listener set by then.
    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.post(new Runnable() {
            public void run() { if (l != null) l.onAdClosed(); }
        });
    }
}
