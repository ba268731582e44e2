/*
 * Plays a flipbook animation on an Image. sequence lists indices into frames, and durations is
 * cycled by sequence position. Each act call adds time and moves at most one step, swapping the
 * drawable when it does. repeat -1 loops forever; otherwise it counts full passes before the
 * action reports finished. rewind fast-forwards by feeding act steps no longer than the current
 * frame.
 */
package pl.jalrelix.animalband.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class FrameAction extends Action {
	
	/**playing indicates whether the rewind method should continue or not*/
	public boolean isPlaying = false;
	private boolean hasEnd = false;
	private TextureRegionDrawable[] frames;
	private Image image;
	private int[] sequence;
	private float[] durations;
	private int currentFrame;
	private int sequenceIndex;
	private float frameTime;
	private int repeat;
	private int repeatCounter;

	public FrameAction(TextureRegionDrawable[] frames, Image image, int[] sequence, float[] durations, int repeat) {
		this.frames = frames;
		this.image = image;
		this.sequence = sequence;
		this.durations = durations;
		currentFrame = sequence[0];
		sequenceIndex = 0;
		frameTime = 0;
		this.repeat = repeat;
		repeatCounter = repeat;
	}

	@Override
	public void reset() {
		currentFrame = sequence[0];
		sequenceIndex = 0;
		frameTime = 0;
		repeatCounter = repeat;
		isPlaying = false;
		hasEnd = false;
	}
	
	/**
	 * isPlaying is set first so the loop can start. The loop stops when delta is spent or act
	 * clears isPlaying at the end. Splitting the time lets each skipped frame be counted, which a
	 * single act call cannot do.
	 */
	public void rewind(float delta){
		isPlaying = true;
		while(delta > 0 && isPlaying){
			float time = durations[sequenceIndex % durations.length];
			act(Math.min(delta, time));
			delta -= time;
		}
	}

	@Override
	public boolean act(float delta) {
		boolean isRunning = false;
		if (hasEnd){
			isPlaying = false;
			return true;
		}
		frameTime += delta;
		float duration = durations[sequenceIndex % durations.length];
		if (frameTime >= duration) {
			// Leftover time is carried into the next frame but kept below one duration. Example:
			// durations {0.1} and act(0.25) give 0.05 and advance one step only, whereas
			// rewind(0.25) feeds 0.1, 0.1 and 0.05, advancing two steps.
			frameTime = (frameTime - duration) % duration;
			sequenceIndex++;
			if (sequenceIndex >= sequence.length) { // Restart animation.
				if (repeat == -1) {
					sequenceIndex = 0;
					isRunning =  true;
				} else {
					repeatCounter--;
					sequenceIndex = 0;
					if(repeatCounter == 0)
						hasEnd = true;
					else
						isRunning =  true;
				}
			}else
				isRunning =  true;
			currentFrame = sequence[sequenceIndex];
			image.setDrawable(frames[currentFrame]);
		} else
			isRunning = true;
		isPlaying = isRunning;
		return !isRunning;
	}
}
