/*
 * Sets up the Android host for the game: it creates the analytics tracker, a hidden banner ad
 * view, an interstitial ad and billing, then puts the game's view and the banner into one
 * RelativeLayout. The ad and analytics objects sit in static fields, so the static helpers below
 * reach them without an activity reference. Those helpers only work once onCreate has filled the
 * fields; before that each one throws a NullPointerException.
 */
package pl.jalrelix.animalband;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.vending.billing.InAppBilling;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends AndroidApplication {
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    public static AdView adView;
    public static InterstitialAd interstitial;
    public InAppBilling billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(getPackageName());
        adView = new AdView(this);
        // Starts hidden; only showAdMobBanner makes it visible.
        adView.setVisibility(View.GONE);
        interstitial = new InterstitialAd(this);
        billing = new InAppBilling();

        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);
        // The game gets an ActionResolverAndroid bound to this activity. The screens call the
        // resolver to report screen changes and to show the banner.
        View gameView = initializeForView(new AnimalBand(new ActionResolverAndroid(this)), new AndroidApplicationConfiguration());
        layout.addView(gameView);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Added after the game view, so the RelativeLayout draws the banner on top of the game. It
        // is pinned to the bottom edge at full width.
        layout.addView(adView, bannerParams);
    }

    public static void showInterstitial() {
        interstitial.show();
    }

    public static void dispatchHits() {
        analytics.dispatchLocalHits();
    }

    public static void showAdMobBanner() {
        adView.setVisibility(View.VISIBLE);
    }

    public static void hideAdMobBanner() {
        adView.setVisibility(View.GONE);
    }
}
