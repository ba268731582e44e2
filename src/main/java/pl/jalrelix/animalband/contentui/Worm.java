/*
 * An image actor that can be mirrored. When clicked, it plays a sound, crawls left and down,
 * pauses, plays the sound again, and crawls back, with a frame animation running the whole time.
 * Each play is reported to the Recording parent, so one click records two sounds. A parallel
 * timeline mirrors the image while it is away. Clicks are ignored until the animation finishes.
 */
package pl.jalrelix.animalband.contentui;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import pl.jalrelix.animalband.AnimalBand;
import pl.jalrelix.animalband.actions.FlipAction;
import pl.jalrelix.animalband.actions.FrameAction;
import pl.jalrelix.animalband.interfaces.Recordable;
import pl.jalrelix.animalband.interfaces.Recording;
import pl.jalrelix.animalband.ui.FlipableImage;

public class Worm extends FlipableImage implements Recordable {
    private Recording parent;
    private Sound sound;
    private FrameAction anim;
    private TextureRegionDrawable[] frames;
    public Worm(final AnimalBand game, Recording parent, TextureAtlas atlas,
                String[] textures, int index, int[] loop, float[] fps,
                float x, float y, float scale, final String soundFileName) {
        // The image first shows textures[index].
        super(atlas.findRegion(textures[index]));

        this.parent = parent;
        this.setPosition(x, y);
        this.setScale(scale);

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
                // Keeps the shared FrameAction from being started again mid-run.
                if (!anim.isPlaying) {
                    if (sound != null) {
                        sound.play();
                        Worm.this.record(soundFileName);
                    }
                    // The same FrameAction instance is reused, so it is rewound first.
                    anim.reset();
                    // The movement takes 4.4 s: left 80 and down 15 by 1.2 s, a pause, the second
                    // sound at 2.2 s, back by 3.4 s, then a final pause, ending where it started.
                    Worm.this.addAction(Actions.parallel(
                            anim,
                            Actions.sequence(
                                    Actions.moveBy(-80, -15, 1.20f, Interpolation.linear),
                                    Actions.delay(1.0f),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (sound != null) {
                                                sound.play();
                                                Worm.this.record(soundFileName);
                                            }
                                        }
                                    }),
                                    Actions.moveBy(80, 15, 1.2f, Interpolation.linear),
                                    Actions.delay(1.0f)
                            ),
                            Actions.sequence(
                                    Actions.delay(1.40f),
                                    new FlipAction(Worm.this, true, false),
                                    Actions.delay(2.2f),
                                    new FlipAction(Worm.this, false, false)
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
