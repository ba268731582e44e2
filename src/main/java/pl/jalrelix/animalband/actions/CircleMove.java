/*
 * Moves an actor along a circular arc as a timed scene2d action. TemporalAction supplies the
 * elapsed fraction of the duration. update turns that fraction into an angle between startAngle
 * and startAngle + angle degrees, then places the actor's position point on the circle with centre
 * (xs, ys) and the given radius.
 */
package pl.jalrelix.animalband.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CircleMove extends TemporalAction {

	private double xs, ys, radius;
	private int startAngle, angle;
	
	/**
	 * With reverse set, TemporalAction passes update a fraction running from 1 down to 0, so the
	 * arc is traced from startAngle + angle back to startAngle.
	 */
	public CircleMove(double xs, double ys, double radius, int startAngle, int angle, float duration, boolean reverse){
		this(xs, ys, radius, startAngle, angle, duration);
		setReverse(reverse);
	}
	
	public CircleMove(double xs, double ys, double radius, int startAngle, int angle, float duration, Interpolation interpolation, boolean reverse){
		this(xs, ys, radius, startAngle, angle, duration);
		setInterpolation(interpolation);
		setReverse(reverse);
	}
	
	public CircleMove(double xs, double ys, double radius, int startAngle, int angle, float duration, Interpolation interpolation){
		this(xs, ys, radius, startAngle, angle, duration);
		setInterpolation(interpolation);
	}
	
	public CircleMove(double xs, double ys, double radius, int startAngle, int angle, float duration){
		this.xs = xs;
		this.ys = ys;
		this.radius = radius;
		this.startAngle = startAngle;
		this.angle = angle;
		setDuration(duration);
	}
	
	@Override
	protected void update(float percent) {
		// Example: startAngle 270, angle 180 and percent 0 give (xs, ys - radius). Percent 0.5
		// gives 360 degrees, putting the actor at (xs + radius, ys).
		double newAngle = Math.toRadians(startAngle + angle * percent);
		actor.setPosition((float) (xs + radius * Math.cos(newAngle)), (float) (ys + radius * Math.sin(newAngle)));
	}

}
