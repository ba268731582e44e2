/*
 * Band member image whose looping FrameAction starts as soon as it is built. A long press turns
 * the touch into stage coordinates and asks the Scene to create a dragged member from
 * previewFileName at that point. The member then removes itself from the stage, clears its slot in
 * bandMembers and stops its instrument on the Scene. rewindAnimation and restartAnimation let the
 * caller move or restart the loop.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.actions.FrameAction;
import pl.jalrelix.animalband.screens.Scene;

public class BandMember extends Image {
	/**
	 * sceneIndex is the slot in bandMembers; index is the instrument number passed to the Scene.
	 */
	public int sceneIndex, index;
	private TextureRegionDrawable[] frames;
    public int sequence[];
    public float[] durations;
    public FrameAction anim;

	public BandMember(final AnimalBand game, final Screen screen, TextureAtlas atlas, String[] frameNames,int inactFrame, int[] sequence, float[] durations, float x, float y, float scale, int instrument, 
			final int sceneIndex,final String previewFileName, final Scene scene, final BandMember[] bandMembers) {
		super(atlas.findRegion(frameNames[inactFrame]));

		this.sceneIndex = sceneIndex;
		this.index = instrument;
		setPosition(x, y);
		setScale(scale);
		frames = new TextureRegionDrawable[frameNames.length];
		int i = 0;
		for (String frame : frameNames) {
			frames[i] = new TextureRegionDrawable(atlas.findRegion(frame));
			i++;
		}
		this.sequence = sequence;
		this.durations = durations;
		anim = new FrameAction(frames, this, sequence, durations, -1);
		addAction(anim);
		// The arguments are tap half-size 20, tap interval 0.4 s, long-press time 0.1 s and fling
		// delay 0.15 s, so holding for a tenth of a second starts the drag.
		addListener(new ActorGestureListener(20, 0.4f, 0.1f, 0.15f){
			@Override
			public boolean longPress(Actor actor, float x, float y) {
				Vector2 vect = new Vector2(x, y);
				vect = localToStageCoordinates(vect);
				scene.newDraggedMember(previewFileName, index, (int)vect.x, (int)vect.y);
				remove();
				// This reads the current field, not the constructor argument.
				bandMembers[BandMember.this.sceneIndex] = null;
				scene.stop(index);
				return super.longPress(actor, x, y);
			};
		});
	}
	
	public void rewindAnimation(float delta){
		anim.rewind(delta);
	}
	
	/**
	 * The new FrameAction is built from the current sequence and durations fields, so arrays
	 * assigned to them since construction take effect.
	 */
	public void restartAnimation(){
		removeAction(anim);
		anim =  new FrameAction(frames, this, sequence, durations, -1);
		addAction(anim);
	}
}
