/*
 * An Image that can mirror itself horizontally, vertically or both when drawn, without changing
 * where it sits.
 */
package pl.jalrelix.animalband.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FlipableImage extends Image {
	public boolean flipX, flipY;

	public FlipableImage(TextureRegion region) {
		super(region);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// mirrored in place: negative scale, shifted back over the image's own area
		float scaleX = getScaleX(), scaleY = getScaleY();
		// With the origin at 0, a width of 100 and a scale of 1, the shift is 100. The negative
		// scale draws leftward, and the shift moves it back over its own area.
		float shiftX = flipX ? (getWidth() - 2 * getOriginX()) * scaleX : 0;
		float shiftY = flipY ? (getHeight() - 2 * getOriginY()) * scaleY : 0;
		setScale(flipX ? -scaleX : scaleX, flipY ? -scaleY : scaleY);
		moveBy(shiftX, shiftY);
		super.draw(batch, parentAlpha);
		// The position and scale are restored, so layout and hit tests see the unflipped actor.
		moveBy(-shiftX, -shiftY);
		setScale(scaleX, scaleY);
	}
}
