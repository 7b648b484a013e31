// Stand-in for the Google Mobile Ads SDK class: no network; see README.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    RewardedVideoAdListener l;
    boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener a) { l = a; }
    public boolean isLoaded() { return loaded; }

    /**
     * Ignores id and request and never fails, unlike the SDK, which can call
     * onRewardedVideoAdFailedToLoad.
     */
    public void loadAd(String id, AdRequest r) {
        MobileAds.post(new Runnable() {
            public void run() { loaded = true; if (l != null) l.onRewardedVideoAdLoaded(); }
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        MobileAds.post(new Runnable() {
            public void run() {
                if (l == null) return;
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewarded(new RewardItem());
                l.onRewardedVideoAdClosed();
            }
        });
    }
}
