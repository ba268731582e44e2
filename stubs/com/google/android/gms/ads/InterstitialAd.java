package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the AdMob interstitial, which is not served here: no ad network is reached.
 * {@link #show()} opens a blank full-screen dialog that the back key closes.
 */
public class InterstitialAd {
    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * Always opens here, while the real one shows nothing until an ad has loaded.
     */
    public void show() {
        new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
    }
}
