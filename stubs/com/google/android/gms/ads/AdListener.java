package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdListener (the SDK is not served here): the callbacks that AdManager
 * overrides.
 */
public abstract class AdListener {
    /**
     * The SDK's AdListener also has callbacks for load, failure and opening; this stub has only
     * onAdClosed.
     */
    public void onAdClosed() {
    }
}
