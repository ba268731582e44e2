/*
 * Image that plays a one-shot frame animation with its sound when clicked or when play is called,
 * and reports the sound name to its Recording parent. restFrame picks the frame shown at rest, and
 * all of names become animation frames. play ignores calls while the animation is still running,
 * so rapid taps do not restart it.
 */
package pl.jalrelix.animalband.ui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.actions.FrameAction;
import pl.jalrelix.animalband.interfaces.Recordable;
import pl.jalrelix.animalband.interfaces.Recording;

public class Thing extends Image implements Recordable {
	private Recording parent;
	private TextureRegionDrawable[] frames;
	private Sound sound;
	private FrameAction anim;
	
	public Thing(final AnimalBand game, Recording parent, TextureAtlas atlas, String[] names, int restFrame,
			int[] animFrames, float[] animDuration, float x, float y, float scl, final String soundName) {
		
		super(atlas.findRegion(names[restFrame]));
		
		this.parent = parent;
		setPosition(x, y);
		setScale(scl);
		frames = new TextureRegionDrawable[names.length];
		int i = 0;
		for(String n : names){
			frames[i++] = new TextureRegionDrawable(atlas.findRegion(n));
		}
		
		if(soundName != null){
			sound = game.manager.get(soundName);
		}
		
		// This single FrameAction is kept and replayed: play resets it and adds it again.
		anim = new FrameAction(frames, this, animFrames, animDuration, 1);
		
		addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				play(soundName);
				super.clicked(event, x, y);
			}
		});
	}
	
	public void play(String sound){
		if(!anim.isPlaying){
			// Recording happens only when a sound was loaded and the name is non-null. A Thing
			// built without a sound still animates but neither plays nor records.
			if(this.sound != null) {this.sound.play(); if(sound!=null) record(sound);}
			anim.reset();
			addAction(anim);
		}
	}

	/**
	 * Forwards the name to parent.playSound.
	 */
	@Override
	public void record(String sound) {
		parent.playSound(sound);
	}
}
