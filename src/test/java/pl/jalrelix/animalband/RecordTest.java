/*
 * Tests recording on the desktop harness without a resolver, and provides helpers that other tests
 * reuse. startRecording picks a radio song and waits out the countdown. events renders a song's
 * buffer as short strings. recordTapAndToggle records on the first screen and stops. Each test
 * starts from cleared saved state with the Menu showing.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import pl.jalrelix.animalband.contentui.Animal;
import pl.jalrelix.animalband.contentui.Instrument;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.screens.Menu;
import pl.jalrelix.animalband.screens.Songs;
import pl.jalrelix.animalband.song.Recorder;
import pl.jalrelix.animalband.song.Song;
import pl.jalrelix.animalband.song.SongEvent;
import pl.jalrelix.animalband.ui.ImageButton2;

public class RecordTest {
	private GameHarness harness;

	@Before
	public void setUp() {
		GameHarness.clearSavedState();
		harness = new GameHarness().start();
	}

	/** Picks the first song on the radio, then presses record and waits out the 3-2-1. */
	static void startRecording(GameHarness harness) {
		harness.tap(harness.first(Radio.class));
		// One second after tapping the radio passes before the first ImageButton2 starts
		// recording.
		harness.step(1f);
		harness.tap(harness.all(ImageButton2.class).get(0));
		List<String> countdown = new ArrayList<String>();
		// In each of the three seconds, the top image is read halfway through, and the stage must
		// refuse touches during the countdown.
		for (int i = 0; i < 3; i++) {
			harness.step(0.5f);
			List<Image> images = harness.all(Image.class);
			countdown.add(AnimalScreensTest.frame(images.get(images.size() - 1)));
			assertEquals(Touchable.disabled, harness.game.stage.getRoot().getTouchable());
			harness.step(0.5f);
		}
		assertEquals("[licz3, licz2, licz1]", countdown.toString());
		// 0.1 s past the three seconds, the stage takes touches again.
		harness.step(0.1f);
		assertEquals(Touchable.enabled, harness.game.stage.getRoot().getTouchable());
	}

	static String events(Song song) {
		List<String> events = new ArrayList<String>();
		for (SongEvent event : song.buffer) {
			// Each entry is the event type plus the sound's file name without folders, when there
			// is one. For example, "sounds/kot01.mp3" on a CLICK gives "CLICK kot01.mp3", and an
			// END with an empty name gives "END".
			events.add(event.eventType + (event.soundName.isEmpty() ? "" : " " + event.soundName.substring(event.soundName.lastIndexOf('/') + 1)));
		}
		return events.toString();
	}

	/** On Cats: records a cat's tap and, 0.3 s later, a toggle of the strings, then presses stop. */
	static Screen recordTapAndToggle(GameHarness harness) throws InterruptedException {
		harness.open(0);
		startRecording(harness);
		// Both a 300 ms sleep and 0.2 s of frames pass before each tap, so the offsets are at
		// least 0.25 s apart whether the recorder follows wall time or frame time.
		Thread.sleep(300);
		harness.step(0.2f);
		harness.tap(harness.first(Animal.class));
		Thread.sleep(300);
		harness.step(0.2f);
		harness.tap(harness.first(Instrument.class));
		// The second ImageButton2 stops recording; settle then returns the screen that follows.
		harness.tap(harness.all(ImageButton2.class).get(1));
		return harness.settle();
	}

	@Test
	public void recordsTapsAndTogglesWithTheirTimesThenStopOpensSongs() throws Exception {
		assertTrue(recordTapAndToggle(harness) instanceof Songs);

		Song song = harness.game.store.recordedSong;
		assertEquals("[LOAD_STREAM 5monkeys-smyczki.wav, LOAD_STREAM 5monkeys-dete.wav, LOAD_STREAM 5monkeys-gitar.wav, "
				+ "LOAD_STREAM 5monkeys-piano.wav, LOAD_STREAM 5monkeys-perka.wav, PLAY 5monkeys-smyczki.wav, PLAY 5monkeys-dete.wav, "
				+ "PLAY 5monkeys-gitar.wav, PLAY 5monkeys-piano.wav, PLAY 5monkeys-perka.wav, TOOGLE_MUSIC 5monkeys-smyczki.wav, "
				+ "TOOGLE_MUSIC 5monkeys-dete.wav, TOOGLE_MUSIC 5monkeys-gitar.wav, TOOGLE_MUSIC 5monkeys-piano.wav, "
				+ "TOOGLE_MUSIC 5monkeys-perka.wav, CLICK kot01.mp3, TOOGLE_MUSIC 5monkeys-smyczki.wav, STOP, END]", events(song));
		// Entries 15 and 16 in the list above are the CLICK and the TOOGLE_MUSIC that follows it.
		float click = song.buffer.get(15).timeOffset, toggle = song.buffer.get(16).timeOffset;
		assertTrue(click >= 0.25f && click < 2f);
		assertTrue(toggle >= click + 0.25f && toggle <= song.length);
		// 0 matches the radio's first song, which startRecording picked.
		assertEquals(0, song.melodyNumber);
	}

	@Test
	public void recordingEndsByItselfAfterThirtySeconds() {
		harness.open(0);
		startRecording(harness);
		// One second short of RECORD_TIME, recording is still running; the next second ends it.
		harness.step(Recorder.RECORD_TIME - 1);
		assertFalse(harness.game.getScreen() instanceof Songs);
		harness.step(1f);
		assertTrue(harness.settle() instanceof Songs);
		assertEquals(SongEvent.SongEventType.END, harness.game.store.recordedSong.buffer.get(harness.game.store.recordedSong.buffer.size() - 1).eventType);
	}

	@Test
	public void homeWhileRecordingDropsTheRecording() {
		harness.open(0);
		startRecording(harness);
		harness.tap(harness.first(SlideButton.class));
		Screen menu = harness.settle();
		// A full RECORD_TIME after going home, the dropped recording's timer must not open Songs.
		harness.step(Recorder.RECORD_TIME);
		assertTrue(harness.game.getScreen() == menu && menu instanceof Menu);
		assertNull(harness.game.store.recordedSong);
	}
}
