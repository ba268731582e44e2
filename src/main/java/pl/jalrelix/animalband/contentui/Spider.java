/*
 * An image actor that, when clicked, plays its sound, reports the sound file to its Recording
 * parent, and runs a frame animation alongside a short vertical bounce. Clicks are ignored while
 * the animation is still playing.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.actions.FrameAction;
import pl.jalrelix.animalband.interfaces.Recordable;
import pl.jalrelix.animalband.interfaces.Recording;

public class Spider extends Image implements Recordable {
    private Recording parent;
    private Sound sound;
    private FrameAction anim;
    private TextureRegionDrawable[] frames;
    public Spider(final AnimalBand game, Recording parent, TextureAtlas atlas,
                  String[] textures, int index, int[] loop, float[] fps,
                  float x, float y, float scale, final String soundFileName) {
        // The image first shows textures[index].
        super(atlas.findRegion(textures[index]));

        this.parent = parent;
        this.setPosition(x, y);
        this.setScale(scale);

        // Frames keep the order of textures, and loop and fps are handed to FrameAction with them.
        frames = new TextureRegionDrawable[textures.length];
        int i = 0;
        for (String texture : textures) {
            frames[i] = new TextureRegionDrawable(atlas.findRegion(texture));
            i++;
        }
        // The sound must already be loaded by the asset manager.
        sound = game.manager.get(soundFileName);
        anim = new FrameAction(frames, this, loop, fps, 1);
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Keeps the single FrameAction from being started again while it runs.
                if (!anim.isPlaying) {
                    if (sound != null) {
                        sound.play();
                        // The sound is recorded only when it was actually played.
                        Spider.this.record(soundFileName);
                    }
                    // The same FrameAction instance is reused, so it is rewound before each run.
                    anim.reset();
                    // The bounce goes down 20, up 40, then down 20 over 1.2 s, ending where it
                    // started.
                    Spider.this.addAction(Actions.parallel(
                            anim,
                            Actions.sequence(
                                    Actions.moveBy(0, -20, 0.2f, Interpolation.exp5),
                                    Actions.moveBy(0, 40, 0.8f, Interpolation.exp5),
                                    Actions.moveBy(0, -20, 0.2f, Interpolation.exp5)
                            )
                    ));
                }

                super.clicked(event, x, y);
            }
        });
    }

    @Override
    public void record(String fileName) {
        parent.playSound(fileName);
    }
}
