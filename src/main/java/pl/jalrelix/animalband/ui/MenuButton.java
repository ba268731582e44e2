/*
 * Menu tile built from an ImageButton, with an optional looping frame animation layered on top. A
 * click plays a sound, locks the tile against further touches, shakes it with a damped wobble, and
 * only then asks the game to move from parent to destScreen. Tiles with a single picture get the
 * same grey press tint as ImageButton2, driven by the singleImage field set in the constructor.
 */
package pl.jalrelix.animalband.ui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Random;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.actions.FrameAction;
import pl.jalrelix.animalband.screens.Menu;

public class MenuButton extends WidgetGroup {
	public ImageButton button;
	public Image image;
	private boolean singleImage = false;
	private Sound sound;

	public MenuButton(final AnimalBand game, final Menu parent, TextureAtlas atlas, String upName, String downName, String[] animImages, int animX, int animY, float x, float y, float scl, String soundName, final String destScreen, final boolean unlocked, String unlockCode) {
		Image upImage = new Image(atlas.findRegion(upName));
		Image downImage;
		if(downName == null){
			singleImage = true;
			downImage = new Image(atlas.findRegion(upName));
		} else {
			downImage = new Image(atlas.findRegion(downName));
		}
		// soundName goes to the asset manager without a null check, so it must name an asset that
		// is already loaded.
		sound = game.manager.get(soundName);
		button = new ImageButton(upImage.getDrawable(), downImage.getDrawable());
		addActor(button);
		setPosition(x, y);
		setOrigin(button.getWidth()/2, button.getHeight()/2);
		setScale(scl);
		// The first animation region is placed at (animX, animY) inside the group, and its touch
		// is disabled so presses fall through to the button underneath.
		if(animImages != null){
			image = new Image(atlas.findRegion(animImages[0]));
			image.setPosition(animX, animY);
			image.setTouchable(Touchable.disabled);
			TextureRegionDrawable[] reg = new TextureRegionDrawable[animImages.length];
			int i = 0;
			for(String name : animImages){
				reg[i++] = new TextureRegionDrawable(atlas.findRegion(name));
			}
			// Each of the two durations is 0.5 plus half a random float, so it falls between 0.5
			// and 1 second; tiles created together therefore drift out of step.
			image.addAction(new FrameAction(reg, image, new int[]{0,1}, new float[]{.5f + new Random().nextFloat()/2f,.5f + new Random().nextFloat()/2f}, -1));
			addActor(image);
		}

		addListener(new ClickListener(){

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(singleImage){
					MenuButton.this.button.setColor(.6f, .6f, .6f, .5f);
				}
				return super.touchDown(event, x, y, pointer, button);
			};
			
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(singleImage){
					MenuButton.this.button.setColor(1f, 1f, 1f, 1f);
				}
				super.touchUp(event, x, y, pointer, button);
			};
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(sound != null) sound.play();
				// Disabling touch before the wobble stops a second click from queuing a second
				// screen change; nothing here turns touch back on.
				MenuButton.this.setTouchable(Touchable.disabled);
				// Each inner step rotates +a, -a, -a, +a, so it ends at the starting angle. The
				// amplitudes are 10, 10, 5, 5 and 3 degrees, with 0.16 s per pass, so the
				// transition starts after 0.8 s.
				MenuButton.this.addAction(Actions.sequence(
						Actions.repeat(2, Actions.sequence(
								Actions.rotateBy(10, 0.04f, Interpolation.pow2Out), 
								Actions.rotateBy(-10, 0.04f, Interpolation.pow2In),
								Actions.rotateBy(-10, 0.04f, Interpolation.pow2Out), 
								Actions.rotateBy(10, 0.04f, Interpolation.pow2In)
								)
								), 
						Actions.repeat(2, Actions.sequence(
								Actions.rotateBy(5, 0.04f, Interpolation.pow2Out), 
								Actions.rotateBy(-5, 0.04f, Interpolation.pow2In),
								Actions.rotateBy(-5, 0.04f, Interpolation.pow2Out), 
								Actions.rotateBy(5, 0.04f, Interpolation.pow2In)
								)
								), 
						Actions.repeat(1, Actions.sequence(
								Actions.rotateBy(3, 0.04f, Interpolation.pow2Out), 
								Actions.rotateBy(-3, 0.04f, Interpolation.pow2In),
								Actions.rotateBy(-3, 0.04f, Interpolation.pow2Out), 
								Actions.rotateBy(3, 0.04f, Interpolation.pow2In)
								)
								),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										game.setScreenWithTransition(parent, destScreen);
									}
								})
						)
				);
			}
		});
	}
	
	public void unlock() {
	}

}
