/*
 * Wraps a libGDX ImageButton in a group that can be scaled about its centre, plays an optional
 * sound and then queues a caller-supplied Runnable on each click. When no down region is given,
 * the same picture serves both states, so the listener tints the inner button grey and half
 * transparent while pressed and restores it on release. The constructor sets the singleImage and
 * sound fields that the listener later reads.
 */
package pl.jalrelix.animalband.ui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;

public class ImageButton2 extends WidgetGroup {
	private ImageButton button;
	/**
	 * True when downName was null; the pressed look then comes from tinting rather than from a
	 * second picture.
	 */
	private boolean singleImage = false;
	private Sound sound;

	public ImageButton2(final AnimalBand game, Object parent, TextureAtlas atlas, String upName, String downName, float x, float y, float scl, final String soundName, final Runnable command) {
		Image upImage = new Image(atlas.findRegion(upName));
		Image downImage;
		if(downName == null){
			singleImage = true;
			downImage = new Image(atlas.findRegion(upName));
		} else {
			downImage = new Image(atlas.findRegion(downName));
		}
		
		// A null or empty soundName leaves sound null, so clicks are silent; otherwise the asset
		// must already be loaded in game.manager.
		if(soundName != null && !soundName.equals("")){
			sound = game.manager.get(soundName);
		}
		button = new ImageButton(upImage.getDrawable(), downImage.getDrawable());
		addActor(button);
		setPosition(x, y);
		// The origin sits at the button's centre and the group takes the button's size, so
		// setScale grows or shrinks the button about its middle rather than its corner.
		setOrigin(button.getWidth()/2, button.getHeight()/2);
		setSize(button.getWidth(), button.getHeight());
		setScale(scl);

		addListener(new ClickListener(){
			
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(singleImage){
					ImageButton2.this.button.setColor(.6f, .6f, .6f, .5f);
				}
				return super.touchDown(event, x, y, pointer, button);
			};
			
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(singleImage){
					ImageButton2.this.button.setColor(1f, 1f, 1f, 1f);
				}
				super.touchUp(event, x, y, pointer, button);
			};
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(sound != null) sound.play();
				// The command runs as an action, so it executes during the next act of the stage
				// rather than inside the input callback.
				addAction(Actions.run(command));
			}
		});
	}

}
