// Stand-in for the AdMob SDK's banner view (ad services are not rebuilt here): an empty View
// that logs each loadAd call. No network, no ads.
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final String adUnitId;

    /**
     * adSize is ignored and the view draws nothing, unlike the SDK banner, which takes its size
     * from adSize.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId);
    }
}
