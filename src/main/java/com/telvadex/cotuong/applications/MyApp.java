package com.telvadex.cotuong.applications;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.telvadex.cotuong.MyAdmobController;

public class MyApp {

	// a banner in the container adsId of the screen
	public static void setupAds(Activity ac, int adsId, int currentViewId) {
		ViewGroup box = ac.findViewById(adsId);
		PublisherAdView adView = new PublisherAdView(ac);
		adView.setAdUnitId(MyAdmobController.keyAdmobBannerMobile);
		adView.setAdSizes(AdSize.BANNER);
		box.removeAllViews();
		box.addView(adView);
		adView.loadAd(MyAdmobController.getAdRequest());
	}

	// analytics is not part of this build: the screen name goes to the log
	public static void sendTrackerScreenName(String name) {
		Log.i("Tracker", name);
	}
}
