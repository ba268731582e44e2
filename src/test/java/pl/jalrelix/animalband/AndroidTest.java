/*
 * Runs ActionResolverAndroid against a Robolectric MainActivity and checks each platform call by
 * what Android records: toasts, started intents, log lines, view visibility, dialogs and billing
 * answers. setUp builds the activity, keeps it even when creation fails at the GL view, and wraps
 * it in a new resolver for each test.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.badlogic.gdx.Gdx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.jalrelix.animalband.interfaces.PurchaseCallback;

@RunWith(RobolectricTestRunner.class)
public class AndroidTest {
	private MainActivity activity;
	private ActionResolverAndroid resolver;

	@Before
	public void setUp() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		try {
			controller.create();
		} catch (LinkageError glViewHasNoEglUnderRobolectric) {
			// the activity, its tracker, ads and store are made before libGDX's GL view fails
		}
		activity = controller.get();
		resolver = new ActionResolverAndroid(activity);
	}

	private void idle() {
		// The toast and banner checks call this first, so tasks queued on the main looper run
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void toastShowsTheText() {
		resolver.showToast("Hello");
		idle();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openUriStartsViewIntent() {
		resolver.openURI("https://example.org/game");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.org/game"), intent.getData());
	}

	@Test
	public void versionComesFromTheManifest() {
		assertEquals("1.0", resolver.getVersion());
	}

	@Test
	public void deviceNameAndIdAnswer() {
		ShadowBuild.setManufacturer("acme");
		ShadowBuild.setModel("Tab 7");
		// A manufacturer that is not already at the start of the model is capitalised and put in
		// front; a model that already starts with it, here "acme tab", is only capitalised.
		assertEquals("Acme Tab 7", resolver.getDeviceName());
		ShadowBuild.setModel("acme tab");
		assertEquals("Acme tab", resolver.getDeviceName());
		// The id is written into the secure settings so that getDeviceId can read it back.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "f00d");
		assertEquals("f00d", resolver.getDeviceId());
	}

	@Test
	public void sendEmailAttachesAnExistingFileOnly() throws Exception {
		// A file missing from external storage starts no activity at all.
		resolver.sendEmail("missing.png", "a@b.c", "Subject", "Text");
		assertNull(shadowOf(activity).getNextStartedActivity());

		File file = new File(Environment.getExternalStorageDirectory(), "drawing.png");
		file.getParentFile().mkdirs();
		file.createNewFile();
		resolver.sendEmail("drawing.png", "a@b.c", "Subject", "Text");
		// An existing file is sent through a chooser wrapping the send intent, with the file's URI
		// as the stream and the subject copied over.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void changeScreenSendsOneHitNamedAfterTheScreen() {
		resolver.changeScreen("Menu");
		// Exactly one log line appears under this tag, and it holds the screen name after the
		// app's tracking title.
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
		assertEquals(1, hits.size());
		assertTrue(hits.get(0).msg.contains("123 Kids Fun Animal Band Free Android - Menu"));
	}

	@Test
	public void bannerAndInterstitialReachTheAds() {
		// showBanner makes the shared banner view visible, hideBanner(true) sets it to GONE rather
		// than INVISIBLE, and showAd4Kids shows a dialog.
		resolver.showBanner();
		idle();
		assertEquals(View.VISIBLE, MainActivity.adView.getVisibility());
		resolver.hideBanner(true);
		idle();
		assertEquals(View.GONE, MainActivity.adView.getVisibility());
		resolver.showAd4Kids();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void storeAnswersUnpaidUntilATestMarksFullOwned() {
		// Set before the game is built; create() is never called, so only the purchase methods
		// run.
		Gdx.app = activity;
		AnimalBand game = new AnimalBand(resolver);
		final List<String> answers = new ArrayList<String>();
		PurchaseCallback callback = new PurchaseCallback() {
			@Override
			public void purchasedItem(String itemId, String orderId) {
				answers.add(itemId);
			}

			@Override
			public void purchaseCancelled() {
				answers.add("cancelled");
			}
		};
		game.makePurchase(callback);
		game.restorePurchases(callback);
		// With nothing owned, makePurchase and restorePurchases both answer with
		// purchaseCancelled, and full stays 0 because neither method sets it.
		assertEquals("[cancelled, cancelled]", answers.toString());
		assertEquals(0, game.full);

		// Once the test billing marks "full" as owned, both calls report it through purchasedItem.
		activity.billing.markOwned("full");
		game.makePurchase(callback);
		game.restorePurchases(callback);
		assertEquals("[cancelled, cancelled, full, full]", answers.toString());
	}
}
