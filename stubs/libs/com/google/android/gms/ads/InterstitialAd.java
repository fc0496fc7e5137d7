package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the Mobile Ads interstitial: no ad service is rebuilt here, so no ad ever
 * loads and the app moves on without one.
 */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
