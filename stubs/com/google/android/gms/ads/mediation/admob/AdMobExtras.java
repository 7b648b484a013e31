// Stand-in for the Google Mobile Ads SDK class: no network; see README.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public class AdMobExtras {
    public AdMobExtras(Bundle b) {}
}
