// Stand-in for the Google Mobile Ads SDK class: no network; see README.
package com.google.android.gms.ads.reward;

public class RewardItem {}
