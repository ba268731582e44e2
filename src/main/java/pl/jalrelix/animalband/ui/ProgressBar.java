/*
 * Actor that draws a fill bar from three atlas regions. It draws the background at full size, then
 * the progress region cropped to value, along the width when horizontal or the height otherwise,
 * and finally an optional knob at the edge of the fill. value is public and read on every draw, so
 * callers update it directly as a fraction of the bar. The actor's size comes from the background
 * region, and the progress region is cropped using those same dimensions.
 */
package pl.jalrelix.animalband.ui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import pl.jalrelix.animalband.AnimalBand;

public class ProgressBar extends Actor {
	public float value;
	private TextureRegion background, knob, progress;
	private int knobOffsetX, knobOffsetY;
	private boolean horizontal;

	public ProgressBar(AnimalBand game, Screen screen, TextureAtlas atlas, float val, String backgroundName, String knobName, String progressName, int x, int y, float scl, int knobOffsetX, int knobOffsetY, boolean horizontal) {
		this.value = val;
		this.background = atlas.findRegion(backgroundName);
		// A null knobName leaves knob null, and draw then skips the knob.
		if(knobName != null) this.knob = atlas.findRegion(knobName);
		this.progress = atlas.findRegion(progressName);
		this.knobOffsetX = knobOffsetX;
		this.knobOffsetY = knobOffsetY;
		this.horizontal = horizontal;
		setScale(scl);
		setPosition(x, y);
		// The actor's size is the background's pixel size; scl is applied only when drawing.
		setSize(background.getRegionWidth(), background.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float delta) {
		
		// Resetting the batch to opaque white keeps colour left by earlier actors from tinting the
		// bar.
		batch.setColor(1, 1, 1, 1);
		batch.draw(background , getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), this.getScaleY(), getRotation());
		// The progress region is drawn from its texture with an explicit source rectangle, so it
		// is cropped rather than stretched. Horizontally, a 200 px bar at value 0.25 draws and
		// samples 50 px from the region's left edge. Vertically, the source y is shifted by
		// regionHeight times (1 - value): with height 100 and value 0.3, it starts 70 px into the
		// region and takes 30 px, so the bar fills from the bottom.
		Texture texture = progress.getTexture();
		batch.draw(texture , getX(), getY(), getOriginX(), getOriginY(),
				horizontal? (int)(getWidth() * value) : getWidth(), (int)(horizontal? getHeight() : getHeight() * value),
						getScaleX(), this.getScaleY(), getRotation(), progress.getRegionX(),
						(int)(horizontal? progress.getRegionY() : progress.getRegionY() + progress.getRegionHeight() * (1 - value)),
								(int)(horizontal? getWidth() * value : getWidth()), (int)(horizontal? getHeight() : getHeight() * value),
										false, false);

		// The knob's centre travels along a track inset by knobOffset at both ends. For example,
		// with width 200, offset 10, scale 1, value 0.5 and a 20 px knob, x = 10 + 180·0.5 − 10 =
		// 90 from getX(). On the other axis it stays at the fixed offset.
		if(knob != null)
			batch.draw(knob , horizontal?
					getX() + (getWidth() - knobOffsetX * 2) * value * getScaleX() - knob.getRegionWidth()/2 * getScaleX() + knobOffsetX * getScaleX() :
						getX() + knobOffsetX * getScaleX(), horizontal?
								getY() + knobOffsetY * getScaleY() : 
									getY() + (getHeight() - knobOffsetY * 2) * value * getScaleY() - knob.getRegionHeight()/2 * getScaleY() + knobOffsetY * getScaleY(),
									getOriginX(), getOriginY(),
									knob.getRegionWidth(), knob.getRegionHeight(),
									getScaleX(), this.getScaleY(), getRotation());

		super.draw(batch, delta);
	}
}
