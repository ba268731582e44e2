/*
 * One-shot action that copies the flipX and flipY flags onto a FlipableImage the first time it
 * acts, then finishes at once.
 */
package pl.jalrelix.animalband.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import pl.jalrelix.animalband.ui.FlipableImage;

public class FlipAction extends Action {
	public FlipableImage image;
	public boolean flipX, flipY;
	private boolean done;
	
	public FlipAction(FlipableImage image, boolean flipX, boolean flipY){
		this.image = image;
		this.flipX = flipX;
		this.flipY = flipY;
		done = false;
	}
	
	@Override
	public boolean act(float delta) {
		// Once done is set, later calls return without touching the image.
		if(done) return true;
		image.flipX = flipX;
		image.flipY = flipY;
		done = true;
		return true;
	}
	
}
