/*
 * Tests the FrameAction and CircleMove actions by stepping them with fixed deltas and checking the
 * image's drawable or the actor's position.
 */
package pl.jalrelix.animalband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import pl.jalrelix.animalband.actions.CircleMove;
import pl.jalrelix.animalband.actions.FrameAction;

public class ActionsTest {
	private final TextureRegionDrawable[] frames = { new TextureRegionDrawable(new TextureRegion()), new TextureRegionDrawable(new TextureRegion()),
			new TextureRegionDrawable(new TextureRegion()) };
	private final Image image = new Image(frames[0]);

	private FrameAction frameAction(int repeat) {
		// Three frames shown in the order 0, 1, 2 with only two durations; the tests expect frame
		// 2 to hold for 0.5 s like frame 0, so one pass takes 1.25 s.
		return new FrameAction(frames, image, new int[] { 0, 1, 2 }, new float[] { 0.5f, 0.25f }, repeat);
	}

	@Test
	public void frameActionPlaysItsSequenceTheGivenTimesThenRests() {
		FrameAction anim = frameAction(2);
		assertFalse(anim.act(0.5f));
		assertSame(frames[1], image.getDrawable());
		assertFalse(anim.act(0.25f));
		assertSame(frames[2], image.getDrawable());
		assertTrue(anim.isPlaying);
		// After the first pass the image is back on frame 0, and the second pass ends the action,
		// since repeat is 2.
		assertFalse(anim.act(0.5f));
		assertSame(frames[0], image.getDrawable());
		anim.act(0.5f);
		anim.act(0.25f);
		assertTrue(anim.act(0.5f));
		assertSame(frames[0], image.getDrawable());
		// A finished action keeps returning true and stops playing until reset, which starts the
		// sequence again.
		assertTrue(anim.act(1f));
		assertFalse(anim.isPlaying);

		anim.reset();
		assertFalse(anim.act(0.5f));
		assertSame(frames[1], image.getDrawable());
	}

	@Test
	public void frameActionThatRepeatsForeverNeverEnds() {
		FrameAction anim = frameAction(-1);
		// Forty steps of 0.25 s make 10 s, eight full passes, and the action still does not end.
		for (int i = 0; i < 40; i++) {
			assertFalse(anim.act(0.25f));
		}
		assertTrue(anim.isPlaying);
	}

	@Test
	public void rewindFastForwardsToTheFrameOfThatTime() {
		FrameAction anim = frameAction(-1);
		anim.rewind(1.9f);
		// frame 0 for 0.5 s, frame 1 for 0.25 s, frame 2 for 0.5 s, frame 0 for 0.5 s: 1.9 s lies 0.15 s into the second frame 1
		assertSame(frames[1], image.getDrawable());
		// 0.15 s into a 0.25 s frame leaves 0.10 s, so a 0.09 s step stays on frame 1 and 0.02 s
		// more passes on to frame 2.
		anim.act(0.09f);
		assertSame(frames[1], image.getDrawable());
		anim.act(0.02f);
		assertSame(frames[2], image.getDrawable());
	}

	@Test
	public void circleMoveGoesRoundItsCentre() {
		Actor bee = new Actor();
		// The asserted points lie on a circle of radius 30 about (100, 130): the start at 270°
		// gives (100, 100), a quarter turn after 0.35 s gives (130, 130), and the end at 0.7 s
		// gives (100, 160).
		CircleMove move = new CircleMove(100, 130, 30, 270, 180, 0.7f);
		bee.addAction(move);
		bee.act(0f);
		assertEquals(100, bee.getX(), 0.01f);
		assertEquals(100, bee.getY(), 0.01f);
		bee.act(0.35f);
		assertEquals(130, bee.getX(), 0.01f);
		assertEquals(130, bee.getY(), 0.01f);
		bee.act(0.35f);
		assertEquals(160, bee.getY(), 0.01f);

		// With the extra true flag the same move runs the other way, from (100, 160) back to (100,
		// 100) in 0.7 s.
		bee.addAction(new CircleMove(100, 130, 30, 270, 180, 0.7f, true));
		bee.act(0f);
		assertEquals(160, bee.getY(), 0.01f);
		bee.act(0.7f);
		assertEquals(100, bee.getY(), 0.01f);
	}
}
