package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's banner view (the SDK is not served here). There is no ad server: a
 * load request is logged and nothing is ever shown.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, this stub does not reject a missing ad size or unit ID.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd: no ad server, nothing is loaded");
    }
}
