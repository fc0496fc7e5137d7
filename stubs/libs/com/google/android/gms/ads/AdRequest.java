package com.google.android.gms.ads;

/**
 * Plain stand-in for the Mobile Ads request; no ad service is rebuilt here.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
