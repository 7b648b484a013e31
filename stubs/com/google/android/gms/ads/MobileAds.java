// Stand-in for the Google Mobile Ads SDK class: no network; see README.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static RewardedVideoAd getRewardedVideoAdInstance(Context c) {
        return new RewardedVideoAd();
    }

    // Not SDK API: posts r to the main thread.
    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
