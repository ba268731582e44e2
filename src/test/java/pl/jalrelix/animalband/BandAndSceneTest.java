/*
 * Plays the band screen (index 6) and the stage screen (index 5) through GameHarness after
 * unlocking them. The band tests check that each radio tap moves on to the next clip, and that
 * every beat in Band's private songTimes table, read by reflection, starts its member within 1/30
 * s of its time. The scene test drags animals between the row and the places and follows which of
 * the eight parts play at full volume, across a song change and back.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pl.jalrelix.animalband.contentui.BandMember;
import pl.jalrelix.animalband.contentui.PreviewMember;
import pl.jalrelix.animalband.contentui.Radio;
import pl.jalrelix.animalband.contentui.SlideButton;
import pl.jalrelix.animalband.interfaces.Lockable;
import pl.jalrelix.animalband.screens.Band;
import pl.jalrelix.animalband.screens.Scene;
import pl.jalrelix.animalband.ui.Thing;

public class BandAndSceneTest {
	/**
	 * The same parts in the same order as Scene.partNames, so volumes reports them by animal
	 * index.
	 */
	private static final String[] PARTS = { "kaczka", "kot", "pies3", "pies5", "ptak1", "ptak2", "kret", "zaba" };
	private GameHarness harness;

	@Before
	public void setUp() {
		GameHarness.clearSavedState();
		harness = new GameHarness(true, true).start();
	}

	@Test
	public void bandPlaysTheClipAndItsMembersInStep() {
		harness.buyFullVersion((Lockable) harness.open(6));
		List<Thing> band = harness.all(Thing.class);
		harness.tap(harness.first(Radio.class));
		assertTrue(harness.track("music/klipy/abc-klip.mp3").playing);
		// abc: the first member plays at once, the fifth at 0.75 s
		assertEquals("zespol1_2@2x", AnimalScreensTest.frame(band.get(0)));
		assertEquals("zespol5_1@2x", AnimalScreensTest.frame(band.get(4)));
		harness.step(0.8f);
		assertEquals("zespol5_2@2x", AnimalScreensTest.frame(band.get(4)));

		harness.tap(harness.first(Radio.class));
		assertFalse(harness.track("music/klipy/abc-klip.mp3").playing);
		assertTrue(harness.track("music/klipy/panie-janie-klip.mp3").playing);
		harness.tap(harness.first(Radio.class));
		// Taps three and four go through stary-donald to the off option, so that clip is no longer
		// playing.
		harness.tap(harness.first(Radio.class));
		assertFalse(harness.track("music/klipy/stary-donald-klip.mp3").playing);

		// leaving frees the purchase window's pictures
		TextureAtlas inapp = ((Lockable) harness.game.getScreen()).inappAtlas;
		harness.tap(harness.first(SlideButton.class));
		harness.settle();
		// A texture handle of 0 means the GL texture was freed when the screen was left.
		for (Texture texture : inapp.getTextures()) assertEquals(0, texture.getTextureObjectHandle());
	}

	@Test
	public void everyBeatOfEachClipStartsItsMemberOnTime() throws Exception {
		Band screen = (Band) harness.open(6);
		harness.buyFullVersion(screen);
		List<Thing> band = harness.all(Thing.class);
		Field field = Band.class.getDeclaredField("songTimes");
		field.setAccessible(true);
		for (float[][] beats : (float[][][]) field.get(null)) {
			harness.tap(harness.first(Radio.class));
			// Each row of beats holds a time in seconds and a member index; beats already passed
			// when the clip started are skipped.
			int checked = screen.soundIndex;
			while (checked < beats.length) {
				boolean[] wasPlaying = new boolean[band.size()];
				// Records which members were idle before the step, since a beat must start a
				// member that had no actions.
				for (int i = 0; i < band.size(); i++) wasPlaying[i] = band.get(i).getActions().size > 0;
				harness.step(1 / 60f);
				for (; checked < screen.soundIndex; checked++) {
					int member = (int) beats[checked][1];
					// soundIndex may pass several beats in one 1/60 s step, and each must fall
					// within two steps of its time.
					assertEquals("beat " + checked + " at " + beats[checked][0], beats[checked][0], screen.time, 1 / 30f);
					assertTrue("beat " + checked + " starts member " + member, !wasPlaying[member] && band.get(member).getActions().size > 0);
				}
			}
		}
	}

	private void longPressAndDrop(Actor actor, float x, float y) throws InterruptedException {
		Vector2 from = harness.centre(actor);
		harness.touchDown(from.x, from.y);
		// Half a second of real time, not stage time, passes between press and drag; the short
		// steps in between let the stage act on each touch.
		Thread.sleep(500);
		harness.step(0.05f);
		harness.touchDragged(x, y);
		harness.step(0.05f);
		harness.touchUp(x, y);
		harness.step(0.05f);
	}

	private List<String> volumes(String song) {
		List<String> on = new ArrayList<String>();
		for (String part : PARTS) {
			GameHarness.Track track = harness.track("music/scena/" + song + "/" + part + ".mp3");
			// A part counts only when it is both playing and at volume 1, so muted parts of a
			// running song are left out.
			if (track.playing && track.volume == 1f) on.add(part);
		}
		return on;
	}

	@Test
	public void sceneDragsAnimalsOntoPlacesWhereTheyPlayTheirParts() throws Exception {
		Scene scene = (Scene) harness.open(5);
		harness.buyFullVersion(scene);
		harness.tap(harness.first(Radio.class));
		// Right after the song starts no animal stands on a place, so every part is muted.
		assertEquals("[]", volumes("abc").toString());

		List<PreviewMember> row = harness.all(PreviewMember.class);
		// Drops at (100, 210) and (400, 210) fall inside places 0 and 2, and the row shrinks from
		// 8 animals to 6.
		longPressAndDrop(row.get(0), 100, 210);
		harness.step(1f);
		longPressAndDrop(row.get(1), 400, 210);
		BandMember duck = scene.bandMembers[0], cat = scene.bandMembers[2];
		assertEquals(0, duck.index);
		assertEquals(1, cat.index);
		assertEquals(6, harness.all(PreviewMember.class).size());
		assertEquals("[kaczka, kot]", volumes("abc").toString());
		// the cat joined a second after the duck and shows the frame of the song's time: 0.3 s frame 1, 0.5 s frame 2
		for (int i = 0; i < 8; i++) {
			float phase = scene.time % 0.8f;
			if (Math.abs(phase - 0.3f) > 0.03f && Math.abs(phase - 0.8f) > 0.03f && phase > 0.03f) {
				assertEquals(phase < 0.3f ? "kot2_scena0001" : "kot2_scena0002", AnimalScreensTest.frame(cat));
			}
			harness.step(0.1f);
		}

		// The next song disposes the old parts, loads the new ones with the same two members
		// unmuted and sets time back to 0.
		harness.tap(harness.first(Radio.class));
		assertTrue(harness.track("music/scena/abc/kaczka.mp3").disposed);
		assertEquals("[kaczka, kot]", volumes("panie-janie").toString());
		assertEquals(0f, scene.time, 0.1f);

		// Dragging a placed member down to the row clears its place, removes the actor, mutes its
		// part and returns the animal to the row.
		longPressAndDrop(duck, 400, 40);
		assertNull(scene.bandMembers[0]);
		assertFalse(duck.hasParent());
		assertEquals("[kot]", volumes("panie-janie").toString());
		assertEquals(7, harness.all(PreviewMember.class).size());

		// (700, 420) lies above every place, so the animal goes back into the row and the count
		// stays at 7.
		longPressAndDrop(harness.all(PreviewMember.class).get(3), 700, 420);
		assertEquals(7, harness.all(PreviewMember.class).size());
		assertNotNull(scene.bandMembers[2]);
		assertEquals(1, harness.all(BandMember.class).size());

		// with all eight back, the row is wider than the screen and scrolls again
		longPressAndDrop(cat, 100, 40);
		assertEquals(8, harness.all(PreviewMember.class).size());
		ScrollPane scroll = harness.first(ScrollPane.class);
		// A drag along the row from x 700 to 300 moves its scroll position away from 0.
		harness.touchDown(700, 40);
		for (int x = 680; x >= 300; x -= 20) {
			harness.touchDragged(x, 40);
			harness.step(0.02f);
		}
		harness.touchUp(300, 40);
		assertTrue(scroll.getScrollX() > 0);
	}
}
