/*
 * A pinwheel image that, on each click, plays its sound, reports it to the Recording parent and
 * spins three full turns.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.interfaces.Recordable;
import pl.jalrelix.animalband.interfaces.Recording;

public class Pinwheel extends Image implements Recordable{
	private Sound sound;
	
	private Recording parent;
	
	public Pinwheel(final AnimalBand game, Recording parent, TextureAtlas atlas, String frameString, float x, float y, float scale, final String soundString){
		super(atlas.findRegion(frameString));
		
		this.parent=parent;
		
		this.sound=game.manager.get(soundString);
		
		// The origin is centred so the spin happens in place.
		this.setOrigin(this.getWidth()/2f, this.getHeight()/2f);
		
		this.setScale(scale);
		
		this.setPosition(x, y);

		this.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event,float x,float y) {
				if(sound!=null)
					sound.play();

				// The sound is reported even when it was not loaded.
				record(soundString);

				// 1080 degrees is three turns over 3 s, fast at first and slowing with exp5Out.
				// Clicking during a spin adds another rotation on top.
				Pinwheel.this.addAction(Actions.rotateBy(1080, 3, Interpolation.exp5Out));
				super.clicked(event,x,y);
			}
		});
	}

	public void record(String sound){
		parent.playSound(sound);

	}

}
