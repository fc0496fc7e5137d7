package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the Mobile Ads interstitial: no ad service is rebuilt here, so no ad ever
 * loads, its listener is never called, and the app moves on without one.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
