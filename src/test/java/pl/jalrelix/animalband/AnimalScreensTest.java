/*
 * Plays the animal screens through GameHarness, which opens a screen by index, taps and drags at
 * stage points, steps time and records every sound and music track. Each test starts from cleared
 * saved state, and screens 2 and 3 are first unlocked through buyFullVersion. The checks compare
 * an actor's picture, position or rotation before and after a tap, together with the path of the
 * sound it played.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

import pl.jalrelix.animalband.contentui.Animal;
import pl.jalrelix.animalband.contentui.Bee;
import pl.jalrelix.animalband.contentui.Butterfly;
import pl.jalrelix.animalband.contentui.Cans;
import pl.jalrelix.animalband.contentui.Instrument;
import pl.jalrelix.animalband.contentui.LittleTop;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.contentui.Spider;
import pl.jalrelix.animalband.contentui.Worm;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.ui.Thing;

public class AnimalScreensTest {
	private GameHarness harness;

	@Before
	public void setUp() {
		GameHarness.clearSavedState();
		harness = new GameHarness(true, true).start();
	}

	/** The atlas region an image shows, with its index when it has one. */
	static String frame(Image image) {
		// Non-atlas regions give an empty string; an atlas region's index is appended only when it
		// is 0 or more, so an unindexed region such as "zespol1_2@2x" comes back as its name
		// alone.
		Object region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
		if (!(region instanceof TextureAtlas.AtlasRegion)) return "";
		TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) region;
		return atlasRegion.name + (atlasRegion.index < 0 ? "" : atlasRegion.index);
	}

	/** Taps the actor and checks that its sound played and that it moved, turned or changed its picture. */
	private void tapPlaysSoundAndAnimation(Actor actor, String sound) {
		// Only images have a frame to compare; other actors are judged by position and rotation.
		String before = actor instanceof Image ? frame((Image) actor) : null;
		Vector2 position = new Vector2(actor.getX(), actor.getY());
		// For Cans the rotation of its second child is compared instead of the group's own.
		float rotation = actor instanceof Cans ? ((Cans) actor).getChildren().get(1).getRotation() : actor.getRotation();
		// Cleared first so that index 0 is the sound of this tap.
		harness.soundsPlayed.clear();
		harness.tap(actor);
		// The 0.3 s step lets the tap's actions change the actor before the comparison, and any
		// one of the three changes is enough to pass.
		harness.step(0.3f);
		assertEquals(sound, harness.soundsPlayed.get(0));
		float rotationNow = actor instanceof Cans ? ((Cans) actor).getChildren().get(1).getRotation() : actor.getRotation();
		boolean changed = (before != null && !before.equals(frame((Image) actor))) || !position.epsilonEquals(actor.getX(), actor.getY())
				|| rotation != rotationNow;
		assertTrue(actor + " animates", changed);
	}

	@Test
	public void catsTapsPlaySoundsAndAnimations() {
		harness.open(0);
		List<Animal> cats = harness.all(Animal.class);
		// The cats come back in the order of their sounds: the i-th plays kot0(i+1).
		for (int i = 0; i < cats.size(); i++) {
			Animal cat = cats.get(i);
			String rest = frame(cat);
			Vector2 c = harness.centre(cat);
			// Holding the touch shows another frame, and releasing it restores the rest frame, so
			// the pose lasts only while pressed.
			harness.touchDown(c.x, c.y);
			assertEquals("sounds/kot0" + (i + 1) + ".mp3", harness.soundsPlayed.get(harness.soundsPlayed.size() - 1));
			assertNotEquals(rest, frame(cat));
			harness.touchUp(c.x, c.y);
			assertEquals(rest, frame(cat));
		}
		List<Thing> things = harness.all(Thing.class);
		tapPlaysSoundAndAnimation(things.get(0), "sounds/myszka.mp3");
		tapPlaysSoundAndAnimation(things.get(1), "sounds/dzwonki.mp3");
		tapPlaysSoundAndAnimation(harness.first(LittleTop.class), "sounds/baczek.mp3");
	}

	@Test
	public void idleAnimalAnimatesAfterFiveSeconds() {
		harness.open(0);
		Animal cat = harness.first(Animal.class);
		String rest = frame(cat);
		// At 4.5 s the cat still rests, and by 6 s it has moved on its own, so the idle animation
		// starts between the two.
		harness.step(4.5f);
		assertEquals(rest, frame(cat));
		harness.step(1.5f);
		assertNotEquals(rest, frame(cat));
	}

	@Test
	public void radioCyclesThreeSongsAndOffSlidingTheInstrumentBar() {
		harness.open(0);
		Radio radio = harness.first(Radio.class);
		// The fifth Instrument; its starting y is taken as the hidden position.
		Instrument drums = harness.all(Instrument.class).get(4);
		float hidden = drums.getY();
		String[] songs = { "5monkeys", "abc", "head-knees" };
		// Taps one to three pick options 0, 1 and 2: each starts its song's perka track, stops the
		// previous one and slides the bar down by its own height.
		for (int option = 0; option < 3; option++) {
			harness.tap(radio);
			harness.step(1f);
			assertEquals(option, radio.currentOption);
			String file = "music/radio/" + songs[option] + "/" + songs[option] + "-perka.wav";
			assertTrue(harness.track(file).playing);
			assertEquals(hidden - drums.getHeight(), drums.getY(), 0.01f);
			if (option > 0) {
				String before = "music/radio/" + songs[option - 1] + "/" + songs[option - 1] + "-perka.wav";
				assertFalse(harness.track(before).playing);
			}
		}
		// A fourth tap gives option 3, which stops the last song and slides the bar back up.
		harness.tap(radio);
		harness.step(1f);
		assertEquals(3, radio.currentOption);
		assertFalse(harness.track("music/radio/head-knees/head-knees-perka.wav").playing);
		assertEquals(hidden, drums.getY(), 0.01f);
	}

	@Test
	public void instrumentButtonTurnsItsTrackOnAndOff() {
		harness.open(0);
		harness.tap(harness.first(Radio.class));
		harness.step(1f);
		Instrument strings = harness.first(Instrument.class);
		GameHarness.Track track = harness.track("music/radio/5monkeys/5monkeys-smyczki.wav");
		assertEquals(1f, track.volume, 0);
		// A tap toggles the part's volume between 1 and 0 while the track keeps playing, so it
		// stays in step with the rest.
		harness.tap(strings);
		assertFalse(strings.toogled);
		assertEquals(0f, track.volume, 0);
		assertTrue(track.playing);
		harness.tap(strings);
		assertEquals(1f, track.volume, 0);
	}

	@Test
	public void birdsTapsPlaySoundsAndAnimations() {
		harness.buyFullVersion((Lockable) harness.open(2));
		List<Animal> birds = harness.all(Animal.class);
		for (int i = 0; i < birds.size(); i++) {
			harness.tap(birds.get(i));
			assertEquals("sounds/ptak0" + (i + 1) + ".mp3", harness.soundsPlayed.get(harness.soundsPlayed.size() - 1));
		}
		Worm worm = harness.first(Worm.class);
		tapPlaysSoundAndAnimation(worm, "sounds/gasienica.mp3");
		// After the tap's 0.3 s, 1.3 s more shows the worm flipped, and 2.5 s after that it faces
		// back again.
		harness.step(1.3f);
		assertTrue(worm.flipX);
		harness.step(2.5f);
		assertFalse(worm.flipX);
		tapPlaysSoundAndAnimation(harness.first(Butterfly.class), "sounds/motyl.mp3");
		tapPlaysSoundAndAnimation(harness.first(Cans.class), "sounds/puszki.mp3");
	}

	@Test
	public void dogsTapsPlaySoundsAndAnimations() {
		harness.buyFullVersion((Lockable) harness.open(3));
		List<Animal> dogs = harness.all(Animal.class);
		for (int i = 0; i < dogs.size(); i++) {
			harness.tap(dogs.get(i));
			assertEquals("sounds/pies0" + (i + 1) + ".mp3", harness.soundsPlayed.get(harness.soundsPlayed.size() - 1));
		}
		List<Spider> spiders = harness.all(Spider.class);
		// Each spider plays its own sound, and the first Thing on this screen plays krecik.
		tapPlaysSoundAndAnimation(spiders.get(0), "sounds/pajak1.mp3");
		tapPlaysSoundAndAnimation(spiders.get(1), "sounds/pajak2.mp3");
		tapPlaysSoundAndAnimation(harness.first(Thing.class), "sounds/krecik.mp3");
		tapPlaysSoundAndAnimation(harness.first(Bee.class), "sounds/pszczola.mp3");
	}
}
