package com.google.android.gms.ads;

/**
 * Plain stand-in for the Mobile Ads listener; no ad service is rebuilt here.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
