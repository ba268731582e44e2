/*
 * Bridges the platform-neutral ActionResolver calls to Android services, reaching all of them
 * through the MainActivity given at construction. UI work such as toasts, banners and
 * interstitials is posted to the main thread, through either a Handler or runOnUiThread, so
 * callers on other threads can trigger it. Billing requests go to the activity's billing object,
 * and their results come back synchronously through the callback interfaces. Screen changes are
 * sent as analytics screen hits.
 */
package pl.jalrelix.animalband;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;

import java.io.File;

import pl.jalrelix.animalband.interfaces.ActionResolver;
import pl.jalrelix.animalband.interfaces.CheckPurchasesCallback;
import pl.jalrelix.animalband.interfaces.PurchaseCallback;

public class ActionResolverAndroid implements ActionResolver {
    private MainActivity appContext;

    /**
     * A Handler built without a Looper binds to the thread that constructs this object, so this
     * object must be created on the main thread for showToast to reach it.
     */
    private Handler uiThread = new Handler();

    public ActionResolverAndroid(MainActivity appContext) {
        this.appContext = appContext;
    }

    @Override
    public void showToast(final String text) {
        uiThread.post(new Runnable() {
            @Override
            public void run() {
                Toast
                .makeText(appContext, text, Toast.LENGTH_LONG)
                .show();

            }
        });
    }

    @Override
    public void showChartBoost() {
    }

    @Override
    public String getVersion() {
        // Starting from an empty string means a missing package name yields "" rather than null.
        String version = "";
        try {
            version += appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    @Override
    public void openURI(String url) {
        // If no installed app can handle the URI, the exception is swallowed and nothing is shown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        }
    }


    @Override
    public void checkPurchases(final CheckPurchasesCallback callback) {
        callback.purchasesList(appContext.billing.getPurchases());
    }

    @Override
    public void makePurchase(final String stringId, final String context, final PurchaseCallback callback) {
        // A null orderId is reported as a cancellation, and any non-null value as a successful
        // purchase.
        String orderId = appContext.billing.purchase(stringId, context);
        if (orderId == null) {
            callback.purchaseCancelled();
        } else {
            callback.purchasedItem(stringId, orderId);
        }
    }

    @Override
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This avoids repeating the maker: manufacturer "HTC" with model "HTC One" gives "HTC
        // One", while "lge" with "Nexus 5" gives "Lge Nexus 5". The prefix check is
        // case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is uppercased, and null or empty input gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    @Override
    public void sendEmail(String filename, final String mailAddress, final String subject, final String textHead) {

        // The name is resolved against the external storage root. If that file does not exist, no
        // chooser opens and the call silently does nothing.
        File file = new File(Environment.getExternalStorageDirectory(), filename);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, (subject == null ? "" : subject));
            intent.putExtra(Intent.EXTRA_TEXT, (textHead == null ? "" : textHead));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // The attachment is declared as PNG whatever the file name is.
            intent.setType("image/png");
            appContext.startActivity(Intent.createChooser(intent, "Send Mail"));
        }
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void showAds(boolean always) {
        return;
    }

    @Override
    public void showAd4Kids() {
        appContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.showInterstitial();
            }
        });
    }

    @Override
    public void runLeadboltAudio() {}

    @Override
    public void changeScreen(String view) {
        System.out.println("Sending screen hit: " + view);
        // The view name is appended to a fixed prefix to form the screen name, and each send is
        // followed by a dispatchHits call.
        MainActivity.tracker.setScreenName("123 Kids Fun Animal Band Free Android - " + view);
        MainActivity.tracker.send(new HitBuilders.AppViewBuilder().build());
        MainActivity.dispatchHits();
    }

    @Override
    public void showBanner() {
        appContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.showAdMobBanner();
            }
        });


    }

    @Override
    public void hideBanner(boolean justCollapse) {
        // Both values of justCollapse lead to the same hide call.
        appContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.hideAdMobBanner();
            }
        });
    }

}
