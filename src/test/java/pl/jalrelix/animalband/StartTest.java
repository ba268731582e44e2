/*
 * Checks launch and navigation: the Splash with its progress bar until assets load, the Menu's
 * seven buttons, opening a screen and coming home, and the info window. Every test uses the
 * desktop harness without a resolver and calls create or start itself.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.Test;

import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.screens.Cats;
import pl.jalrelix.animalband.screens.InfoWindow;
import pl.jalrelix.animalband.screens.Menu;
import pl.jalrelix.animalband.screens.Splash;
import pl.jalrelix.animalband.ui.MenuButton;
import pl.jalrelix.animalband.ui.ProgressBar;

public class StartTest {
	private GameHarness harness;

	@Before
	public void setUp() {
		GameHarness.clearSavedState();
		harness = new GameHarness();
	}

	@Test
	public void splashLoadsThenMenuShows() {
		harness.game.create();
		// create alone leaves the Splash showing; toMenu runs frames until loading ends.
		assertTrue(harness.game.getScreen() instanceof Splash);
		assertEquals(1, harness.all(ProgressBar.class).size());
		harness.toMenu();
		assertTrue(harness.game.manager.isLoaded("sounds/kot01.mp3"));
		assertEquals(7, harness.all(MenuButton.class).size());
	}

	@Test
	public void menuButtonOpensScreenAndHomeComesBack() {
		harness.start();
		// a second tap while the button wiggles or slides opens nothing more
		harness.tap(harness.first(MenuButton.class).button);
		assertTrue(harness.open(0) instanceof Cats);
		assertFalse(harness.game.switchingScreen);
		assertTrue(harness.all(MenuButton.class).isEmpty());
		assertEquals(1, harness.all(SlideButton.class).size());

		// Two home taps in a row still give one return to the Menu.
		harness.tap(harness.first(SlideButton.class));
		harness.tap(harness.first(SlideButton.class));
		assertTrue(harness.settle() instanceof Menu);
		assertEquals(7, harness.all(MenuButton.class).size());
	}

	@Test
	public void infoWindowOpensAndItsArrowClosesIt() {
		harness.start();
		Menu menu = (Menu) harness.game.getScreen();
		harness.tap(menu.btnInfo);
		InfoWindow info = harness.first(InfoWindow.class);
		// The window's last child is its closing arrow; 0.6 s lets the closing run.
		harness.tap(info.getChildren().get(info.getChildren().size - 1));
		harness.step(0.6f);
		assertTrue(harness.all(InfoWindow.class).isEmpty());
	}
}
