/*
 * Image that opens a link when clicked: it shrinks to 70% of its scale over a quarter second, then
 * runs the link step, then eases back to its full scale over another quarter second. The link step
 * either calls the game's actionResolver or hands url to Gdx.net.
 */
package pl.jalrelix.animalband.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;

public class LinkButton extends Image {

	public LinkButton(final AnimalBand game, final Screen screen, TextureAtlas atlas, String upName, float x, float y, float scl, final String url) {
		super(atlas.findRegion(upName));
		setPosition(x, y);
		setScale(scl);
		// The centred origin makes the press animation shrink the image about its middle.
		setOrigin(getWidth()/2, getHeight()/2);

		addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				LinkButton.this.addAction(Actions.sequence(
						Actions.scaleTo(scl * 0.70f, scl * 0.70f, 0.25f, Interpolation.pow2In),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// The literal "chartboost" selects the actionResolver path, and a
								// null actionResolver makes the click only animate; any other url
								// goes to the system through Gdx.net.openURI.
								if(url.equals("chartboost")){
									if(game.actionResolver!=null) {
										game.actionResolver.showChartBoost();
									}
								} else {
									Gdx.net.openURI(url);
								}
							}
						}), 
						Actions.scaleTo(scl, scl, 0.25f, Interpolation.pow2Out)
				)
				);
			}
		});
	}

}
