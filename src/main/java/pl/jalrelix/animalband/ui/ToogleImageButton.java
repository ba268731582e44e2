/*
 * Image acting as a two-state toggle. With two pictures, toogled chooses between the on and off
 * drawables; with one picture, it chooses between a grey half-transparent tint and full colour.
 * Each click flips toogled, refreshes the look, plays the sound and queues command. Because
 * toogled is public, a caller that sets it directly should then call refreshToogle to bring the
 * picture in line.
 */
package pl.jalrelix.animalband.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;

public class ToogleImageButton extends Image {
	public boolean toogled;
	private Sound sound;
	private Image buttonOff, buttonOn;
	private boolean singleImage = false;
	private Runnable command;

	public ToogleImageButton(final AnimalBand game, Screen screen, TextureAtlas atlas, String upName, String downName, float x, float y, float scl, final String soundName, boolean toogle, final Runnable command) {
		// This drawable is replaced below by the one matching the starting state.
		super(new Image(atlas.findRegion(upName)).getDrawable());

		buttonOff = new Image(atlas.findRegion(upName));
		if(downName == null){
			singleImage = true;
			buttonOn = new Image(atlas.findRegion(upName));
		} else {
			buttonOn = new Image(atlas.findRegion(downName));
		}
		toogled = toogle;
		this.command = command;
		// soundName goes to the asset manager unchecked, so it must name an already loaded asset.
		sound = game.manager.get(soundName);
		setPosition(x, y);
		setOrigin(buttonOff.getWidth()/2, buttonOff.getHeight()/2);
		setScale(scl);

		// In single-image mode both drawables show the same picture, so the starting look is
		// untinted until refreshToogle runs.
		if(toogled){
			setDrawable(buttonOn.getDrawable());
		} else {
			setDrawable(buttonOff.getDrawable());
		}

		addListener(new ClickListener(){

			// With two pictures, pressing re-applies the current state's drawable, so the other
			// state never flashes; with one picture, pressing always tints.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(singleImage){
					ToogleImageButton.this.setColor(.6f, .6f, .6f, .5f);
				} else {
					if(toogled){
						ToogleImageButton.this.setDrawable(buttonOn.getDrawable());
					} else {
						ToogleImageButton.this.setDrawable(buttonOff.getDrawable());	
					}
				}
				return super.touchDown(event, x, y, pointer, button);
			};
			
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// ClickListener.touchUp invokes clicked from inside super.touchUp, so this colour
				// reset happens before userClick re-applies the tint for the new state.
				if(singleImage){
					ToogleImageButton.this.setColor(1f, 1f, 1f, 1f);
				} else {
					if(toogled){
						ToogleImageButton.this.setDrawable(buttonOn.getDrawable());
					} else {
						ToogleImageButton.this.setDrawable(buttonOff.getDrawable());	
					}
				}
				super.touchUp(event, x, y, pointer, button);
			};
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				userClick();
			}
		});
	}

	public void refreshToogle(){
		if(singleImage){
			if(toogled){
				ToogleImageButton.this.setColor(.6f, .6f, .6f, .5f);
			} else {
				ToogleImageButton.this.setColor(1f, 1f, 1f, 1f);
			}
		} else {
			if(toogled){
				ToogleImageButton.this.setDrawable(buttonOn.getDrawable());
			} else {
				ToogleImageButton.this.setDrawable(buttonOff.getDrawable());	
			}
		}
	}
	
	/**
	 * Also callable from code to flip the toggle with the same sound and command as a click; for
	 * example, going from off to on shows buttonOn, or the tint for a single picture.
	 */
	public void userClick(){
		toogled = !toogled;
		refreshToogle();
		if(sound != null) sound.play();
		addAction(Actions.run(command));
	}
}
