/*
 * Tests the Songs screen: playing back a new recording, keeping it in a slot saved as a song_N.sng
 * file, dropping it, and each SongBar's play, lock and delete controls. Slots are written before
 * start so the game's Store reads them at launch. A fresh Store built later reads the files again
 * to check what was saved. The harness is built without starting, so each test chooses when start
 * runs.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Before;
import org.junit.Test;

import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.contentui.SongBar;
import pl.jalrelix.animalband.screens.Songs;
import pl.jalrelix.animalband.song.Song;
import pl.jalrelix.animalband.song.SongEvent;
import pl.jalrelix.animalband.song.Store;
import pl.jalrelix.animalband.ui.ImageButton2;
import pl.jalrelix.animalband.ui.ToogleImageButton;

public class SongsTest {
	/**
	 * Child indexes of the lock, play and delete controls inside a SongBar.
	 */
	private static final int LOCK = 1, PLAY = 3, DELETE = 5;
	private GameHarness harness;

	@Before
	public void setUp() {
		GameHarness.clearSavedState();
		harness = new GameHarness();
	}

	/** A song of cat n's tap at that time, ending 1.5 s later. */
	private Song song(int n, float click) {
		// n names the file and the sound. For example, song(5, 4f) plays kot05 at 4 s, ends at 5.5
		// s and has length 5.5.
		Song song = new Song(harness.game, "song_" + n + ".sng", n);
		song.buffer.add(new SongEvent(click, "sounds/kot0" + n + ".mp3", SongEvent.SongEventType.CLICK));
		song.buffer.add(new SongEvent(click + 1.5f, "", SongEvent.SongEventType.END));
		song.length = click + 1.5f;
		return song;
	}

	/** Keeps a song in slot n as the Songs screen does, so that the next start reads it back. */
	private void keepSong(int n, boolean locked) {
		Song song = song(n, 0.5f);
		song.locked = locked;
		// The file is written before start, so the Store reads it back at launch.
		song.saveToFile();
	}

	private Songs record() throws Exception {
		return (Songs) RecordTest.recordTapAndToggle(harness);
	}

	private Actor part(SongBar bar, int child) {
		return bar.getChildren().get(child);
	}

	@Test
	public void newRecordingPlaysBackItsEventsAtTheirTimes() throws Exception {
		harness.start();
		Songs songs = record();
		Song song = harness.game.store.recordedSong;
		float click = song.buffer.get(15).timeOffset, toggle = song.buffer.get(16).timeOffset;
		// Cleared so that only sounds from playback count.
		harness.soundsPlayed.clear();
		harness.tap(harness.first(ToogleImageButton.class));
		assertTrue(songs.playing);
		// track() returns the newest Music for this path, the one playback opened.
		GameHarness.Track strings = harness.track("music/radio/5monkeys/5monkeys-smyczki.wav");
		assertTrue(strings.playing);
		// Stepping to 0.1 s before the click shows nothing played yet and the strings at full
		// volume. Stepping on to 0.1 s past the toggle shows the tap played and the strings muted.
		harness.step(click - 0.1f);
		assertFalse(harness.soundsPlayed.contains("sounds/kot01.mp3"));
		assertEquals(1f, strings.volume, 0);
		harness.step(toggle - click + 0.1f);
		assertTrue(harness.soundsPlayed.contains("sounds/kot01.mp3"));
		assertEquals(0f, strings.volume, 0);
		// 0.2 s past the song's end, playback is off and the track is disposed.
		harness.step(song.length - toggle + 0.2f);
		assertFalse(songs.playing);
		assertTrue(strings.disposed);
	}

	@Test
	public void addKeepsTheRecordingInTheFirstFreeSlotAndTheNextStartReadsItBack() throws Exception {
		keepSong(1, false);
		harness.start();
		Songs songs = record();
		// ImageButton2 index 1 is add. Slot 1 already holds a song, so the recording goes to slot
		// 2.
		harness.tap(harness.all(ImageButton2.class).get(1));
		assertNull(harness.game.store.recordedSong);
		assertTrue(Gdx.files.local("song_2.sng").exists());
		Song kept = songs.songBars[1].song;
		assertEquals("song_2.sng", kept.fileName);

		// A new Store reads the files afresh, so this compares the saved song with the kept one.
		Song read = new Store(harness.game).songs[1];
		assertEquals(RecordTest.events(kept), RecordTest.events(read));
		assertEquals(kept.length, read.length, 0);
		assertEquals(2, read.shape);
	}

	@Test
	public void crossDropsTheRecording() throws Exception {
		harness.start();
		Songs songs = record();
		// ImageButton2 index 0 drops the recording, and no bar receives it.
		harness.tap(harness.all(ImageButton2.class).get(0));
		assertNull(harness.game.store.recordedSong);
		for (SongBar bar : songs.songBars) {
			assertNull(bar.song);
		}
	}

	@Test
	public void keptSongsPlayOneAtATimeLockAndDeleteOnlyWhenUnlocked() {
		for (int n = 1; n <= 6; n++) {
			// Slot 1 is unlocked and slots 2 to 6 are locked.
			keepSong(n, n > 1);
		}
		harness.start();
		Songs songs = (Songs) harness.open(4);
		SongBar first = songs.songBars[0], second = songs.songBars[1];

		harness.tap(part(first, PLAY));
		assertTrue(first.playing);
		harness.tap(part(second, PLAY));
		// A second bar cannot start while the first is playing.
		assertFalse(second.playing);
		harness.step(0.5f);
		assertTrue(harness.soundsPlayed.contains("sounds/kot01.mp3"));
		harness.tap(part(first, PLAY));
		assertFalse(first.playing);
		assertFalse(first.song.isPlaying);

		harness.tap(part(first, LOCK));
		assertFalse("refused: every other slot holds a locked song", first.song.locked);
		// Delete has no effect on a locked song.
		harness.tap(part(second, DELETE));
		assertTrue(songs.songBars[1] == second && second.song != null);
		harness.tap(part(second, LOCK));
		assertFalse(second.song.locked);
		harness.tap(part(first, LOCK));
		assertTrue(first.song.locked);
		// The lock is saved: a fresh Store sees it.
		assertTrue(new Store(harness.game).songs[0].locked);

		// Once unlocked, delete empties the bar, the store slot and the file.
		harness.tap(part(second, DELETE));
		assertNull(songs.songBars[1].song);
		assertNull(harness.game.store.songs[1]);
		assertFalse(Gdx.files.local("song_2.sng").exists());
	}

	@Test
	public void leavingSongsStopsTheNewRecording() {
		harness.start();
		// The recording is put straight into the store, with its tap at 4 s so it is still pending
		// when home is tapped.
		harness.game.store.recordedSong = song(5, 4f);
		harness.open(4);
		harness.tap(harness.first(ToogleImageButton.class));
		assertTrue(harness.game.store.recordedSong.isPlaying);
		harness.tap(harness.first(SlideButton.class));
		harness.settle();
		// Four more seconds pass the tap time after leaving, and the sound must not play.
		harness.step(4f);
		assertFalse(harness.soundsPlayed.contains("sounds/kot05.mp3"));
	}

	@Test
	public void addAfterADeleteKeepsTheRecordingInTheFreedSlot() {
		for (int n = 1; n <= 6; n++) {
			keepSong(n, false);
		}
		harness.start();
		Song recording = harness.game.store.recordedSong = song(5, 4f);
		Songs songs = (Songs) harness.open(4);
		// All six slots are full, so deleting slot 4 frees the only place add can use.
		harness.tap(part(songs.songBars[3], DELETE));
		harness.tap(harness.all(ImageButton2.class).get(1));
		assertTrue(songs.songBars[3].song == recording);
		assertEquals("song_4.sng", recording.fileName);
		// Slot 1's saved file is left untouched.
		assertEquals("sounds/kot01.mp3", new Store(harness.game).songs[0].buffer.get(0).soundName);
	}
}
