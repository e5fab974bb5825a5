package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's InterstitialAd (the SDK is not served here). There is no ad server: a
 * load request is logged, no ad is ever loaded, so isLoaded stays false and nothing is shown.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, a missing ad unit ID throws nothing here.
     */
    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "loadAd " + adUnitId + ": no ad server, nothing is loaded");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i("InterstitialAd", "show: no ad is loaded");
    }
}
