package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK's interstitial: loaded only when {@link MobileAds#fill} is set;
 * show() shows nothing and counts the showing in {@link #shows}.
 */
public class InterstitialAd {
    /** Stand-in only: how many times an interstitial was shown. */
    public static int shows;

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = MobileAds.fill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Stays loaded after showing, unlike SDK.
        if (loaded) shows++;
    }
}
