package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the AdMob banner, which is not served here: no ad network is reached. It is a blank strip
 * that the activity lays out under the game and shows or hides.
 */
public class AdView extends View {

    /**
     * A plain View here, unlike the real AdView, which is a ViewGroup.
     */
    public AdView(Context context) {
        super(context);
    }
}
