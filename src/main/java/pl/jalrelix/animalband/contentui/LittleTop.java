/*
 * A spinning-top toy that, on click, plays a sound and reports it to its Recording parent. It then
 * runs a frame animation in parallel with a rocking rotation. The FrameAction is created once and
 * reused, so a click is ignored while it is still playing. It is reset before being added again.
 */
package pl.jalrelix.animalband.contentui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.actions.FrameAction;
import pl.jalrelix.animalband.interfaces.Recordable;
import pl.jalrelix.animalband.interfaces.Recording;

public class LittleTop extends Image implements Recordable{
	private TextureRegionDrawable[] frames;
	
	private Sound sound;
	
	private FrameAction frameAnim;
	
	private Recording parent;
	
	public LittleTop(final AnimalBand game, Recording parent, TextureAtlas atlas, String[] frameStrings, int defaultFrameIndex, int[] frameRanges, float[] frameTimes, float x, float y, float scale, final String soundString){
		super(atlas.findRegion(frameStrings[defaultFrameIndex]));
		
		this.parent=parent;
		this.setPosition(x, y);
		this.setScale(scale);
		
		// The pivot sits at the bottom centre, so the rocking tilts the top around its base.
		this.setOrigin(this.getWidth()/2f, 0f);
		
		frames = new TextureRegionDrawable[frameStrings.length];
		int k=0;
		// The drawables keep the same order as frameStrings.
		for(String str : frameStrings){
			frames[k] = new TextureRegionDrawable(atlas.findRegion(str));
			k++;
		}
		sound=game.manager.get(soundString);
		
		frameAnim=new FrameAction(frames, this, frameRanges, frameTimes,1);
		
		this.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event,float x,float y) {
				
				// Prevents a second animation from being stacked on the same FrameAction while one
				// is running.
				if(!frameAnim.isPlaying){
					if(sound!=null) {
						sound.play();
						// The sound is reported to the parent only when it was loaded.
						record(soundString);
					}
					frameAnim.reset();
					// Eight 10-degree steps of 0.15 s each (left, back, right, back, done twice)
					// sum to zero rotation after 1.2 s, so the top ends upright.
					LittleTop.this.addAction(parallel(
							frameAnim,
							sequence(
									Actions.rotateBy(-10,0.15f),
									Actions.rotateBy(10,0.15f),
									Actions.rotateBy(10,0.15f),
									Actions.rotateBy(-10,0.15f),
									Actions.rotateBy(-10,0.15f),
									Actions.rotateBy(10,0.15f),
									Actions.rotateBy(10,0.15f),
									Actions.rotateBy(-10,0.15f)
									)
							));
				}

				super.clicked(event,x,y);
			}
		});
	}


	/**
	 * Forwards the sound name to the parent's playSound.
	 */
	public void record(String sound){
		parent.playSound(sound);
	}
}
