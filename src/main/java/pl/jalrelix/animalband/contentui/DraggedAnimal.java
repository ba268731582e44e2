/*
 * Image for an animal being dragged. It shows one atlas region at the given scale, placed so the
 * point (x, y) is its unscaled centre, and holds index for its caller.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import pl.jalrelix.animalband.AnimalBand;

public class DraggedAnimal extends Image {
	public int index;
	public DraggedAnimal(AnimalBand game, TextureAtlas atlas, int x, int y, float scale, String regionName, int index) {
		super(atlas.findRegion(regionName));
		this.index = index;
		setScale(scale);
		setPosition(x-getWidth()/2, y-getHeight()/2);
	}

}
