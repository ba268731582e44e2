/*
 * Drives the game through GameHarness with a phone resolver whose store cancels purchases. One
 * test taps the pinwheel and an animal on the Menu's second screen while recording, then stops and
 * reads the recorded events. The other holds the Menu logo to reach Extras and taps its links.
 * Both reuse RecordTest's recording helpers and AnimalScreensTest.frame, which gives an image's
 * frame name.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import pl.jalrelix.animalband.contentui.Animal;
import pl.jalrelix.animalband.contentui.Pinwheel;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.screens.Extras;
import pl.jalrelix.animalband.screens.Menu;
import pl.jalrelix.animalband.screens.Songs;
import pl.jalrelix.animalband.ui.ImageButton2;
import pl.jalrelix.animalband.ui.LinkButton;

public class DucksAndExtrasTest {
	private GameHarness harness;

	@Before
	public void setUp() {
		GameHarness.clearSavedState();
		// The true flag adds a logging action resolver; the false flag makes its store cancel
		// every purchase.
		harness = new GameHarness(true, false).start();
	}

	@Test
	public void duckTapPlaysAndIsRecordedAndThePinwheelTurns() {
		harness.open(1);
		Pinwheel pinwheel = harness.first(Pinwheel.class);
		harness.tap(pinwheel);
		harness.step(1f);
		// The pinwheel must both have turned and still be running actions one second after the
		// tap.
		assertTrue(pinwheel.getRotation() != 0 && pinwheel.hasActions());
		assertTrue(harness.soundsPlayed.contains("sounds/wiatraczek.mp3"));

		RecordTest.startRecording(harness);
		// Index 2 counts Animal actors in drawing order. Frames are compared before and after
		// touchDown, so the sound and the pose change must come on the press, not on the release.
		Animal duck = harness.all(Animal.class).get(2);
		String rest = AnimalScreensTest.frame(duck);
		Vector2 c = harness.centre(duck);
		harness.touchDown(c.x, c.y);
		assertEquals("sounds/kaczka03.mp3", harness.soundsPlayed.get(harness.soundsPlayed.size() - 1));
		assertNotEquals(rest, AnimalScreensTest.frame(duck));
		harness.touchUp(c.x, c.y);
		harness.step(0.05f);
		// The second ImageButton2 stops recording, as in RecordTest.recordTapAndToggle, and the
		// game moves to Songs.
		harness.tap(harness.all(ImageButton2.class).get(1));
		assertTrue(harness.settle() instanceof Songs);
		assertTrue(RecordTest.events(harness.game.store.recordedSong).contains("CLICK kaczka03.mp3"));
		// The recording holds the stream load of the radio song that startRecording picked, as
		// well as the tap.
		assertTrue(RecordTest.events(harness.game.store.recordedSong).contains("LOAD_STREAM abc-perka.wav"));
	}

	/**
	 * Finds the logo by its frame name. It returns null when no image shows that frame, and the
	 * centre call that follows would then throw.
	 */
	private Image logo() {
		for (Image image : harness.all(Image.class)) {
			if (AnimalScreensTest.frame(image).equals("menu_logo2@2x")) return image;
		}
		return null;
	}

	@Test
	public void holdingTheLogoOpensExtrasWhoseLinksWork() {
		Vector2 logo = harness.centre(logo());
		harness.touchDown(logo.x, logo.y);
		// A 0.6 s hold is too short: after the release the Menu stays.
		harness.step(0.6f);
		harness.touchUp(logo.x, logo.y);
		harness.step(1.5f);
		assertTrue(harness.game.getScreen() instanceof Menu);

		harness.touchDown(logo.x, logo.y);
		// A hold past 1.5 s opens Extras while the finger is still down.
		harness.step(1.5f);
		assertTrue(harness.game.getScreen() instanceof Extras);
		for (Image image : harness.all(Image.class)) assertFalse(AnimalScreensTest.frame(image).startsWith("home_circle"));
		harness.touchUp(logo.x, logo.y);
		assertTrue(harness.resolverCalls.contains("changeScreen"));

		List<LinkButton> links = harness.all(LinkButton.class);
		harness.tap(links.get(0));
		harness.step(0.5f);
		// The first link goes through the resolver. The second goes to Gdx.net and lands in
		// openedUris; the resolver's own openURI is never called.
		assertTrue(harness.resolverCalls.contains("showChartBoost"));
		harness.tap(links.get(1));
		harness.step(0.5f);
		assertEquals("[https://play.google.com/store/apps/details?id=pl.jalrelix.animalband]", harness.openedUris.toString());
		assertFalse(harness.resolverCalls.contains("openURI"));

		harness.tap(harness.first(SlideButton.class));
		assertTrue(harness.settle() instanceof Menu);
	}
}
