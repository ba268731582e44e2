/*
 * Group of four images, two lines and two cans, that swing like pendulums when clicked. All four
 * children share one pivot at the top centre of the left can. A click, when no swing is running,
 * plays and records the sound and gives each child six exp5 rotation steps of 0.35 s. The left
 * pieces swing one way and the right pieces the mirror way. The animating flag blocks new clicks
 * until the left line's sequence clears it at the end.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.interfaces.Recordable;
import pl.jalrelix.animalband.interfaces.Recording;

public class Cans extends WidgetGroup implements Recordable {
	private Recording parent;
	/**
	 * The children are never positioned, so all four sit at the group's corner and overlap.
	 */
	private Image leftLine, leftCan, rightLine, rightCan;
	private Sound sound;
	/**
	 * animating is true from an accepted click until the left line's last step, and it drops
	 * clicks in between.
	 */
	private boolean animating;

	public Cans(final AnimalBand game,Recording parent,TextureAtlas atlas, String leftLineRegionName, String leftCanRegionName, String rightLineRegionName, String rightCanRegionName, float x, float y, float scale,
			final String soundFileName) {
		this.parent = parent;
		leftLine = new Image(atlas.findRegion(leftLineRegionName));
		leftCan = new Image(atlas.findRegion(leftCanRegionName));
		rightLine = new Image(atlas.findRegion(rightLineRegionName));
		rightCan = new Image(atlas.findRegion(rightCanRegionName));
		sound = game.manager.get(soundFileName);
		addActor(leftLine);
		addActor(leftCan);
		addActor(rightLine);
		addActor(rightCan);
		this.setPosition(x,y);
		this.setScale(scale);
		// The group takes the left can's size, so its own bounds, as well as its children, accept
		// clicks. Its origin, the left can's top centre, is the point it scales about.
		this.setSize(leftCan.getWidth(), leftCan.getHeight());
		this.setOrigin(leftCan.getWidth() / 2, leftCan.getHeight());
		// Each child gets the left can's top-centre origin, so every rotation pivots on the same
		// point.
		leftLine.setOrigin(leftCan.getWidth() / 2, leftCan.getHeight());
		leftCan.setOrigin(leftCan.getWidth() / 2, leftCan.getHeight());
		rightLine.setOrigin(leftCan.getWidth() / 2, leftCan.getHeight());
		rightCan.setOrigin(leftCan.getWidth() / 2, leftCan.getHeight());
		animating = false;
		addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				if(animating) return;
				animating = true;
				if(sound != null){
					sound.play();
					record(soundFileName);
				}
				// These locals shadow the fields, which is why the fields are reached through
				// Cans.this below. Steps -15, +15, -10, +10, -5, +5 bring the angle to -15, 0,
				// -10, 0, -5 and 0, so each piece ends at its starting angle.
				SequenceAction leftLine = Actions.sequence(Actions.rotateBy(-15, 0.35f, Interpolation.exp5),
						Actions.rotateBy(15, 0.35f, Interpolation.exp5), Actions.rotateBy(-10, 0.35f, Interpolation.exp5), Actions.rotateBy(10, 0.35f, Interpolation.exp5), 
						Actions.rotateBy(-5, 0.35f, Interpolation.exp5), Actions.rotateBy(5, 0.35f, Interpolation.exp5),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								animating = false;
							}
						}));
				SequenceAction leftCan = Actions.sequence(Actions.rotateBy(-15, 0.35f, Interpolation.exp5),
						Actions.rotateBy(15, 0.35f, Interpolation.exp5), Actions.rotateBy(-10, 0.35f, Interpolation.exp5), Actions.rotateBy(10, 0.35f, Interpolation.exp5), 
						Actions.rotateBy(-5, 0.35f, Interpolation.exp5), Actions.rotateBy(5, 0.35f, Interpolation.exp5));
				// The right pieces use the same steps with opposite signs, so they swing mirrored
				// against the left ones.
				SequenceAction rightLine = Actions.sequence(Actions.rotateBy(15, 0.35f, Interpolation.exp5),
						Actions.rotateBy(-15, 0.35f, Interpolation.exp5), Actions.rotateBy(10, 0.35f, Interpolation.exp5), Actions.rotateBy(-10, 0.35f, Interpolation.exp5),
						Actions.rotateBy(5, 0.35f, Interpolation.exp5), Actions.rotateBy(-5, 0.35f, Interpolation.exp5));
				SequenceAction rightCan = Actions.sequence(Actions.rotateBy(15, 0.35f, Interpolation.exp5),
						Actions.rotateBy(-15, 0.35f, Interpolation.exp5), Actions.rotateBy(10, 0.35f, Interpolation.exp5), Actions.rotateBy(-10, 0.35f, Interpolation.exp5),
						Actions.rotateBy(5, 0.35f, Interpolation.exp5), Actions.rotateBy(-5, 0.35f, Interpolation.exp5));
				Cans.this.leftLine.addAction(leftLine);
				Cans.this.leftCan.addAction(leftCan);
				Cans.this.rightLine.addAction(rightLine);
				Cans.this.rightCan.addAction(rightCan);
			}
		});
	}

	@Override
	public void record(String soundFileName) {
		parent.playSound(soundFileName);
	}

}
