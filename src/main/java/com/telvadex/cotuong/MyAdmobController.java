/*
 * Loads and shows Google Mobile Ads full-screen interstitials, bottom banners and rewarded videos
 * for activities, all through static shared state. A single Handler drives two repeating
 * runnables: one polls connectivity every four seconds and reloads the interstitial and rewarded
 * video when the network returns, and the other resets flagQC to 1 five minutes after a
 * full-screen ad was shown. That flag is what limits how often a full-screen ad appears. Banner
 * and interstitial loads go through getAdRequest so they carry the same extras bundle, while
 * rewarded videos report their result through the singleton's stored Idelegate once the video
 * closes.
 */
package com.telvadex.cotuong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.telpoo.frame.delegate.Idelegate;
import com.telpoo.frame.utils.RootSupport;
import com.telpoo.frame.utils.ScreenUtils;

import common_utils.CheckInternet;

public class MyAdmobController implements  RewardedVideoAdListener{
    /**
     * Unit ids chosen by window width: the tablet variants are used when the window is at least
     * 728 dp wide, the width of a leaderboard banner, and the mobile ones otherwise.
     */
    public static String keyAdmobBannerMobile = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String keyAdmobBannerTablet = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String keyAdmobManhinhMobile = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String keyAdmobManhinhTablet = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Shared interstitial, created lazily by whichever method first needs it and reused by the
     * others; its listener is whatever the most recent caller installed.
     */
    public static PublisherInterstitialAd mInterstitialAd;

    private RewardedVideoAd mAdmobVideo;
    /**
     * Connectivity seen on the previous poll, so a reload happens only on an offline-to-online
     * transition.
     */
    static boolean lastNetworkAvailble =false;
    static RCheckNetworkLoadQcFull rCheckNetworkLoadQcFull;
    public static void listenNetworkChangeToRequestAdsFull(Activity ac){
        if(h==null) h = new Handler();
        // The runnable is built once with the first activity passed in; later calls keep checking
        // connectivity through that activity.
        if(rCheckNetworkLoadQcFull==null) rCheckNetworkLoadQcFull = new RCheckNetworkLoadQcFull(ac);
        h.post(rCheckNetworkLoadQcFull);
    }

    // Polls connectivity and reloads ads when the network comes back
    static class RCheckNetworkLoadQcFull implements Runnable{
        public RCheckNetworkLoadQcFull(Activity ac) {
            this.ac=ac;
        }
        Activity ac;
        @Override
        public void run() {
            // Example: offline on the last poll and online now triggers one reload; online on both
            // polls triggers nothing, so ads are not re-requested every four seconds.
            if(!lastNetworkAvailble&&CheckInternet.isNetworkAvailable(ac)){
                requestNewInterstitial();
                MyAdmobController.getInstance().initAdmobVideoRewards(ac);
            }
            if(CheckInternet.isNetworkAvailable(ac))
                lastNetworkAvailble=true;
            else lastNetworkAvailble=false;
            // Reschedules itself, so polling continues until the handler's callbacks are cleared,
            // as releaseQc_Callbacks does.
            h.postDelayed(this,4000);
        }
    }

    /**
     * Creates the interstitial if needed, sets its unit id, installs a listener that reloads after
     * each close and requests an ad; it returns early when an ad is already loaded so a ready ad
     * is not replaced.
     */
    public static void KhoitaoQuangCaoFull(Activity _activity){
            if (mInterstitialAd == null) {
                mInterstitialAd = new PublisherInterstitialAd(_activity);
            }
            if (mInterstitialAd.isLoaded())return;
            // The id is assigned only while still empty, so later calls keep the first choice.
            // Width example: a 1200 px window at density 1.5 is compared with 1092 px and gets the
            // tablet id, while a 1080 px window gets the mobile id.
            if (mInterstitialAd == null||mInterstitialAd.getAdUnitId()==null||mInterstitialAd.getAdUnitId().equals("")) {
                if (ScreenUtils.getWindowsWidth(_activity) >= 728*_activity.getResources().getDisplayMetrics().density)
                    mInterstitialAd.setAdUnitId(keyAdmobManhinhTablet);
                else
                    mInterstitialAd.setAdUnitId(keyAdmobManhinhMobile);
            }
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
    }
    /**
     * Same setup as KhoitaoQuangCaoFull but it requests even when an ad is loaded, and it also
     * posts rQuangcao, which sets flagQC to 1 at once and then every five minutes.
     */
    public static void XulyQCFull(Activity _activity) {
        if (mInterstitialAd == null) {
            mInterstitialAd = new PublisherInterstitialAd(_activity);
        }
        if (mInterstitialAd == null||mInterstitialAd.getAdUnitId()==null||mInterstitialAd.getAdUnitId().equals("")) {
            if (ScreenUtils.getWindowsWidth(_activity) >= 728*_activity.getResources().getDisplayMetrics().density)
                mInterstitialAd.setAdUnitId(keyAdmobManhinhTablet);
            else
                mInterstitialAd.setAdUnitId(keyAdmobManhinhMobile);
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        h.post(rQuangcao);
    }

    public static void requestNewInterstitial() {
        PublisherAdRequest adRequest = getAdRequest();
        if (mInterstitialAd != null)
            mInterstitialAd.loadAd(adRequest);
    }
    public static final String appname="android_co_tuong";
    public static final String appcat="productivity";
    public static final String adposition="bottom";

    /**
     * Builds the request for every banner and interstitial load: the three app constants plus
     * "jb", the rooted check rendered as "true" or "false", attached as AdMob network extras.
     */
    public static PublisherAdRequest getAdRequest() {
        Bundle bundle = new Bundle();
        bundle.putString("appname", appname);
        bundle.putString("appcat", appcat);
        bundle.putString("adposition", adposition);
        bundle.putString("jb", RootSupport.isDeviceRooted()+"");
        AdMobExtras extras = new AdMobExtras(bundle);
        return new PublisherAdRequest.Builder().addNetworkExtras(extras).build();
    }

    /**
     * Shows or hides the rootAdBanner container by current connectivity, then fills it with a
     * fresh ad view; layouts without that container are left untouched.
     */
    public static void HienThiQCBanner(Activity _activity) {
        if (_activity.findViewById(R.id.rootAdBanner) == null)
            return;
        if (CheckInternet.isNetworkAvailable(_activity)) {
            _activity.findViewById(R.id.rootAdBanner)
                    .setVisibility(View.VISIBLE);
        } else {
            _activity.findViewById(R.id.rootAdBanner).setVisibility(
                    View.GONE);
        }
        final PublisherAdView adView = new PublisherAdView(_activity);

        // Wide windows get the tablet id with a leaderboard size; narrower ones get the mobile id
        // with a standard banner.
        if (ScreenUtils.getWindowsWidth(_activity) >= 728*_activity.getResources().getDisplayMetrics().density) {
            adView.setAdUnitId(keyAdmobBannerTablet);
            adView.setAdSizes(AdSize.LEADERBOARD);
        } else {
            adView.setAdUnitId(keyAdmobBannerMobile);
            adView.setAdSizes(AdSize.BANNER);
        }
        // Stays hidden until onAdLoaded makes it visible, so a failed load shows no blank ad view.
        adView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout layout = _activity.findViewById(R.id.rootAdBanner);
        // Clearing first means each call leaves a single ad view in the container.
        layout.removeAllViews();
        layout.setPadding(0, 5, 0, 5);
        layout.addView(adView, params);

        AdListener adl = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        };
        // Initiate a generic request to load it with an ad
        adView.setAdListener(adl);
        adView.loadAd(getAdRequest());

    }
    /**
     * 1 allows the next full-screen ad and 0 blocks it; showing an ad sets 0 and rQuangcao sets it
     * back to 1.
     */
    public static int flagQC = 1;
    /**
     * Created when the class loads, so it runs posted work on the looper of the thread that loaded
     * it.
     */
    public static Handler h = new Handler();
    // Re-allows a full-screen ad every five minutes
    public static Runnable rQuangcao = new Runnable() {

        @Override
        public void run() {
            flagQC = 1;
            // Re-posts itself, so after its first run the flag is reset every 300,000 ms until
            // callbacks are removed.
            h.postDelayed(rQuangcao, 5*60*1000);

        }
    };


    /**
     * Creates and loads the interstitial on first use; afterwards it requests only when nothing is
     * loaded or loading and the network is up, avoiding duplicate requests.
     */
    public static void checkAndKhoitaoQuangcaoFull(Activity _activity){
        if (mInterstitialAd == null) {
            KhoitaoQuangCaoFull(_activity);
        }else{
            if(!mInterstitialAd.isLoaded()&&!mInterstitialAd.isLoading()&& CheckInternet.isNetworkAvailable(_activity))
                requestNewInterstitial();
        }
    }

    /**
     * The caller's action runs through delegate.callBack(0,0), either straight away when no ad is
     * shown (offline, nothing loaded, or flagQC is 0) or after the shown ad is closed.
     */
    public static void showAdsFullBeforeDoAction(Activity _activity,final Idelegate delegate){
        checkAndKhoitaoQuangcaoFull(_activity);
        if (CheckInternet.isNetworkAvailable(_activity)&&mInterstitialAd != null && mInterstitialAd.isLoaded()){
            if(flagQC==1) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // Replacing the listener right after show makes closing this ad both reload
                    // the next one and continue the caller's action.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            delegate.callBack(0,0);
                        }
                    });
                    flagQC = 0;
                    // Removing before posting leaves one pending reset and restarts the
                    // five-minute wait from this show.
                    h.removeCallbacks(rQuangcao);
                    h.postDelayed(rQuangcao, 5 * 60 * 1000);
                } else {
                    delegate.callBack(0,0);
                }
            }else {
                delegate.callBack(0,0);
            }
        }else {
            delegate.callBack(0,0);
        }

    }
    /**
     * Shows the interstitial when flagQC allows and one is loaded, otherwise starts a load;
     * nothing is reported back to the caller.
     */
    public static void loadQCFull(Activity _activity) {
        if (flagQC == 1) {
            checkAndKhoitaoQuangcaoFull(_activity);
            // Overwrites any delegate-reporting listener left by showAdsFullBeforeDoAction with a
            // plain reload-on-close one.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                flagQC = 0;
                h.removeCallbacks(rQuangcao);
                h.postDelayed(rQuangcao, 5 * 60 * 1000);
            } else {
                KhoitaoQuangCaoFull(_activity);
            }
        }
    }
    /**
     * Removes every pending runnable on the shared handler, including the polling loop and the
     * flag reset, and reopens flagQC so the next request may show an ad.
     */
    public static void releaseQc_Callbacks(){
        if(h!=null) h.removeCallbacksAndMessages(null);
        flagQC = 1;
    }
    public static MyAdmobController adHelper = null;
    /**
     * Lazily created singleton that owns the rewarded-video instance, its delegate and the reward
     * flag.
     */
    public static MyAdmobController getInstance(){
        if(adHelper==null) adHelper = new MyAdmobController();
        return adHelper;
    }
    private Idelegate videoRewardDelegate;
    private static String ADMOB_VIDEO_REWARD_ID = "";

    /**
     * Obtains the rewarded video instance once and registers this object as its listener, then
     * loads a video unless one is already ready.
     */
    public void initAdmobVideoRewards(Context ctx) {
        if (mAdmobVideo == null) {
            mAdmobVideo = MobileAds.getRewardedVideoAdInstance(ctx);
            mAdmobVideo.setRewardedVideoAdListener(this);
        }
        // Kept in a static so showAdmobVideoReward and the close handler reload with the same id.
        ADMOB_VIDEO_REWARD_ID = ctx.getString(R.string.ADMOB_VIDEO_REWARD_ID);
        if (!mAdmobVideo.isLoaded()){
            mAdmobVideo.loadAd(ADMOB_VIDEO_REWARD_ID, new AdRequest.Builder().build());
        }
    }
    /**
     * Stores the delegate before switching to the UI thread so the close and dialog handlers
     * report to it; initAdmobVideoRewards must have run first so mAdmobVideo exists. It returns
     * true whether or not a video is shown.
     */
    public static boolean showAdmobVideoReward(final Activity ac,final Idelegate delegate){
        MyAdmobController.getInstance().videoRewardDelegate=delegate;
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MyAdmobController.getInstance().mAdmobVideo.isLoaded()){
                    getInstance().mAdmobVideo.show();
                    // A rewarded video counts as a full-screen ad, so it also blocks interstitials
                    // for five minutes.
                    flagQC = 0;
                    h.removeCallbacks(MyAdmobController.rQuangcao);
                    h.postDelayed(MyAdmobController.rQuangcao, 5 * 60 * 1000);
                }
                else {
                    // With no video ready it starts a load and shows an alert dialog; pressing its
                    // button reports (0,0) to the delegate.
                    getInstance().mAdmobVideo.loadAd(ADMOB_VIDEO_REWARD_ID, new AdRequest.Builder().build());
                    AlertDialog.Builder builder = new AlertDialog.Builder(ac);
                    builder.setTitle("Lỗi");
                    builder.setMessage("Không có kết nối mạng hoặc quảng cáo chưa được tải xong.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int id) {
                            getInstance().videoRewardDelegate.callBack(0, 0);
                        }
                    });
                    builder.show();

                }
            }
        });
        return true;
    }
    /**
     * Set by onRewarded during playback and read when the video closes.
     */
    boolean isRewarded =false;
    @Override
    public void onRewardedVideoAdLoaded() {}

    @Override
    public void onRewardedVideoAdOpened() {}

    @Override
    public void onRewardedVideoStarted() {}

    /**
     * Reports (0,1) when the reward was earned and (0,0) when closed before it, then clears the
     * reward flag and preloads the next video.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if(isRewarded) videoRewardDelegate.callBack(0,1);
        else videoRewardDelegate.callBack(0,0);
        isRewarded =false;
        if (mAdmobVideo != null && !mAdmobVideo.isLoaded())
            mAdmobVideo.loadAd(ADMOB_VIDEO_REWARD_ID, new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        isRewarded =true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {}

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {}
}
