package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest (the SDK is not served here): an empty request built by its
 * Builder. There is no ad server, so a request is never answered.
 */
public final class AdRequest {
    private AdRequest() {
    }

    /**
     * The SDK's Builder also takes keywords and test devices; this one takes nothing.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
