/*
 * Fixed rectangular zone that reports whether another actor's unscaled bounds intersect it.
 */
package pl.jalrelix.animalband.ui;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Slot extends Actor {
	private Rectangle rect, otherRect;
	
	public Slot(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
		// rect is captured once, so later moving the Slot does not move the test area; otherRect
		// is reused on every call.
		rect = new Rectangle(x, y, w, h);
		otherRect = new Rectangle();
	}
	
	public boolean overlap(Actor o){
		otherRect.set(o.getX(), o.getY(), o.getWidth(), o.getHeight());
		return rect.overlaps(otherRect);
	}	
	
}
