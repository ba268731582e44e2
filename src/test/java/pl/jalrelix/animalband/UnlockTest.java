/*
 * Tests the lock cover on paid screens and the Menu's purchase window. Each test builds its own
 * harness. The desktop form has no resolver, so yes and restore only close the window. The phone
 * form answers purchases according to storeConfirms. A confirmed purchase sets game.full to 1 and
 * saves fullId in the preferences, which the next start checks against this device's string.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import org.junit.Before;
import org.junit.Test;

import pl.jalrelix.animalband.contentui.Animal;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.extras.Utilities;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.screens.Menu;

public class UnlockTest {

	@Before
	public void setUp() {
		GameHarness.clearSavedState();
	}

	@Test
	public void coverLiesOverTheScreenAndItsTapOpensThePurchaseWindowThatNoCloses() {
		GameHarness harness = new GameHarness().start();
		Lockable birds = (Lockable) harness.open(2);
		assertTrue(birds.unlockShadow.isVisible());
		Vector2 bird = harness.centre(harness.first(Animal.class));
		// A hit test at the animal's centre returns the cover, so the cover takes the tap and the
		// animal plays nothing.
		assertSame(birds.unlockShadow, harness.game.stage.hit(bird.x, bird.y, true));
		harness.soundsPlayed.clear();
		harness.tap(harness.first(Animal.class));
		assertTrue(harness.soundsPlayed.isEmpty());
		assertTrue(birds.purchaseWindow.hasParent());
		harness.tap(birds.purchaseNo);
		assertFalse(birds.purchaseWindow.hasParent());
	}

	@Test
	public void onTheDesktopYesAndRestoreCloseTheWindowAndFullStaysZero() {
		GameHarness harness = new GameHarness().start();
		// Menu indexes 3, 5 and 6 are locked screens.
		for (int screen : new int[] { 3, 5, 6 }) {
			Lockable lockable = (Lockable) harness.open(screen);
			harness.tap(lockable.unlockShadow);
			harness.tap(lockable.purchaseYes);
			assertFalse(lockable.purchaseWindow.hasParent());
			harness.tap(lockable.unlockShadow);
			harness.tap(lockable.purchaseRestore);
			assertFalse(lockable.purchaseWindow.hasParent());
			assertEquals(0, harness.game.full);
			// The cover is still shown and still attached after both buttons.
			assertTrue(lockable.unlockShadow.isVisible() && lockable.unlockShadow.hasParent());
			harness.tap(harness.first(SlideButton.class));
			harness.settle();
		}
	}

	@Test
	public void menuShowsTheNoAdsButtonUntilBought() {
		GameHarness harness = new GameHarness().start();
		Menu menu = (Menu) harness.game.getScreen();
		assertTrue(menu.unlockShadow.isVisible());
		harness.tap(menu.unlockShadow);
		assertTrue(menu.purchaseWindow.hasParent());
	}

	@Test
	public void storeRefusalKeepsTheLock() {
		GameHarness harness = new GameHarness(true, false).start();
		Lockable band = (Lockable) harness.open(6);
		harness.buyFullVersion(band);
		assertFalse(band.purchaseWindow.hasParent());
		harness.tap(band.unlockShadow);
		harness.tap(band.purchaseRestore);
		harness.step(0.1f);
		assertFalse(band.purchaseWindow.hasParent());
		assertEquals(0, harness.game.full);
		// A refusal saves no fullId.
		assertFalse(harness.game.prefs.contains("fullId"));
	}

	@Test
	public void confirmedPurchaseUnlocksAndIsReadBackAtTheNextStart() {
		GameHarness harness = new GameHarness(true, true).start();
		Lockable band = (Lockable) harness.open(6);
		harness.buyFullVersion(band);
		assertEquals(1, harness.game.full);
		assertFalse(band.unlockShadow.hasParent());
		// fullId is the hash of this device's string.
		assertEquals(Utilities.generateUniqueDeviceString(harness.game).hashCode(), harness.game.prefs.getInteger("fullId"));

		// The second harness's store refuses, yet the game starts unlocked, so the saved fullId
		// alone unlocks it.
		GameHarness next = new GameHarness(true, false).start();
		assertEquals(1, next.game.full);
		assertFalse(((Menu) next.game.getScreen()).unlockShadow.isVisible());
		assertFalse(((Lockable) next.open(2)).unlockShadow.isVisible());
	}

	@Test
	public void restoreFindsAnEarlierPurchase() {
		GameHarness harness = new GameHarness(true, true).start();
		Lockable scene = (Lockable) harness.open(5);
		harness.tap(scene.unlockShadow);
		// With storeConfirms set, the resolver's checkPurchases reports "full" owned, so restore
		// unlocks.
		harness.tap(scene.purchaseRestore);
		harness.step(0.1f);
		assertEquals(1, harness.game.full);
		assertFalse(scene.unlockShadow.hasParent());
	}

	@Test
	public void fullIdOfAnotherDeviceDoesNotUnlock() {
		GameHarness harness = new GameHarness(true, true);
		// A fullId hashed from a different string is saved before start and must not match this
		// device.
		Gdx.app.getPreferences("AnimalBand").putInteger("fullId", "Android".hashCode()).flush();
		harness.start();
		assertEquals(0, harness.game.full);
	}
}
