/*
 * A radio that cycles through song options on click. Each click advances currentOption with
 * wraparound, shows the matching frame, tells the scene and band to change song, and restarts
 * every instrument on the new song. The radio wobbles until it is first clicked. Moving to option
 * 0 slides the toSlide actors down, and moving to the last option slides them back up. Clicks are
 * ignored while that slide runs.
 */
package pl.jalrelix.animalband.contentui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.screens.Band;
import pl.jalrelix.animalband.screens.Scene;

public class Radio extends Image {
    /**
     * Overshoot in pixels: the slide goes this far past its target and then settles back.
     */
    public static final int curtainOffset = 5;
    /**
     * Set while the slide runs, and cleared by a delayed action after 0.8 s, the combined length
     * of both moves.
     */
    private boolean curtainMoving;
    public int currentOption;
    private TextureRegionDrawable[] frames;

    private Sound sound;
    private Music[] songs;
    public Radio(final AnimalBand game, final Screen parent, TextureAtlas atlas, String[] frameStrings, int defaultFrameIndex, float x, float y, float scale, final String soundString, String[] songStrings, final Instrument[] instruments, final Actor[] toSlide, final Scene scene, final Band band){
        super(atlas.findRegion(frameStrings[defaultFrameIndex]));
        curtainMoving = false;

        this.setPosition(x, y);
        this.setScale(scale);

        // The origin is centred so the wobble rotates in place.
        this.setOrigin(this.getWidth() / 2f, this.getHeight() / 2f);

        // The starting option equals the displayed frame index, so options and frames share
        // indices.
        this.currentOption = defaultFrameIndex;

        frames = new TextureRegionDrawable[frameStrings.length];
        int k = 0;
        for (String str : frameStrings) {
            frames[k] = new TextureRegionDrawable(atlas.findRegion(str));
            k++;
        }

        if(songStrings==null)
            songs=null;
        else {
            songs = new Music[songStrings.length];
            int n = 0;
            for (String str : songStrings) {
                songs[n] = Gdx.audio.newMusic(Gdx.files.internal(str));
                n++;
            }
        }

        sound = game.manager.get(soundString);
        // A never-ending wobble of plus and minus 3 degrees in 0.4 s cycles. It is kept in a final
        // local so the click handler can find and remove it.
        final Action action = forever(
                sequence(
                        Actions.rotateBy(3, 0.1f, Interpolation.exp5),
                        Actions.rotateBy(-3, 0.1f, Interpolation.pow5),
                        Actions.rotateBy(-3, 0.1f, Interpolation.exp5),
                        Actions.rotateBy(3, 0.1f, Interpolation.pow5)
                ));
        addAction(action);

        Radio.this.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event,float x,float y) {
                if(curtainMoving) {
                        return;
                }
                // Only the first click finds the wobble; it is removed and the radio eases back
                // upright.
                if (Radio.this.getActions().contains(action, true)) {
                    Radio.this.removeAction(action);
                    Radio.this.addAction(rotateTo(0, 0.1f, Interpolation.exp5));
                }


                if (sound != null)
                    sound.play();

                // Options wrap around: with four frames, option 3 goes to 0.
                currentOption++;
                if (currentOption >= frames.length)
                    currentOption = 0;

                if(scene!=null)
                    scene.changeSong(currentOption);
                if(band!=null)
                    band.changeSong(currentOption);

                Radio.this.setDrawable(frames[currentOption]);
                if(instruments!=null) {
                    // Assumes at least five instruments. initSong runs on all of them before
                    // playSong runs on any, so every track is selected before they all start
                    // together.
                    for(int i=0; i < 5; i++)
                        instruments[i].initSong(currentOption);
                    for(int i=0; i < 5; i++)
                        instruments[i].playSong(currentOption);
                }
                // Moving down by height plus offset and then up by offset leaves each actor
                // exactly its height lower. For example, a 100-tall actor with offset 5 drops 105,
                // rises 5 and ends 100 lower.
                if(currentOption==0&&toSlide!=null){
                    curtainMoving=true;
                    for(Actor c : toSlide) {
                        SequenceAction action = sequence(
                                Actions.moveBy(0, -c.getHeight() - curtainOffset, 0.5f, Interpolation.exp10),
                                Actions.moveBy(0, curtainOffset, 0.3f, Interpolation.exp10)
                        );
                        if(!c.getActions().contains(action, true)) {
                            c.addAction(action);
                        }
                    }
                    Radio.this.addAction(sequence(Actions.delay(0.8f), run(new Runnable() {
                        @Override
                        public void run() {
                            curtainMoving = false;
                        }
                    })));
                }
                // The reverse slide: down by the offset, then up by height plus offset, which
                // undoes the drop made at option 0.
                if(currentOption==frames.length-1&&toSlide!=null){
                    curtainMoving=true;
                    for(Actor c : toSlide) {
                        SequenceAction action = sequence(
                                Actions.moveBy(0, -curtainOffset, 0.3f, Interpolation.exp10),
                                Actions.moveBy(0, c.getHeight() + curtainOffset, 0.5f, Interpolation.exp10)
                        );
                        if(!c.getActions().contains(action, true)) {
                            c.addAction(action);
                        }
                    }
                    Radio.this.addAction(sequence(Actions.delay(0.8f), run(new Runnable() {
                        @Override
                        public void run() {
                            curtainMoving = false;
                        }
                    })));
                }

                super.clicked(event, x, y);
            }
        });
    }
    /**
     * The songs loaded for this radio are disposed when it leaves the stage.
     */
    @Override
    public boolean remove(){
        if(songs!=null)
            for(Music m : songs)
                m.dispose();
        return super.remove();
    }
}
