/*
 * Drives the ad controller through its static members and checks the effects on views, on flagQC,
 * on the interstitial's loaded state and on the delegate. Each test starts the app and then
 * advances the main looper's clock with idle, so posted checks and loads run without real waiting.
 * Connectivity is switched with online, which swaps the ConnectivityManager shadow's active
 * network. The delegate below only counts its calls and keeps the last id, so the assertions can
 * follow how often the gated action ran and what a reward reported.
 */
package com.telvadex.cotuong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.telpoo.frame.delegate.Idelegate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

// MyAdmobController's public calls through the ad stand-in
public class AdsTest extends AppTest {
	/**
	 * lastId starts at -1 so a test can tell a delegate that was never called from a callback with
	 * id 0.
	 */
	private int calls, lastId = -1;
	private final Idelegate delegate = new Idelegate() {

		@Override
		public void callBack(Object param, int id) {
			calls++;
			lastId = id;
		}
	};
	/**
	 * The real active network, captured on first use so that online(true) can put it back after
	 * online(false) set it to null.
	 */
	private NetworkInfo network;

	private void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Read only once: after an offline call the active network is null, and reading it again
		// would lose the real one.
		if (network == null)
			network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	@Test
	public void theBannerHidesOfflineAndComesBack() throws Exception {
		start();
		View banner = main.findViewById(R.id.rootAdBanner);
		// Each idle(5000) moves the looper clock on so that the controller's posted network checks
		// get to run.
		online(false);
		idle(5000);
		assertEquals(View.GONE, banner.getVisibility());
		online(true);
		idle(5000);
		assertEquals(View.VISIBLE, banner.getVisibility());
		controller.pause().stop().destroy();
		online(false);
		idle(5000);
		assertEquals(View.VISIBLE, banner.getVisibility()); // the loop ended with the activity
	}

	/**
	 * Traced: the first call finds no ad loaded, so the action runs at once (calls 1) while
	 * loading starts. After 100 ms the ad is loaded, so the second call shows it and holds the
	 * action back (still 1) until it closes (2). The third call falls inside the pause, so it runs
	 * the action directly (3) and leaves the loaded ad unshown.
	 */
	@Test
	public void theFullScreenGateRunsItsActionOnceAndPausesFiveMinutes() throws Exception {
		start();
		MyAdmobController.showAdsFullBeforeDoAction(main, delegate);
		assertEquals(1, calls); // no ad yet
		idle(100);
		MyAdmobController.showAdsFullBeforeDoAction(main, delegate);
		assertEquals(1, calls); // the ad is showing
		idle(100);
		assertEquals(2, calls);
		MyAdmobController.showAdsFullBeforeDoAction(main, delegate);
		assertEquals(3, calls);
		assertTrue(MyAdmobController.mInterstitialAd.isLoaded()); // not shown in the pause
		// After the five-minute pause, flagQC reads 1 again.
		idle(5 * 60 * 1000);
		assertEquals(1, MyAdmobController.flagQC);
	}

	/**
	 * The first loadQCFull requests an ad, and the second, with the ad loaded, shows it, leaving
	 * it unloaded with flagQC 0. XulyQCFull then reloads and sets flagQC to 1. releaseQc_Callbacks
	 * keeps flagQC at 1 and leaves no rQuangcao pending on handler h.
	 */
	@Test
	public void loadQCFullShowsAndXulyQCFullAndReleaseAllowTheNext() throws Exception {
		start();
		MyAdmobController.loadQCFull(main);
		idle(100);
		MyAdmobController.loadQCFull(main);
		assertFalse(MyAdmobController.mInterstitialAd.isLoaded());
		assertEquals(0, MyAdmobController.flagQC);
		MyAdmobController.XulyQCFull(main);
		idle(100);
		assertEquals(1, MyAdmobController.flagQC);
		assertTrue(MyAdmobController.mInterstitialAd.isLoaded());
		MyAdmobController.loadQCFull(main);
		MyAdmobController.releaseQc_Callbacks();
		assertEquals(1, MyAdmobController.flagQC);
		assertFalse(MyAdmobController.h.hasCallbacks(MyAdmobController.rQuangcao));
	}

	/**
	 * A fresh, unloaded interstitial and a remembered offline state ensure the listener sees a
	 * real change when the connection returns, and it must then request an ad within 4 s.
	 */
	@Test
	public void theNetworkListenerReloadsWhenTheNetworkComesBack() throws Exception {
		start();
		MyAdmobController.mInterstitialAd = new com.google.android.gms.ads.doubleclick.PublisherInterstitialAd(main);
		MyAdmobController.lastNetworkAvailble = false;
		online(false);
		MyAdmobController.listenNetworkChangeToRequestAdsFull(main);
		idle(4000);
		assertFalse(MyAdmobController.mInterstitialAd.isLoaded());
		online(true);
		idle(4000);
		assertTrue(MyAdmobController.mInterstitialAd.isLoaded());
	}

	/**
	 * adHelper is cleared so that the rewarded setup starts from nothing. A show while the video
	 * is loading offers a dialog, and its positive button leads to id 0. A show once loaded gives
	 * id 1, and a close with no reward reports 0 again.
	 */
	@Test
	public void theRewardedVideoPaysOnlyWhenWatched() throws Exception {
		start();
		MyAdmobController.adHelper = null;
		MyAdmobController.getInstance().initAdmobVideoRewards(main);
		MyAdmobController.showAdmobVideoReward(main, delegate); // still loading: the dialog
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0, calls);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(0, lastId);
		MyAdmobController.showAdmobVideoReward(main, delegate);
		idle(100);
		assertEquals(1, lastId);
		MyAdmobController.getInstance().onRewardedVideoAdClosed(); // closed before the reward
		assertEquals(0, lastId);
	}
}
