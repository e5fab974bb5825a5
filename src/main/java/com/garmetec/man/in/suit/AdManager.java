/*
 * Keeps one interstitial loading: the constructor sets the unit id and a close listener, then
 * starts the first load. Closing a shown ad starts the next load, and showAd either shows the
 * loaded ad or starts another load.
 */
package com.garmetec.man.in.suit;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitials for the editor: one is prepared ahead, shown by showAd() when it is ready, and the
 * next is prepared once it closes.
 */
public class AdManager {
    private InterstitialAd mInterstitialAd;

    public AdManager(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading right after a close means the next showAd usually finds an ad ready.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the prepared interstitial. When none is ready yet, asks for one again.
     */
    public void showAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // Nothing is shown on this call; the ad loading now can only appear on a later showAd.
            requestNewInterstitial();
        }
    }
}
