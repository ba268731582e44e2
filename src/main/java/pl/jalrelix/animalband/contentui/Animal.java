/*
 * Clickable animal image that idles on its inactive frame. A looping FrameAction starts after five
 * seconds without touches. Touch down plays the sound, passes its file name to the Recording
 * parent via record, cancels the pending or running loop and shows the active frame. Touch up
 * restores the inactive frame and schedules a fresh five-second delay followed by the reset loop.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.actions.FrameAction;
import pl.jalrelix.animalband.interfaces.Recordable;
import pl.jalrelix.animalband.interfaces.Recording;

public class Animal extends Image implements Recordable {

	private Recording parent;
	private TextureRegionDrawable[] frames;
	private Sound sound;
	private FrameAction anim;
	private Action delayedPlay;

	public Animal(final AnimalBand game,Recording parent, TextureAtlas atlas, String[] frameNames, int inactFrame, final int actFrame, int[] sequence, float[] durations,
			float x, float y, float scale, final String soundFileName) {
		super(atlas.findRegion(frameNames[inactFrame]));

		this.parent = parent;
		setPosition(x, y);
		setScale(scale);
		// frames follows the order of frameNames, so inactFrame, actFrame and every sequence entry
		// index into frameNames.
		frames = new TextureRegionDrawable[frameNames.length];
		int i = 0;
		for (String frame : frameNames) {
			frames[i] = new TextureRegionDrawable(atlas.findRegion(frame));
			i++;
		}
		sound = game.manager.get(soundFileName);
		anim = new FrameAction(frames, this, sequence, durations, -1);
		// The delay and anim are wrapped in one sequence so that removing delayedPlay on touch
		// down stops both the wait and a loop already running.
		delayedPlay = Actions.sequence(Actions.delay(5), anim);
		addAction(delayedPlay);
		addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(sound != null) {
					sound.play();
					record(soundFileName);
				}
				removeAction(delayedPlay);
				setDrawable(frames[actFrame]);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				setDrawable(frames[inactFrame]);
				// reset returns anim to its first step and clears its end state, so the new
				// sequence replays the loop from the beginning.
				anim.reset();
				delayedPlay = Actions.sequence(Actions.delay(5), anim);
				addAction(delayedPlay);
			};

		});
	}

	@Override
	public void record(String soundFileName) {
		parent.playSound(soundFileName);
	}
}
