/*
 * Clickable butterfly image built like the bee. A click made while its single-pass frame animation
 * is idle plays and records the sound, resets the animation and runs it alongside two full 1.6 s
 * circles of radius 40. The circles form a figure eight, the first above and the second below the
 * click position, and both start and end there.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.actions.CircleMove;
import pl.jalrelix.animalband.actions.FrameAction;
import pl.jalrelix.animalband.interfaces.Recordable;
import pl.jalrelix.animalband.interfaces.Recording;

public class Butterfly extends Image implements Recordable {

	private static final double RADIUS = 40;
	private Recording parent;
	private TextureRegionDrawable[] frames;
	private Sound sound;
	private FrameAction anim;

	public Butterfly(final AnimalBand game,Recording parent, TextureAtlas atlas, String[] frameNames, int inactFrame, int[] sequence, float[] durations,
			float x, float y, float scale, final String soundFileName) {
		super(atlas.findRegion(frameNames[inactFrame]));

		this.parent = parent;
		setPosition(x, y);
		setScale(scale);
		frames = new TextureRegionDrawable[frameNames.length];
		int i = 0;
		for (String frame : frameNames) {
			frames[i] = new TextureRegionDrawable(atlas.findRegion(frame));
			i++;
		}
		sound = game.manager.get(soundFileName);
		anim = new FrameAction(frames, this, sequence, durations, 1);

		addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// isPlaying stays false after reset until anim first acts, and it turns false
				// again after the single pass ends.
				if (!anim.isPlaying){
					if(sound != null) {
						sound.play();
						record(soundFileName);
					}
					anim.reset();
					addAction(Actions.parallel(
							anim,
							Actions.sequence(new CircleMove(getX(), getY() + RADIUS, RADIUS, 270, 360, 1.6f),
									new CircleMove(getX(), getY() - RADIUS, RADIUS, 90, 360, 1.6f, true))));
				}
				super.clicked(event, x, y);
			}
		});
	}

	@Override
	public void record(String soundFileName) {
		parent.playSound(soundFileName);
	}
}
