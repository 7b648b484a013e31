// Stand-in for the Google Mobile Ads SDK class: no network; see README.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

// A solid colour, measured to its AdSize.
public class PublisherAdView extends View {
    AdSize size = AdSize.BANNER;
    AdListener l;

    public PublisherAdView(Context c) {
        super(c);
        setBackgroundColor(0xFFCCCCCC);
    }

    public void setAdUnitId(String id) {}
    public void setAdSizes(AdSize s) { size = s; requestLayout(); }
    public void setAdListener(AdListener a) { l = a; }

    /**
     * Always reports onAdLoaded on the main thread, ignoring the request; the real SDK can fail to
     * load.
     */
    public void loadAd(PublisherAdRequest r) {
        MobileAds.post(new Runnable() {
            public void run() { if (l != null) l.onAdLoaded(); }
        });
    }

    @Override
    protected void onMeasure(int w, int h) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(size.width * d), Math.round(size.height * d));
    }
}
